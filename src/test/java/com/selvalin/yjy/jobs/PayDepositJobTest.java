package com.selvalin.yjy.jobs;

import android.content.Intent;
import android.view.View;

import com.juhe.juhesdk.JuHeAliPay;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.activity.JieSuanListActivity;
import com.selvalin.yjy.ui.activity.OrderDetailActivity;
import com.selvalin.yjy.ui.activity.OrderPaySuccActivity;
import com.selvalin.yjy.ui.activity.PayPreMoneyActivity;
import com.selvalin.yjy.ui.activity.PayPreMoneyActivity_back;
import com.selvalin.yjy.ui.activity.SelectPayTypeActivity;
import com.selvalin.yjy.ui.fragment.AllOrderFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: an unpaid order's deposit is paid from the Orders tab, or the order is cancelled. */
public class PayDepositJobTest extends OrderJobBase {
    private static final String PHONE = "13900001111";

    @Test
    public void payDepositByAlipay() throws Exception {
        signIn(PHONE);
        String id = bookOrder("陈桂兰");
        PayPreMoneyActivity pay = openPayScreen("陈桂兰");
        assertEquals("待支付", text(pay, R.id.order_new_status));
        assertTrue(text(pay, R.id.order_new_total_pay).contains("500.00"));
        assertTrue(text(pay, R.id.order_new_timer).startsWith("剩余时间: 1小时59分钟"));

        click(pay, R.id.pay_type_alipay);
        JuHeAliPay.answerNextPaidForTest();
        click(pay, R.id.order_detail_btn_action);
        OrderPaySuccActivity succ = next(OrderPaySuccActivity.class);
        assertTrue(pay.isFinishing());
        assertEquals("500.00", text(succ, R.id.order_pay_ammount));
        assertTrue(server.markPaid(id));

        // No door card to fetch: straight on to the order, now waiting for a carer.
        click(succ, R.id.order_pay_textbtn);
        JieSuanListActivity detail = next(JieSuanListActivity.class);
        waitFor("order detail", () -> "待派工".equals(text(detail, R.id.order_new_status)));
        assertEquals("电话催单", text(detail, R.id.jiesuan_list_textbtn));
    }

    /** The pay stand-ins answer unpaid: no WeChat here, Alipay cancelled; the order stays unpaid. */
    @Test
    public void unpaidStaysUnpaid() throws Exception {
        signIn(PHONE);
        String id = bookOrder("刘淑珍");
        PayPreMoneyActivity pay = openPayScreen("刘淑珍");

        // WeChat is preselected while the wallet cannot cover the deposit.
        click(pay, R.id.order_detail_btn_action);
        waitFor("WeChat answer", () -> "请先安装微信".equals(lastToast()));
        passClickGuard();
        click(pay, R.id.pay_type_alipay);
        click(pay, R.id.order_detail_btn_action);
        waitFor("Alipay answer", () -> "支付取消，请重新支付".equals(lastToast()));
        assertFalse(pay.isFinishing());

        PayPreMoneyActivity again = start(PayPreMoneyActivity.class, new Intent().putExtra("orderId", id));
        waitFor("reloaded", () -> "待支付".equals(text(again, R.id.order_new_status)));
        assertEquals(View.VISIBLE, again.findViewById(R.id.pay_bottom_layout).getVisibility());
    }

    /** Cancel asks 是否取消？ first; confirmed, the order is cancelled and can no longer be paid. */
    @Test
    public void cancelAsksFirst() throws Exception {
        signIn(PHONE);
        String id = bookOrder("赵玉兰");
        PayPreMoneyActivity pay = openPayScreen("赵玉兰");

        click(pay, R.id.order_detail_cancel);
        confirm("是否取消？", "取消");
        assertFalse(pay.isFinishing());

        click(pay, R.id.order_detail_cancel);
        tapInDialog("确认");
        waitFor("cancelled", pay::isFinishing);
        assertEquals("取消订单成功", lastToast());

        PayPreMoneyActivity again = start(PayPreMoneyActivity.class, new Intent().putExtra("orderId", id));
        waitFor("reloaded", () -> "已取消".equals(text(again, R.id.order_new_status)));
        assertEquals(View.GONE, again.findViewById(R.id.pay_bottom_layout).getVisibility());
    }

    /** A wallet that covers the deposit is preselected and pays at once. */
    @Test
    public void walletPaysWhenItCovers() throws Exception {
        signIn(PHONE);
        // 500 元 recharged (plus 30 元 gift), the billing side confirming it.
        String recharge = doPay(AppInterfaceProto.DoPayReq.newBuilder().setPayType(1)
                .setOperation("PAY_RECHARGE").setRechargeId(3).build());
        assertTrue(server.markPaid(recharge));
        bookOrder("孙秀珍");
        PayPreMoneyActivity pay = openPayScreen("孙秀珍");
        assertEquals("余额: 530.00 元", text(pay, R.id.wallet_money));

        click(pay, R.id.order_detail_btn_action);
        OrderPaySuccActivity succ = next(OrderPaySuccActivity.class);
        waitFor("balance", () -> "钱包余额30.00 元".equals(text(succ, R.id.order_pay_account_amount)));
    }

    /** The legacy detail screens open from what their callers pass. */
    @Test
    public void legacyScreensOpen() throws Exception {
        signIn(PHONE);
        String id = bookOrder("周凤英");
        OrderDetailActivity detail = start(OrderDetailActivity.class,
                new Intent().putExtra("flag", 2).putExtra("orderId", id));
        waitFor("legacy detail", () -> "去支付".equals(text(detail, R.id.order_detail_btn_action)));

        PayPreMoneyActivity_back back = start(PayPreMoneyActivity_back.class,
                new Intent().putExtra("orderId", id).putExtra("money", "500.00"));
        waitFor("legacy pay", () -> "待付款".equals(text(back, R.id.order_detail_status)));
        click(back, R.id.order_detail_btn_action);
        SelectPayTypeActivity select = next(SelectPayTypeActivity.class);
        assertEquals("500.00元", text(select, R.id.select_pay_money));
    }

    /** Before the order has come (here it never does, or the legacy detail has none), the pay screens' taps do nothing. */
    @Test
    public void tapsBeforeTheOrderDoNothing() throws Exception {
        signIn(PHONE);
        forgetStarts();
        PayPreMoneyActivity pay = start(PayPreMoneyActivity.class, new Intent().putExtra("orderId", "YJ0"));
        settle();
        click(pay, R.id.pay_type_wallet);
        assertFalse(pay.isFinishing());

        PayPreMoneyActivity_back back = start(PayPreMoneyActivity_back.class,
                new Intent().putExtra("orderId", "YJ0").putExtra("money", "500.00"));
        settle();
        click(back, R.id.order_detail_select_paytype);
        click(back, R.id.order_detail_btn_action);
        assertFalse(back.isFinishing());

        OrderDetailActivity detail = start(OrderDetailActivity.class, new Intent().putExtra("flag", 1));
        click(detail, R.id.order_detail_btn_action);
        assertFalse(detail.isFinishing());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** Opens the Orders tab and taps the 去支付 of the order booked for the person. */
    private static PayPreMoneyActivity openPayScreen(String kinsName) throws Exception {
        AllOrderFragment all = openOrdersTab();
        waitFor("order row", () -> row(all, kinsName) != null);
        View row = row(all, kinsName);
        assertEquals("  去支付  ", text(row, R.id.item_order_btn_action));
        row.findViewById(R.id.item_order_btn_action).performClick();
        PayPreMoneyActivity pay = next(PayPreMoneyActivity.class);
        waitFor("order shown", () -> !text(pay, R.id.order_new_status).isEmpty());
        settle(); // the pay types follow the order and set the default choice
        return pay;
    }
}
