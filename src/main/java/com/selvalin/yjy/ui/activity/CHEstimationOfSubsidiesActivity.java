/*
 * Shows the estimated subsidies for one order, with one row per SubsidyVO giving its month text,
 * amount and calculation description. Each onResume registers the Callback with CHEngine and
 * requests the list for the "orderId" extra. The response is parsed as GetReckonSubsidyRsp; a
 * non-empty list fills the adapter, and an empty one sets the LoadingLayout to status 1, the same
 * status used when there is no network. The title bar's right action opens
 * CHEstimationOfSubsidiesExplainActivity.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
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
import com.selvalin.protocol.InsurePROTO;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.BaseQuickAdapter;
import com.selvalin.yjy.adapter.BaseViewHolder;
import com.selvalin.yjy.protocol.CHCallBack;
import com.selvalin.yjy.protocol.CHEngine;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.ui.widget.LoadingLayout;
import com.selvalin.yjy.ui.widget.SpringView;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.NetworkUtils;

import java.util.List;

public class CHEstimationOfSubsidiesActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.springview)
    SpringView mSpringview;
    @Bind(R.id.loading)
    LoadingLayout mLoading;

    private Adapter mAdapter;

    private Callback mCallback;
    private CHEngine mEngine;
    private String mOrderId;
    private AppInterfaceProto.GetReckonSubsidyRsp mRsp;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chestimation_of_subsidies;
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        mEngine = new CHEngine();
        mCallback = new Callback();
        mOrderId = getIntent().getStringExtra("orderId");

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregister in onDestroy. The request in initData is sent right after, so the
        // callback is in place before that response can come back.
        mEngine.register(mCallback);
        initData();
    }

    private void initView() {
        // The left icon closes the screen, and the right text action opens the explanation screen.
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "估算补贴款", 0, "补贴款说明", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, CHEstimationOfSubsidiesExplainActivity.class));
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Status 0 is also what a non-empty response sets. It is switched to 1 below when there is
        // no network.
        mLoading.setStatus(0);
        mAdapter = new Adapter(R.layout.item_ch_estimation_of_subsidies, null);
        mRecyclerView.setAdapter(mAdapter);

        //空数据的View
        View emptyView = View.inflate(mContext, R.layout.common_empty_view, null);
        TextView emptyTextView = (TextView) findViewById(emptyView, R.id.empty_text_desc);
        emptyTextView.setText("未查找到可补贴的服务");
        TextView emptyTextBtn = (TextView) findViewById(emptyView, R.id.empty_text_btn);
        // INVISIBLE hides the button but keeps its space in the layout, so the description text
        // keeps its position.
        emptyTextBtn.setVisibility(View.INVISIBLE);
        mLoading.setEmptyPage(emptyView);

        // The network is checked only here. initData still sends the request while offline, and a
        // later response replaces this status.
        if (!NetworkUtils.isConnected()) {
            mLoading.setStatus(1);
        }
    }

    private void initData() {
        // Dismissed in both onError and onComplete.
        getProgressDlg().setMessage(R.string.loading).show();
        mEngine.getReckonSubsidyList(mOrderId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEngine.unregister(mCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    class Callback extends CHCallBack.Stub {
        @Override
        public void onGetReckonSubsidyListSuc(InterfaceProto.ResponseItem rsp) {
            super.onGetReckonSubsidyListSuc(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    getProgressDlg().dismiss();
                    CustomToast.makeAndShow(error);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    try {
                        mRsp = AppInterfaceProto.GetReckonSubsidyRsp.parseFrom(binBody);
                        List<InsurePROTO.SubsidyVO> voList = mRsp.getSubsidyListList();
                        // A non-empty list sets status 0 and replaces the adapter data. An empty
                        // list sets status 1 and leaves the adapter holding whatever it last had.
                        if (voList.size() != 0) {
                            mLoading.setStatus(0);
                            mAdapter.setNewData(voList);
                        } else {
                            mLoading.setStatus(1);
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // A parse failure is only logged. The dialog was already dismissed above,
                        // and the loading status is left unchanged.
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }
    }

    private class Adapter extends BaseQuickAdapter<InsurePROTO.SubsidyVO> {

        public Adapter(int layoutResId, List<InsurePROTO.SubsidyVO> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, InsurePROTO.SubsidyVO bean) {
            TextView tv_month = helper.getView(R.id.tv_month);
            TextView tv_money = helper.getView(R.id.tv_money);
            TextView tv_calculation_method = helper.getView(R.id.tv_calculation_method);

            tv_month.setText(bean.getMonthDesc());
            // The amount string gets 元 appended, so "120.50" is shown as "120.50元".
            tv_money.setText(bean.getAmountStr() + "元");
            tv_calculation_method.setText(bean.getSubsidyDesc());
        }
    }
}
