/*
 * Shows the additional service adjustment lines of one order. init registers a callback with a
 * UserEngine, binds the views, sets the title and reads the order id from the intent, then sends
 * the request and shows a progress dialog. The callback parses the reply into mRsp, and refreshUI
 * rebuilds the list with one inflated row per item. Failures dismiss the dialog and show a toast.
 */
package com.selvalin.yjy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;

import java.util.List;

/**
 * 服务调整明细
 */
public class AdditionalServiceAdjustmentDetailsActivity extends BaseActivity {


    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.title_bar_root_1)
    LinearLayout mTitleBarRoot1;
    @Bind(R.id.ll_adjustment_amount_layout)
    LinearLayout mLlAdjustmentAmountLayout;
    /**
     * A reused request builder; initEvent sets the order id on it before each send.
     */
    AppInterfaceProto.GetOrderProcessReq.Builder mBuilder = AppInterfaceProto.GetOrderProcessReq.newBuilder();
    @Bind(R.id.sv_container)
    ScrollView mSvContainer;
    private String mOrderId;
    private UserEngine mEngine;
    private CallBack mCallBack;
    /**
     * The last parsed reply, which refreshUI reads; it keeps its old value when parsing fails.
     */
    private AppInterfaceProto.OrderItemInvertRsp mRsp;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_additional_srvice_ajustment_dtails;
    }

    @Override
    protected void init() {
        mEngine = new UserEngine();
        mCallBack = new CallBack();
        // The callback is registered before any request is sent, so it is in place when the
        // response comes back.
        mEngine.register(mCallBack);
        // Views are bound before initView touches mTitleBar and mSvContainer.
        ButterKnife.bind(this);
        initView();
        initEvent();
    }


    private void initView() {
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "服务调整明细", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdditionalServiceAdjustmentDetailsActivity.this.finish();
            }
        }, null);
        // Without an orderId extra this is null, and generated protobuf setters reject null when
        // initEvent passes it on.
        mOrderId = getIntent().getStringExtra("orderId");
        mSvContainer.smoothScrollTo(0, 0);

    }

    private void initEvent() {
        mBuilder.setOrderId(mOrderId);
        mEngine.getAdditionalServiceAdjustmentDetails(mBuilder);
        getProgressDlg().setMessage(R.string.loading).show();
    }

    /**
     * Removes all old rows first, so a repeated response replaces the list instead of appending to
     * it. An empty list leaves the layout empty. Each row shows service, unit price, quantity and
     * cost; for example, a cost string "12.50" is shown as "12.50元".
     */
    private void refreshUI() {
        List<OrderModelPROTO.OrderItemInvertVO> list = mRsp.getOrderItemInverList();
        int count = list.size();
        mLlAdjustmentAmountLayout.removeAllViews();
        if (count > 0) {
            for (int i = 0; i < list.size(); i++) {
                View view = View.inflate(mContext, R.layout.item_additional_srvice_ajustment_details, null);
                TextView tv_fu_wu_xiang = (TextView) findViewById(view,R.id.tv_fu_wu_xiang);
                TextView tv_unit_price = (TextView) findViewById(view,R.id.tv_unit_price);
                TextView tv_adjusted_quantity = (TextView) findViewById(view,R.id.tv_adjusted_quantity);
                TextView tv_total_money = (TextView) findViewById(view,R.id.tv_total_money);
                tv_fu_wu_xiang.setText(list.get(i).getService());
                tv_unit_price.setText(list.get(i).getPriceStr());
                tv_adjusted_quantity.setText(list.get(i).getNumberStr());
                tv_total_money.setText(list.get(i).getCostStr() + "元");
                mLlAdjustmentAmountLayout.addView(view);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    protected class CallBack extends UserCallback.Stub {

        @Override
        public void onGetAdditionalServiceAdjustmentDetailsSuccess(InterfaceProto.ResponseItem responseItem) {
            super.onGetAdditionalServiceAdjustmentDetailsSuccess(responseItem);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE e, String err_msg, ByteString body) {
                    getProgressDlg().dismiss();
                    CustomToast.makeAndShow(err_msg);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    // The dialog is dismissed before parsing, so it closes even if parsing throws.
                    getProgressDlg().dismiss();
                    try {
                        mRsp = AppInterfaceProto.OrderItemInvertRsp.parseFrom(binBody);
                        refreshUI();
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Passes the raw response to the ResponseEngine, which reports through onError or
            // onComplete of the listener above.
            engine.response(responseItem);
        }

        @Override
        public void onUniversalRequestFail(int errCode) {
            super.onUniversalRequestFail(errCode);
            getProgressDlg().dismiss();
            // Turns the numeric failure code into a readable message for the toast.
            String msg = ResultMessage.getErrorCodeMessage(AdditionalServiceAdjustmentDetailsActivity.this.mContext, errCode);
            CustomToast.makeAndShow(msg);
        }
    }
}
