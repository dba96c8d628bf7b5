package com.selvalin.yjy.jobs;

import android.view.View;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.activity.PayPreMoneyActivity;
import com.selvalin.yjy.ui.fragment.AllOrderFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 10: the Orders tab lists the user's orders and each row opens the screen its status calls for. */
public class OrdersJobTest extends OrderJobBase {
    private static final String PHONE = "13900001010";

    @Test
    public void ordersTabListsBookedOrders() throws Exception {
        signIn(PHONE);
        String id = bookOrder("王秀英");
        AllOrderFragment all = openOrdersTab();
        idleFor(2000);
        android.support.v7.widget.RecyclerView rv = all.getView().findViewById(R.id.recycler_view);
        System.out.println("DBG adapter=" + rv.getAdapter().getItemCount() + " children=" + rv.getChildCount() + " w=" + rv.getWidth() + " h=" + rv.getHeight() + " shown=" + rv.isShown());
        for (android.view.View v = rv; v != null; v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null) System.out.println("DBG " + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " lp=" + (v.getLayoutParams()==null?"":v.getLayoutParams().height));
        System.out.println("DBG added=" + all.isAdded() + " visible=" + all.getUserVisibleHint() + " frags=" + all.getParentFragment().getChildFragmentManager().getFragments() + " pager=" + ((android.view.ViewGroup) all.getParentFragment().getView().findViewById(R.id.order_viewpager)).getChildCount()+ " pagerh=" + all.getParentFragment().getView().findViewById(R.id.order_viewpager).getHeight());
        System.out.println("DBG title=" + all.getParentFragment().getView().findViewById(R.id.title_bar).getHeight() + " ind=" + all.getParentFragment().getView().findViewById(R.id.order_indicator).getHeight());
        waitFor("row", () -> row(all, "王秀英") != null);
        View row = row(all, "王秀英");
        assertEquals("  去支付  ", text(row, R.id.item_order_btn_action));
        row.findViewById(R.id.item_order_btn_action).performClick();
        PayPreMoneyActivity pay = next(PayPreMoneyActivity.class);
        waitFor("detail", () -> text(pay.getWindow().getDecorView(), R.id.order_new_orderid).contains(id));
    }
}
