/*
 * Shows the service details of one day-care item. init reads the order ID and item ID from the
 * intent, registers a callback with a CHEngine, sets up the title bar, list and empty page, then
 * requests the item details while a progress dialog is shown. On success the callback hides the
 * dialog and lets a ResponseEngine split the reply into error or body. It parses the body into a
 * GetInsureOrderTendItemDetailRsp held in mRsp and rebuilds the list through refreshUI. The
 * callback is unregistered in onDestroy.
 */
package com.selvalin.yjy.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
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
import com.selvalin.yjy.adapter.ScrollRecycler;
import com.selvalin.yjy.datas.SectionBeanTend;
import com.selvalin.yjy.protocol.CHCallBack;
import com.selvalin.yjy.protocol.CHEngine;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.ui.widget.LoadingLayout;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 日间照护 / 服务详情
 */

public class CHServiceDetailsActivity extends BaseActivity {

    private String mOrderId;
    private long mItemId;
    /**
     * Holds the last parsed reply. It is set only in the success callback, and refreshUI reads it,
     * so refreshUI must run only after a successful parse.
     */
    private AppInterfaceProto.GetInsureOrderTendItemDetailRsp mRsp;
    private CHEngine mEngine;
    private Callback mCallback;
    private Adapter mAdapter;

    @Bind(R.id.title_bar) TitleBar mTitleBar;
    @Bind(R.id.title_bar_root_1) LinearLayout mTitleBarRoot1;
    @Bind(R.id.recycler_view) ScrollRecycler mRecyclerView;
    @Bind(R.id.tv_addr) TextView mTvAddr;
    @Bind(R.id.loading) LoadingLayout mLoading;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chservice_details;
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        mOrderId = getIntent().getStringExtra("orderId");
        // Falls back to -1 when the intent carries no item_id extra; the value is sent to the
        // engine unchanged.
        mItemId = getIntent().getLongExtra("item_id", -1);
        mEngine = new CHEngine();
        mCallback = new Callback();
        // The callback is registered before initData so it is already in place when the request is
        // sent.
        mEngine.register(mCallback);
        initView();

        initData();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in init.
        mEngine.unregister(mCallback);
        super.onDestroy();
    }

    private void initData() {
        // The dialog is dismissed in onGetDailyItemDetailsSuccess.
        getProgressDlg().show();
        mEngine.getInsureDailyItemDetails(mOrderId, mItemId);
    }

    private void initView() {
        mTitleBar.setTitle(R.drawable.ic_title_back, "",
                "服务详情", 0, "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, null);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        // The list starts with no data; refreshUI supplies it later through setNewData.
        mAdapter = new Adapter(R.layout.item_service_details, R.layout.item_medical_head, null);
        mRecyclerView.setAdapter(mAdapter);

        //空页面实现
        View emptyView = View.inflate(mContext, R.layout.add_empty_view, null);
        TextView tvEmpty = findViewById(emptyView, R.id.empty_text_desc);
        tvEmpty.setText("无数据");

        // Hands the inflated no-data view to mLoading as its empty page.
        mLoading.setEmptyPage(emptyView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 更新界面
     */
    private void refreshUI() {
        mTvAddr.setText(mRsp.getAddrStr());

        // Flattens the reply into one list. Each detail VO adds a header row built with true and
        // its title, followed by one row per content VO. For example, two VOs, the first with
        // three contents and the second with none, give 1+3+1 = 5 rows and status 0. A reply with
        // no VOs gives zero rows and status 1.
        List<OrderModelPROTO.InsureOrderTendItemDetailVO> itemVOList = mRsp.getItemVOList();
        List<SectionBeanTend> datas = new ArrayList<>();
        for (OrderModelPROTO.InsureOrderTendItemDetailVO insureOrderTendItemDetailVO : itemVOList) {
            SectionBeanTend title = new SectionBeanTend(true, insureOrderTendItemDetailVO.getTitle());
            datas.add(title);

            List<OrderModelPROTO.InsureTendItemContentVO> voList = insureOrderTendItemDetailVO.getVoList();
            for (OrderModelPROTO.InsureTendItemContentVO insureTendItemContentVO : voList) {
                SectionBeanTend contentVO = new SectionBeanTend(insureTendItemContentVO);
                datas.add(contentVO);
            }
        }

        if (datas.size() == 0) {
            mLoading.setStatus(1);
        } else {
            mLoading.setStatus(0);
        }
        mAdapter.setNewData(datas);
    }

    /**
     * 日间照护回调
     */
    private class Callback extends CHCallBack.Stub {

        @Override
        public void onGetDailyItemDetailsSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetDailyItemDetailsSuccess(rsp);
            getProgressDlg().dismiss();
            new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    // Server errors are shown as a toast with the returned message; the dialog was
                    // already dismissed above.
                    CustomToast.makeAndShow(error);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    try {
                        // A body that fails to parse is only logged, so mRsp and the list keep
                        // their previous contents.
                        mRsp = AppInterfaceProto.GetInsureOrderTendItemDetailRsp.parseFrom(binBody);
                        refreshUI();
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            }).response(rsp);
        }
    }

}
