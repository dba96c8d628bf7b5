package com.selvalin.yjy.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.OrderModelPROTO;
import com.selvalin.yjy.AppTestBase;
import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.BaseQuickAdapter;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.fragment.AllOrderFragment;
import com.selvalin.yjy.ui.fragment.OrderFragment;
import com.selvalin.yjy.utils.ClickUtil;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Set-up shared by the order job tests (jobs 10 to 13): orders are booked on the backend stand-in
 * through the app's own UserEngine calls, as the booking screens send them, and the Orders tab is
 * opened signed in.
 */
abstract class OrderJobBase extends AppTestBase {
    /** Hospital 101, 心血管内科, 一对一专护(全天): 280 元 a day, 500 元 deposit. */
    static final long HOSPITAL_PLAN = 1101;

    /** Books a hospital nursing order for tomorrow through UserEngine.createOrderReq; its id. */
    static String bookOrder(String kinsName) throws Exception {
        final InterfaceProto.ResponseItem[] got = new InterfaceProto.ResponseItem[1];
        UserEngine engine = new UserEngine();
        engine.register(new UserCallback.Stub() {
            @Override
            public void onCreateOrderSucessce(InterfaceProto.ResponseItem rsp) {
                got[0] = rsp;
            }
        });
        long start = System.currentTimeMillis() + 24L * 3600 * 1000;
        engine.createOrderReq(AppInterfaceProto.CreateOrderReq.newBuilder().setOrderType(1).setOrgId(101)
                .setBranchId(1011).setPriceId(HOSPITAL_PLAN).setKinsName(kinsName).setSex(1).setAge(80)
                .setBedNO("301-1").setOrgNO("Z0001").setServiceStartTime(start)
                .setServiceEndTime(start + 8 * 3600 * 1000).build());
        waitFor("order booked", () -> got[0] != null);
        String id = AppInterfaceProto.CreateOrderRsp.parseFrom(got[0].getBinBody()).getOrderId();
        assertNotNull(got[0].getErr().getMsg(), id.isEmpty() ? null : id);
        return id;
    }

    /** Sends DoPay through UserEngine.getPrePayInfo as the pay screens do; the pay id it opened. */
    static String doPay(AppInterfaceProto.DoPayReq req) throws Exception {
        final InterfaceProto.ResponseItem[] got = new InterfaceProto.ResponseItem[1];
        UserEngine engine = new UserEngine();
        engine.register(new UserCallback.Stub() {
            @Override
            public void onGetPayInfoSuccess(InterfaceProto.ResponseItem rsp) {
                got[0] = rsp;
            }
        });
        engine.getPrePayInfo(req);
        waitFor("DoPay", () -> got[0] != null);
        assertEquals("", got[0].getErr().getMsg());
        return server.lastPayId();
    }

    /** The deposit of an order paid by Alipay, the billing side confirming it (markPaid). */
    static void payDeposit(String orderId) throws Exception {
        doPay(AppInterfaceProto.DoPayReq.newBuilder().setOrderId(orderId).setPayType(1)
                .setOperation("PAY_PREAMOUNT").build());
        assertTrue(server.markPaid(orderId));
    }

    /** Opens the home tabs signed in and switches to the Orders tab; its first page (all orders). */
    static AllOrderFragment openOrdersTab() throws Exception {
        HomeTabActivity home = start(HomeTabActivity.class, new Intent());
        home.getTabHost().getTabWidget().getChildTabViewAt(HomeTabActivity.TAB_IDX_ORDER).performClick();
        idle();
        OrderFragment orders = (OrderFragment) home.getSupportFragmentManager()
                .findFragmentByTag(OrderFragment.class.getName());
        for (Fragment f : orders.getChildFragmentManager().getFragments()) {
            if (f instanceof AllOrderFragment) {
                return (AllOrderFragment) f;
            }
        }
        throw new AssertionError("no AllOrderFragment");
    }

    /** The row of the order list for the kins name, scrolled into view; null when there is none. */
    static View row(Fragment page, String kinsName) {
        RecyclerView rows = page.getView().findViewById(R.id.recycler_view);
        BaseQuickAdapter<?> adapter = (BaseQuickAdapter<?>) rows.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (kinsName.equals(((OrderModelPROTO.OrderListVO) adapter.getItem(i)).getKinsName())) {
                rows.scrollToPosition(i);
                idleFor(50);
                RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(i);
                return holder == null ? null : holder.itemView;
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lets ClickUtil's 500 ms guard pass the next tap after an earlier one. */
    static void passClickGuard() {
        ClickUtil.isFastDoubleClick();
        idleFor(600);
    }

    /** Taps the view showing the text in the latest dialog. */
    static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View view = withText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in the dialog", view);
        view.performClick();
        idle();
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
