/*
 * Lets the user force-submit one application. init reads the application number, deposit and
 * wallet balance from the Intent extras and shows them. The submit button sends the number through
 * a UserEngine whose Callback was registered in init. The reply reaches the inner Callback, which
 * hands it to ResponseEngine: an error hides the dialog and toasts the message, while success also
 * posts ForcePayEVent and closes the screen. The callback stays registered from init until
 * onDestroy.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.google.protobuf.ByteString;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.yjy.R;
import com.selvalin.yjy.event.ForcePayEVent;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;

import org.greenrobot.eventbus.EventBus;

/**
 * Forced submission of an LTC application that did not pass the self-assessment (from
 * ApplicationDetailActivity): shows the deposit ("money"), the wallet ("usePurse",
 * "purse_money") and the application ("insure_no"), and submits APPForceSubmitInsure. Success
 * posts ForcePayEVent, on which the application screens reload.
 */
public class ForceApplicationActivity extends BaseActivity {

    /**
     * Created and registered in init and unregistered in onDestroy; the inner Callback receives
     * its replies.
     */
    private UserEngine mEngine;
    private Callback mCallback;
    private String mInsureNo;

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_force_application;
    }

    @Override
    protected void init() {
        mEngine = new UserEngine();
        mCallback = new Callback();
        mEngine.register(mCallback);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.drawable.ic_title_back, "返回", "继续提交申请", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);

        // Kept in a field because the submit click sends it; a missing extra leaves it null and
        // the label empty.
        mInsureNo = getIntent().getStringExtra("insure_no");
        ((TextView) findViewById(R.id.force_insure_no)).setText(mInsureNo);
        ((TextView) findViewById(R.id.force_money)).setText(getIntent().getStringExtra("money") + "元");
        // Only this flag picks the wallet text; when it is false the purse_money extra is never
        // read.
        boolean usePurse = getIntent().getBooleanExtra("usePurse", false);
        ((TextView) findViewById(R.id.force_purse)).setText(usePurse
                ? "余额 " + getIntent().getStringExtra("purse_money") + " 元" : "钱包余额不足");

        findViewById(R.id.force_btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up until the Callback dismisses it on one of its result paths.
                getProgressDlg().setMessage(R.string.loading_commit).show();
                mEngine.forceSubmitInsure(mInsureNo);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init.
        mEngine.unregister(mCallback);
    }

    private class Callback extends UserCallback.Stub {

        @Override
        public void onForceSubmitInsureSuccess(InterfaceProto.ResponseItem rsp) {
            super.onForceSubmitInsureSuccess(rsp);
            // ResponseEngine.response decides which branch runs, and each branch dismisses the
            // dialog itself.
            new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    getProgressDlg().dismiss();
                    CustomToast.makeAndShow(error);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    CustomToast.makeAndShow("提交成功");
                    // Posted before finish, so listening screens can reload while this one closes.
                    EventBus.getDefault().post(new ForcePayEVent());
                    finish();
                }
            }).response(rsp);
        }

        @Override
        public void onUniversalRequestFail(int errCode) {
            super.onUniversalRequestFail(errCode);
            getProgressDlg().dismiss();
            CustomToast.makeAndShow(ResultMessage.getErrorCodeMessage(mContext, errCode));
        }
    }
}
