/*
 * Shows the user's wallet balance and routes to the top-up, withdrawal and bank-card screens. init
 * binds views, registers a UserEngine callback and the default EventBus, then requests the
 * account. The callback fills the balance text and stores the withdrawable amount in mCanWithdaw,
 * which the withdraw click later reads. A pay-success event fetches the account again. An
 * "addBankCard" string event fetches the profile again, and the callback saves it into
 * AccountManager for the withdraw checks. onDestroy undoes both registrations.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.event.PaySuccessEvent;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.ui.widget.alertview.AlertView;
import com.selvalin.yjy.ui.widget.alertview.OnItemClickListener;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.ULog;
import com.selvalin.yjy.utils.UmengUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyAccountActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.my_account_tv_money)
    TextView mMyAccountTvMoney;
    @Bind(R.id.my_account_btn_charge)
    TextView mMyAccountBtnCharge;
    @Bind(R.id.my_account_tv_withdraw)
    TextView mMyAccountTvWithdraw;

    private MyCallback mCallback;
    private UserEngine mEngine;
    private EventBus mEventBus;
    /**
     * Set only when the account response is parsed, so it stays null until then and a withdraw tap
     * before that shows the zero-amount toast.
     */
    private String mCanWithdaw;//可以提现的余额

    private static final String TAG = "MyAccountActivity";

    @Override
    protected void init() {
        // Must run before initViews, which dereferences mTitleBar.
        ButterKnife.bind(this);
        mEngine = new UserEngine();
        mCallback = new MyCallback();
        // Registered before initRefreshDatas sends the first request, because results come back
        // only through this callback.
        mEngine.register(mCallback);


        mEventBus = EventBus.getDefault();
        mEventBus.register(this);
        initRefreshDatas();

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        UmengUtils.onEvent(this, "event_wallet");
    }

    private void initRefreshDatas() {
        // Dismissed by the callback's onComplete, onError or onUniversalRequestFail, whichever the
        // request ends in.
        getProgressDlg().setMessage(R.string.loading).show();
        mEngine.getUserAccount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEngine.unregister(mCallback);
        // Pairs with the registrations in init so neither the engine nor EventBus keeps calling
        // into a destroyed activity.
        mEventBus.unregister(this);
    }

    private void initViews() {
        mTitleBar.setRightTextColor(getResources().getColor(R.color.app_color));
        mTitleBar.setTitle(R.drawable.ic_title_back, "返回", "钱包", 0, "常见问题", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(BankCardQuestionActivity.class);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_myaccount_v1;
    }

    @Subscribe
    public void onEvent(PaySuccessEvent eVent) {
        // A finished payment changes the balance, so the account is fetched again with the loading
        // dialog.
        initRefreshDatas();
    }

    @Subscribe
    public void onEvent(String string) {
        // Any other string is ignored; this refetch shows no progress dialog, and its result only
        // updates the cached profile.
        if (string.equals("addBankCard")) {
            mEngine.getUserInfo();
        }
    }

    @OnClick({R.id.my_account_btn_charge, R.id.my_account_tv_withdraw, R.id.tv_see_mycard})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_see_mycard:
                startActivity(BankCardActivity.class);
                break;
            case R.id.my_account_btn_charge:
                intent.setClass(mContext, PayActivity.class);
                startActivity(intent);
                break;
            case R.id.my_account_tv_withdraw:
                // TextUtils.isEmpty is true for both null and a zero-length string, so both cases
                // stop here.
                if (TextUtils.isEmpty(mCanWithdaw)) {
                    CustomToast.makeAndShow("可提现金额为0元");
                    return;
                }
                //用户信息,判断用户是否绑卡
                SaasModelPROTO.UserVO userInfo = AccountManager.getInstance().getUserInfo();
                int bankNum = userInfo.getBankNum();
                boolean isReal = userInfo.getIsReal();
                boolean hasCash = userInfo.getHasCash();
                Bundle bundle = new Bundle();

                // When hasCash is false the checks are skipped. Otherwise a verified user with at
                // least one card goes on to withdraw, a verified user with bankNum 0 goes to add a
                // card, and an unverified user gets the alert.
                if (!hasCash) {
                    startWithdrawAct();
                } else {
                    if (isReal) {
                        if (bankNum == 0) {
                            bundle.putInt("flag", 1);
                            startActivity(AddBankCardActivity.class);//跳到添加银行卡界面
                        } else {
                            startWithdrawAct();
                        }
                    } else {
                        new AlertView("根据《非银行支付机构网络支付业务管理办法》要求，网上提现需实名认证", "", "取消", new String[]{"去实名"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // The alert has a cancel button and a single other button, so any
                                // non-cancel position opens RealNameActivity with flag 1.
                                if (position != AlertView.CANCELPOSITION) {
                                    bundle.putInt("flag", 1);
                                    startActivity(RealNameActivity.class, bundle);
                                }
                            }
                        }).show();
                    }
                }
                break;

        }
    }

    private void startWithdrawAct() {
        Intent intent;
        intent = new Intent();
        intent.setClass(mContext, WithDrawActivity.class);
        // The withdrawable amount travels as the "money" string extra, unchanged from the account
        // response.
        intent.putExtra("money", mCanWithdaw);
        startActivity(intent);
    }

    private class MyCallback extends UserCallback.Stub {

        @Override
        public void onGetUserAccountSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetUserAccountSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    // Only the dialog is dismissed, so the previous balance text stays on screen.
                    getProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    try {
                        AppInterfaceProto.GetUserAccountRsp getUserAccountRsp = AppInterfaceProto.GetUserAccountRsp.parseFrom(binBody);
                        String totalAccount = getUserAccountRsp.getTotalAccount();
                        // Two amounts come back: accountStr is kept for withdrawal while
                        // totalAccount is displayed.
                        mCanWithdaw = getUserAccountRsp.getAccountStr();
                        // For example, a totalAccount of "12.50" shows as "12.50 元".
                        mMyAccountTvMoney.setText(totalAccount + " 元");
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }

        @Override
        public void onGetUserProfileSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetUserProfileSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    CustomToast.makeAndShow(error);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    try {
                        AppInterfaceProto.GetUserInfoRsp res = AppInterfaceProto.GetUserInfoRsp.parseFrom(binBody);
                        SaasModelPROTO.UserVO userVO = res.getUserVO();
                        ULog.d(TAG, "重新获取用户信息成功..........."+userVO.getIsReal());
                        // Saving here is what lets the next withdraw tap see an updated bankNum or
                        // isReal.
                        AccountManager.getInstance().saveUserInfo(userVO);// 保存用户信息
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }

        @Override
        public void onUniversalRequestFail(int errCode) {
            super.onUniversalRequestFail(errCode);
            // This path handles any failed request; the code is turned into a readable message by
            // ResultMessage and toasted.
            getProgressDlg().dismiss();
            ULog.e("onGetUserAddrListFail", errCode + "");
            String msg = ResultMessage.getErrorCodeMessage(mContext, errCode);
            CustomToast.makeAndShow(msg);

        }
    }
}
