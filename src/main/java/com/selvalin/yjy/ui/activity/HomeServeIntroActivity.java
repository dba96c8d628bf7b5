/*
 * Shows a web page, whose url comes from the launching intent, in a WebView bridged to JavaScript
 * through WVJBWebViewClient. On setup and after a successful login the account sid is sent to the
 * page through the "callLoginHandler" handler, and the page can ask for a new login through
 * "callLoginAgainHandle", which starts LoginActivity for a result. The title bar's refresh button
 * reruns the whole WebView setup, and the confirm button forwards the launching intent, with its
 * extras, to ApplicationCHService. The activity registers on the default EventBus in init and
 * unregisters in onDestroy, and finishes when it receives a close event.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvalin.yjy.R;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.app.WVJBWebViewClient;
import com.selvalin.yjy.event.OnCloseActiviyEvent;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.ClickUtil;
import com.selvalin.yjy.utils.ULog;
import com.selvalin.yjy.utils.UmengUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeServeIntroActivity extends BaseActivity {
    /**
     * Identifies the login request started from the page; onActivityResult acts only on this code
     * when the result is RESULT_OK.
     */
    private static final int REQ_CODE = 101;
    private static final long TIME_COUNT = 6000;
    private static final String TAG = "web view error";
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.home_service_webview)
    WebView mHomeServiceWebview;
    @Bind(R.id.home_service_comfirm)
    TextView mHomeServiceComfirm;
    private WebSettings mSettings;
    private String mUrl;
    private MyWebViewClient mWebViewClient;
    private EventBus mEventBus;


    @Override
    protected void init() {
        ButterKnife.bind(this);
        mEventBus = EventBus.getDefault();
        mEventBus.register(this);
        initView();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from keeping a reference to the destroyed activity and from
        // delivering events to it.
        mEventBus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.onEvent(this, "long_insurance_risk_introduction_page_enter");
    }

    @Subscribe
    public void onEvent(OnCloseActiviyEvent event) {
        finish();
    }

    /**
     * Only the string "close" finishes the activity; any other string event is ignored.
     */
    @Subscribe
    public void onEvent(String event) {
        switch (event) {
            case "close":
                finish();
        }
    }

    private void initView() {
        mHomeServiceComfirm.setEnabled(true);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {

        }
        // The left back icon finishes the activity, and the right "刷新" text rebuilds the client
        // and reloads the page, guarded by ClickUtil so fast repeated taps do not run the setup
        // twice.
        mTitleBar.setTitle(R.drawable.ic_title_back, "",
                "长护险预约", 0, "刷新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtil.isNotFastDoubleClick()) {
                            initWebviewConfig();
                        }
                    }
                });
        initWebviewConfig();
    }


    /**
     * Each call creates a new MyWebViewClient, applies settings, sends the sid, registers the
     * login handler and loads the url, in that order, so the new client is installed before the
     * page load it must observe.
     */
    private void initWebviewConfig() {
        mWebViewClient = new MyWebViewClient(mHomeServiceWebview);
        mSettings = mHomeServiceWebview.getSettings();
        //设置缓存方式
        mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //启用DOM存储
        mSettings.setDomStorageEnabled(true);
        //启用数据库
        mSettings.setDatabaseEnabled(true);
        //结合此属性设置首次加载有效
        mSettings.setUseWideViewPort(true);
        //结合此属性设置首次加载有效
        mSettings.setLoadWithOverviewMode(true);
        // 设置是否允许http和https混合访问
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from Lollipop; on older versions this setting is
            // skipped.
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //设置支持JavaScript脚本
        mSettings.setJavaScriptEnabled(true);

        //WebViewClient帮助WebView处理各种通知、请求事件
        mHomeServiceWebview.setWebChromeClient(new WebChromeClient());
        mHomeServiceWebview.setWebViewClient(mWebViewClient);
        try {
            String sid = AccountManager.getInstance().getSid();
            // The sid is placed into JSON text by concatenation; if getSid() returns null the text
            // becomes {"sid": "null" }, and a sid containing a double quote makes invalid JSON, so
            // the JSONException is caught and no call is made.
            JSONObject sidData = new JSONObject("{\"sid\": \"" + sid + "\" }");
            ULog.d("linlin", "sid present: " + !TextUtils.isEmpty(sid));
            mWebViewClient.callHandler("callLoginHandler", sidData, new WVJBWebViewClient.WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                    ULog.d("linlin", data.toString());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called by the page: it replies "feedbacsuccess" immediately, then opens LoginActivity
        // with flag 1 for result REQ_CODE, whose success is handled in onActivityResult.
        mWebViewClient.registerHandler("callLoginAgainHandle", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                callback.callback("feedbacsuccess");
                ULog.d("linlin", "登陆成功之后回调");
                Intent intent = new Intent(HomeServeIntroActivity.this, LoginActivity.class);
                intent.putExtra("flag", 1);
                startActivityForResult(intent, REQ_CODE);
            }
        });
        // The url is read again from the intent on every setup, so a refresh reloads the original
        // address.
        mUrl = getIntent().getStringExtra("url");
        refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE:
                    try {
                        // The sid is read again after login so the page receives the account's
                        // current value through the client installed by the latest setup.
                        String sid = AccountManager.getInstance().getSid();
                        JSONObject sidData = new JSONObject("{\"sid\": \"" + sid + "\" }");
                        ULog.d("linlin", "sid:  " + data);
                        mWebViewClient.callHandler("callLoginHandler", sidData, new WVJBWebViewClient.WVJBResponseCallback() {
                            @Override
                            public void callback(Object data) {
                                ULog.d("linlin", "回传sid成功");
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    }

    /**
     * The handler given to the superclass constructor does nothing and never calls its callback.
     */
    class MyWebViewClient extends WVJBWebViewClient {

        public MyWebViewClient(WebView webView) {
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
            // The progress dialog is shown at each page start and dismissed in onPageFinished;
            // sendSid receives the outer field mWebViewClient.
            getProgressDlg().show();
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
            // Only logs the url; the superclass decides whether the load is intercepted.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // The platform calls this overload, taking a WebResourceRequest, only from Android 6.0
            // (API 23) onward.
            ULog.d(TAG, "onReceivedError");
        }
    }

    private void refresh() {
        mHomeServiceWebview.loadUrl(mUrl);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_serintoduce;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Reuses the activity's own launching intent and only changes its target class, so every
     * extra, such as url and title, carries over to ApplicationCHService.
     */
    @OnClick(R.id.home_service_comfirm)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_service_comfirm:
                UmengUtils.onEvent(this, "long_insurance_risk_introduction_page_application_click");
                Intent intent = getIntent();
                intent.setClass(mContext, ApplicationCHService.class);
                startActivity(intent);
                break;
        }
    }
}
