/*
 * Base screen that shows a title bar over a web view and configures the web view once the layout
 * is bound: JavaScript, DOM storage and database on, no caching, wide viewport fitted to the
 * screen, and no mixed content on API 21 and up.
 */
package com.selvalin.yjy.ui.activity;

import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

public class BaseWebviewActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    public TitleBar mTitleBar;
    @Bind(R.id.title_bar_root_1)
    LinearLayout mTitleBarRoot1;
    @Bind(R.id.webview)
    public WebView mWebview;
    private WebSettings mSettings;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base_webview;
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);

        mSettings = mWebview.getSettings();
        mSettings.setJavaScriptEnabled(true);
        mSettings.setDomStorageEnabled(true);
        mSettings.setDatabaseEnabled(true);
        mWebview.setWebChromeClient(new WebChromeClient());

        mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // not using cache
        mSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        mSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        mSettings.setJavaScriptEnabled(true);  //设置js功能

        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        initWeb();

    }

    /**
     * Empty hook called last in init, after every setting above is applied, so overrides can load
     * pages with them in force.
     */
    public void initWeb() {

    }
}
