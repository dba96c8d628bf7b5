/*
 * Runs a two-step application screen. On start it loads an existing order and fills the form: by
 * order id when the "flag" extra is 1, otherwise by insure number. On the first step, the bottom
 * button sends the phone and SMS code to fetch a name and id card, then switches to an info panel.
 * On the second step it submits the AddInsureOrderReq builder. Replies arrive through the Callback
 * and UCallback stubs registered in init; each one decodes a ResponseEngine body before updating
 * views. mBuilder and mAddrId are shared by the address, load, lookup and submit paths; mAddrId
 * gates both presses. Posting "close" on the default EventBus finishes the screen.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.selvalin.yjy.protocol.CHCallBack;
import com.selvalin.yjy.protocol.CHEngine;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.ClearEditText;
import com.selvalin.yjy.ui.widget.SuperTextView;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.DataUtil;
import com.selvalin.yjy.utils.RegexUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Package: com.selvalin.yjy.ui.activity
 * @Description: -- 长护险自照申请
 */
public class SelfCareActivity extends BaseActivity {

    @Bind(R.id.title_bar_root_1)
    LinearLayout mTitleBarRoot1;
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.tv_contact_name)
    TextView mTvContactName;
    @Bind(R.id.tv_contact_phone)
    TextView mTvContactPhone;
    @Bind(R.id.ll_self_care_info_layout)
    LinearLayout mLlSelfCareInfoLayout;
    @Bind(R.id.tv_bottom_btn)
    TextView mTvBottomBtn;
    @Bind(R.id.stv_service)
    SuperTextView mStvService;
    @Bind(R.id.stv_kins_name)
    SuperTextView mStvKinsName;
    @Bind(R.id.stv_company)
    SuperTextView mStvCompany;
    @Bind(R.id.stv_address_info)
    SuperTextView mStvAddressInfo;
    @Bind(R.id.tv_address)
    TextView mTvAddress;
    @Bind(R.id.stv_zz_info)
    SuperTextView mStvZzInfo;
    @Bind(R.id.edt_contact_phone)
    ClearEditText mEdtContactPhone;
    @Bind(R.id.edt_zz_name)
    ClearEditText mEdtZzName;
    @Bind(R.id.edt_zz_idcard)
    ClearEditText mEdtZzIdcard;
    @Bind(R.id.edt_zz_relation)
    ClearEditText mEdtZzRelation;
    @Bind(R.id.edt_recommand_num)
    ClearEditText mEdtRecommandNum;
    @Bind(R.id.root_layout)
    LinearLayout mRootLayout;
    @Bind(R.id.edt_sms_code)
    ClearEditText mEdtSmsCode;
    @Bind(R.id.sms_layout)
    RelativeLayout mSmsLayout;
    @Bind(R.id.tv_send_sms)
    TextView mTvSendSms;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;

    /**
     * 60000 ms, counted down by TimeCount in 1000 ms ticks, so the send button shows about 60
     * seconds of remaining time.
     */
    private static final int SMS_TIME = 1 * 60 * 1000;
    /**
     * Request code for the address picker; onActivityResult reacts only to this code.
     */
    private static final int REQ_CODE_FOR_DARA = 101;
    private static final int REQ_CODE = 102;

    private CHEngine mEngine;
    private Callback mCallback;

    private EventBus mEventBus;
    private String mInsureNo;
    /**
     * The last decoded order detail; refreshUI reads every displayed value from it.
     */
    private AppInterfaceProto.GetInsureOrderInfoRsp mInfoRsp;
    private String mService;
    /**
     * Defaults to -1 when the extra is absent; init copies it into mBuilder before any request is
     * sent.
     */
    private long mPriceId;
    private String mOrderId;
    /**
     * A value of 1 loads by order id and prefills the relation fields. Any other value, including
     * the -1 default, loads by insure number.
     */
    private int mFlag;
    /**
     * Greater than 0 only once an address is known; clearAddrInfo resets it to 0, and the bottom
     * button refuses to proceed while it is 0 or less.
     */
    private long mAddrId;

    // --- add params ---
    AppInterfaceProto.AddInsureOrderReq.Builder mBuilder= AppInterfaceProto.AddInsureOrderReq.newBuilder();
    private UCallback mUCallback;
    private UserEngine mUserEngine;
    private TimeCount timeCount;


    @Override
    protected void init() {
        // Binding must come first because initView, initData and initEvent all touch bound views.
        ButterKnife.bind(this);

        // --- init sdk ---
        mEngine = new CHEngine();
        mCallback = new Callback();
        // The callbacks are registered before initData issues its request, so the reply has a
        // receiver.
        mEngine.register(mCallback);

        // A single timer, reused: UCallback starts it on SMS success and cancels it on error.
        timeCount = new TimeCount(SMS_TIME, 1000);

        mUserEngine = new UserEngine();
        mUCallback = new UCallback();
        mUserEngine.register(mUCallback);

        // --- init ui data ---
        mInsureNo = getIntent().getStringExtra("insure_no");
        mService = getIntent().getStringExtra("service");
        mPriceId = getIntent().getLongExtra("price_id", -1);
        mOrderId = getIntent().getStringExtra("orderId");
        mFlag = getIntent().getIntExtra("flag", -1);

        mEventBus = EventBus.getDefault();
        // Registers onEvent below; it is unregistered in onDestroy.
        mEventBus.register(this);

        mBuilder.setPriceId(mPriceId);

        // --- init ui ---
        initView();
        // --- init data ---
        initData();

        // --- set listener ---
        initEvent();
    }

    @Subscribe
    public void onEvent(String eVent){
        // Every String posted on the default bus reaches this method, but only "close" has an
        // effect.
        if(TextUtils.equals(eVent,"close")){
            finish();
        }
    }

    public void initEvent() {
        mEdtContactPhone.setOnTextChangeListener(new ClearEditText.OnTextChangeListener() {
            @Override
            public void onTextChanged(String value) {

                // Once the text is an exact mobile number, the SMS row is shown. Nothing here
                // hides it again if the number later becomes invalid.
                boolean isMobile = RegexUtils.isMobileExact(value);
                if (isMobile) {
                    // 显示发送短信的按钮,并可点击
                    setViewVisible(mSmsLayout);
                }
            }
        });
        mEdtSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled when the code reaches exactly 4 characters, but not
                // disabled at other lengths. For example, after typing a 4th digit and then
                // deleting one, it stays enabled.
                if (s.length() == 4) {
                    // 可以点击完成
                    mTvBottomBtn.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        // 获取详情
        getProgressDlg().show();
        // Exactly one key is sent, and the other is passed as an empty string.
        if (mFlag == 1) {
            mEngine.getInsureOrderInfo("", mOrderId);
        } else {
            mEngine.getInsureOrderInfo(mInsureNo, "");
        }
    }

    private void initView() {
        // The title-bar back arrow calls close, the same path as the hardware back key in
        // onKeyDown.
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "长护险服务", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        }, null);

        // Stays disabled until the SMS code watcher sees 4 characters.
        mTvBottomBtn.setEnabled(false);
    }

    private void close() {
        // isShown is true only when the panel and all its ancestors are visible. The panel is made
        // visible only in onGetHGIdcardSuccess, so this check tells the two steps apart.
        if (mLlSelfCareInfoLayout.isShown()) {
            // 信息预览
            mRootLayout.setVisibility(View.VISIBLE);
            mLlSelfCareInfoLayout.setVisibility(View.INVISIBLE);
            mTvBottomBtn.setText("下一步");

            mTitleBar.setTitle("长护险自照申请");
            mScrollView.scrollTo(0, 0);
            mScrollView.setEnabled(true);
            // Returning to step one disables the button again. Because the watcher only fires on
            // edits, a code that already has 4 characters needs another edit that ends at length 4
            // to re-enable it.
            mTvBottomBtn.setEnabled(false);
        } else {
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_self_care;
    }

    @OnClick({R.id.tv_bottom_btn, R.id.tv_send_sms, R.id.tv_address, R.id.stv_address_info})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.stv_address_info:
            case R.id.tv_address:
                go2SelectAddr();
                break;
            case R.id.tv_bottom_btn:
                // This check applies to both steps, so neither the lookup nor the submit runs
                // without an address.
                if (mAddrId <= 0) {
                    CustomToast.makeAndShow("请选择联系信息");
                    return;
                }
                if (mLlSelfCareInfoLayout.isShown()) {
                    // 预览信息 --
                    getProgressDlg().show();
                    // The order id goes into the request only when the screen was opened with one;
                    // otherwise the builder's field is left unset.
                    if(!TextUtils.isEmpty(mOrderId)){
                        mBuilder.setOrderId(mOrderId);
                    }
                    // Overwrites the name and id card that onGetHGIdcardSuccess stored with the
                    // current text of the edit fields, which that callback had filled with the
                    // same values.
                    getEdtValue();
                    mEngine.createInsureOrder(mBuilder);
                    // Stays disabled until onCreateInsureOrderSuc re-enables it, which blocks a
                    // second submit while one is pending.
                    mTvBottomBtn.setEnabled(false);


                } else {
                    // 点击下一步
                    String zzPhone = getValue(mEdtContactPhone);
                    String code = getValue(mEdtSmsCode);
                    getProgressDlg().show();
                    mEngine.getHGIdcardByPhone(zzPhone, code);
                }
                break;
            case R.id.tv_send_sms:
                // 获取验证码
                String phone = getValue(mEdtContactPhone);
                // The countdown starts only when the reply is successful (UCallback), not on the
                // click itself.
                mUserEngine.getSmsCode(phone, "insureOrder");
                break;
            default:
                break;
        }
    }


    @Override
    public int[] hideSoftByEditViewIds() {
        return new int[]{R.id.edt_zz_name,
                R.id.edt_zz_idcard, R.id.edt_zz_relation, R.id.edt_recommand_num, R.id.edt_contact_phone};
    }

    private void go2SelectAddr() {
        // The picker's reply comes back to onActivityResult under REQ_CODE_FOR_DARA.
        Intent intent = new Intent();
        intent.putExtra("vFlag", 301);
        intent.putExtra("jump_health", 1);
        intent.setClass(mContext, AddressListActivity.class);
        startActivityForResult(intent, REQ_CODE_FOR_DARA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes, such as a cancelled picker, are ignored and leave the current
        // address as it was.
        if (resultCode == RESULT_OK && requestCode == REQ_CODE_FOR_DARA) {
            SaasModelPROTO.UserAddressVO addrVo = null;
            if (data != null) {
                addrVo = (SaasModelPROTO.UserAddressVO) data.getSerializableExtra("address");
                // setAddrInfo reads the field, not the local, so this assignment must happen
                // before it runs. If the "address" extra is missing, the field becomes null and
                // nothing on screen changes.
                mAddrDetail = addrVo;
            } else {
                // --- null , is canceled,
                clearAddrInfo();
            }
            if (addrVo != null) {
                setAddrInfo();
            }
        }
    }


    private SaasModelPROTO.UserAddressVO mAddrDetail;

    private void setAddrInfo() {
        setViewVisible(mTvContactName);
        setViewVisible(mTvContactPhone);
        // Disabling mTvAddress stops its clicks, so after a choice only mStvAddressInfo can reopen
        // the picker.
        mTvAddress.setEnabled(false);
        mTvAddress.setTextColor(getResources().getColor(R.color.textC1));
        mAddrId = mAddrDetail.getAddrId();
        mTvContactName.setText(mAddrDetail.getContacts());
        mTvContactPhone.setText(mAddrDetail.getPhone());
        mTvAddress.setText(mAddrDetail.getAddressInfo());
        mBuilder.setAddrId(mAddrDetail.getAddrId());
    }

    private void clearAddrInfo() {
        mTvContactName.setText("");
        mTvContactPhone.setText("");
        // Clearing the builder's addrId along with mAddrId keeps the request in line with the
        // on-screen state and blocks submission.
        mBuilder.clearAddrId();
        setViewGoneSafetly(mTvContactName);
        setViewGoneSafetly(mTvContactPhone);
        mTvAddress.setEnabled(true);
        mAddrId = 0;
        mTvAddress.setText("请选择联系信息");
        mTvAddress.setTextColor(getResources().getColor(R.color.textC2));
    }

    private void refreshUI() {
        // Replaces the intent's insure number with the server's value; getEdtValue later puts that
        // value into the request.
        mInsureNo = mInfoRsp.getInsureNO();
        mAddrId = mInfoRsp.getAddrId();
        // Does the same work as setAddrInfo, but reads from the loaded order instead of a picked
        // address.
        if (mInfoRsp.getAddrId() > 0) {
            // 显示用户的地址信息
            mTvAddress.setEnabled(false);
            mTvContactName.setText(mInfoRsp.getContactName());
            mTvContactPhone.setText(mInfoRsp.getContactPhone());
            mTvAddress.setText(mInfoRsp.getAddress());
            mBuilder.setAddrId(mInfoRsp.getAddrId());
            setViewVisible(mTvContactName);
            setViewVisible(mTvContactPhone);
            mTvAddress.setTextColor(getResources().getColor(R.color.textC1));
        } else {
            clearAddrInfo();
        }
        mStvCompany.setLeftString(mInfoRsp.getCompanyName());
        mStvService.setLeftString(mService);
        // Joins the kins name with a suffix built from the ADL score, together with the two colour
        // strings; for example, a score of 60 gives "（ADL 60 分）".
        mStvKinsName.setLeftString(DataUtil.format(mInfoRsp.getKinsName(), "（ADL " + mInfoRsp.getScoreADL() + " 分）", "#1D1D26", "#2bd6bd"));

        // ------ 自照 ------
        if (mFlag == 1) {
            // Only an existing order (flag 1) prefills the relation fields.
            mEdtZzName.setText(mInfoRsp.getRelationName());
            mEdtZzIdcard.setText(mInfoRsp.getRelationIdcard());
            mEdtZzRelation.setText(mInfoRsp.getRelation());
        }
    }


    /**
     * Copies the trimmed text of six fields, plus mInsureNo, into the request. Empty fields are
     * sent as empty strings.
     */
    private void getEdtValue() {
        String zzPhone = getValue(mEdtContactPhone);
        String zzName = getValue(mEdtZzName);
        String zzIdcard = getValue(mEdtZzIdcard);
        String zzRelation = getValue(mEdtZzRelation);
        String zzRecommandNum = getValue(mEdtRecommandNum);
        String smsCode = getValue(mEdtSmsCode);

        // add params ...
        mBuilder.setPhone(zzPhone);
        mBuilder.setHgName(zzName);
        mBuilder.setIdcard(zzIdcard);
        mBuilder.setRelation(zzRelation);
        mBuilder.setHgNO(zzRecommandNum);
        mBuilder.setInsureNO(mInsureNo);
        mBuilder.setCode(smsCode);
    }

    private String getValue(EditText view) {
        // Trimming makes input of only spaces count as "", which matters for the TextUtils.isEmpty
        // checks.
        return view.getText().toString().trim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEventBus.unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key is always consumed here; close decides whether to step back to the form or
        // to finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    class Callback extends CHCallBack.Stub {
        @Override
        public void onGetInsureOrderInfoSuc(final InterfaceProto.ResponseItem rsp) {
            super.onGetInsureOrderInfoSuc(rsp);
            // ResponseEngine routes the reply to onError or onComplete, and both of them dismiss
            // the progress dialog shown in initData.
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String clientMsg, ByteString binBody) {
                    getProgressDlg().dismiss();
                    CustomToast.makeAndShow(clientMsg);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    try {
                        mInfoRsp = AppInterfaceProto.GetInsureOrderInfoRsp.parseFrom(binBody);
                        refreshUI();
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }


        /**
         * -- 申请 --
         */

        @Override
        public void onGetHGIdcardSuccess(InterfaceProto.ResponseItem rsp) {
            // 获取家属信息成功
            getProgressDlg().dismiss();
            // The dialog is dismissed before decoding, so it closes whatever the outcome.
            new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String s, ByteString binBody) {
                    CustomToast.makeAndShow(s);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    try {
                        // This local rsp hides the method parameter inside this block.
                        AppInterfaceProto.GetHGIdcardByPhoneRsp rsp = AppInterfaceProto.GetHGIdcardByPhoneRsp.parseFrom(binBody);
                        String hgName = rsp.getHgName();
                        String idcard = rsp.getIdcard();
                        // A non-empty value from the server is locked in; an empty one leaves the
                        // field editable. For example, a name with no id card locks the name field
                        // but lets the user type the id card.
                        if (!TextUtils.isEmpty(hgName)) {
                            mBuilder.setHgName(hgName);
                            mEdtZzName.setText(hgName);
                            mEdtZzName.setFocusable(false);
                        } else {
                            mEdtZzName.setFocusable(true);
                        }

                        if (!TextUtils.isEmpty(idcard)) {
                            mBuilder.setIdcard(idcard);
                            mEdtZzIdcard.setText(idcard);
                            mEdtZzIdcard.setClearIconVisible(false);
                            mEdtZzIdcard.setFocusable(false);
                        } else {
                            mEdtZzIdcard.setFocusable(true);
                        }

                        // Switches to the second step: the info panel replaces the form, and the
                        // button becomes the submit action.
                        mRootLayout.setVisibility(View.INVISIBLE);
                        mLlSelfCareInfoLayout.setVisibility(View.VISIBLE);
                        mTvBottomBtn.setEnabled(true);
                        mTvBottomBtn.setText("确  定");

                        mTitleBar.setTitle("自照家属信息");
                        mTitleBar.setFocusable(true);
                        mScrollView.scrollTo(0, 0);
                        // Scrolling is disabled while the panel shows, and close re-enables it.
                        mScrollView.setEnabled(false);
                    } catch (InvalidProtocolBufferException e) {

                    }

                }
            }).response(rsp);
        }

        @Override
        public void onCreateInsureOrderSuc(InterfaceProto.ResponseItem rsp) {
            super.onCreateInsureOrderSuc(rsp);
            // Re-enabled before decoding, so the user can retry after an error.
            mTvBottomBtn.setEnabled(true);
            getProgressDlg().dismiss();
            new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String s, ByteString binBody) {
                    CustomToast.makeAndShow(s);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    try {
                        AppInterfaceProto.AddInsureOrderRsp orderRsp = AppInterfaceProto.AddInsureOrderRsp.parseFrom(binBody);
                        Bundle bundle = new Bundle();
                        // The decoded reply is passed on whole, under the key "item".
                        bundle.putSerializable("item", orderRsp);
                        startActivity(ApplicationSuccessActivity.class, bundle);
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }

                }
            }).response(rsp);
        }
    }


    class UCallback extends UserCallback.Stub {
        @Override
        public void onGetSmsCodeSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetSmsCodeSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String clientMsg, ByteString binBody) {
                    getProgressDlg().dismiss();
                    mTvSendSms.setEnabled(true);
                    // Cancelling and then calling onFinish directly brings back the send button's
                    // enabled state and hint text at once.
                    timeCount.cancel();
                    timeCount.onFinish();
                    CustomToast.makeAndShow(clientMsg);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    // The countdown starts only once the server has accepted the SMS request.
                    timeCount.start();
                }
            });
            engine.response(rsp);
        }
    }

    // 自定义一个CountDownTimer
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            // In this screen, always created with SMS_TIME and a 1000 ms interval.
            super(millisInFuture, countDownInterval);
        }

        // 倒计时
        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // The null check skips updates when the field is not bound, and
                // IllegalStateException is caught and ignored.
                if (mTvSendSms != null) {
                    mTvSendSms.setEnabled(false);
                    // Integer division rounds the remaining time down; for example, 59500 ms shows
                    // as 59.
                    mTvSendSms.setText(getString(R.string.toast_sms_s, millisUntilFinished / 1000 + ""));
                }
            } catch (IllegalStateException e) {
                // do nothing
            }
        }

        @Override
        public void onFinish() {
            try {
                if (mTvSendSms != null) {
                    // Restores the clickable button and its hint text, whether the timer ran out
                    // or UCallback ended it early.
                    mTvSendSms.setEnabled(true);
                    mTvSendSms.setText(R.string.login_sms_hint2);
                }
            } catch (IllegalStateException e) {
                // do nothing
            }
        }
    }


}
