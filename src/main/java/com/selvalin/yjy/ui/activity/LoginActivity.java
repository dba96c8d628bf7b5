/*
 * Runs a phone-and-SMS-code login screen. Text watchers on the two inputs keep the login button
 * enabled only while both fields are filled. The SMS button asks UserEngine for a code, and the
 * login button sends the phone number, the code and the JPush registration id. Replies arrive at
 * MyUserCallBack, which is registered in onResume and unregistered in onPause. A successful code
 * request starts TimeCount, a 60-second countdown on the SMS button. A successful login posts
 * LoginSuccessEvent and then either returns RESULT_OK or opens HomeTabActivity before finishing. A
 * keyboard listener swaps the decorative layout for the title bar while the soft keyboard is up.
 */
package com.selvalin.yjy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.yjy.R;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.event.LoginSuccessEvent;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.RLScrollView;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.KeyboardChangeListener;
import com.selvalin.yjy.utils.UIUtil;
import com.selvalin.yjy.utils.ULog;
import com.selvalin.yjy.utils.ValidateUtil;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";
    /**
     * Countdown length in milliseconds, 60 s. With the 1000 ms interval given in init, onTick runs
     * about once per second.
     */
    private static final int SMS_TIME = 60 * 1000;
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.hint_phone)
    TextView mHintPhone;
    @Bind(R.id.loginP_phone_et)
    EditText mLoginPPhoneEt;
    @Bind(R.id.loginP_sms_btn)
    TextView mLoginPSmsBtn;
    @Bind(R.id.hint_sms)
    TextView mHintSms;
    @Bind(R.id.loginP_sms_et)
    EditText mLoginPSmsEt;
    @Bind(R.id.loginP_btn_login)
    Button mLoginPBtnLogin;
    @Bind(R.id.textView)
    TextView mTextView;
    @Bind(R.id.root_view)
    LinearLayout mRootView;
    @Bind(R.id.fish_layout)
    RelativeLayout mFishLayout;
    @Bind(R.id.fish)
    ImageView mFish;
    @Bind(R.id.login_tv_user_contract)
    LinearLayout mLoginTvUserContract;

    /**
     * Third condition in isChecked. It starts true, so the two text watchers alone decide the
     * login button's state.
     */
    private boolean isCheck = true;

    private MyUserCallBack mCbk;
    protected boolean isPhone = false;
    protected boolean isSms = false;
    /**
     * True while TimeCount is counting. onUniversalRequestFail reads it so that a failure does not
     * re-enable the SMS button in the middle of a countdown.
     */
    protected boolean isTime = false;
    @Bind(R.id.login_layout)
    LinearLayout mLoginLayout;
    private int mkeyHeight = 0;
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.scrollView)
    RLScrollView mScrollView;
    private int screenHeight;
    private boolean mIsFirstIn = true;//第一次进入
    private UserEngine userEngine;
    private KeyboardChangeListener mKeyboardChangeListener;

    private TimeCount timeCount;
    /**
     * Read from the "flag" intent extra, and -1 when the extra is absent. A value of 1 makes a
     * successful login return RESULT_OK instead of opening HomeTabActivity.
     */
    private int mFlag;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_v3;
    }

    @Override
    protected void init() {
        mIsFirstIn = true;
        ButterKnife.bind(this);
        userEngine = new UserEngine();
        mCbk = new MyUserCallBack();
        timeCount = new TimeCount(SMS_TIME, 1000);
        // Start with login off; the watchers turn it on once both inputs qualify.
        mLoginPBtnLogin.setEnabled(false);
        mFlag = getIntent().getIntExtra("flag", -1);
        initTitle();
        initEvent();
    }

    private void initTitle() {
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "登录", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
    }

    private void initEvent() {
        mLoginPPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked here, so 10 or 12 characters disables login. The
                // number's format is checked by validatePhone when a button is clicked.
                if (s.length() == 11) {
                    isPhone = true;
                } else {
                    isPhone = false;
                }
                isChecked();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mLoginPSmsEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty code counts; its content is checked only at login.
                if (s.length() > 0) {
                    isSms = true;
                } else {
                    isSms = false;
                }
                isChecked();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        final WindowManager wm = this.getWindowManager();
        // 屏幕高度
        screenHeight = wm.getDefaultDisplay().getHeight();
        mkeyHeight = (screenHeight / 3);
        mKeyboardChangeListener = new KeyboardChangeListener(this);
        // The same LayoutParams object is mutated and set again on each keyboard change, so the
        // form's top margin toggles between 10 dp and 60 dp.
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mLoginLayout.getLayoutParams();
        mKeyboardChangeListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                // Keyboard up: hide the fish artwork, pull the form up to 10 dp and show the title
                // bar in its place. Keyboard down restores the artwork and the 60 dp margin and
                // hides the title bar.
                if (isShow) {
                    mFishLayout.setVisibility(View.GONE);
                    mFish.setVisibility(View.GONE);
                    Log.d(">>>>>>>>>crg","输入法软键盘打开: ");

                    params.topMargin = UIUtil.dip2px(mContext,10);
                    mLoginLayout.setLayoutParams(params);
                    mTitleBar.setVisibility(View.VISIBLE);

                } else {
                    mFishLayout.setVisibility(View.VISIBLE);
                    mFish.setVisibility(View.VISIBLE);
                    Log.d(">>>>>>>>>crg","输入法软键盘关闭: ");

                    params.topMargin = UIUtil.dip2px(mContext,60);
                    mLoginLayout.setLayoutParams(params);
                    mTitleBar.setVisibility(View.GONE);

                }
            }
        });

        mScrollView.setOnScrollListener(new RLScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldxX, int oldY) {
                // A new touch listener replaces the old one on every scroll change. It consumes
                // drags that would scroll further down while the scroll view is at the bottom.
                mScrollView.setOnTouchListener(new View.OnTouchListener() {
                    private float mLastY;
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // mLastY starts at 0 in each newly installed listener, so the first event
                        // it sees is compared against 0 and is normally passed through.
                        float lastY = mLastY;
                        mLastY = event.getY();
                        // A falling y between events means the finger is moving up, which would
                        // scroll the content further down.
                        if (mScrollView.isAtBottom() && event.getAction() == MotionEvent.ACTION_MOVE
                                && event.getY() < lastY) {

                            return true;
                        }
                        return false;
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause. TimeCount.onFinish also registers mCbk again.
        userEngine.register(mCbk);

    }

    @Override
    protected void onPause() {
        super.onPause();
        userEngine.unregister(mCbk);

    }


    @OnClick({R.id.login_tv_user_contract, R.id.loginP_sms_btn, R.id.loginP_btn_login,
            R.id.back})
    public void onClick(View view) {
        // Both fields are read and the trimmed phone is stored in AccountManager before the
        // switch. This happens on every bound click, back included.
        String mobile = mLoginPPhoneEt.getText().toString().trim();
        String mSmsCode = mLoginPSmsEt.getText().toString().trim();
        AccountManager.getInstance().setPhone(mobile);
        switch (view.getId()) {
            case R.id.login_tv_user_contract://协议
                startActivity(LoginContractActivity.class);
                break;
            case R.id.loginP_sms_btn://短信验证码
                // On failure the SMS button stays enabled and no request is made.
                if (!validatePhone(mobile)) {
                    return;
                }
                //获取验证码
                mLoginPSmsBtn.setEnabled(false);
                // The button is disabled before this request so it cannot be sent twice. It is
                // enabled again by the SMS error path, by onUniversalRequestFail when no countdown
                // is running, or by TimeCount.onFinish.
                userEngine.getSmsCode(mobile, "Login");
                break;
            case R.id.loginP_btn_login:
                hideKeyBoard(mLoginPSmsEt);
                login(mobile, mSmsCode);
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private void login(String mobile, String mSmsCode) {
        // The phone checks run first and short-circuit, so the code is checked only for a valid
        // phone. If either check fails, no request is sent and no progress dialog appears.
        if (validatePhone(mobile) && ValidateUtil.isSmsEntered(this, false, mSmsCode)) {
            getProgressDlg().setMessage(R.string.loading).show();
            String registrationID = JPushInterface.getRegistrationID(mContext);
            userEngine.login(mobile, mSmsCode, registrationID);
        }
    }

    public void isChecked() {
        if (isSms && isPhone && isCheck) {
            mLoginPBtnLogin.setEnabled(true);
        } else {
            mLoginPBtnLogin.setEnabled(false);
        }
    }

    protected boolean validatePhone(String mobile) {
        // The format check runs only on a number that is not empty.
        boolean result = ValidateUtil.isPhoneEntered(this, true, mobile);
        if (!result) {
            return false;
        } else {
            return ValidateUtil.isPhoneValid(this, true, mobile);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Receives UserEngine replies for this activity. Each success hook wraps the raw ResponseItem
     * in a ResponseEngine, passing listeners for its error and complete outcomes.
     */
    protected class MyUserCallBack extends UserCallback.Stub {
        @Override
        public void onGetSmsCodeSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetSmsCodeSuccess(rsp);
            ResponseEngine responseEngine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String errMsg, ByteString binBody) {
                    mLoginPSmsBtn.setEnabled(true);
                    getProgressDlg().dismiss();
                    // cancel stops the timer, and onFinish is called directly to restore the
                    // button text, clear isTime and register the callback again, as if the
                    // countdown had ended.
                    timeCount.cancel();
                    timeCount.onFinish();
                    String errMessage = ResultMessage.getServiceErrorMessage(LoginActivity.this, err.getNumber(), errMsg);
                    CustomToast.makeText(LoginActivity.this, errMessage, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    // The countdown starts only after the server accepts the code request.
                    timeCount.start();
                }
            });
            responseEngine.response(rsp);
        }

        @Override
        public void onLoginSuccess(InterfaceProto.ResponseItem rsp) {
            super.onLoginSuccess(rsp);

            ResponseEngine responseEngine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String errMsg, ByteString binBody) {
                    getProgressDlg().dismiss();
                    // The raw errMsg is shown here, while the SMS error path maps the code through
                    // ResultMessage. AEC_PROFILE_NOT_COMPLETE is shown but not logged.
                    CustomToast.makeText(LoginActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    if (!err.equals(ErrProto.APP_ERROR_CODE.AEC_PROFILE_NOT_COMPLETE)) {
                        ULog.d("lin 错误码: ", err + " 错误信息: " + errMsg);
                    }
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    try {
                        // Posted before parsing, so subscribers learn of the login even if the
                        // body fails to parse. A parse failure then only prints the stack trace
                        // and leaves this screen open.
                        EventBus.getDefault().post(new LoginSuccessEvent());
                        AppInterfaceProto.LoginRsp loginRsp = AppInterfaceProto.LoginRsp.parseFrom(binBody);
                        boolean mIsComplete = loginRsp.getIsComplete();
                        ULog.d("onComplete....isComplete:" + mIsComplete);
                        CustomToast.makeText(LoginActivity.this, CustomToast.ICON_SUCCESS, "登录成功", Toast.LENGTH_SHORT).show();
                        // A mFlag of 1 hands RESULT_OK back to the starting activity. Any other
                        // value, including -1 when the extra is missing, opens HomeTabActivity.
                        if(mFlag == 1){
                            setResult(Activity.RESULT_OK);
                        }else{
                            startActivity(new Intent(mContext, HomeTabActivity.class));
                        }

                        finish();
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            responseEngine.response(rsp);
        }

        @Override
        public void onUniversalRequestFail(int errCode) {
            super.onUniversalRequestFail(errCode);
            getProgressDlg().dismiss();
            // While the countdown runs, each onTick disables the button again, so it is left off
            // here.
            if (!isTime) {
                mLoginPSmsBtn.setEnabled(true);
            }
            String error = ResultMessage.getErrorCodeMessage(mContext, errCode);
            CustomToast.makeAndShow(error);

        }


        @Override
        public void onGetRongTokenSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetRongTokenSuccess(rsp);
            // The dialog is dismissed before the response is handled, and errors are ignored.
            getProgressDlg().dismiss();
            ResponseEngine responseEngine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String errMsg, ByteString binBody) {

                }

                @Override
                public void onComplete(ByteString binBody) {
                    ULog.d("获取融云token成功==" + AccountManager.getInstance().getRongToken());
                }
            });
            responseEngine.response(rsp);
        }

    }

    /**
     * Countdown for the SMS button. It is created once in init and reused: start is called after
     * each successful code request.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // This field is null after unbind, so a late tick skips the UI update.
                if (mLoginPSmsBtn != null) {
                    mLoginPSmsBtn.setEnabled(false);
                    isTime = true;
                    // Integer division truncates, so 45800 ms left shows 45.
                    mLoginPSmsBtn.setText(getString(R.string.toast_sms_s, "" + millisUntilFinished / 1000));
                }
            } catch (IllegalStateException ignored) {
            }
        }

        @Override
        public void onFinish() {
            // Runs when the countdown ends and also directly from the SMS error path.
            try {
                if (mLoginPSmsBtn != null) {
                    mLoginPSmsBtn.setEnabled(true);
                    isTime = false;
                    mLoginPSmsBtn.setText(R.string.login_sms_hint2);
                    userEngine.register(mCbk);
                }
            } catch (IllegalStateException ignored) {
            }
        }
    }

}
