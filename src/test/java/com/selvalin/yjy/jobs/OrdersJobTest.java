/*
 * Checks the Orders tab with orders seeded for a signed-in user through bookOrder and
 * server.setOrderStatus. The orders come from the server, and an order left at its booked status
 * shows 去支付. count reads a page's recycler view item count, action finds a row by kins name and
 * returns its action button text, and page fetches a tab's fragment from the child fragments of
 * the pager's host. The first test spreads orders over statuses 2, 4 and 5 and follows each row's
 * tap, and the second books eleven or twelve orders to exercise pages of ten.
 */
package com.selvalin.yjy.jobs;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.activity.JieSuanListActivity;
import com.selvalin.yjy.ui.activity.PraiseOrderActivity;
import com.selvalin.yjy.ui.fragment.AllOrderFragment;
import com.selvalin.yjy.ui.fragment.DoneOrderFragment;
import com.selvalin.yjy.ui.fragment.UndoneOrderFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the Orders tab lists the user's orders by tab and each row opens what its status calls for. */
public class OrdersJobTest extends OrderJobBase {
    /**
     * This number is used only for the signed-in user of the first test.
     */
    private static final String PHONE = "13900001010";

    @Test
    public void ordersByTabAndStatus() throws Exception {
        signIn(PHONE);
        bookOrder("吴桂英");
        // Status 2 is the order awaiting a carer, whose row offers 联系客服.
        server.setOrderStatus(bookOrder("郑秀兰"), 2);
        String settle = bookOrder("冯玉珍");
        server.setOrderStatus(settle, 4);
        String review = bookOrder("何淑华");
        server.setOrderStatus(review, 5);

        AllOrderFragment all = openOrdersTab();
        // All four orders fit on one page of ten, so a single load should show them.
        waitFor("all four", () -> count(all) == 4);
        assertEquals("  去支付  ", action(all, "吴桂英"));
        assertEquals("联系客服", action(all, "郑秀兰"));
        assertEquals("  去结算  ", action(all, "冯玉珍"));
        assertEquals("  去评价  ", action(all, "何淑华"));

        // 进行中 holds the active orders, 已完成 the one awaiting review.
        ViewPager pager = all.getParentFragment().getView().findViewById(R.id.order_viewpager);
        // Pager index 1 is 进行中 and index 2 is 已完成.
        pager.setCurrentItem(1);
        Fragment undone = page(all, UndoneOrderFragment.class);
        // The unpaid order and the orders at status 2 and 4 make up these three rows, and status 5
        // is left out.
        waitFor("in progress", () -> count(undone) == 3);
        assertNull(row(undone, "何淑华"));
        pager.setCurrentItem(2);
        Fragment done = page(all, DoneOrderFragment.class);
        waitFor("done", () -> count(done) == 1);
        assertNotNull(row(done, "何淑华"));

        // Awaiting a carer: the action dials the service phone.
        pager.setCurrentItem(0);
        // settle lets the pager finish returning to the All page before its rows are looked up.
        settle();
        row(all, "郑秀兰").findViewById(R.id.item_order_btn_action).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the service number in its tel: URI.
        assertEquals("tel:4008001234", dial.getDataString());
        // Awaiting settlement: the row opens the order's settlement list (flag 200).
        row(all, "冯玉珍").performClick();
        JieSuanListActivity list = next(JieSuanListActivity.class);
        assertEquals(settle, list.getIntent().getStringExtra("orderId"));
        assertEquals(200, list.getIntent().getIntExtra("flag", 0));
        // Awaiting review: the action opens the review form (flag 1).
        row(all, "何淑华").findViewById(R.id.item_order_btn_action).performClick();
        PraiseOrderActivity praise = next(PraiseOrderActivity.class);
        assertEquals(review, praise.getIntent().getStringExtra("orderId"));
        assertEquals(1, praise.getIntent().getIntExtra("flag", 0));
    }

    /** Pages of ten: pulling up appends the next page until one comes back empty; pulling down reloads. */
    @Test
    public void pagingAndRefresh() throws Exception {
        signIn("13900001011");
        for (int i = 1; i <= 11; i++) {
            bookOrder("老人" + i);
        }
        AllOrderFragment all = openOrdersTab();
        // Eleven orders are booked, but the first load stops at ten.
        waitFor("first page", () -> count(all) == 10);
        // 老人1, the earliest booking, is the one missing from the first page.
        assertNull(row(all, "老人1"));

        all.onLoadmore();
        // The second page holds only the eleventh order.
        waitFor("second page", () -> count(all) == 11);
        all.onLoadmore();
        // A third page comes back empty, so there is no change to wait for, and a fixed idle gives
        // any late update time to show.
        idleFor(1000);
        assertEquals(11, count(all));

        bookOrder("老人12");
        // Refreshing drops the appended page and loads only the first ten again, now with the
        // newest booking among them.
        all.onRefresh();
        waitFor("reloaded", () -> row(all, "老人12") != null);
        assertEquals(10, count(all));
    }

    private static int count(Fragment page) {
        RecyclerView rows = page.getView().findViewById(R.id.recycler_view);
        // This relies on the fragment's view already existing, and there is no guard for a null
        // adapter.
        return rows.getAdapter().getItemCount();
    }

    private static String action(Fragment page, String kinsName) {
        View row = row(page, kinsName);
        // The kins name is passed as the failure message, so a missing row names the person.
        assertNotNull(kinsName, row);
        return text(row, R.id.item_order_btn_action);
    }

    private static Fragment page(Fragment all, Class<? extends Fragment> cls) {
        for (Fragment f : all.getParentFragment().getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        // If the pager has not created that page yet, nothing matches and the helper fails here.
        throw new AssertionError("no " + cls.getSimpleName());
    }
}
