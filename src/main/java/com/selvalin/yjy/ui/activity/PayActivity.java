/*
 * Drives the wallet recharge screen: it loads the recharge amounts and the payment methods the
 * server allows, lets the user pick one of each, asks the server for a prepay id, and hands that
 * id to the Alipay or WeChat entry. The DoPayReq builder mBuilder is the shared state: item taps
 * set its recharge id, method taps and the pay-type reply set its pay type, and toPay builds the
 * request from it. Server replies arrive through PayCallback and Callback, whose ResponseEngine
 * listeners parse the protobuf bodies; the payment result reaches listener, and success ends in
 * OrderPaySuccActivity with the chosen fee.
 */
package com.selvalin.yjy.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.juhe.juhesdk.JuHeAliPay;
import com.juhe.juhesdk.JuHeWxPay;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.ModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.PayListAdapter;
import com.selvalin.yjy.datas.AliPayParams;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.SystemCallback;
import com.selvalin.yjy.protocol.SystemEngine;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.share.AliPayEntry;
import com.selvalin.yjy.share.PayEntry;
import com.selvalin.yjy.share.PayUtils;
import com.selvalin.yjy.share.WeixinPayEntry;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.ULog;
import com.selvalin.yjy.utils.UmengUtils;

import java.util.List;

public class PayActivity extends BaseActivity {
    public static final int ORDER_TYPE_RECHARGE = 1;   //充值
    public static final int ORDER_TYPE_PAY      = 2;   //支付
    @Bind(R.id.title_bar)
    TitleBar      mTitleBar;
    @Bind(R.id.pay_btn_topay)
    Button        mPayBtnTopay;
    @Bind(R.id.textView4)
    TextView      mTextView4;
    @Bind(R.id.pay_recycler_view)
    RecyclerView  mPayRecyclerView;
    @Bind(R.id.imageView3)
    ImageView     mImageView3;
    @Bind(R.id.textView7)
    TextView      mTextView7;
    @Bind(R.id.imageView4)
    ImageView     mImageView4;
    @Bind(R.id.textView6)
    TextView      mTextView6;
    @Bind(R.id.pay_alipay)
    LinearLayout  mPayAlipay;
    @Bind(R.id.pay_wxpay)
    LinearLayout  mPayWxpay;
    @Bind(R.id.title_bar_root_1)
    LinearLayout  mTitleBarRoot1;
    @Bind(R.id.tv_pay_way)
    TextView      mTvPayWay;
    /**
     * Stays 0 until Callback assigns 3 or 32 from the server's pay-type list.
     */
    public  int                PAY_TYPE_WX ;    //微信支付方式
    /**
     * Stays 0 until Callback assigns 1 or 30 from the server's pay-type list.
     */
    public  int                PAY_TYPE_ALIPAY ;  //支付宝支付方式
    private SystemEngine       mEngine;
    private PayCallback        mCallback;
    /**
     * Holds the pending pay request across clicks: recharge id from the amount list, pay type from
     * the method rows, operation from onClick; toPay builds a snapshot of it.
     */
    AppInterfaceProto.DoPayReq.Builder mBuilder = AppInterfaceProto.DoPayReq.newBuilder();
    AppInterfaceProto.GetDoPayReq.Builder mResultBuilder = AppInterfaceProto.GetDoPayReq.newBuilder();
    /**
     * Fee string of the selected recharge setting, sent as the money extra to the success screen.
     */
    private String             mFee;
    private String             mPrePayId;
    private WeixinPayEntry     mWeixinPayEntry;
    private AliPayEntry        mAliPayEntry;
    private IWXAPI             mMsgApi;
    /**
     * Picks wxPay over pay once the prepay id arrives; it starts true and becomes false only when
     * Alipay is tapped or WeChat is not offered.
     */
    private boolean            isWxPay            = true;
    private Callback           mUserCallback;
    private List<Integer>      mPayTypeListList;
    private boolean isPaying;
    AliPayParams payParams;

    /**
     * Registers the user callback before asking for pay types so the reply has a receiver;
     * initViews sends the recharge-list request, and initEvent fetches the pay entries that
     * onResume and onDestroy rely on.
     */
    @Override
    protected void init() {
        ButterKnife.bind(this);
        mEngine = new SystemEngine();
        mCallback = new PayCallback();
        UserEngine engine = new UserEngine();
        mUserCallback = new Callback();
        engine.register(mUserCallback);
        engine.getPayType();
        initViews();
        initEvent();
    }

    private void initEvent() {
        mWeixinPayEntry = WeixinPayEntry.getInstance();
        mAliPayEntry = AliPayEntry.getInstance();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay;
    }

    private void initViews() {
        // The left title action closes the screen.
        mTitleBar.setTitle(R.drawable.ic_title_back, "返回", "钱包充值", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
        mPayRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // This dialog is dismissed by PayCallback on either outcome of the recharge-list reply, or
        // by onUniversalRequestFail.
        getProgressDlg().setMessage(R.string.loading_get_recharge_list).show();
        mEngine.getRechargeSettingReq();
    }

    /**
     * Does nothing for a null or empty list, leaving the recharge id and mFee unset; otherwise the
     * first setting is preselected, so paying without tapping an item uses it.
     */
    private void setAdapter(final List<ModelPROTO.RechargeSetting> rechargeSettings) {
        if (rechargeSettings != null && rechargeSettings.size() != 0) {
            mBuilder.setRechargeId(rechargeSettings.get(0).getId());
            //充值金额
            mFee = rechargeSettings.get(0).getFeeStr();
            final PayListAdapter adapter = new PayListAdapter(rechargeSettings, mContext);
            mPayRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new PayListAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(View v, PayListAdapter.StateHolder holder, int position) {
                    // Each tap moves the selection and overwrites both the recharge id and mFee,
                    // so the two always describe the same setting; position indexes the same list
                    // given to the adapter.
                    adapter.setSelectPosition(position);
                    ModelPROTO.RechargeSetting rechargeSetting = rechargeSettings.get(position);
                    mBuilder.setRechargeId(rechargeSetting.getId());
                    mFee = rechargeSetting.getFeeStr();
                }
            });

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers for system replies on every resume; onDestroy removes the registration.
        mEngine.register(mCallback);
        UmengUtils.onEvent(this, "event_charge");
        // Asks the Alipay entry for a pending result whenever the screen returns to the front.
        mAliPayEntry.getAliPayResult();
    }

    @OnClick({R.id.pay_wxpay, R.id.pay_alipay, R.id.pay_btn_topay})
    public void onClick(View view) {
        // The operation is set on every click, so any request toPay builds carries it.
        mBuilder.setOperation("PAY_RECHARGE");
        switch (view.getId()) {
            case R.id.pay_wxpay:
                isWxPay = true;
                // Clearing before setting leaves a single pay type in the request; the two check
                // images mark the selected row.
                mBuilder.clearPayType();
                mBuilder.setPayType(PAY_TYPE_WX);
                mImageView3.setImageResource(R.drawable.check_true);
                mImageView4.setImageResource(R.drawable.check_false);
                break;
            case R.id.pay_alipay:
                mBuilder.clearPayType();
                mBuilder.setPayType(PAY_TYPE_ALIPAY);
                isWxPay = false;
                mImageView3.setImageResource(R.drawable.check_false);
                mImageView4.setImageResource(R.drawable.check_true);
                break;
            case R.id.pay_btn_topay:
                // Stays disabled until the prepay reply or its failure re-enables it, which blocks
                // a second order while one is being created.
                mPayBtnTopay.setEnabled(false);
                toPay();
                break;

        }
    }

    private void toPay() {
        getProgressDlg().setMessage(R.string.loadinng_pay_create_order).show();
        // build() snapshots the builder's current recharge id, pay type and operation; the reply
        // lands in PayCallback.onGetPayInfoSuccess or onGetPayInfoFail.
        mEngine.getPrePayInfo(mBuilder.build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEngine.unregister(mCallback);
        mWeixinPayEntry.unregisterListener(listener);
    }

    /**
     * Registers the shared listener and gives the entry the prepay id as its model before paying:
     * pay type 30 uses the two-argument pay with this activity, any other type uses the
     * no-argument pay on that model.
     */
    private void pay(String prePayId) {
        mAliPayEntry.registerListener(listener);
        mAliPayEntry.setModel(prePayId);
        if (mBuilder.getPayType() == 30) {
            mAliPayEntry.pay(prePayId, this);
        } else {
            mAliPayEntry.pay();
        }

    }

    /**
     * Shared by the Alipay and WeChat entries. After the first result it unregisters itself from
     * both entries.
     */
    PayEntry.OnPayListener listener = new PayEntry.OnPayListener() {
        // Only resultCode decides the outcome; payType and result are not read.
        @Override
        public void onPayResult(int payType, int resultCode, String result) {
            mAliPayEntry.unregisterListener(PayActivity.this.listener);
            mWeixinPayEntry.unregisterListener(PayActivity.this.listener);
            processPayResult(resultCode);
        }
    };

    private void processPayResult(int resultCode) {
        // 9000 and 0 both count as success; any other code shows the retry toast and leaves this
        // screen open for another attempt.
        if (resultCode == 9000 || resultCode == 0) {
            startPaySuccessActivity();
        } else {
            CustomToast.makeAndShow("支付取消，请重新支付");
        }
    }

    private void wxPay(String prePayId) {
        mWeixinPayEntry.registerListener(listener);
        // The listener is registered before the install check, so it stays registered until a
        // result arrives or the screen is destroyed, even when WeChat is missing.
        if (WeixinPayEntry.isWeixinAvilible(mContext)) {
            // Pay type 32 hands the raw prepay id to the entry; otherwise PayUtils turns it into a
            // WeixinPayModel for the no-argument pay.
            if (mBuilder.getPayType() == 32) {
                mWeixinPayEntry.pay(prePayId, this);
            } else {
                WeixinPayEntry.WeixinPayModel prePayModel = PayUtils.processWxReq(prePayId);
                mWeixinPayEntry.setModel(prePayModel);
                mWeixinPayEntry.pay();
            }
        } else {
            CustomToast.makeAndShow(getString(R.string.please_install_wx_first));
        }

    }

    //跳转到支付成功的activity
    private void startPaySuccessActivity() {
        // Flag 4 and the selected fee go to the success screen; finish removes this screen so back
        // does not return to it.
        Intent intent = new Intent(mContext, OrderPaySuccActivity.class);
        intent.putExtra("flag", 4);
        intent.putExtra("money", mFee);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    //放在最前面。
    public void moveTaskToFront() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 20 running tasks and moves the first whose top activity's package name
        // contains this app's package string; if none matches, nothing moves.
        List<ActivityManager.RunningTaskInfo> alltasks = am.getRunningTasks(20);
        for (ActivityManager.RunningTaskInfo aTask : alltasks) {
            if (aTask.topActivity.getPackageName().indexOf("com.selvalin.yjy") != -1) {
                am.moveTaskToFront(aTask.id, 0);
                return;
            }
        }
    }

    private void callWeiXin(String testTokenId) {
        ULog.d("调用微信支付...");
        // Creates and executes a WeChat payment for the given token id; no result is read back
        // here.
        JuHeWxPay juHeWxPay = new JuHeWxPay(mContext, testTokenId, "YOUR_WX_APP_ID");
        juHeWxPay.execute();
    }

    private void calllAliPay(String testTokenId) {
        ULog.d("调用支付宝支付...");
        // The dialog is kept in the juHeAliPay field; its ret callback logs the result and, 1500
        // ms later, brings this app's task back to the front through moveTaskToFront.
        juHeAliPay = new JuHeAliPay(this, testTokenId, R.style.Dialog_Fullscreen) {
            @Override
            protected void ret(String result) {
                ULog.d("支付宝返回:" + result);
                //延时把本应用切回前台
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moveTaskToFront();
                    }
                }, 1500L);
            }
        };
        juHeAliPay.show();
    }

    /**
     * Receives system-engine replies; each success hook wraps the reply in a ResponseEngine that
     * routes error bodies to onError and good ones to onComplete.
     */
    private class PayCallback extends SystemCallback.Stub {
        @Override
        public void onGetRechargeSettingSucessce(InterfaceProto.ResponseItem rsp) {
            super.onGetRechargeSettingSucessce(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    CustomToast.makeAndShow(error);
                    getProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    try {
                        // A body that fails to parse is only logged and no adapter is set; the
                        // dialog is already dismissed above.
                        AppInterfaceProto.GetRechargeSettingRsp settingRsp = AppInterfaceProto.GetRechargeSettingRsp.parseFrom(binBody);
                        List<ModelPROTO.RechargeSetting> rsListList = settingRsp.getRsListList();
                        setAdapter(rsListList);
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }


                }
            });

            engine.response(rsp);
        }

        @Override
        public void onGetPayInfoSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetPayInfoSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    CustomToast.makeAndShow(error);
                    getProgressDlg().dismiss();
                    // Re-enables the pay button so the user can retry after a server-reported
                    // error.
                    mPayBtnTopay.setEnabled(true);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    try {
                        // The button and dialog are reset before parsing, so a parse failure still
                        // leaves the screen usable.
                        mPayBtnTopay.setEnabled(true);
                        getProgressDlg().dismiss();
                        AppInterfaceProto.DoPayRsp doPayRsp = AppInterfaceProto.DoPayRsp.parseFrom(binBody);
                        mPrePayId = doPayRsp.getPrePayId();
                        // isWxPay reflects the last method chosen and selects between the WeChat
                        // and Alipay entries.
                        if (isWxPay) {
                            wxPay(mPrePayId);
                        } else {
                            pay(mPrePayId);
                        }


                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }


        @Override
        public void onPaySuccess(InterfaceProto.ResponseItem rsp) {
            super.onPaySuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    getProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    try {
                        AppInterfaceProto.GetDoPayRsp doPayRsp = AppInterfaceProto.GetDoPayRsp.parseFrom(binBody);
                        int res = doPayRsp.getRes();
                        String msg = doPayRsp.getMsg();

                        // The toast joins res and msg with no separator, e.g. res 1 and msg "ok"
                        // show "1ok"; only res 1 opens the success screen.
                        CustomToast.makeAndShow(res + "" + msg);
                        if (res == 1) {
                            startPaySuccessActivity();
                        }

                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }


                }
            });

            engine.response(rsp);
        }

        @Override
        public void onUniversalRequestFail(int cmdcode) {
            super.onUniversalRequestFail(cmdcode);
            getProgressDlg().dismiss();

            // ResultMessage maps the failed command code to a user-facing message.
            String msg = ResultMessage.getErrorCodeMessage(mContext, cmdcode);
            CustomToast.makeAndShow(msg);
        }

        @Override
        public void onGetPayInfoFail(int errCode) {
            super.onGetPayInfoFail(errCode);
            // Restores the pay button disabled in onClick; no toast is shown here.
            mPayBtnTopay.setEnabled(true);
        }
    }

    /**
     * Receives user-engine replies; only the pay-type reply is handled.
     */
    private class Callback extends UserCallback.Stub {
        @Override
        public void onGetPayTypeSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetPayTypeSuccess(rsp);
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
                        AppInterfaceProto.GetPayTypeRsp payTypeRsp = AppInterfaceProto.GetPayTypeRsp.parseFrom(binBody);
                        mPayTypeListList = payTypeRsp.getPayTypeListList();
                        boolean containsJuHePay = mPayTypeListList.contains(30);//是否包含支付宝聚合支付
                        boolean containsAliPay = mPayTypeListList.contains(1);    //是否包含支付宝支付
                        // Either 1 or 30 in the list shows the Alipay row; either 3 or 32 shows
                        // the WeChat row below.
                        boolean isDisplayAliPay = containsAliPay||containsJuHePay;

                        mPayAlipay.setVisibility(isDisplayAliPay ? LinearLayout.VISIBLE : LinearLayout.GONE);
                        boolean containsJuWxPay = mPayTypeListList.contains(32);   //是否包含微信聚合支付
                        boolean containsWxPay = mPayTypeListList.contains(3);     //是否包含微信支付
                        boolean isDisplayWxPay = containsJuWxPay || containsWxPay;

                        mPayWxpay.setVisibility(isDisplayWxPay ? LinearLayout.VISIBLE : LinearLayout.GONE);

                        // With neither method offered, the pay-way label is hidden and paying is
                        // disabled.
                        if(!isDisplayAliPay && !isDisplayWxPay){
                            mTvPayWay.setVisibility(View.GONE);
                            mPayBtnTopay.setEnabled(false);
                        }

                        // Later entries overwrite earlier ones, so the last matching code wins:
                        // for [30, 1] PAY_TYPE_ALIPAY ends as 1, for [1, 30] as 30.
                        for (Integer paytype : mPayTypeListList) {
                            if (paytype == 30) {
                                PAY_TYPE_ALIPAY = 30;
                            } else if (paytype == 1) {
                                PAY_TYPE_ALIPAY = 1;
                            } else if (paytype == 32) {
                                PAY_TYPE_WX = 32;
                            } else if (paytype == 3) {
                                PAY_TYPE_WX = 3;
                            }
                        }

                        // WeChat is preselected whenever offered, relying on isWxPay's default of
                        // true; otherwise Alipay is selected and isWxPay cleared.
                        if (isDisplayWxPay) {
                            mBuilder.clearPayType();
                            mBuilder.setPayType(PAY_TYPE_WX);
                            mImageView3.setImageResource(R.drawable.check_true);
                            mImageView4.setImageResource(R.drawable.check_false);
                        }else {
                            mBuilder.clearPayType();
                            mBuilder.setPayType(PAY_TYPE_ALIPAY);
                            isWxPay = false;
                            mImageView3.setImageResource(R.drawable.check_false);
                            mImageView4.setImageResource(R.drawable.check_true);
                        }


                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }


                }
            });
            engine.response(rsp);
        }
    }

    /**
     * Set by calllAliPay to the last dialog it showed.
     */
    private JuHeAliPay juHeAliPay;

}
