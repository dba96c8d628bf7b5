/*
 * Shows the bank card FAQ web page and passes the user's session id to it through a JavaScript
 * bridge. initWeb runs the base setup, then builds the title bar, whose right action reruns
 * initWebViewConfig, and then runs initWebViewConfig once. That method installs a fresh
 * MyWebViewClient, loads GConstants.BANK_CARD_QUESTION and calls the page's callLoginHandler with
 * the sid. The client shows the progress dialog when a page starts loading and hides it when
 * loading finishes.
 */
package com.selvalin.yjy.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.selvalin.yjy.R;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.app.GConstants;
import com.selvalin.yjy.app.WVJBWebViewClient;
import com.selvalin.yjy.utils.ULog;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardQuestionActivity extends BaseWebviewActivity {


    private MyWebViewClient webViewClient;

    @Override
    public void initWeb() {
        super.initWeb();
        initView();
    }

    private void initView() {
        webViewClient = new MyWebViewClient(mWebview);
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "常见问题", 0, "刷新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWebViewConfig();
            }
        });
        initWebViewConfig();
    }

    private void initWebViewConfig() {
        webViewClient = new MyWebViewClient(mWebview);
        webViewClient.enableLogging();
        mWebview.setWebViewClient(webViewClient);
        mWebview.loadUrl(GConstants.BANK_CARD_QUESTION);
        try {
            String sid = AccountManager.getInstance().getSid();
            // String.valueOf turns a null sid into the text "null", so the JSON always gets a
            // string value under "sid".
            JSONObject data = new JSONObject().put("sid", String.valueOf(sid));
            //调用网页中名为callLoginHandler的handler，传入sid
            webViewClient.callHandler("callLoginHandler", data, new WVJBWebViewClient.WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                    ULog.d("tester", data.toString());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    class MyWebViewClient extends WVJBWebViewClient {
        public MyWebViewClient(WebView webView) {
            // Messages the page sends to the Java side get no handling and no reply on this
            // screen.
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
            ULog.d("tester  onPageStarted", url);
            // Each page start shows the progress dialog, and the matching onPageFinished dismisses
            // it, including on a reload from the refresh action.
            getProgressDlg().show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            getProgressDlg().dismiss();
            ULog.d("tester onPageFinished  " + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            ULog.d("tester", "shouldOverrideUrlLoading url == " + url);
            // Only logs the URL; the decision whether to load it is left to the base bridge
            // client.
            return super.shouldOverrideUrlLoading(view, url);
        }



    }
}
