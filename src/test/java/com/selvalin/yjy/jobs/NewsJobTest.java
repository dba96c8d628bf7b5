/*
 * Drives the news flow from the Home tab under Robolectric. openFirstNews starts the Home tab,
 * waits until its grid has items, taps the first child of the horizontal container and takes the
 * NewsDetailActivity that follows. popup taps the bottom button and returns the share panel now
 * showing, and share clicks one WeChat target in that panel and returns the request WXAPIFactory
 * last recorded. The WeChat test turns WXAPIFactory's static installed flag on and clears it in
 * finally, so no other test inherits it. The QQ test shares first with no QQ activity on the
 * device, then again after registering one that accepts plain-text sends.
 */
package com.selvalin.yjy.jobs;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvalin.yjy.AppTestBase;
import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.activity.NewsDetailActivity;
import com.selvalin.yjy.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: open a news article from the Home tab and share it to WeChat and QQ. */
public class NewsJobTest extends AppTestBase {

    @Test
    public void readAndShareToWeChat() throws Exception {
        // The flag is set before the article opens, and the finally block clears it even when an
        // assertion fails.
        WXAPIFactory.setWXAppInstalled(true);
        try {
            NewsDetailActivity article = openFirstNews();
            ViewGroup titleBar = article.findViewById(R.id.title_bar);
            // The title bar's second child, at index 1, carries the article title.
            assertEquals("长期护理保险申请指南", ((TextView) titleBar.getChildAt(1)).getText().toString());
            // The WebView's last loaded URL proves the article page itself was loaded, not only
            // its title.
            assertEquals("http://www.clinic-service.example/news/ltc-guide.html",
                    shadowOf((android.webkit.WebView) article.findViewById(R.id.webView)).getLastLoadedUrl());

            // to a chat: the message carries the article, the messaging app's answer ends in a toast
            SendMessageToWX.Req req = share(article, R.id.share_wechate);
            // The share_wechate target maps to a chat session, while share_moment maps to the
            // timeline scene.
            assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
            assertEquals("长期护理保险申请指南", req.message.title);
            assertEquals("http://www.clinic-service.example/news/ltc-guide.html",
                    ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            // A non-empty thumbData shows that a thumbnail image went with the message.
            assertTrue(req.message.thumbData.length > 0);
            // The reply is fed back through WXEntryActivity, which has to start before the result
            // toast appears.
            assertTrue(WXAPIFactory.answer(BaseResp.ErrCode.ERR_OK));
            next(WXEntryActivity.class);
            assertEquals("分享成功", lastToast());
            // The progress dialog that share saw opening must be gone once the reply has been
            // handled.
            assertFalse(article.getProgressDlg().isShowing());

            // to the moments, cancelled there
            req = share(article, R.id.share_moment);
            assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
            // ERR_USER_CANCEL leads to the cancel toast rather than the success toast.
            assertTrue(WXAPIFactory.answer(BaseResp.ErrCode.ERR_USER_CANCEL));
            next(WXEntryActivity.class);
            assertEquals("分享取消", lastToast());
        } finally {
            // The flag is static, so leaving it on would make WeChat look installed to later
            // tests.
            WXAPIFactory.setWXAppInstalled(false);
        }
    }

    @Test
    public void qqShareNeedsTheApp() throws Exception {
        NewsDetailActivity article = openFirstNews();
        // No QQ activity is registered yet, so this tap ends in the failure toast and the dialog
        // is dismissed.
        popup(article).getContentView().findViewById(R.id.share_qq).performClick();
        waitFor("QQ missing", () -> "分享失败".equals(lastToast()));
        assertFalse(article.getProgressDlg().isShowing());

        // with QQ on the device the article goes to it as text
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.ShareActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(qq);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(qq, filter);
        popup(article).getContentView().findViewById(R.id.share_qq).performClick();
        waitFor("QQ share", () -> "分享成功".equals(lastToast()));
        // getNextStartedActivity takes the intent off the queue of started activities, so each one
        // is seen only once.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        // Only the end of EXTRA_TEXT is checked, because other text may come before the article
        // URL.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.clinic-service.example/news/ltc-guide.html"));
    }

    private static NewsDetailActivity openFirstNews() throws Exception {
        // The Home tab is started with an empty intent, so it opens with no extras.
        HomeTabActivity home = start(HomeTabActivity.class, new Intent());
        GridView grid = home.findViewById(R.id.gridview);
        // The tap is made only after the grid adapter reports at least one item, because tapping
        // earlier would race the tab's data load.
        waitFor("settings", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        ((ViewGroup) home.findViewById(R.id.horizontal_container)).getChildAt(0).performClick();
        return next(NewsDetailActivity.class);
    }

    private static PopupWindow popup(NewsDetailActivity article) {
        click(article, R.id.bottom_btn);
        // The popup is taken from the application shadow's latest window, so it is whatever the
        // tap just opened.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // If the tap opened no panel, this assertion fails here instead of as a null view later.
        assertTrue(pop.isShowing());
        return pop;
    }

    /** Taps a WeChat target in the share panel; returns the request the messaging app got. */
    private static SendMessageToWX.Req share(NewsDetailActivity article, int target) throws Exception {
        popup(article).getContentView().findViewById(target).performClick();
        // The dialog must show at once after the tap, before the request has been recorded.
        assertTrue(article.getProgressDlg().isShowing());
        // The request may arrive after the tap, so the helper polls until lastReq is non-null.
        waitFor("request to WeChat", () -> WXAPIFactory.lastReq() != null);
        return (SendMessageToWX.Req) WXAPIFactory.lastReq();
    }
}
