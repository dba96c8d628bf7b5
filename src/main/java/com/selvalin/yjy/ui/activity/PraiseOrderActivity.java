/*
 * Lets the user rate and comment on an order, or shows an existing rating read-only, depending on
 * the launching Intent's flag. A single request builder collects grade, order id and content from
 * UI events and is built when submit is clicked. The save or fetch goes through UserEngine.
 * Replies come back through the registered Callback, which unwraps them with ResponseEngine and
 * then navigates, posts OnOrderCompleteEvent, or fills the form.
 */
package com.selvalin.yjy.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.selvalin.yjy.event.OnOrderCompleteEvent;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.ui.widget.meterialrating.MaterialRatingBar;
import com.selvalin.yjy.utils.CustomToast;

import org.greenrobot.eventbus.EventBus;

public class PraiseOrderActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.praise_order_icon)
    ImageView mPraiseOrderIcon;
    @Bind(R.id.ratingbar)
    RatingBar mRatingbar;
    @Bind(R.id.rl_top)
    RelativeLayout mRlTop;
    @Bind(R.id.praise_edt_content)
    EditText mPraiseEdtContent;
    @Bind(R.id.praise_tv_submit)
    TextView mPraiseTvSubmit;
    @Bind(R.id.my_ratingbar)
    MaterialRatingBar mMaterialRatingBar;

    /**
     * Shared state for the save request. Grade comes from initView and the rating listener, order
     * id from initData, content at submit. A repeat submit after an error reuses whatever is
     * already set.
     */
    AppInterfaceProto.SaveOrderPraiseReq.Builder mBuilder = AppInterfaceProto.SaveOrderPraiseReq.newBuilder();

    private static final String TAG = "PraiseOrderActivity";

    /**
     * The engine and callback are paired: register in init, unregister in onDestroy.
     */
    private UserEngine mEngine;
    private PraiseOrderActivity.Callback mCallback;

    @Override
    protected void init() {
        ButterKnife.bind(this);
        mEngine = new UserEngine();
        mCallback = new PraiseOrderActivity.Callback();
        // Registering before initData matters. In view mode initData issues getOrderPraise
        // immediately, so the callback must already be in place.
        mEngine.register(mCallback);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        // The rating listener is only attached later in initEvent, so the default grade of 5 is
        // also written into the builder here to keep the two in step.
        mRatingbar.setRating(5);
        mBuilder.setGrade(5);
        mRatingbar.setClickable(true);
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "评价", Color.TRANSPARENT, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
    }

    private void initEvent() {
        mRatingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast truncates a fractional rating. For example, 3.5 becomes grade 3.
                mBuilder.setGrade((int) rating);
            }
        });
    }

    private void initData() {
        // The flag defaults to -1 when absent. Then neither branch runs: the form stays editable
        // but the builder never gets an order id.
        int flag = getIntent().getIntExtra("flag", -1);
        String orderId = getIntent().getStringExtra("orderId");
        if (1 == flag) {//立即评价
            mBuilder.setOrderId(orderId);
            mRatingbar.setClickable(true);
        } else if (2 == flag) {//查看评价
            mPraiseEdtContent.setEnabled(false);
            mPraiseEdtContent.setFocusable(false);
            mRatingbar.setClickable(false);
            mRatingbar.setEnabled(false);
            mRatingbar.setFocusable(false);
            mPraiseTvSubmit.setVisibility(View.GONE);
            mEngine.getOrderPraise(orderId);
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_praise_order;
    }

    @OnClick(R.id.praise_tv_submit)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.praise_tv_submit:
                // Content is trimmed, so whitespace-only input is sent as an empty string.
                mBuilder.setContent(mPraiseEdtContent.getText().toString().trim());
                mEngine.saveOrderPraise(mBuilder.build());
                // Submit stays disabled while the save is pending. The error paths turn it back
                // on.
                mPraiseTvSubmit.setEnabled(false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removes the callback registered in init so replies no longer reach this activity
        // after destruction.
        mEngine.unregister(mCallback);
    }

    /**
     * Receives UserEngine replies. Each success override hands the raw ResponseItem to a
     * ResponseEngine, which calls onError or onComplete.
     */
    private class Callback extends UserCallback.Stub {

        @Override
        public void onSaveOrderPraiseSuccess(InterfaceProto.ResponseItem rsp) {
            super.onSaveOrderPraiseSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    CustomToast.makeAndShow(error);
                    // This re-enables submit so the user can retry with the same builder contents.
                    mPraiseTvSubmit.setEnabled(true);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    CustomToast.makeText(mContext, CustomToast.ICON_SUCCESS, "评价成功", Toast.LENGTH_SHORT).show();
                    // On success the user goes to HomeTabActivity. OnOrderCompleteEvent is posted
                    // for subscribers, and this screen closes.
                    startActivity(HomeTabActivity.class);
                    EventBus.getDefault().post(new OnOrderCompleteEvent());
                    finish();
                }
            });
            engine.response(rsp);
        }

        @Override
        public void onUniversalRequestFail(int err) {
            super.onUniversalRequestFail(err);
            getProgressDlg().dismiss();
            String errMsg = ResultMessage.getErrorCodeMessage(mContext, err);
            CustomToast.makeAndShow(errMsg);
            mPraiseTvSubmit.setEnabled(true);
        }

        @Override
        public void onGetOrderPraiseSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetOrderPraiseSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    CustomToast.makeAndShow(error);
                }

                @Override
                public void onComplete(ByteString binBody) {

                    try {
                        // The reply body is parsed into GetOrderPraiseRsp. A malformed body is
                        // only printed, and the form keeps its defaults.
                        AppInterfaceProto.GetOrderPraiseRsp rsp = AppInterfaceProto.GetOrderPraiseRsp.parseFrom(binBody);
                        OrderModelPROTO.OrderPraise model = rsp.getModel();
                        refreshUI(model);

                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }

                }
            });
            engine.response(rsp);
        }

    }

    private void refreshUI(OrderModelPROTO.OrderPraise model) {
        // An empty comment is shown as "无", so the locked field is never blank.
        if (TextUtils.isEmpty(model.getContent())) {
            mPraiseEdtContent.setText("无");

        } else {
            mPraiseEdtContent.setText(model.getContent());

        }
        // Only mRatingbar shows the stored grade; mMaterialRatingBar is not touched.
        mRatingbar.setRating(model.getGrade1());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding also happens here, besides init. A repeated bind reassigns the same fields.
        ButterKnife.bind(this);

    }
}
