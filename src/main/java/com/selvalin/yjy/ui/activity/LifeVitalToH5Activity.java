/*
 * Loads the vital-signs web page for one visit into the base web view. initWeb reads the order,
 * visit and vital ids, makes the left title button close the screen and the right one reload, then
 * loads the page once. Each load installs a fresh MyWebViewClient. That client shows the progress
 * dialog and sends the session id when a page starts, and hides the dialog when it finishes.
 */
package com.selvalin.yjy.ui.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.selvalin.yjy.R;
import com.selvalin.yjy.app.GConstants;
import com.selvalin.yjy.app.WVJBWebViewClient;
import com.selvalin.yjy.utils.ClickUtil;
import com.selvalin.yjy.utils.HttpUtil;

import java.util.HashMap;

/**
 * Web page of the vital signs recorded on a visit (GConstants.INSURE_LIFE_SIGN_URL). The ids
 * from ServiceRecordDetailsActivity ("orderId", "visitId", "visit_vital_id") go as query
 * parameters, the session id over the JS bridge, as in QualityControlContentActivity.
 */
public class LifeVitalToH5Activity extends BaseWebviewActivity {

    /**
     * Replaced on every load; sendSid is given this field, so it has to be the client just
     * installed.
     */
    private MyWebViewClient mWebViewClient;
    private String mOrderId;
    private long mVisitId;
    private long mVitalId;

    @Override
    public void initWeb() {
        super.initWeb();
        mOrderId = getIntent().getStringExtra("orderId");
        // -100 stands for a missing id, as in QualityControlContentActivity.
        mVisitId = getIntent().getLongExtra("visitId", -100);
        mVitalId = getIntent().getLongExtra("visit_vital_id", -100);
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "生命体征", 0, "刷新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads only when this tap is not a quick repeat of the previous one.
                if (ClickUtil.isNotFastDoubleClick()) {
                    load();
                }
            }
        });
        load();
    }

    private void load() {
        mWebViewClient = new MyWebViewClient(mWebview);
        mWebview.setWebViewClient(mWebViewClient);
        HashMap<String, String> params = new HashMap<>();
        // orderId is left out of the query when it is empty, while both numeric ids are always
        // sent, as -100 when their extras are absent.
        if (!TextUtils.isEmpty(mOrderId)) {
            params.put("orderId", mOrderId);
        }
        params.put("visitId", mVisitId + "");
        params.put("vitalId", mVitalId + "");
        mWebview.loadUrl(HttpUtil.builderUrl(GConstants.INSURE_LIFE_SIGN_URL, params));
    }

    class MyWebViewClient extends WVJBWebViewClient {
        public MyWebViewClient(WebView webView) {
            // The handler for requests from the page does nothing with them.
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
            // Sent on every page start, so reloads and in-page navigation also receive the sid.
            sendSid(mWebViewClient);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            getProgressDlg().dismiss();
        }
    }
}
