/*
 * Hosts a daily-living self-assessment web page in a WebView and talks to it through a JavaScript
 * bridge client. initWeb reads the insure number, ID card number, flag and optional URL from the
 * intent. initView then builds the title bar, loads the page and registers two page-callable
 * handlers: one for a finished assessment and one for an expired login. The integer mFlag is set
 * once and decides every exit path: 1 opens the application detail screen, 2 and 3 return results
 * to the caller, and 20 loads a caller-given report URL as is. The session id is pushed to the
 * page after each load and after a successful re-login.
 */
package com.selvalin.yjy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.yjy.R;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.app.GConstants;
import com.selvalin.yjy.app.WVJBWebViewClient;
import com.selvalin.yjy.event.OnCloseActiviyEvent;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.utils.ClickUtil;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.HttpUtil;
import com.selvalin.yjy.utils.ULog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日常生活能力自评Activity
 */

public class SelfEvaluateActivity extends BaseWebviewActivity {


    /**
     * Order matters here: the extras, and above all mFlag and mUrl, must be set before initView,
     * because initView checks flag 20 and loads mUrl. A missing flag gives -1, which falls through
     * to the default URL and a plain finish on every exit.
     */
    @Override public void initWeb() {
        ButterKnife.bind(this);
        mEngine = new UserEngine();
        mCallback = new Callback();
        mEngine.register(mCallback);

        // getStringExtra gives null for a missing extra and so replaces the "" default.
        // initWebViewConfig treats null and empty alike through TextUtils.isEmpty.
        mInsureNo = getIntent().getStringExtra("insure_no");
        mIdCardNo = getIntent().getStringExtra("id_card_no");

        mFlag = getIntent().getIntExtra("flag", -1);

        // Flag 20 shows a review report whose URL the caller supplies. Every other flag uses the
        // fixed self-assessment page.
        if (mFlag == 20) {
            mUrl = getIntent().getStringExtra("url");
        } else {
            mUrl = GConstants.SELF_EVALUATE_URL;
        }

        initView();
        initData();
    }

    private int mFlag;

    /**
     * Seeds the add-insure request builder with the address and kinds ids from the intent. A
     * missing extra gives -1 for that id.
     */
    private void initData() {
        Intent intent = getIntent();
        long addrId = intent.getLongExtra("address_id", -1);
        long insId = intent.getLongExtra("kinds_id", -1);

        mBuilder.setAddrId(addrId);
        mBuilder.setKinsId(insId);
    }

    /**
     * Back is always consumed by returning true, so the default back handling never runs. For flag
     * 1 the detail screen opens first. Back never sets a result, unlike the title bar's back
     * button with flag 3.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mFlag == 1) {
                startApplicationDetailActivity();
                finish();
            } else if (3 == mFlag) {
                finish();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private UserEngine mEngine;
    /**
     * Add-insure request builder, filled with ids in initData.
     */
    AppInterfaceProto.AddInsureReq.Builder mBuilder = AppInterfaceProto.AddInsureReq.newBuilder();
    private String TAG = "SelfEvaluateActivity";
    private String mInsureNo;  // 申请编号
    private Callback mCallback;
    /**
     * Request code for the login screen; onActivityResult pushes a new sid only when this code
     * comes back.
     */
    private static final int REQ_CODE = 0X0065;
    private String mUrl;

    /**
     * webViewClient must exist before initWebViewConfig and the registerHandler calls below, since
     * all of them use it.
     */
    private void initView() {
        webViewClient = new MyWebViewClient(mWebview);

        // The left button acts as back. The right "refresh" button reloads the page.
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "日常生活能力自评", 0, "刷新", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFlag == 1) {
                    startApplicationDetailActivity();
                    finish();
                } else if (3 == mFlag) {
                    // Flag 3 callers get 202 when the user leaves through the title bar, and 200
                    // with a score when the assessment completes.
                    setResult(202);
                    finish();
                } else {
                    finish();
                }
            }
        }, new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Refresh is debounced against fast double taps. It reloads the page and sends the
                // sid again.
                if (ClickUtil.isNotFastDoubleClick()) {
                    initWebViewConfig();
                }
            }
        });

        if (mFlag == 20) {
            mTitleBar.setTitle("复审评估报告");
        }

        initWebViewConfig();

        // 响应评估完毕回调
        webViewClient.registerHandler("callInsureAssessHandle", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                // 评估完毕后的回调
                ULog.d("linlin-initview", data.toString());
                // The acknowledgement is sent before the payload is parsed, so the page gets its
                // reply even if Gson throws below.
                callback.callback("feedbacsuccess");
                Gson gson = new Gson();
                // The payload is JSON matching DataBean. For example, a score of 35 is passed on
                // to a flag 3 caller as the string "35".
                DataBean dataBean = gson.fromJson(data.toString(), DataBean.class);
                ULog.d("linlin", "score ::" + dataBean.score);
                // startApplicationDetailActivity finishes the activity itself. Flags other than 1,
                // 2 and 3, such as 20, stay on the page.
                if (mFlag == 1) {
                    startApplicationDetailActivity();
                } else if (mFlag == 2) {
                    setResult(Activity.RESULT_OK);
                    finish();

                } else if (mFlag == 3) {
                    Intent rIntent = new Intent();
                    rIntent.putExtra("score", dataBean.score + "");
                    setResult(200, rIntent);
                    finish();
                }
            }
        });

        // 登陆过期之后回调method
        webViewClient.registerHandler("callLoginAgainHandle", new WVJBWebViewClient.WVJBHandler() {

            // The page reports an expired login. LoginActivity opens for a result with flag 1, and
            // the new sid reaches the page in onActivityResult.
            @Override public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {

                callback.callback("feedbacsuccess");
                ULog.d("linlin", "登陆成功之后回调");
                Intent loginintent = new Intent(SelfEvaluateActivity.this, LoginActivity.class);
                loginintent.putExtra("flag", 1);
                startActivityForResult(loginintent, REQ_CODE);
            }
        });
    }


    private WebSettings mSettings;
    private MyWebViewClient webViewClient;
    private String mIdCardNo = "";

    /**
     * Used for both the first load and each refresh. It sets the client again and reloads the page
     * before sending the sid.
     */
    private void initWebViewConfig() {

        webViewClient.enableLogging();
        mWebview.setWebViewClient(webViewClient);

        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mInsureNo)) {
            params.put("insureNO", mInsureNo);
        }
        if (!TextUtils.isEmpty(mIdCardNo)) {
            params.put("idcard", mIdCardNo);
        }
        String url = mUrl;
        // With flag 20 the URL is used verbatim. Otherwise only non-empty values become query
        // parameters, so an insure number with no ID card adds just insureNO.
        if (mFlag != 20) {
            url = HttpUtil.builderUrl(mUrl, params);
        }
        ULog.d("linlin", url);
        mWebview.loadUrl(url);

        try {
            // String.valueOf turns a null sid into the text "null" rather than failing.
            String sid = AccountManager.getInstance().getSid();
            final JSONObject jsonObject = new JSONObject().put("sid", String.valueOf(sid));
            ULog.d("linlin", "call callLoginHandler");
            webViewClient.callHandler("callLoginHandler", jsonObject, new WVJBWebViewClient.WVJBResponseCallback() {
                @Override public void callback(Object data) {
                    ULog.d("linlin", data.toString());
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only a successful return from the login screen pushes the fresh sid. The page itself is not
     * reloaded.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == REQ_CODE) {
            try {
                String sid = AccountManager.getInstance().getSid();
                final JSONObject jsonObject = new JSONObject().put("sid", String.valueOf(sid));
                ULog.d("linlin", "call callLoginHandler");
                webViewClient.callHandler("callLoginHandler", jsonObject, new WVJBWebViewClient.WVJBResponseCallback() {
                    @Override public void callback(Object data) {
                        ULog.d("linlin", "回传sid成功");
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the detail screen for the current insure number with flag 1. It then posts
     * OnCloseActiviyEvent on the default EventBus and finishes this screen.
     */
    private void startApplicationDetailActivity() {
        Intent intent = new Intent(mContext, ApplicationDetailActivity.class);
        intent.putExtra("flag", 1);
        intent.putExtra("insure_no", mInsureNo);
        startActivity(intent);
        EventBus.getDefault().post(new OnCloseActiviyEvent());
        finish();
    }

    /**
     * Bridge client that gives its superclass a no-op default handler and shows a progress dialog
     * while each page loads.
     */
    class MyWebViewClient extends WVJBWebViewClient {

        public MyWebViewClient(WebView webView) {
            super(webView, new WVJBWebViewClient.WVJBHandler() {
                @Override public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                }
            });
            enableLogging();
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            ULog.d("linlin  onPageStarted", url);
            // The dialog opens at each page start and closes in onPageFinished.
            getProgressDlg().show();
            // Each page start also hands this activity's client to sendSid.
            sendSid(webViewClient);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            getProgressDlg().dismiss();
            ULog.d("linlin onPageFinished  " + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            ULog.d("lin", "shouldOverrideUrlLoading url == " + url);

            return super.shouldOverrideUrlLoading(view, url);
        }

    }


    /**
     * Receives add-insure results from the UserEngine registered in initWeb. ResponseEngine splits
     * each response into onError and onComplete.
     */
    private class Callback extends UserCallback.Stub {
        @Override
        public void onAddInsureSuccess(InterfaceProto.ResponseItem rspItem) {
            super.onAddInsureSuccess(rspItem);
            ResponseEngine responseEngine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE errCode, String errMsg, ByteString binBody) {
                    CustomToast.makeAndShow(errMsg);
                    getProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString rspRaw) {
                    getProgressDlg().dismiss();
                    try {
                        // The success toast shows before parsing, so a parse failure still shows
                        // it but leaves this screen open.
                        CustomToast.makeText(mContext, CustomToast.ICON_SUCCESS, "申请成功", Toast.LENGTH_SHORT).show();
                        AppInterfaceProto.AddInsureRsp rsp = AppInterfaceProto.AddInsureRsp.parseFrom(rspRaw);
                        String insureNo = rsp.getInsureNO();
                        Intent intent = new Intent(mContext, ApplicationDetailActivity.class);
                        intent.putExtra("flag", 1);
                        intent.putExtra("insure_no", insureNo);
                        startActivity(intent);
                        EventBus.getDefault().post(new OnCloseActiviyEvent());
                        finish();
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            responseEngine.response(rspItem);
        }

    }

    /**
     * Gson target for the payload sent by callInsureAssessHandle.
     */
    private class DataBean {
        public long callTime; // 回调时间
        public long score;
    }
}
