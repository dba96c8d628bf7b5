/*
 * Shows quality-control content for an order visit in a WebView. The order, visit and quality ids
 * come from the launching Intent and become query parameters on INSURE_QC_CONTENT_URL.
 * initWebViewConfig installs a fresh bridge client, sends the session id through callLoginHandler,
 * and loads the page. It runs once from initView and again on each refresh tap. The inner client
 * shows the progress dialog and resends the sid on each page start, dismisses the dialog when the
 * page finishes, and cancels loads that hit SSL errors.
 */
package com.selvalin.yjy.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selvalin.yjy.R;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.app.GConstants;
import com.selvalin.yjy.app.WVJBWebViewClient;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.ClickUtil;
import com.selvalin.yjy.utils.HttpUtil;
import com.selvalin.yjy.utils.ULog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QualityControlContentActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.webview) WebView mWebview;
    @Bind(R.id.bottom_btn) TextView mBottomBtn;

    private String mOrderId;
    private long mVisitId;
    private long mQualityId;

    private WebSettings mSettings;
    private MyWebViewClient mWebViewClient;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_quality_control_content;
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        mOrderId = getIntent().getStringExtra("orderId");
        // Missing ids default to -100 and are still sent. For example, no "visitId" extra gives
        // visitId=-100 in the URL.
        mVisitId = getIntent().getLongExtra("visitId", -100);
        mQualityId = getIntent().getLongExtra("quality_id", -100);
        initView();
    }

    private void initView() {
        // The right-hand "刷新" action rebuilds the client and reloads. ClickUtil filters rapid
        // repeat taps so one tap does not trigger two reloads.
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "质控内容", Color.TRANSPARENT, "刷新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isNotFastDoubleClick()) {
                    initWebViewConfig();
                }
            }
        });
        mSettings = mWebview.getSettings();
        // JavaScript must be on for the bridge handler calls to reach the page.
        mSettings.setJavaScriptEnabled(true);
        mSettings.setBlockNetworkImage(false);
        // With no cache, every refresh fetches the page from the network.
        mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);
        mSettings.setDisplayZoomControls(false);
        mSettings.setDomStorageEnabled(true);
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);
        mSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        mSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // setMixedContentMode exists only from Lollipop on, so older versions keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        initWebViewConfig();
    }

    private void initWebViewConfig() {
        // A new client is made on every call and stored in mWebViewClient, which onPageStarted
        // then passes to sendSid.
        mWebViewClient = new MyWebViewClient(mWebview);
        mWebview.setWebViewClient(mWebViewClient);

        try {
            String sid = AccountManager.getInstance().getSid();
            JSONObject obj = new JSONObject();
            obj.put("sid", sid);
            // The handler reply is ignored. JSONException can only come from obj.put.
            mWebViewClient.callHandler("callLoginHandler", obj, new WVJBWebViewClient.WVJBResponseCallback() {
                @Override
                public void callback(Object data) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = GConstants.INSURE_QC_CONTENT_URL;
        HashMap<String, String> params = new HashMap<>();
        // orderId is added only when non-empty. visitId and qualityId are always added as decimal
        // strings, e.g. 42 becomes "42".
        if (!TextUtils.isEmpty(mOrderId)) {
            params.put("orderId", mOrderId);
        }
        params.put("visitId", mVisitId + "");
        params.put("qualityId", mQualityId + "");
        url = HttpUtil.builderUrl(url, params);
        mWebview.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * webview回调监听
     */
    class MyWebViewClient extends WVJBWebViewClient {

        public MyWebViewClient(WebView webView) {
            // Messages sent from the page to the app are accepted and dropped.
            super (webView, new WVJBHandler() {

                @Override
                public void request(Object data, WVJBResponseCallback callback) {

                }
            });
            this.enableLogging();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // This runs on every navigation, so each loaded page is sent the sid, not just the
            // first.
            getProgressDlg().show();
            sendSid(mWebViewClient);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            getProgressDlg().dismiss();
            if (mWebview != null) {
                mWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null); // 开启硬件加速，提高渲染速度
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            ULog.d("webview", "shouldOverrideUrlLoading url == " + url);
            // Only logging is added; whether to intercept is left to WVJBWebViewClient.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Load errors are only logged. The superclass is not called.
            ULog.d("webview", "onReceivedError");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            ULog.d("webview", "onReceivedSslError");
            // cancel stops the load instead of proceeding past the certificate error.
            handler.cancel();
        }
    }
}
