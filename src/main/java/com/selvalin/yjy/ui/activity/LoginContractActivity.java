/*
 * Shows the user agreement page in a web view under a title bar with back and refresh buttons, and
 * links the page to the app through a JavaScript bridge client. After binding views, setup builds
 * a new bridge client, configures the web view, sends the sid, registers a handler the page can
 * call to open the login screen, and loads the agreement URL. When that login screen returns OK,
 * the current sid from AccountManager goes back to the page through the page-side handler
 * "callLoginHandler". Refresh repeats the whole setup.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selvalin.yjy.R;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.app.GConstants;
import com.selvalin.yjy.app.WVJBWebViewClient;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.ClickUtil;
import com.selvalin.yjy.utils.ULog;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginContractActivity extends BaseActivity {
    /**
     * Tags the login request so onActivityResult can tell its result apart from others.
     */
    private static final int REQ_CODE = 101;
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.home_service_webview)
    WebView mHomeServiceWebview;

    private WebSettings mSettings;
    private MyWebViewClient mWebViewClient;
    /**
     * Used only as the log tag for load errors reported by the client.
     */
    private String TAG = "web view error";

    @Override
    protected void init() {
        // Must run before initView, which dereferences both bound views.
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "用户协议", 0, "刷新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Filters rapid repeated taps so the client is not rebuilt for each one.
                if (ClickUtil.isNotFastDoubleClick()) {
                    initWebviewConfig();
                }
            }
        });

        initWebviewConfig();
    }

    private void initWebviewConfig() {
        // Each call replaces mWebViewClient, and the handler below is registered on the new
        // instance, so onActivityResult always calls through the latest client.
        mWebViewClient = new MyWebViewClient(mHomeServiceWebview);
        mSettings = mHomeServiceWebview.getSettings();
        mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  // 不使用缓存
        mSettings.setLoadWithOverviewMode(true);// 网页自适应屏幕
        mSettings.setSupportZoom(true);// 支持缩放
        mSettings.setBuiltInZoomControls(true); //支持缩放
        mSettings.setDomStorageEnabled(true);  // 支持本地储存
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);
        mSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);// 缩放
        mSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 渲染优先级
        mHomeServiceWebview.setWebViewClient(mWebViewClient);

        // Runs before loadUrl; onPageStarted calls it again for every page that starts loading.
        this.sendSid(mWebViewClient);

        /********添加与H5交互的方法名******/
        mWebViewClient.registerHandler("callLoginAgainHandle", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {

                // Replies to the page at once, before the login screen is even opened.
                callback.callback("feedbacsuccess");
                ULog.d("linlin", "登陆成功之后回调");

                Intent intent = new Intent(LoginContractActivity.this, LoginActivity.class);
                intent.putExtra("flag", 1);
                // Started for result so the login outcome returns to onActivityResult with
                // REQ_CODE.
                startActivityForResult(intent, REQ_CODE);
            }
        });
        String url = GConstants.AGREEMENT_URL;
        mHomeServiceWebview.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login or any other request code leaves the page untouched.
        if (resultCode == RESULT_OK && requestCode == REQ_CODE) {
            try {
                String sid = AccountManager.getInstance().getSid();
                JSONObject jsonObject = new JSONObject();
                // String.valueOf turns a null sid into the text "null" instead of putting a null
                // value.
                jsonObject.put("sid", String.valueOf(sid));
                ULog.d("linlin", "sid:  " + data.toString());
                mWebViewClient.callHandler("callLoginHandler", jsonObject, new WVJBWebViewClient.WVJBResponseCallback() {
                    @Override
                    public void callback(Object data) {
                        ULog.d("linlin", "回传sid成功");
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_contact;
    }


    class MyWebViewClient extends WVJBWebViewClient {

        public MyWebViewClient(WebView webView) {
            // The base handler has an empty body, so any request routed to it gets no reply and no
            // action.
            super(webView, new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback callback) {
                }
            });
            enableLogging();

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown when each page starts and dismissed in onPageFinished, so every load is
            // covered by the dialog.
            getProgressDlg().show();
            // Uses the activity's current client field, which is this instance once
            // initWebviewConfig has set it.
            sendSid(mWebViewClient);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            getProgressDlg().dismiss();
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            ULog.d("lin", "shouldOverrideUrlLoading url == " + url);
            // Only logs the URL; the loading decision stays with the base bridge client.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            ULog.d(TAG, "onReceivedError");
        }
    }
}
