/*
 * Shows an insurance service package's introduction page in a web view and lets the user go on to
 * book it. init reads the package number, price id and name from the launching intent. initView
 * then sets up the title bar and calls initWebviewConfig, which builds a fresh bridge client,
 * pushes the current session id to the page, registers a re-login handler and loads the page. When
 * the page asks for a new login, the result comes back through onActivityResult, which sends the
 * new sid over the same bridge.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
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
import com.selvalin.yjy.app.GConstants;
import com.selvalin.yjy.app.WVJBWebViewClient;
import com.selvalin.yjy.event.OnCloseActiviyEvent;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.ClickUtil;
import com.selvalin.yjy.utils.HttpUtil;
import com.selvalin.yjy.utils.ULog;
import com.selvalin.yjy.utils.UmengUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceInfoActivity extends BaseActivity {
    /**
     * Request code (101) that ties the login screen started by the page's re-login request to the
     * result check in onActivityResult.
     */
    private static final int REQ_CODE = 0x65;
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.home_service_webview)
    WebView mHomeServiceWebview;
    @Bind(R.id.home_service_comfirm)
    TextView mHomeServiceComfirm;

    private EventBus mEventBus;
    private String mUrl;
    private String mInsureNO; //长险编号
    private long mPriceId; //长险定价ID
    private String mService; //长险套餐
    private static final long TIME_COUNT = 60 * 100;
    private WebSettings mSettings;
    private static final String TAG = "web view error";
    private MyWebViewClient mWebViewClient;

    @Override
    protected void init() {
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the two onEvent subscribers receive
        // events only while the activity is alive.
        mEventBus = EventBus.getDefault();
        mEventBus.register(this);
        mInsureNO = getIntent().getStringExtra("insure_no");
        // If the intent carries no price id, -1 is kept and later sent to the page as the string
        // "-1".
        mPriceId = getIntent().getLongExtra("price_id", -1);
        mService = getIntent().getStringExtra("service");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
     * Any String posted on the default bus reaches this method, but only the exact text "close"
     * finishes the activity; other strings are ignored.
     */
    @Subscribe
    public void onEvent(String event) {
        if (event.equals("close")) {
            finish();
        }
    }


    private void initView() {
        mHomeServiceComfirm.setText("立即预约");
        mHomeServiceComfirm.setEnabled(true);
        // The right-hand "刷新" action re-runs the whole web view setup rather than just reloading,
        // so the bridge client and its handlers are rebuilt too. ClickUtil's check drops taps that
        // follow each other too quickly.
        mTitleBar.setTitle(R.drawable.ic_title_back, "", mService, 0, "刷新", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtil.isNotFastDoubleClick()) {
                    initWebviewConfig();
                }

            }
        });
        initWebviewConfig();
    }

    private void initWebviewConfig() {
        // A new client replaces the previous one on every call. onActivityResult and onPageStarted
        // both send the sid through this field, so they use the latest client.
        mWebViewClient = new MyWebViewClient(mHomeServiceWebview);
        mSettings = mHomeServiceWebview.getSettings();
        // Caching is off, so each load, including one from the refresh action, goes to the network
        // instead of a stored copy.
        mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mSettings.setDomStorageEnabled(true);
        mSettings.setDatabaseEnabled(true);
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The setting only exists from API 21.
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mSettings.setJavaScriptEnabled(true);
        mHomeServiceWebview.setWebChromeClient(new WebChromeClient());
        mHomeServiceWebview.setWebViewClient(mWebViewClient);

        try {
            String sid = AccountManager.getInstance().getSid();
            // The JSON is built by joining text around the sid. If the result does not parse, the
            // JSONException is only printed and no sid is sent on this pass.
            JSONObject data = new JSONObject("{\"sid\": \"" + sid + "\" }");
            mWebViewClient.callHandler("callLoginHandler", data, new WVJBWebViewClient.WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                    ULog.d("linlin", data.toString());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // When the page calls this handler, it first answers with a fixed string. It then opens
        // LoginActivity with flag 1 and waits for the result under REQ_CODE.
        mWebViewClient.registerHandler("callLoginAgainHandle", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                callback.callback("feedbacsuccess");
                ULog.d("linlin", "登陆成功之后回调");
                Intent intent = new Intent(ServiceInfoActivity.this, LoginActivity.class);
                intent.putExtra("flag", 1);
                startActivityForResult(intent, REQ_CODE);
            }
        });
        mUrl = GConstants.INSURE_SERVICE_INFO;
        HashMap<String, String> params = new HashMap<>();
        params.put("insureNO", mInsureNO);
        params.put("priceId", mPriceId + "");
        // Example: insure_no "A1" and no price id give the params insureNO=A1 and priceId=-1.
        // HttpUtil.builderUrl combines these with the service-info base address, and refresh then
        // loads the result.
        mUrl = HttpUtil.builderUrl(mUrl, params);
        refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login started under REQ_CODE sends the sid again; a
        // cancelled login or any other request leaves the page as it is.
        if (resultCode == RESULT_OK && requestCode == REQ_CODE) {
            try {
                String sid = AccountManager.getInstance().getSid();
                JSONObject sidData = new JSONObject("{\"sid\": \"" + sid + "\" }");
                mWebViewClient.callHandler("callLoginHandler", sidData, new WVJBWebViewClient.WVJBResponseCallback() {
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

    private void refresh() {
        mHomeServiceWebview.loadUrl(mUrl);
    }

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
            // The progress dialog shown at each page start is dismissed in onPageFinished. sendSid
            // is given the activity's current client field.
            getProgressDlg().show();
            sendSid(mWebViewClient);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            getProgressDlg().dismiss();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            ULog.d("lin", "shouldOverrideUrlLoading url == " + url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            ULog.d(TAG, "onReceivedError");
        }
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

    @OnClick(R.id.home_service_comfirm)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_service_comfirm: {
                UmengUtils.onEvent(this, "long_insurance_risk_introduction_page_application_click");
                //采用该套餐
                Intent intent = getIntent();
                // The activity's own intent is reused, so insure_no, price_id and service travel
                // unchanged to SelfCareActivity; only the target class is swapped.
                intent.setClass(mContext, SelfCareActivity.class);
                startActivity(intent);
                break;
            }

        }
    }

}
