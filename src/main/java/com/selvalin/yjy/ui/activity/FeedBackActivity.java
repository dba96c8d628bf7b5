/*
 * Collects free-text feedback and submits it through SystemEngine. A tap on confirm checks that
 * the text is non-empty, shows a progress dialog and sends the request. FeedbackCallback then
 * dismisses the dialog and shows either the error or a success toast that closes the screen. The
 * callback is registered in init and removed in onDestroy.
 */
package com.selvalin.yjy.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.protobuf.ByteString;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.yjy.R;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.SystemCallback;
import com.selvalin.yjy.protocol.SystemEngine;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.UmengUtils;

public class FeedBackActivity extends BaseActivity {


    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.feedback_content)
    EditText mFeedbackContent;
    @Bind(R.id.feedback_comfirm)
    TextView mFeedbackComfirm;

    private SystemEngine mEngine;
    private FeedbackCallback mCallback;

    @Override
    protected void init() {
        // Must run before initView, which uses the bound title bar and content field.
        ButterKnife.bind(this);
        mEngine = new SystemEngine();
        mCallback = new FeedbackCallback();
        // Registered before any submission can be sent, so every reply has a receiver.
        mEngine.register(mCallback);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on each resume, so coming back to this screen counts again.
        UmengUtils.onEvent(mContext, "event_feedback");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEngine.unregister(mCallback);
    }

    private void initView() {
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "意见反馈", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
        mFeedbackContent.setHint("请在此处填写您的意见");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    /**
     * Switches on the view id; only the confirm button is handled, and any other id does nothing.
     */
    @OnClick(R.id.feedback_comfirm)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedback_comfirm:
                String content = mFeedbackContent.getText().toString();
                // isEmpty checks length only, so text made only of spaces, such as "  ", passes
                // and is sent.
                if (TextUtils.isEmpty(content)) {
                    CustomToast.makeAndShow("请输入内容后再提交");
                    return;
                }
                // The dialog is shown before the request, and each reply path below dismisses it.
                getProgressDlg().setMessage(R.string.loading_commit).show();
                mEngine.feedbackReq(content);
                break;
        }

    }

    private class FeedbackCallback extends SystemCallback.Stub {
        @Override
        public void onFeedbackSuccess(InterfaceProto.ResponseItem rsp) {
            super.onFeedbackSuccess(rsp);
            new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    // The server's error text is shown, and the screen stays open with the typed
                    // text so the user can retry.
                    CustomToast.makeAndShow(error);
                    getProgressDlg().dismiss();
                }
                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    CustomToast.makeText(mContext, CustomToast.ICON_SUCCESS, "提交成功", Toast.LENGTH_SHORT).show();
                    // Closes the screen only after a successful submission.
                    finish();
                }
            }).response(rsp);
        }


        @Override
        public void onUniversalRequestFail(int errCode) {
            // Covers requests that failed before a normal reply: the dialog is dismissed and the
            // message that ResultMessage maps from errCode is shown.
            super.onUniversalRequestFail(errCode);
            getProgressDlg().dismiss();
            String msg = ResultMessage.getErrorCodeMessage(mContext, errCode);
            CustomToast.makeAndShow(msg);
        }
    }
}
