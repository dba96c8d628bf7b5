/*
 * Shows the subsidy explanation page in the WebView prepared by BaseWebviewActivity. Each time a
 * page starts loading, the client shows the progress dialog and passes the account sid to the
 * page, and it dismisses the dialog when loading finishes.
 */
package com.selvalin.yjy.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.selvalin.yjy.R;
import com.selvalin.yjy.app.GConstants;
import com.selvalin.yjy.app.WVJBWebViewClient;

/**
 * Web page explaining how the LTC subsidy is estimated (GConstants.INSURE_SUBSIDY_INTRO_URL),
 * opened from the title bar of CHEstimationOfSubsidiesActivity.
 */
public class CHEstimationOfSubsidiesExplainActivity extends BaseWebviewActivity {

    private MyWebViewClient mWebViewClient;

    @Override
    public void initWeb() {
        super.initWeb();
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "补贴款说明", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
        // Stored in the field before loadUrl, because sendSid in onPageStarted reads
        // mWebViewClient.
        mWebViewClient = new MyWebViewClient(mWebview);
        mWebview.setWebViewClient(mWebViewClient);
        mWebview.loadUrl(GConstants.INSURE_SUBSIDY_INTRO_URL);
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
            getProgressDlg().show();
            sendSid(mWebViewClient);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            getProgressDlg().dismiss();
        }
    }
}
