/*
 * Withdrawal form that shows the available amount passed in the "money" extra. It limits the typed
 * amount to two decimals and sends that amount through UserEngine.withdrawReq when the button is
 * tapped. The Callback, registered in init and unregistered in onDestroy, closes the progress
 * dialog. On success it opens WithDrawSuccessActivity with the same amount text and finishes.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.protobuf.ByteString;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.yjy.R;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.DataUtil;

public class WithDrawActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.recharge_ammount)
    TextView mRechargeAmmount;
    @Bind(R.id.withdraw_edt_count)
    EditText mWithdrawEdtCount;
    @Bind(R.id.withraw_btn_withdraw)
    Button mWithrawBtnWithdraw;
    private UserEngine mEngine;
    private Callback mCallback;
    private String mCanWithdraw;
    private String mMoney;


    @Override
    protected void init() {
        // Binding runs first because initView, initData and initEvent all use the @Bind fields.
        ButterKnife.bind(this);
        mEngine = new UserEngine();
        mCallback = new Callback();
        // The callback is registered before any withdraw request can be sent.
        mEngine.register(mCallback);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        mWithdrawEdtCount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // This trims the text to at most two digits after the first dot. For "12.345" the
                // dot sits at index 2 and the length is 6, so 6-1-2=3 is more than 2. The text is
                // cut to subSequence(0, 5), giving "12.34". The setText call fires this watcher
                // again, but with two decimals nothing more changes, and the cursor is moved to
                // the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        mWithdrawEdtCount.setText(s);
                        mWithdrawEdtCount.setSelection(s.length());
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        // The back icon finishes the screen. The right side gets no icon, empty text and a null
        // listener.
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "提现", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
    }

    private void initData() {
        // The amount comes as a string from the launching intent and is null when the extra is
        // missing.
        mCanWithdraw = getIntent().getStringExtra("money");
        mRechargeAmmount.setText(DataUtil.formatHtmlTextStr(mCanWithdraw));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_withdraw;
    }

    @OnClick(R.id.withraw_btn_withdraw)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.withraw_btn_withdraw:
                // Checks run on the trimmed text. Empty text and exactly "0" each show a toast and
                // send nothing; any other text, such as "0.0", goes on to the request.
                mMoney = mWithdrawEdtCount.getText().toString().trim();
                if (TextUtils.isEmpty(mMoney)) {
                    CustomToast.makeAndShow("请输入提现金额");
                } else if (mMoney.equals("0")) {
                    CustomToast.makeAndShow("请重新输入提现金额");
                } else {
                    // The dialog shown here is closed in every Callback path below.
                    getProgressDlg().setMessage(R.string.loading_commit).show();
                    // mMoney is kept so the success path can pass the same text to the next
                    // screen.
                    mEngine.withdrawReq(mMoney);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEngine.unregister(mCallback);
    }

    private class Callback extends UserCallback.Stub {
        @Override
        public void onWithdrawSuccess(InterfaceProto.ResponseItem rsp) {
            super.onWithdrawSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE errCode, String errMsg, ByteString binBody) {
                    CustomToast.makeAndShow(errMsg);
                    getProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    Intent intent = new Intent(mContext, WithDrawSuccessActivity.class);
                    intent.putExtra("money", mMoney);
                    startActivity(intent);
                    finish();
                }
            });
            engine.response(rsp);
        }

        @Override
        public void onUniversalRequestFail(int errCode) {
            super.onUniversalRequestFail(errCode);
            getProgressDlg().dismiss();
            String msg = ResultMessage.getErrorCodeMessage(mContext, errCode);
            CustomToast.makeAndShow(msg);
        }
    }

}
