package com.selvalin.yjy.jobs;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.OrderModelPROTO;
import com.selvalin.yjy.AppTestBase;
import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.BaseQuickAdapter;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.utils.ClickUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What the order job tests (jobs 10 to 13) share: payments through the app's own UserEngine, Orders tab rows. */
abstract class OrderJobBase extends AppTestBase {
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

    /** Lets ClickUtil's 500 ms guard pass the next tap after an earlier one. */
    static void passClickGuard() {
        ClickUtil.isFastDoubleClick();
        idleFor(600);
    }
}
