/*
 * Lists the historical care plans of one order and opens a chosen plan. init registers a callback
 * with a CHEngine, reads the order ID and binds views. It then builds the title bar, list, adapter
 * and empty page before attaching the click listener. Each onResume asks the engine for the plan
 * history. On success a ResponseEngine passes the body to the callback, which parses it into a
 * GetOrderTendListRsp and hands its VO list to the adapter. Tapping a row starts
 * CHSelfCarePlanActivity for that plan and closes this screen.
 */
package com.selvalin.yjy.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.OrderModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.BaseQuickAdapter;
import com.selvalin.yjy.adapter.BaseViewHolder;
import com.selvalin.yjy.protocol.CHCallBack;
import com.selvalin.yjy.protocol.CHEngine;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.ui.widget.LoadingLayout;
import com.selvalin.yjy.ui.widget.SpringView;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.NetworkUtils;

import java.util.List;

/**
 * 照护计划-历史
 */

public class ChHistoricalCarePlanListActivity extends BaseActivity {

    private String mOrderId;
    private Callback mCallback;
    private CHEngine mEngine;
    /**
     * Latest parsed history reply, replaced on each successful response.
     */
    private AppInterfaceProto.GetOrderTendListRsp mRsp;
    private Adapter mAdapter;

    @Bind(R.id.title_bar) TitleBar mTitleBar;
    @Bind(R.id.recycler_view) RecyclerView mRecyclerView;
    @Bind(R.id.springview) SpringView mSpringview;
    @Bind(R.id.loading) LoadingLayout mLoading;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ch_historical_care_plan_list;
    }

    @Override
    protected void init() {
        mEngine = new CHEngine();
        mCallback = new Callback();
        mEngine.register(mCallback);
        mOrderId = getIntent().getStringExtra("orderId");
        ButterKnife.bind(this);
        initView();
        // initEvent must follow initView, which creates mAdapter; the other order would throw a
        // NullPointerException on the null adapter.
        initEvent();
    }

    private void initEvent() {
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OrderModelPROTO.OrderTendVO orderTendVO = mAdapter.getItem(position);
                long tendId = orderTendVO.getTendId();

                // The order ID passed in and the tapped plan's tendId are forwarded under the keys
                // orderId and tendId. finish then removes this list, so going back skips it.
                Bundle bundle = new Bundle();
                bundle.putString("orderId", mOrderId);
                bundle.putLong("tendId", tendId);
                startActivity(CHSelfCarePlanActivity.class, bundle);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting in onResume rather than init reloads the history every time the screen comes
        // back to the foreground, including the first time.
        initData();
    }

    @Override
    protected void onDestroy() {
        mEngine.unregister(mCallback);
        super.onDestroy();
    }

    private void initView() {
        mTitleBar.setTitle(R.drawable.ic_title_back, "",
                "历史照护计划", 0, "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, null);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Status 0 is set first and replaced by 1 below when NetworkUtils reports no connection.
        mLoading.setStatus(0);

        mAdapter = new Adapter(R.layout.item_ch_historical_care_plan_list, null);
        mRecyclerView.setAdapter(mAdapter);

        //空页面实现
        View emptyView = View.inflate(mContext, R.layout.common_empty_view, null);

        TextView tvEmpty = findViewById(emptyView, R.id.empty_text_desc);
        tvEmpty.setText("当前没有历史照护计划");

        TextView tvBtn = findViewById(emptyView, R.id.empty_text_btn);
        // INVISIBLE rather than GONE hides the empty page's button while keeping its space in the
        // layout.
        tvBtn.setVisibility(View.INVISIBLE);


        mLoading.setEmptyPage(emptyView);

        if (!NetworkUtils.isConnected()) {
            mLoading.setStatus(1);
        }
    }

    private void initData() {
        mEngine.getServicePlanHistory(mOrderId);
    }

    /**
     * 更新UI
     */
    private void refreshUI() {
        // The repeated-field getter returns a list even when the reply has no plans, which leaves
        // the adapter with no rows. This method does not change mLoading.
        mAdapter.setNewData(mRsp.getVoListList());
    }

    /**
     * 常护回调
     */
    private class Callback extends CHCallBack.Stub{

        @Override
        public void onGetServicePlanHistorySuc(InterfaceProto.ResponseItem rsp) {
            super.onGetServicePlanHistorySuc(rsp);
            new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {

                }

                @Override
                public void onComplete(ByteString binBody) {
                    try {
                        mRsp = AppInterfaceProto.GetOrderTendListRsp.parseFrom(binBody);
                        refreshUI();
                    } catch (InvalidProtocolBufferException e) {
                        // A parse failure is only logged, and the adapter keeps its previous rows.
                        e.printStackTrace();
                    }
                }
            }).response(rsp);
        }
    }

    /**
     * 历史照护计划 - 适配器
     */
    private class Adapter extends BaseQuickAdapter<OrderModelPROTO.OrderTendVO> {

        public Adapter(int layoutResId, List<OrderModelPROTO.OrderTendVO> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderModelPROTO.OrderTendVO item) {
            // Each row shows the served person's name and the plan's start-time string, each after
            // a fixed Chinese label.
            TextView tv_name = helper.getView(R.id.tv_name);
            TextView tv_create_time = helper.getView(R.id.tv_create_time);

            String name = item.getName();
            String startTimeStr = item.getStartTimeStr();
            tv_name.setText("被服务人： " + name);

            tv_create_time.setText("创建时间： " + startTimeStr);
        }
    }
}
