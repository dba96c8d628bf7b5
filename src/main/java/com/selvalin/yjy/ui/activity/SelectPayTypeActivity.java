/*
 * Lets the user choose the wallet, WeChat or Alipay to pay an order's deposit. init shows the
 * package name and amount from the SBBean, preselects the wallet if the bean allows it and WeChat
 * otherwise, and routes the three option rows and the pay button through one click listener. doPay
 * sends a DoPayReq with operation PAY_PREAMOUNT and the chosen type. The inner Callback parses the
 * prepay id, then either finishes at once for the wallet or starts the WeChat or Alipay entry with
 * mPayListener registered. Each successful path ends in onPaid, which posts OnPayPrepaySuccess,
 * opens the success screen and closes this one.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.yjy.R;
import com.selvalin.yjy.datas.SBBean;
import com.selvalin.yjy.event.OnPayPrepaySuccess;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.share.AliPayEntry;
import com.selvalin.yjy.share.PayEntry;
import com.selvalin.yjy.share.PayUtils;
import com.selvalin.yjy.share.WeixinPayEntry;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.ClickUtil;
import com.selvalin.yjy.utils.CustomToast;

import org.greenrobot.eventbus.EventBus;

/**
 * Pays an order's deposit (from PayPreMoneyActivity_back: the order in the SBBean "bean", "flag"
 * 1 = deposit). The wallet can be chosen only when the bean allows it; WeChat and Alipay go
 * through their pay entries with the prepay id that DoPay answers.
 */
public class SelectPayTypeActivity extends BaseActivity {

    /**
     * Pay type codes sent in DoPayReq. After init, mPayType always holds one of these three,
     * because selectPayType is only called with them.
     */
    private static final int PAY_TYPE_WALLET = 6;
    private static final int PAY_TYPE_WX = 3;
    private static final int PAY_TYPE_ALIPAY = 1;

    private ImageView mCbWallet;
    private ImageView mCbWechat;
    private ImageView mCbAlipay;

    private UserEngine mEngine;
    private Callback mCallback;
    private SBBean mBean;
    private int mPayType;

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_select_pay_type;
    }

    @Override
    protected void init() {
        mEngine = new UserEngine();
        mCallback = new Callback();
        mEngine.register(mCallback);
        // Read first because the labels and the default choice below depend on it.
        mBean = (SBBean) getIntent().getSerializableExtra("bean");

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.drawable.ic_title_back, "返回", "选择支付方式", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
        ((TextView) findViewById(R.id.select_pay_taocan)).setText(mBean.taotaoName);
        ((TextView) findViewById(R.id.select_pay_money)).setText(mBean.money + "元");
        ((TextView) findViewById(R.id.select_pay_wallet_text)).setText(mBean.userPurse
                ? "钱包（剩余金额" + mBean.purposeMoney + "元）" : "钱包余额不足");
        mCbWallet = (ImageView) findViewById(R.id.select_pay_cb_wallet);
        mCbWechat = (ImageView) findViewById(R.id.select_pay_cb_wechat);
        mCbAlipay = (ImageView) findViewById(R.id.select_pay_cb_alipay);
        // The wallet is the default only when userPurse is true.
        selectPayType(mBean.userPurse ? PAY_TYPE_WALLET : PAY_TYPE_WX);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.select_pay_wallet:
                        // Tapping the wallet row does nothing when the bean says the wallet cannot
                        // be used.
                        if (mBean.userPurse) {
                            selectPayType(PAY_TYPE_WALLET);
                        }
                        break;
                    case R.id.select_pay_wechat:
                        selectPayType(PAY_TYPE_WX);
                        break;
                    case R.id.select_pay_alipay:
                        selectPayType(PAY_TYPE_ALIPAY);
                        break;
                    case R.id.select_pay_btn:
                        doPay();
                        break;
                }
            }
        };
        findViewById(R.id.select_pay_wallet).setOnClickListener(listener);
        findViewById(R.id.select_pay_wechat).setOnClickListener(listener);
        findViewById(R.id.select_pay_alipay).setOnClickListener(listener);
        findViewById(R.id.select_pay_btn).setOnClickListener(listener);
    }

    /**
     * Records the choice and redraws all three check marks, so exactly one shows as checked.
     */
    private void selectPayType(int payType) {
        mPayType = payType;
        mCbWallet.setImageResource(payType == PAY_TYPE_WALLET ? R.drawable.check_true : R.drawable.check_false);
        mCbWechat.setImageResource(payType == PAY_TYPE_WX ? R.drawable.check_true : R.drawable.check_false);
        mCbAlipay.setImageResource(payType == PAY_TYPE_ALIPAY ? R.drawable.check_true : R.drawable.check_false);
    }

    private void doPay() {
        // A second tap in quick succession is dropped, so only one DoPay request goes out.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        AppInterfaceProto.DoPayReq.Builder builder = AppInterfaceProto.DoPayReq.newBuilder();
        builder.setOrderId(mBean.orderId);
        builder.setOperation("PAY_PREAMOUNT");
        builder.setPayType(mPayType);
        getProgressDlg().setMessage(R.string.get_order_info).show();
        mEngine.getPrePayInfo(builder.build());
    }

    /**
     * Shared by both pay entries; it unregisters itself from whichever entry answered before
     * acting on the result.
     */
    private final PayEntry.OnPayListener mPayListener = new PayEntry.OnPayListener() {
        @Override
        public void onPayResult(int type, int errCode, String resultInfo) {
            // type 1 is Alipay (9000 or 0 is success), type 0 WeChat (0 is success).
            if (type == 1) {
                AliPayEntry.getInstance().unregisterListener(this);
            } else {
                WeixinPayEntry.getInstance().unregisterListener(this);
            }
            // Example: Alipay answering 9000, or WeChat answering 0, leads to onPaid. Any other
            // code only shows the cancel toast and keeps this screen open for another try.
            if (errCode == 0 || (type == 1 && errCode == 9000)) {
                onPaid();
            } else {
                CustomToast.makeAndShow("支付取消，请重新支付");
            }
        }
    };

    /**
     * Reached directly after a wallet DoPay succeeds, or from mPayListener after a successful
     * WeChat or Alipay payment.
     */
    private void onPaid() {
        CustomToast.makeAndShow("支付成功");
        EventBus.getDefault().post(new OnPayPrepaySuccess());
        Intent intent = new Intent(mContext, OrderPaySuccActivity.class);
        // Flag 4: the success screen only announces the payment and closes.
        intent.putExtra("flag", 4);
        // The amount from the bean is passed on to the success screen.
        intent.putExtra("money", mBean.money);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // As in PayPreMoneyActivity, the Alipay result is asked for when the screen comes back.
        AliPayEntry.getInstance().getAliPayResult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEngine.unregister(mCallback);
    }

    private class Callback extends UserCallback.Stub {

        @Override
        public void onGetPayInfoSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetPayInfoSuccess(rsp);
            new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    getProgressDlg().dismiss();
                    CustomToast.makeAndShow(error);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    // Dismissed before parsing, so the dialog closes even when the body cannot be
                    // read.
                    getProgressDlg().dismiss();
                    String prePayId;
                    try {
                        prePayId = AppInterfaceProto.DoPayRsp.parseFrom(binBody).getPrePayId();
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                        // An unreadable body ends the flow here: no payment is started and no
                        // message is shown.
                        return;
                    }
                    // For the wallet, the DoPay reply itself completes the payment, so prePayId is
                    // not used.
                    if (mPayType == PAY_TYPE_WALLET) {
                        onPaid();
                    } else if (mPayType == PAY_TYPE_WX) {
                        // WeChat needs its app installed; otherwise only a toast is shown and the
                        // user can pick another method.
                        if (WeixinPayEntry.isWeixinAvilible(mContext)) {
                            WeixinPayEntry entry = WeixinPayEntry.getInstance();
                            // Registered before pay() so the entry already has the listener when
                            // it reports the result.
                            entry.registerListener(mPayListener);
                            // PayUtils turns the prepay id into the model the WeChat entry pays
                            // with.
                            entry.setModel(PayUtils.processWxReq(prePayId));
                            entry.pay();
                        } else {
                            CustomToast.makeAndShow(getString(R.string.please_install_wx_first));
                        }
                    } else {
                        // Any choice that is neither wallet nor WeChat falls through to Alipay,
                        // which is given the prepay id as is.
                        AliPayEntry entry = AliPayEntry.getInstance();
                        entry.registerListener(mPayListener);
                        entry.setModel(prePayId);
                        entry.pay();
                    }
                }
            }).response(rsp);
        }

        @Override
        public void onUniversalRequestFail(int errCode) {
            super.onUniversalRequestFail(errCode);
            getProgressDlg().dismiss();
            // Request-level failure; the dialog is closed and the code is shown as text, leaving
            // the screen ready to pay again.
            CustomToast.makeAndShow(ResultMessage.getErrorCodeMessage(mContext, errCode));
        }
    }
}
