/*
 * Tests that screens no main flow reaches still open and show content when started the way their
 * callers would start them. meta() edits the app's manifest meta-data through the shadow package
 * manager so that HomeTabActivity shows its fourth tab, and the @After method takes the key out
 * again. startedClass() reads the next intent the app has started without launching it, and rows()
 * lays out a RecyclerView and counts its children. The height and weight picker is driven by raw
 * touches and a back key, and its result is read through its shadow.
 */
package com.selvalin.yjy.jobs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.selvalin.yjy.AppTestBase;
import com.selvalin.yjy.R;
import com.selvalin.yjy.share.ShareProxyActivity;
import com.selvalin.yjy.ui.MainActivity;
import com.selvalin.yjy.ui.activity.BookOrderActivity;
import com.selvalin.yjy.ui.activity.ComfirmBookOrderActivity;
import com.selvalin.yjy.ui.activity.CouponActivity;
import com.selvalin.yjy.ui.activity.FeeDetailActivity;
import com.selvalin.yjy.ui.activity.ForceApplicationActivity;
import com.selvalin.yjy.ui.activity.ForksActivity;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.activity.HosptlListActivity;
import com.selvalin.yjy.ui.activity.OrderComplainActivity;
import com.selvalin.yjy.ui.activity.PayFailActivity;
import com.selvalin.yjy.ui.activity.PaySuccessActivity;
import com.selvalin.yjy.ui.activity.SelectWeiHeightActivity;
import com.selvalin.yjy.ui.activity.SettingActivity;
import com.selvalin.yjy.ui.activity.TitleBaseActivity;
import com.selvalin.yjy.ui.fragment.AskDrFragment;
import com.selvalin.yjy.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 23: the placeholder and left-over screens open as their callers start them. */
public class LeftOverScreensJobTest extends AppTestBase {

    /** The manifest's meta-data outlives the test, so TAB_MESSAGE is taken out again. */
    @After
    public void noTabMessage() {
        // meta() creates the Bundle if it is missing, so this remove always has a Bundle to work
        // on.
        meta().remove(AppUtils.META_TAB_MESSAGE);
    }

    private static Bundle meta() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow's internal PackageInfo is the object the package manager hands the app, so
        // changes to its metaData are what the app's code reads.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        return info.applicationInfo.metaData;
    }

    @Test
    public void placeholderScreensOpen() throws Exception {
        signIn("13718180023");
        // The value is the string "true", set before HomeTabActivity starts so that it takes
        // effect when the tabs are built.
        meta().putString(AppUtils.META_TAB_MESSAGE, "true");

        // The ask-dr tab shows with TAB_MESSAGE; its link opens the family members.
        HomeTabActivity home = start(HomeTabActivity.class, new Intent());
        TabHost tabs = home.getTabHost();
        // With the key set, four tabs are built.
        assertEquals(4, tabs.getTabWidget().getTabCount());
        tabs.getTabWidget().getChildTabViewAt(HomeTabActivity.TAB_IDX_ADK_DR).performClick();
        idle();
        // Tab tags are the fragment class names.
        assertEquals(AskDrFragment.class.getName(), tabs.getCurrentTabTag());
        click(home, R.id.tv_tips);
        // The link's target is checked by the class name of the started intent; the activity is
        // never launched.
        assertEquals(ForksActivity.class.getName(), startedClass());

        // Coupons from the profile, complaints from the settings: the rows their code builds.
        openProfile(home);
        click(home, R.id.user_coupon_layout);
        CouponActivity coupons = next(CouponActivity.class);
        // The three rows come from the screen's own code, not from the server.
        assertEquals(3, rows(coupons.findViewById(R.id.recycler_view)));
        click(home, R.id.profile_settings);
        SettingActivity settings = next(SettingActivity.class);
        click(settings, R.id.setting_complain);
        OrderComplainActivity complain = next(OrderComplainActivity.class);
        assertEquals(3, rows(complain.findViewById(R.id.recycler_view)));

        // Screens nothing starts any more open with no extras.
        Class<?>[] bare = {PayFailActivity.class, PaySuccessActivity.class, ComfirmBookOrderActivity.class,
                FeeDetailActivity.class, MainActivity.class, TitleBaseActivity.class};
        for (Class<?> cls : bare) {
            // Each screen is started with an empty Intent.
            Activity a = start(cls.asSubclass(Activity.class), new Intent());
            // The class's simple name is the assertion message, so a failure names the screen.
            assertFalse(cls.getSimpleName(), a.isFinishing());
            // A child in the content frame shows that the layout was set.
            assertTrue(cls.getSimpleName(), ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount() > 0);
        }

        // ForceApplicationActivity with the extras ApplicationDetailActivity builds for it.
        ForceApplicationActivity force = start(ForceApplicationActivity.class, new Intent()
                .putExtra("money", "200.00").putExtra("usePurse", false).putExtra("purse_money", "0.00")
                .putExtra("insure_no", "CH0001"));
        // The number and money extras come back as text; the money gets the 元 suffix.
        assertEquals("CH0001", ((TextView) force.findViewById(R.id.force_insure_no)).getText().toString());
        assertEquals("200.00元", ((TextView) force.findViewById(R.id.force_money)).getText().toString());

        // BookOrderActivity as the old home page starts it: picking a hospital first.
        BookOrderActivity book = start(BookOrderActivity.class, new Intent());
        click(book, R.id.book_order_select_hosp);
        assertEquals(HosptlListActivity.class.getName(), startedClass());
        // Picking a hospital starts the list and closes the booking screen.
        assertTrue(book.isFinishing());

        // ShareProxyActivity without a target shows the chooser; closing it answers ret 1.
        ShareProxyActivity share = start(ShareProxyActivity.class, new Intent().putExtra("title", "资讯"));
        // Dismissing the chooser stands for the user closing it without picking.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertTrue(share.isFinishing());
        // The default -1 keeps a missing ret extra from passing as 1.
        assertEquals(1, shadowOf(share).getResultIntent().getIntExtra("ret", -1));
    }

    /** Starts at 170 cm and 65 kg unless given; returns what the rulers show, with code 200. */
    @Test
    public void selectHeightAndWeight() throws Exception {
        // A height of "0.0" with no weight counts as not given, so both default values show.
        SelectWeiHeightActivity none = start(SelectWeiHeightActivity.class,
                new Intent().putExtra("height", "0.0"));
        assertEquals("170.0", text(none, R.id.tv_height_value));
        assertEquals("65.0", text(none, R.id.tv_weight_value));

        // Dragging the height ruler two marks to the left adds 2 cm.
        View ruler = none.findViewById(R.id.ruler_height);
        // One ruler mark is 8 dp in pixels; at density 1.5 that is 12 px, so the pointer moves
        // from x 500 to 476.
        float mark = 8 * ruler.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 500 - 2 * mark, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 500 - 2 * mark, 10, 0));
        assertEquals("172.0", text(none, R.id.tv_height_value));
        // Back is sent through onKeyDown, which sets result code 200 and returns both values as
        // strings.
        none.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(200, shadowOf(none).getResultCode());
        assertEquals("172.0", shadowOf(none).getResultIntent().getStringExtra("height"));
        assertEquals("65.0", shadowOf(none).getResultIntent().getStringExtra("weight"));

        SelectWeiHeightActivity given = start(SelectWeiHeightActivity.class,
                new Intent().putExtra("height", "180").putExtra("weight", "70.5"));
        assertEquals("180.0", text(given, R.id.tv_height_value));
        assertEquals("70.5", text(given, R.id.tv_weight_value));
    }

    /** The class of the latest activity the app started, without starting it. */
    private static String startedClass() {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
        // next one; null when nothing was started.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private static int rows(RecyclerView list) {
        // The list is laid out first, so getChildCount counts the bound rows.
        layOut(list);
        return list.getChildCount();
    }
}
