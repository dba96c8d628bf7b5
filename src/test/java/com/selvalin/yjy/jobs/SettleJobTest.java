/*
 * Settles served orders through JieSuanListActivity (the order detail) and JieSuanOrderActivity
 * (the settlement) in three cases: paying the rest of the cost by Alipay, refunding an overpaid
 * deposit to the wallet or in cash, and an order id the server does not know. Each case signs in,
 * books orders and pays their deposits through the OrderJobBase helpers. It then sets the status
 * on the test server so the Orders tab offers settlement. openOrder and openSettlement walk the
 * tab row, the detail and its settle button in that order, and wait for each screen's asynchronous
 * load before returning.
 */
package com.selvalin.yjy.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.juhe.juhesdk.JuHeAliPay;
import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.activity.AdditionalServiceAdjustmentDetailsActivity;
import com.selvalin.yjy.ui.activity.DailyDetailActivity;
import com.selvalin.yjy.ui.activity.JieSuanListActivity;
import com.selvalin.yjy.ui.activity.JieSuanOrderActivity;
import com.selvalin.yjy.ui.activity.OrderPaySuccActivity;
import com.selvalin.yjy.ui.activity.SettleCashSuccessActivity;
import com.selvalin.yjy.ui.activity.SettleSuccessActivity;
import com.selvalin.yjy.ui.fragment.AllOrderFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: a served order is looked over and settled from the Orders tab. */
public class SettleJobTest extends OrderJobBase {
    private static final String PHONE = "13900001212";

    /** Two days at 280 元 and one 50 元 extra against a 500 元 deposit: 110 元 still to pay. */
    @Test
    public void settleByPayingTheRest() throws Exception {
        signIn(PHONE);
        String id = bookOrder("钱秀英");
        payDeposit(id);
        server.setOrderStatus(id, 4, 2);
        JieSuanListActivity list = openOrder(openOrdersTab(), "钱秀英");
        // Two days at 280 plus the 50 extra give 2 × 280 + 50 = 610.00 against 500.00 prepaid, so
        // the settlement below must ask for 610 − 500 = 110.00.
        assertTrue(text(list, R.id.jiesuan_total_ammount).contains("610.00"));
        assertTrue(text(list, R.id.jiesuan_prepay_ammount).contains("500.00"));

        click(list, R.id.rl_adjust_see_more);
        AdditionalServiceAdjustmentDetailsActivity extras = next(AdditionalServiceAdjustmentDetailsActivity.class);
        // The extras screen loads its list asynchronously, so the test waits for the item text
        // before checking its amount.
        waitFor("extras", () -> withText(extras.getWindow().getDecorView(), "陪同检查") != null);
        assertNotNull(withText(extras.getWindow().getDecorView(), "50.00元"));

        RecyclerView months = list.findViewById(R.id.recycler_view);
        // Position 0 is the first month row, and its see-more button opens the per-day detail.
        months.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_jiesuan_see_more).performClick();
        DailyDetailActivity daily = next(DailyDetailActivity.class);
        RecyclerView days = daily.findViewById(R.id.recycler_view);
        waitFor("service days", () -> days.getAdapter().getItemCount() > 0);
        // idle lets the RecyclerView lay out its children after the adapter has items, because
        // getChildAt(0) is null until then.
        idle();
        assertTrue(text(days.getChildAt(0), R.id.item_daily_order_info).contains("一对一专护(全天)"));

        click(list, R.id.jiesuan_list_textbtn);
        JieSuanOrderActivity settle = next(JieSuanOrderActivity.class);
        // The label carries the amount due, 110.00, and a positive amount due makes the confirm
        // button read as pay.
        waitFor("settlement", () -> "应付金额: 110.00元".equals(text(settle, R.id.jiesuan_needpay)));
        assertEquals("支  付", text(settle, R.id.jiesuan_comfirm));
        click(settle, R.id.pay_type_alipay);
        // This arms the Alipay SDK class to report the next payment as paid, so tapping confirm
        // leads straight to the success screen.
        JuHeAliPay.answerNextPaidForTest();
        click(settle, R.id.jiesuan_comfirm);
        OrderPaySuccActivity succ = next(OrderPaySuccActivity.class);
        assertEquals("110.00", text(succ, R.id.order_pay_ammount));
        // The payment is confirmed on the test server, and the call must report success.
        assertTrue(server.markPaid(id));

        // The final settlement asks for a review.
        click(succ, R.id.order_pay_textbtn);
        // The review prompt is a dialog, not an activity, so it is fetched as Robolectric's latest
        // dialog instead of through next.
        Dialog praise = ShadowDialog.getLatestDialog();
        ((EditText) praise.findViewById(R.id.dialog_praise_content)).setText("护理员很细心");
        praise.findViewById(R.id.dialog_praise_comfirm).performClick();
        waitFor("review saved", () -> "评价成功".equals(lastToast()));
        // Saving the review from the dialog also finishes the success screen.
        assertTrue(succ.isFinishing());
    }

    /** A deposit larger than the cost is refunded: the way must be chosen, to the wallet or in cash. */
    @Test
    public void refundWayMustBeChosen() throws Exception {
        signIn(PHONE);
        String toWallet = bookOrder("褚秀兰");
        String inCash = bookOrder("卫桂芝");
        for (String id : new String[]{toWallet, inCash}) {
            payDeposit(id);
            // With 1 instead of 2 as the last argument, the bill is below the deposit: 170.00
            // comes back, so the cost is 500.00 − 170.00 = 330.00.
            server.setOrderStatus(id, 4, 1);
        }
        // Both orders share one Orders tab, and openOrder refreshes it before each lookup.
        AllOrderFragment all = openOrdersTab();

        JieSuanOrderActivity settle = openSettlement(all, "褚秀兰");
        assertEquals("应退金额: 170.00元", text(settle, R.id.jiesuan_needpay));
        // With money to refund, the confirm button reads as done and opens a dialog asking for the
        // refund way instead of paying.
        assertEquals("完  成", text(settle, R.id.jiesuan_comfirm));
        click(settle, R.id.jiesuan_comfirm);
        Dialog way = ShadowDialog.getLatestDialog();
        // Confirming with no way chosen only shows a toast and leaves the dialog up for the next
        // taps.
        way.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择退款方式", lastToast());
        way.findViewById(R.id.stv_to_wallet).performClick();
        way.findViewById(R.id.tv_confirm).performClick();
        SettleSuccessActivity done = next(SettleSuccessActivity.class);
        assertEquals("170.00元已退至您的账户余额。", text(done, R.id.tv_return_pay));

        // The second order takes the cash branch, which leads to a different success screen with
        // its own text.
        settle = openSettlement(all, "卫桂芝");
        click(settle, R.id.jiesuan_comfirm);
        way = ShadowDialog.getLatestDialog();
        way.findViewById(R.id.stv_to_cash).performClick();
        way.findViewById(R.id.tv_confirm).performClick();
        SettleCashSuccessActivity cash = next(SettleCashSuccessActivity.class);
        assertEquals("170.00元将以现金方式退还给您。", text(cash, R.id.settle_cash_desc));
    }

    /** Before the order has come (here it never does), the taps on its detail and its settlement do nothing. */
    @Test
    public void tapsBeforeTheOrderDoNothing() throws Exception {
        signIn(PHONE);
        // This clears the record of started activities, so the final assertNull sees only starts
        // made by this test's taps.
        forgetStarts();
        // The id is unknown to the server, so the detail load ends in the not-found toast and the
        // screen never gets an order.
        JieSuanListActivity list = start(JieSuanListActivity.class, new Intent().putExtra("orderId", "YJ0"));
        waitFor("refusal", () -> "订单不存在".equals(lastToast()));
        click(list, R.id.jiesuan_list_textbtn);
        click(list, R.id.rl_tips_layout);
        // Neither tap finishes the detail screen while no order has loaded.
        assertFalse(list.isFinishing());

        // The settlement screen is started directly with the extras it reads: the order id, a flag
        // of 4 and an empty date list.
        JieSuanOrderActivity settle = start(JieSuanOrderActivity.class, new Intent().putExtra("orderId", "YJ0")
                .putExtra("flag", 4).putStringArrayListExtra("date", new ArrayList<String>()));
        settle();
        click(settle, R.id.jiesuan_comfirm);
        click(settle, R.id.pay_type_wallet);
        // The confirm button stays enabled and no activity is started, which shows the taps were
        // ignored and not sent.
        assertTrue(settle.findViewById(R.id.jiesuan_comfirm).isEnabled());
        assertFalse(settle.isFinishing());
        assertNull(shadowOf(settle).getNextStartedActivity());
    }

    /** Taps the order's row on the Orders tab; its detail, loaded. */
    private static JieSuanListActivity openOrder(AllOrderFragment all, String kinsName) throws Exception {
        // onRefresh reloads the list, so rows for orders changed on the server since the tab
        // opened show up.
        all.onRefresh();
        waitFor("order row", () -> row(all, kinsName) != null);
        row(all, kinsName).performClick();
        JieSuanListActivity list = next(JieSuanListActivity.class);
        // Waiting for the status label makes sure the detail has loaded before its settle button
        // is checked.
        waitFor("order detail", () -> "待结算".equals(text(list, R.id.order_new_status)));
        assertEquals("结  算", text(list, R.id.jiesuan_list_textbtn));
        return list;
    }

    /**
     * Opens the order's detail and then its settlement, and returns once the amount label is
     * filled.
     */
    private static JieSuanOrderActivity openSettlement(AllOrderFragment all, String kinsName) throws Exception {
        JieSuanListActivity list = openOrder(all, kinsName);
        click(list, R.id.jiesuan_list_textbtn);
        JieSuanOrderActivity settle = next(JieSuanOrderActivity.class);
        // The amount label stays empty until the server has answered, so a filled label means the
        // bill has arrived.
        waitFor("settlement", () -> !text(settle, R.id.jiesuan_needpay).isEmpty());
        return settle;
    }
}
