/*
 * Shows an article in a WebView that talks to the page's JavaScript through a bridge client, and
 * lets the user share the article to QQ, WeChat or WeChat Moments from a pop-up panel. The
 * ShareModel passed in the intent supplies the title, the page URL and the share content. When the
 * page's script asks for a login, the activity opens LoginActivity and, on a successful result,
 * passes the stored sid back to the page through a bridge handler. A progress dialog runs from
 * page start to page finish, and from a share choice until the share listener reports completion,
 * cancel or error.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvalin.yjy.R;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.app.ThreadManager;
import com.selvalin.yjy.app.WVJBWebViewClient;
import com.selvalin.yjy.share.IShareListener;
import com.selvalin.yjy.share.Share;
import com.selvalin.yjy.share.ShareFactory;
import com.selvalin.yjy.share.ShareModel;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.ClickUtil;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.UIUtil;
import com.selvalin.yjy.utils.ULog;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity implements IShareListener {

    private static final String TAG = "NewsDetailActivity";

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.webView)
    WebView mWebView;
    @Bind(R.id.top)
    TextView mTop;
    @Bind(R.id.bottom_btn)
    TextView mbottomBtn;
    /**
     * Read from the "share" intent extra; initView dereferences it at once, so the extra must be
     * present.
     */
    private ShareModel mModel;
    private Share mShare;
    /**
     * Set to 1 for WeChat, 2 for Moments and 3 for QQ when a share starts.
     */
    private int mShareType;
    /**
     * Replaced on every initWeb call; onActivityResult and onPageStarted use whichever client is
     * current.
     */
    private MyWebViewClient webViewClent;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void init() {
        // Binding must come before initView, which writes to the bound views, and initDatas must
        // come before it too because the title and URL come from mModel.
        ButterKnife.bind(this);
        initDatas();
        initView();

        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    private void initDatas() {
        mModel = (ShareModel) getIntent().getSerializableExtra("share");
    }


    private void initView() {
        // A flag of 1 hides the share button; with no extra the default of -1 leaves it visible.
        int intExtra = getIntent().getIntExtra("flag", -1);
        if (intExtra == 1){
            mbottomBtn.setVisibility(View.GONE);
        }
        // The left icon closes the page; the right text action reloads by rebuilding the client in
        // initWeb, and is skipped when ClickUtil reports a fast repeat tap.
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "", 0, "刷新", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isNotFastDoubleClick()) {
                    initWeb();
                }
            }
        });

        mTitleBar.setTitle(mModel.title);
        initWeb();
    }

    private void initWeb() {

        //定义Client用于显示Web页面
        webViewClent = new MyWebViewClient(mWebView);
        // Each reload builds a new client, so the login handler below is registered on that new
        // instance.
        mWebView.setWebViewClient(webViewClent);

        sendSid(webViewClent);

        // Called by page script when it needs a login: it answers the script at once, then opens
        // LoginActivity with flag 1 and waits for its result under REQ_CODE.
        webViewClent.registerHandler("callLoginAgainHandle", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {


                jsCallback.callback("feedbacsuccess");
                ULog.d("linlin","登陆成功之后回调");

                Intent intent2 = new Intent(NewsDetailActivity.this, LoginActivity.class);
                intent2.putExtra("flag",1);
                startActivityForResult(intent2, REQ_CODE);


            }
        });

        //加载需要显示的网页
        mWebView.loadUrl(mModel.actionUrl);
        ULog.d(TAG,mModel.actionUrl);

    }

    private static final int REQ_CODE = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the login screen started by the bridge handler goes on; a
        // cancelled login sends nothing to the page.
        if (resultCode == RESULT_OK && requestCode == REQ_CODE) {

            try {
                String sid = AccountManager.getInstance().getSid();
                // Sends {"sid": <current sid>} to the page's callLoginHandler; the reply is only
                // logged.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sid", sid);
                ULog.d("linlin", "sid:  " + jsonObject.toString());
                webViewClent.callHandler("callLoginHandler", jsonObject, new WVJBWebViewClient.WVJBResponseCallback() {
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

    @OnClick({R.id.bottom_btn})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.bottom_btn:
                showShareDialog();
                break;
        }
    }

    //    分享弹窗
    private void showShareDialog() {
        // The panel is sized to the full screen width and height and is anchored under mTop at
        // offset 0,0.
        final PopupWindow pop = new PopupWindow(mContext);
        View view = View.inflate(this, R.layout.include_share_layout_1,null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.share_close);
        ImageView ivMoment = (ImageView) view.findViewById(R.id.share_moment);
        ImageView ivQQ = (ImageView) view.findViewById(R.id.share_qq);
        ImageView ivWechat = (ImageView) view.findViewById(R.id.share_wechate);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every tap dismisses the panel first; share_close falls to the default case and
                // does nothing more.
                pop.dismiss();

                switch (view.getId()) {
                    case R.id.share_wechate:
                        // Each share choice shows the progress dialog, which only the share
                        // listener callbacks dismiss.
                        getProgressDlg().show();
                        shareToWeChat(mModel, mContext);

                        break;
                    case R.id.share_qq:
                        getProgressDlg().show();
                        shareToQQ(mModel, mContext);
                        break;
                    case R.id.share_moment:
                        getProgressDlg().show();
                        shareToTimeline(mModel, mContext);
                        break;
                    default:
                        break;
                }
            }
        };
        ivClose.setOnClickListener(clickListener);
        ivMoment.setOnClickListener(clickListener);
        ivQQ.setOnClickListener(clickListener);
        ivWechat.setOnClickListener(clickListener);

        pop.setHeight(UIUtil.getScreenHeight(this));
        pop.setWidth(UIUtil.getScreenWidth(this));

        pop.setFocusable(true);
        // An empty ColorDrawable background together with outside-touchable lets a touch outside
        // the panel dismiss it.
        pop.setBackgroundDrawable(new ColorDrawable());
        pop.setOutsideTouchable(true);

        pop.setContentView(view);

        pop.showAsDropDown(mTop, 0, 0);
    }

    /**
     * Bridge client whose default handler ignores whatever data the page sends to it, with bridge
     * logging switched on.
     */
    class MyWebViewClient extends WVJBWebViewClient {
        public MyWebViewClient(WebView webView) {
            super(webView, new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {

                }
            });

            enableLogging();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            ULog.d("linlin  onPageStarted", url);
            // Every page start shows the progress dialog and sends the sid again through the
            // current client.
            getProgressDlg().show();

            sendSid(webViewClent);


        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Dismisses the dialog shown in onPageStarted.
            getProgressDlg().dismiss();

            ULog.d("linlin onPageFinished  " + url);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
             ULog.d("lin","shouldOverrideUrlLoading url == "+url);
            return super.shouldOverrideUrlLoading(view, url);

        }


    }


    private void shareToQQ(ShareModel model, Context context) {
        // QQ sharing calls share directly on the calling thread, while the WeChat paths go through
        // doShare.
        mShare = ShareFactory.createShare("QQ", context);
        mShare.setListener(this);
        mShareType = 3;
        mShare.share(model);

    }

    private void shareToWeChat(final ShareModel model, final Context context) {
        mShare = ShareFactory.createShare("weixin", context);
        mShare.setListener(this);

        // isTimeline is written onto mModel itself, so the last WeChat choice stays in the model.
        model.isTimeline = false;
        mShareType = 1;

        doShare(model);
    }

    private void shareToTimeline(final ShareModel model, final Context context) {
        mShare = ShareFactory.createShare("weixin", context);
        mShare.setListener(this);

        model.isTimeline = true;
        mShareType = 2;

        doShare(model);
    }

    /**
     * Runs share through ThreadManager's network thread; the listener callbacks below then close
     * the dialog.
     */
    private void doShare(final ShareModel model) {
        ThreadManager.executeOnNetWorkThread(new Runnable() {
            @Override
            public void run() {
                mShare.share(model);
            }
        });

    }

    @Override
    public void onComplete(String plat, int action) {

        // Ends the progress dialog opened when the share choice was tapped.
        getProgressDlg().dismiss();
        CustomToast.makeText(this, CustomToast.ICON_SUCCESS, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(String plat, int action) {
        CustomToast.makeAndShow("分享取消");
        getProgressDlg().dismiss();
    }

    @Override
    public void onError(String plat, int action, String msg) {
        CustomToast.makeAndShow("分享失败");
        getProgressDlg().dismiss();
    }
}
