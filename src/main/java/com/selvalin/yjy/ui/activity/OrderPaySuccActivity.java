/*
 * Shows the result of an order payment and decides where to go next. init binds the views,
 * registers a callback with a UserEngine, requests the user account under a progress dialog, and
 * then reads the launch intent. The integer flag extra picks what the action button does: for 1 it
 * shows an address notice or opens JieSuanListActivity, for 2 and 4 it posts PaySuccessEvent, for
 * 3 it asks for a rating and saves it, and for 5 it posts ForcePayEVent. Server replies arrive in
 * MyCallback, which fills in the wallet balance, finishes the rating flow or shows an error toast.
 */
package com.selvalin.yjy.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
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
import com.selvalin.yjy.R;
import com.selvalin.yjy.event.ForcePayEVent;
import com.selvalin.yjy.event.OnOrderCompleteEvent;
import com.selvalin.yjy.event.OnPayPrepaySuccess;
import com.selvalin.yjy.event.PaySuccessEvent;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.DialogUtil;
import com.selvalin.yjy.utils.UmengUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单支付成功界面
 */
public class OrderPaySuccActivity extends BaseActivity {
    @Bind(R.id.order_pay_back)
    ImageView mOrderPayBack;
    @Bind(R.id.order_pay_ammount)
    TextView mOrderPayAmmount;
    @Bind(R.id.order_pay_account_amount)
    TextView mOrderPayAccountAmount;
    @Bind(R.id.order_pay_textbtn)
    TextView mOrderPayTextbtn;
    /**
     * Mode taken from the flag extra. It is -1 when the extra is absent, which matches no branch
     * in onClick, so the action button then does nothing.
     */
    private int mFlag;
    private UserEngine mEngine;
    private MyCallback mCallback;
    /**
     * Set only for flag 1, where onClick reads getNeedNotice and the notice dialog reads the
     * address fields; other flags leave it null.
     */
    private AppInterfaceProto.GetOrderPayDetailRsp mRsp;
    /**
     * Set for flags 1 and 3 from the orderId extra. It is passed on to JieSuanListActivity or put
     * into the praise request.
     */
    private String mOrderId;

    /**
     * Request builder filled in stages: initData sets the order id for flag 3, and confirming the
     * rating dialog adds the content and grade.
     */
    AppInterfaceProto.SaveOrderPraiseReq.Builder mBuilder = AppInterfaceProto.SaveOrderPraiseReq.newBuilder();

    @Override
    protected void init() {
        ButterKnife.bind(this);
        // The callback is registered before initRefreshDatas sends the account request, whose
        // reply MyCallback handles.
        mEngine = new UserEngine();
        mCallback = new MyCallback();
        mEngine.register(mCallback);
        initRefreshDatas();
        initView();
        initData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_orderpay_succ;
    }

    private void initData() {
        mFlag = getIntent().getIntExtra("flag", -1);
        // The money extra is shown as given, without formatting; a missing extra leaves the text
        // empty.
        String money = getIntent().getStringExtra("money");
        mOrderPayAmmount.setText(money);
        if (1 == mFlag) {
            mOrderId = getIntent().getStringExtra("orderId");
            // The pay detail response arrives as a serializable extra and supplies the notice flag
            // and the address text.
            mRsp = (AppInterfaceProto.GetOrderPayDetailRsp) getIntent().getSerializableExtra("item");
        } else if (2 == mFlag) {
        } else if (3 == mFlag) {
            mOrderId = getIntent().getStringExtra("orderId");
            // Only flag 3 saves a rating, so only this branch seeds the builder with the order id.
            mBuilder.setOrderId(mOrderId);
        } else if (4 == mFlag) {
        }
    }

    private void initView() {

    }

    private void initRefreshDatas() {
        // The dialog is dismissed in both branches of onGetUserAccountSuccess and in
        // onUniversalRequestFail.
        getProgressDlg().setMessage(R.string.loading).show();
        mEngine.getUserAccount();
    }

    @OnClick({R.id.order_pay_back, R.id.order_pay_textbtn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_pay_back:
                finish();
                break;
            case R.id.order_pay_textbtn:
                // flag = 1: 需要提示时先弹窗
                if (mFlag == 1) {
                    // With needNotice true, the dialog shows first, and payPrepaySuccess runs only
                    // after its dismiss text is tapped. With needNotice false, payPrepaySuccess
                    // runs at once and OnPayPrepaySuccess is not posted.
                    if (mRsp.getNeedNotice()) {
                        showDoorCardDialog();
                    }else{
                        payPrepaySuccess();
                    }
                } else if (2 == mFlag) {
                    EventBus.getDefault().post(new PaySuccessEvent());
                    finish();
                } else if (mFlag == 3) {
                    // Records the event_settle_pay_success analytics event before asking for a
                    // rating.
                    UmengUtils.onEvent(mContext,"event_settle_pay_success");
                    showPraiseDialog();
                } else if (4 == mFlag) {
                    EventBus.getDefault().post(new PaySuccessEvent());
                    finish();
                }else if(5==mFlag){//强制支付成功
                    EventBus.getDefault().post(new ForcePayEVent());
                    finish();
                }
                break;

        }
    }

    /**
     * 提示弹窗useCarAddr
     */
    private void showDoorCardDialog() {
        // Inflated without a parent and wrapped in a dialog by DialogUtil; only tv_dismiss gets a
        // listener.
        View view = View.inflate(this, R.layout.dialog_make_door_card, null);
        TextView tvDismiss = (TextView) findViewById(view, R.id.tv_dismiss);
        TextView tvAddr = (TextView) findViewById(view, R.id.tv_address);
        TextView tvAddrDesc = (TextView) findViewById(view, R.id.tv_addr_desc);
        tvAddr.setText(mRsp.getExtraAddr());
        tvAddrDesc.setText(mRsp.getExtraAddrDesc());
        final Dialog dialog = DialogUtil.getNormalCustomDialog(this, view);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_dismiss:
                        // Dismiss comes before payPrepaySuccess, which finishes this activity; the
                        // OnPayPrepaySuccess event is posted only on this path.
                        dialog.dismiss();
                        payPrepaySuccess();
                        EventBus.getDefault().post(new OnPayPrepaySuccess());
                        break;
                }
            }
        };
        tvDismiss.setOnClickListener(listener);
        dialog.show();
    }

    /**
     * Opens JieSuanListActivity with flag 2 and the current order id, then closes this screen so
     * back navigation skips it.
     */
    private void payPrepaySuccess() {
        UmengUtils.onEvent(mContext,"order_pay_prepay_succ");
        Intent intent = new Intent(mContext, JieSuanListActivity.class);
        intent.putExtra("flag", 2);
        intent.putExtra("orderId", mOrderId);
        startActivity(intent);
        finish();
    }

    private void showPraiseDialog() {
        View view = View.inflate(this, R.layout.dialog_pay_success_to_praise, null);
        TextView tvComfirm = (TextView) findViewById(view, R.id.dialog_praise_comfirm);
        TextView tvCancel = (TextView) findViewById(view, R.id.dialog_praise_cancel);
        final EditText edtContent = (EditText) findViewById(view, R.id.dialog_praise_content);

        final RatingBar ratingBar = (RatingBar) findViewById(view, R.id.ratingbar);
        // The rating starts at five stars. The grade sent is the rating cast to int, so a value of
        // 4.5 is sent as 4.
        ratingBar.setRating(5);
        final Dialog dialog = DialogUtil.getNormalCustomDialog(this, view);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_praise_comfirm:
                        dialog.dismiss();
                        // Content is trimmed, so input that is only whitespace becomes an empty
                        // string.
                        mBuilder.setContent(edtContent.getText().toString().trim());
                        mBuilder.setGrade((int) ratingBar.getRating());
                        // This listener is attached after the dialog is dismissed, so it changes
                        // the builder only on later rating changes; the request below uses the
                        // grade read just above.
                        ratingBar.setClickable(true);
                        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                            @Override
                            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                mBuilder.setGrade((int) rating);
                            }
                        });
                        // build() produces an immutable message from the builder's current state.
                        // The reply comes back in onSaveOrderPraiseSuccess, which navigates away
                        // on success.
                        mEngine.saveOrderPraise(mBuilder.build());
                        break;
                    case R.id.dialog_praise_cancel:
                        dialog.dismiss();
                        // Skipping the rating takes the same exit as a saved rating: it opens the
                        // home tab, posts OnOrderCompleteEvent and finishes.
                        startActivity(HomeTabActivity.class);
                        EventBus.getDefault().post(new OnOrderCompleteEvent());
                        finish();
                        break;
                }
            }
        };
        tvComfirm.setOnClickListener(listener);
        tvCancel.setOnClickListener(listener);
        dialog.show();

    }

    /**
     * Receives UserEngine replies through the registered callback. Each success method hands the
     * raw ResponseItem to a ResponseEngine, whose listener handles the outcome in onError or
     * onComplete.
     */
    private class MyCallback extends UserCallback.Stub {

        @Override
        public void onGetUserAccountSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetUserAccountSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    getProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    // The dialog is dismissed before parsing, so a parse failure still clears it.
                    getProgressDlg().dismiss();
                    try {
                        AppInterfaceProto.GetUserAccountRsp accountRsp = AppInterfaceProto.GetUserAccountRsp.parseFrom(binBody);
                        String totalAccount = accountRsp.getTotalAccount();
                        // A totalAccount of 12.50 is displayed as 钱包余额12.50 元; the value is a
                        // string from the reply and is shown unformatted.
                        mOrderPayAccountAmount.setText("钱包余额" + totalAccount + " 元");
                    } catch (InvalidProtocolBufferException e) {
                        // A malformed body is only logged, and the balance text stays as it was.
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }

        @Override
        public void onSaveOrderPraiseSuccess(InterfaceProto.ResponseItem rsp) {
            super.onSaveOrderPraiseSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    // On a save error the rating dialog is already closed and this screen stays
                    // open, so tapping the button again shows the rating dialog anew.
                    CustomToast.makeAndShow(error);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    CustomToast.makeText(mContext, CustomToast.ICON_SUCCESS, "评价成功", Toast.LENGTH_SHORT).show();
                    startActivity(HomeTabActivity.class);
                    EventBus.getDefault().post(new OnOrderCompleteEvent());
                    finish();
                }
            });
            engine.response(rsp);
        }

        @Override
        public void onUniversalRequestFail(int errCode) {
            super.onUniversalRequestFail(errCode);
            // Handles a failed request: it dismisses the progress dialog and toasts the message
            // that ResultMessage maps from errCode.
            getProgressDlg().dismiss();
            String msg = ResultMessage.getErrorCodeMessage(mContext, errCode);
            CustomToast.makeAndShow(msg);
        }
    }
}
