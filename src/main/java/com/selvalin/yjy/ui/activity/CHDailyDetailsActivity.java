/*
 * Shows the daily service breakdown of one order: five summary rows with counts, and a list of
 * per-day entries. Every onResume sends the request with serviceAddr 0 and status 0 through
 * CHEngine, and tapping a summary row resends it with one filter set. The Callback registered in
 * init parses the protobuf body and hands it to refreshUI. The counts change only when the
 * response comes back with both filters at 0, while the list always shows the latest response.
 * mBuilder is shared state: the order id is set once, and the two filters are overwritten on each
 * request.
 */
package com.selvalin.yjy.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.selvalin.yjy.ui.widget.FullyLinearLayoutManager;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;

import java.util.List;

public class CHDailyDetailsActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.ll_at_home_day_layout)
    LinearLayout mLlAtHomeDayLayout;
    @Bind(R.id.tv_at_home_day_count)
    TextView mTvAtHomeDayCount;
    @Bind(R.id.ll_hospitalization_layout)
    LinearLayout mLlHospitalizationLayout;
    @Bind(R.id.tv_hospitalization_count)
    TextView mTvHospitalizationCount;
    @Bind(R.id.ll_service_layout)
    LinearLayout mLlServiceLayout;
    @Bind(R.id.tv_service_count)
    TextView mTvServiceCount;
    @Bind(R.id.ll_vacation_layout)
    LinearLayout mLlVacationLayout;
    @Bind(R.id.tv_vacation_count)
    TextView mTvVacationCount;
    @Bind(R.id.ll_absenteeism_layout)
    LinearLayout mLlAbsenteeismLayout;
    @Bind(R.id.tv_absenteeism_count)
    TextView mTvAbsenteeismCount;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private Adapter mAdapter;

    /**
     * Registered in init and unregistered in onDestroy, which ties one registration to the
     * activity's lifetime.
     */
    private Callback mCallback;
    private CHEngine mEngine;
    private String mOrderId;
    /**
     * Latest parsed response, read by refreshUI and setTopLayoutInfo. It stays null until the
     * first body parses.
     */
    private AppInterfaceProto.GetInsureOrderTendItemRsp mRsp;
    //全部的Builder
    AppInterfaceProto.GetInsureOrderTendItemReq.Builder mBuilder = AppInterfaceProto.GetInsureOrderTendItemReq.newBuilder();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chdaily_details;
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        // Read from the "orderId" intent extra. If the extra is absent this is null, and the
        // protobuf builder's setOrderId rejects a null string.
        mOrderId = getIntent().getStringExtra("orderId");

        mEngine = new CHEngine();
        mCallback = new Callback();

        // Registration happens before initView and before any request this class sends.
        mEngine.register(mCallback);
        mBuilder.setOrderId(mOrderId);

        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        mEngine.unregister(mCallback);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets to the (0, 0) query each time the screen returns, so an earlier filter is dropped
        // and the summary counts are reloaded.
        initData(0, 0);
    }

    private void initView() {
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "每日明细", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, null);

        //初始化RecyclerView
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(mContext));
        mRecyclerView.setNestedScrollingEnabled(false);
        // The adapter starts with null data, so rows appear only after a response reaches
        // setNewData.
        mAdapter = new Adapter(R.layout.item_order_ch_daily_detail_customer, null);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData(int serviceAddr, int status) {
        // The dialog is dismissed in onGetDailyDetailsSuccess before the body is examined, for
        // both error and success results.
        getProgressDlg().show();
        // serviceAddr 1 is the at-home row and 2 is hospitalization. status uses the codes listed
        // in the adapter (1 leave, 2 absenteeism, 3 served).
        mBuilder.setStatus(status);
        mBuilder.setServiceAddr(serviceAddr);
        mEngine.getInsureOrderDailyDetailsList(mBuilder);
    }

    private void initEvent() {
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OrderModelPROTO.InsureOrderTendItemVO insureOrderTendItemVO = mAdapter.getItem(position);
                int status = insureOrderTendItemVO.getStatus();
                // Items with status 1 or 2 open nothing. Any other status opens
                // CHServiceDetailsActivity with the item id and the order id; for example, a
                // status 3 item opens its details.
                if (status != 1 && status != 2) {
                    Bundle b = new Bundle();
                    b.putLong("item_id", insureOrderTendItemVO.getItemId());
                    b.putString("orderId", mOrderId);
                    startActivity(CHServiceDetailsActivity.class, b);
                }
            }
        });
    }


    @OnClick({R.id.ll_at_home_day_layout,
                    R.id.ll_hospitalization_layout,
                    R.id.ll_service_layout,
                    R.id.ll_vacation_layout,
                    R.id.ll_absenteeism_layout})
    public void onClick(View view) {
        // Each row sets one filter as (serviceAddr, status). At home is (1, 0) and hospitalization
        // is (2, 0). Service is (0, 3), vacation is (0, 1) and absenteeism is (0, 2). Each tap
        // replaces the previous filter.
        switch (view.getId()) {
            case R.id.ll_at_home_day_layout:
                initData(1, 0);
                break;
            case R.id.ll_hospitalization_layout:
                initData(2, 0);
                break;
            case R.id.ll_service_layout:
                initData(0, 3);
                break;
            case R.id.ll_vacation_layout:
                initData(0, 1);
                break;
            case R.id.ll_absenteeism_layout:
                initData(0, 2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Overrides only the daily-details result; other engine results get the stub's own handling.
     */
    private class Callback extends CHCallBack.Stub {
        @Override
        public void onGetDailyDetailsSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetDailyDetailsSuccess(rsp);
            getProgressDlg().dismiss();
            // ResponseEngine routes the response either to onError, which only shows the error
            // text, or to onComplete with the body bytes.
            ResponseEngine responseEngine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    CustomToast.makeAndShow(error);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    try {
                        mRsp = AppInterfaceProto.GetInsureOrderTendItemRsp.parseFrom(binBody);
                        refreshUI();
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            responseEngine.response(rsp);
        }
    }

    private void refreshUI() {
        // Checks the builder's current filter. For example, after a vacation tap sends (0, 1), the
        // counts stay as they were while the list shows only the returned entries.
        if (mBuilder.getStatus() == 0 && mBuilder.getServiceAddr() == 0) {
            setTopLayoutInfo();
        }
        mAdapter.setNewData(mRsp.getVoList());
    }

    private void setTopLayoutInfo() {
        // Appending " " makes the argument a String. A bare int would make TextView treat it as a
        // string resource id.
        mTvAtHomeDayCount.setText(mRsp.getFamilyNumber() + " ");
        mTvHospitalizationCount.setText(mRsp.getHospitalNumber() + " ");
        mTvServiceCount.setText(mRsp.getServeNumber() + " ");
        mTvVacationCount.setText(mRsp.getRestNumber() + " ");
        mTvAbsenteeismCount.setText(mRsp.getAbsenteeismNumber() + " ");
    }


    /**
     * Fills each row from an InsureOrderTendItemVO: service time, the getHgName value, service
     * name and status text, with the status coloured by its code.
     */
    private class Adapter extends BaseQuickAdapter<OrderModelPROTO.InsureOrderTendItemVO> {

        public Adapter(int layoutResId, List<OrderModelPROTO.InsureOrderTendItemVO> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderModelPROTO.InsureOrderTendItemVO item) {
            TextView tvStatus = helper.getView(R.id.tv_status_desc);
            helper.setText(R.id.tv_time, item.getServiceTimeStr());
            helper.setText(R.id.tv_service_people_name, item.getHgName());//护工
            helper.setText(R.id.tv_completed_count, "" + item.getServiceName());//服务
            helper.setText(R.id.tv_status_desc, item.getStatusStr());//状态
            int status = item.getStatus();
            if (status == 1 || status == 2) {//状态（0未服务 1请假 2旷工 3已服务）
                // Leave and absenteeism rows get item_order_yellow and all other rows get
                // app_color. These are the same two statuses that open nothing in initEvent.
                tvStatus.setTextColor(getResources().getColor(R.color.item_order_yellow));
            } else {
                tvStatus.setTextColor(getResources().getColor(R.color.app_color));
            }

        }
    }

}
