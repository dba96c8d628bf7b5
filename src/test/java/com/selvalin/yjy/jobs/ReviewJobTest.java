/*
 * Walks a booked order, with its deposit paid and its status set on the test server, until its row
 * on the Orders tab offers a review. The test then writes a rating and a text in
 * PraiseOrderActivity and opens the same screen again from the same row button to check the review
 * comes back read-only. The button's label is the only sign of which mode the next tap will open,
 * so each step waits for it.
 */
package com.selvalin.yjy.jobs;

import android.view.View;
import android.widget.RatingBar;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.activity.PraiseOrderActivity;
import com.selvalin.yjy.ui.fragment.AllOrderFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** Job 13: a settled order is reviewed from the Orders tab, and the review can be read back. */
public class ReviewJobTest extends OrderJobBase {
    private static final String PHONE = "13900001313";

    @Test
    public void writeThenReadReview() throws Exception {
        signIn(PHONE);
        String id = bookOrder("蒋秀芳");
        payDeposit(id);
        // The status is set directly on the test server, so the app sees the order as reviewable
        // without going through service and settlement.
        server.setOrderStatus(id, 5);
        AllOrderFragment all = openOrdersTab();
        waitFor("order row", () -> row(all, "蒋秀芳") != null);
        // The write label is compared with its surrounding spaces, exactly as the row sets it.
        assertEquals("  去评价  ", text(row(all, "蒋秀芳"), R.id.item_order_btn_action));

        row(all, "蒋秀芳").findViewById(R.id.item_order_btn_action).performClick();
        PraiseOrderActivity write = next(PraiseOrderActivity.class);
        ((RatingBar) write.findViewById(R.id.ratingbar)).setRating(4);
        type(write, R.id.praise_edt_content, "护理员很耐心");
        click(write, R.id.praise_tv_submit);
        waitFor("saved", write::isFinishing);
        assertEquals("评价成功", lastToast());
        assertNotNull(next(HomeTabActivity.class));

        // The list reloads on its own; the order now offers its review to read.
        waitFor("reviewed", () -> "查看评价".equals(text(row(all, "蒋秀芳"), R.id.item_order_btn_action)));
        // The same button now opens PraiseOrderActivity in read mode, and the wait on the text
        // covers the asynchronous load of the saved review.
        row(all, "蒋秀芳").findViewById(R.id.item_order_btn_action).performClick();
        PraiseOrderActivity read = next(PraiseOrderActivity.class);
        waitFor("review shown", () -> "护理员很耐心".equals(text(read, R.id.praise_edt_content)));
        assertEquals(4f, ((RatingBar) read.findViewById(R.id.ratingbar)).getRating(), 0f);
        // Read mode hides submit and disables both inputs, so the saved rating of 4 and the text
        // can't be changed.
        assertEquals(View.GONE, read.findViewById(R.id.praise_tv_submit).getVisibility());
        assertFalse(read.findViewById(R.id.praise_edt_content).isEnabled());
        assertFalse(read.findViewById(R.id.ratingbar).isEnabled());
    }
}
