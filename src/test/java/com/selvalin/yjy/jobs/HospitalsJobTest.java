/*
 * Robolectric tests that walk the hospital-finding screens from the Home tab. Each test sets a
 * fake location with HomePageJobTest.locateAt, then taps from HomeTabActivity to
 * NearByHosptlActivity and HosptlListActivity, taking each new screen with next(). Assertions read
 * on-screen text and row views. rows() turns the RecyclerView's laid-out children into hospital
 * names and row() maps a name back to its child view, so both only see rows that are laid out; the
 * h2000dp qualifier gives the tall screen these lists are read on. drag() sends synthetic touches
 * to the SpringView to load the next page.
 */
package com.selvalin.yjy.jobs;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.selvalin.yjy.AppTestBase;
import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.activity.HosptlListActivity;
import com.selvalin.yjy.ui.activity.NearByHosptlActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 7: find hospitals near the user from the Home tab, and search the hospital list. */
@Config(qualifiers = "h2000dp")
public class HospitalsJobTest extends AppTestBase {

    @Test
    public void nearbyHospitalsFromHome() throws Exception {
        // Places the user at the hospital that the list later shows first, at "<0.1km", with its
        // location marker visible.
        HomePageJobTest.locateAt(23.1002, 113.2701);
        // The nearby entry is offered once the settings have loaded; the second start takes them from the cache.
        HomeTabActivity first = homeWithSettings();
        // The first Home activity has done its job once its settings have loaded, so it is
        // finished before the one the test goes on with is started.
        first.finish();
        HomeTabActivity home = homeWithSettings();

        click(home, R.id.home_nearby_tvhosp);
        NearByHosptlActivity nearby = next(NearByHosptlActivity.class);
        // waitFor polls the lambda; idleFor(500) on each poll lets the location and request
        // callbacks run before the count label is read again.
        waitFor("nearby hospitals", () -> {
            idleFor(500);
            return text(nearby, R.id.tv_nearby_hosp).equals("附近有4家相关医院机构");
        });
        assertEquals("江南中医院", text(nearby, R.id.tv_nearest_hosp));

        click(nearby, R.id.nearby_hosp);
        // The nearby screen is already finishing when the list opens, so going back does not
        // return to it.
        assertTrue(nearby.isFinishing());
        HosptlListActivity list = next(HosptlListActivity.class);
        // rows() stays empty until the RecyclerView is shown, so this wait also covers the loading
        // state.
        waitFor("hospital list", () -> rows(list).size() == 4);
        // nearest first; the one the user stands at is marked
        assertEquals("江南中医院", rows(list).get(0));
        assertEquals("<0.1km", ((TextView) row(list, "江南中医院").findViewById(R.id.tv_distance)).getText().toString());
        assertEquals(View.VISIBLE, row(list, "江南中医院").findViewById(R.id.tv_location).getVisibility());
        assertEquals(View.INVISIBLE, row(list, "天河区人民医院").findViewById(R.id.tv_location).getVisibility());
        // picking a hospital checks it with the backend, then makes it the home page's hospital;
        // after a failed check the hospital can be picked again
        HttpServer failing = answering(500, "");
        try {
            row(list, "天河区人民医院").performClick();
            // The progress dialog closing marks the end of the failed check; the list must still
            // be open for the second click.
            waitFor("check failed", () -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            stopAnswering(failing);
        }
        row(list, "天河区人民医院").performClick();
        waitFor("hospital picked", list::isFinishing);
        // The same HomeTabActivity instance from before the list now shows the picked name, so the
        // pick reaches the still-open Home activity.
        assertEquals("天河区人民医院", text(home, R.id.home_nearby_hosp));
    }

    @Test
    public void searchPagingAndErrors() throws Exception {
        HomePageJobTest.locateAt(23.1291, 113.2644);
        HomeTabActivity home = homeWithSettings();
        // A second Home entry opens the hospital list directly, without the nearby screen.
        click(home, R.id.home_item2_nearby_hosp);
        HosptlListActivity list = next(HosptlListActivity.class);
        waitFor("hospital list", () -> rows(list).size() == 4);

        // load more: the next page is empty, the rows stay
        ViewGroup footer = (ViewGroup) ((ViewGroup) list.findViewById(R.id.springview)).getChildAt(0);
        // dy -800 pulls up, and the label at once shows the loading text.
        drag(list, -800);
        assertEquals("正在加载...", ((TextView) footer.getChildAt(1)).getText().toString());
        // The label going back to the pull-up prompt means page 2 has come back; because it is
        // empty, the count stays at 4.
        waitFor("page 2", () -> {
            idleFor(50);
            return "上拉加载更多".equals(((TextView) footer.getChildAt(1)).getText().toString());
        });
        assertEquals(4, rows(list).size());

        // the keyword filters the list; a search after paging starts again from page 1
        type(list, R.id.edt_search, "天河");
        waitFor("search", () -> rows(list).size() == 1);
        assertEquals("天河区人民医院", rows(list).get(0));
        type(list, R.id.edt_search, "不存在的医院");
        // The empty view may not be inflated yet, so findViewById can return null and is checked
        // before isShown.
        waitFor("empty search", () -> list.findViewById(R.id.empty_text_desc) != null
                && list.findViewById(R.id.empty_text_desc).isShown());
        assertEquals("找不到医院，请输入医院名全称", text(list, R.id.empty_text_desc));
        type(list, R.id.edt_search, "");
        waitFor("all again", () -> rows(list).size() == 4);

        // a hospital without wards is refused and the list stays open for another pick
        row(list, "白云康复医院").performClick();
        waitFor("refusal", () -> "该医院暂未开通住院陪护服务".equals(lastToast()));
        assertFalse(list.isFinishing());
    }

    @Test
    public void noHospitalsNearby() throws Exception {
        try {
            // Coordinates where the backend has no hospitals, so the nearby screen gets an empty
            // reply.
            HomePageJobTest.locateAt(31.2304, 121.4737);
            // Started directly with an empty Intent, without going through Home.
            NearByHosptlActivity nearby = start(NearByHosptlActivity.class, new Intent());
            waitFor("empty reply", () -> {
                idleFor(500);
                return text(nearby, R.id.anim_text).equals("无可用数据");
            });
            // With no data, both entries are disabled, so neither the nearest hospital nor the
            // list can be opened.
            assertFalse(nearby.findViewById(R.id.nearest_hosp).isEnabled());
            assertFalse(nearby.findViewById(R.id.nearby_hosp).isEnabled());
        } finally {
            // Puts back the coordinates searchPagingAndErrors also uses, even when an assertion
            // fails.
            HomePageJobTest.locateAt(23.1291, 113.2644);
        }
    }

    /**
     * Starts Home and waits until the settings grid has an adapter with at least one item, which
     * shows that the settings have arrived.
     */
    private static HomeTabActivity homeWithSettings() throws Exception {
        HomeTabActivity home = start(HomeTabActivity.class, new Intent());
        GridView grid = home.findViewById(R.id.gridview);
        waitFor("settings", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return home;
    }

    private static List<String> rows(HosptlListActivity list) {
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // Lets pending layout run before the children are read.
        idleFor(20);
        List<String> names = new ArrayList<>();
        // Returns an empty list while the RecyclerView is hidden, e.g. while the empty view is
        // showing.
        if (!rv.isShown()) {
            return names;
        }
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.item_hosp_name)).getText().toString());
        }
        return names;
    }

    private static View row(HosptlListActivity list, String name) {
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // For an unknown name indexOf gives -1 and getChildAt(-1) returns null, so callers fail at
        // their next call on the view.
        return rv.getChildAt(rows(list).indexOf(name));
    }

    /** A drag on the list's SpringView: up (dy < 0) loads more, down refreshes. */
    private static void drag(HosptlListActivity list, int dy) {
        View spring = list.findViewById(R.id.springview);
        long t = SystemClock.uptimeMillis();
        float x = spring.getWidth() / 2f;
        float y = spring.getHeight() / 2f;
        // The touches start at the view's centre.
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten MOVE events, each 10 ms apart, cover the distance in equal steps; for dy -800, step
        // 5 is at y - 400.
        for (int i = 1; i <= 10; i++) {
            spring.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        // The UP at 120 ms ends the drag at the full offset, which lets the SpringView start the
        // load.
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
