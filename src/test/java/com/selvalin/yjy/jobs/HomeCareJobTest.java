package com.selvalin.yjy.jobs;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.activity.AddOrEditAddressActivity;
import com.selvalin.yjy.ui.activity.AddOrEditForksActivity;
import com.selvalin.yjy.ui.activity.HomeServiceActivity;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.activity.PayPreMoneyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: book home care from the Home tab's service grid. */
public class HomeCareJobTest extends BookingJobBase {
    private static final String PHONE = "13700000901";
    private static final String PHONE_CHECKS = "13700000902";
    private static final String PHONE_SHEET = "13700000904";
    /** The backend stand-in's days run in this zone. */
    private static final TimeZone BACKEND_ZONE = TimeZone.getTimeZone("Asia/Shanghai");

    @Test
    public void homeCareIsBookedAndShownInOrders() throws Exception {
        HomeTabActivity home = openHome(PHONE);
        final HomeServiceActivity form = openService(home, "居家照护");
        waitFor("default package", () -> "预付款200.00元".equals(text(form, R.id.hosp_service_tv_prepay_money)));

        // A new user adds the served person and the address from the form.
        addServedPerson(form);
        click(form, R.id.hosp_service_not_completed_layout);
        AddOrEditAddressActivity address = next(AddOrEditAddressActivity.class);
        type(address, R.id.addr_contact, "李建国");
        type(address, R.id.addr_phone, "13700000909");
        type(address, R.id.addr_detail, "越秀区东风中路8号3栋501");
        idleFor(600); // taps within 500 ms of the last one are dropped (ClickUtil)
        click(address, R.id.add_addr_comfirm);
        waitFor("address saved", address::isFinishing);
        returnResult(form, address);
        assertEquals("越秀区东风中路8号3栋501", text(form, R.id.hosp_service_branch));
        pickTime(form);
        // Reopening the sheet and cancelling it keeps the slot confirmed before.
        click(form, R.id.hosp_service_time_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_time_cancel).performClick();
        // A failed request lets the user book again.
        HttpServer failing = answering(500, "");
        try {
            click(form, R.id.hosp_service_comfirm);
            waitFor("booking failed", () -> form.findViewById(R.id.hosp_service_comfirm).isEnabled());
        } finally {
            stopAnswering(failing);
        }
        click(form, R.id.hosp_service_comfirm);
        assertTrue(started(PayPreMoneyActivity.class).getStringExtra("orderId").length() > 0);

        // A second service: person and address come preselected; a package without deposit is
        // booked at once.
        home.getTabHost().setCurrentTab(HomeTabActivity.TAB_IDX_HOME);
        final HomeServiceActivity again = openService(home, "就医陪诊");
        waitFor("served person", () -> text(again, R.id.hosp_service_edt_servedman).startsWith("李建国"));
        waitFor("address", () -> text(again, R.id.hosp_service_branch).contains("东风中路8号"));
        clickRow(again.getWindow().getDecorView(), "电话陪诊咨询");
        assertEquals("预付款0.00元", text(again, R.id.hosp_service_tv_prepay_money));
        pickTime(again);
        click(again, R.id.hosp_service_comfirm);
        waitFor("booked", again::isFinishing);
        assertEquals("下单成功", lastToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Both orders are listed; the unpaid one leads to its deposit.
        waitFor("orders tab", () -> home.getTabHost().getCurrentTab() == HomeTabActivity.TAB_IDX_ORDER);
        waitShown(home.getWindow().getDecorView(), "电话陪诊咨询");
        clickRow(home.getWindow().getDecorView(), "日间照护(8小时)");
        final PayPreMoneyActivity pay = next(PayPreMoneyActivity.class);
        waitFor("amount", () -> "200.00元".equals(text(pay, R.id.order_new_prepay_amount)));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(BACKEND_ZONE);
        assertEquals(day.format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000)) + " 08:00-10:00",
                text(pay, R.id.order_new_yuyue_time));
    }

    /** With no slot left today, the sheet changes the time only when a bookable slot is confirmed. */
    @Test
    public void timeSheetTakesOnlyABookableSlot() throws Exception {
        HomeTabActivity home = openHome(PHONE_SHEET);
        Calendar midnight = Calendar.getInstance(BACKEND_ZONE);
        midnight.add(Calendar.DATE, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 1);
        long lead = server.setSlotLeadMinutes((midnight.getTimeInMillis() - System.currentTimeMillis()) / 60000);
        final HomeServiceActivity form;
        try {
            form = openService(home, "居家照护");
            pickTime(form);
        } finally {
            server.setSlotLeadMinutes(lead);
        }
        String picked = text(form, R.id.hosp_service_edt_time);

        // Nothing of today is preselected, so confirming at once keeps the time.
        View sheet = openSheet(form);
        sheet.findViewById(R.id.dialog_time_comfirm).performClick();
        assertEquals(picked, text(form, R.id.hosp_service_edt_time));
        // A greyed-out slot takes no tap.
        sheet = openSheet(form);
        RecyclerView am = sheet.findViewById(R.id.dialog_recycler_right);
        touch(am.getChildAt(0));
        sheet.findViewById(R.id.dialog_time_comfirm).performClick();
        assertEquals(picked, text(form, R.id.hosp_service_edt_time));
        // A slot tapped on one day does not go with another day.
        sheet = openSheet(form);
        RecyclerView days = sheet.findViewById(R.id.dialog_recycler_left);
        days.getChildAt(1).performClick();
        clickRow(sheet, "10:00-12:00");
        days.getChildAt(2).performClick();
        sheet.findViewById(R.id.dialog_time_comfirm).performClick();
        assertEquals(picked, text(form, R.id.hosp_service_edt_time));
    }

    /** The form refuses, in its order: no time, no phone, no served person, no package. */
    @Test
    public void formRefusesWhatIsMissing() throws Exception {
        HomeTabActivity home = openHome(PHONE_CHECKS);
        // This service has no package on offer.
        final HomeServiceActivity form = openService(home, "中医理疗");
        click(form, R.id.hosp_service_comfirm);
        assertEquals("请选择服务开始时间", lastToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        pickTime(form);

        type(form, R.id.hosp_service_edt_phone, "");
        click(form, R.id.hosp_service_comfirm);
        assertEquals("请输入手机号", lastToast());
        click(form, R.id.hosp_service_edit);
        type(form, R.id.hosp_service_edt_phone, "13700000903");
        click(form, R.id.hosp_service_comfirm);
        assertEquals("请选择或添加被服务人", lastToast());
        addServedPerson(form);
        click(form, R.id.hosp_service_comfirm);
        assertEquals("请选择服务", lastToast());
    }

    // ---------------------------------------------------------------- helpers

    /** Taps the service in the home page's grid. */
    private static HomeServiceActivity openService(HomeTabActivity home, String name) throws Exception {
        waitShown(home.getWindow().getDecorView(), name);
        GridView grid = home.findViewById(R.id.gridview);
        idleFor(600); // taps within 500 ms of the last one are dropped (ClickUtil)
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((SaasModelPROTO.IndexServiceItem) grid.getAdapter().getItem(i)).getIconDesc())) {
                grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, grid.getAdapter().getItemId(i));
            }
        }
        return next(HomeServiceActivity.class);
    }

    /** With nobody shown, the served-person row opens the add form, which hands the new person back. */
    private static void addServedPerson(HomeServiceActivity form) throws Exception {
        click(form, R.id.hosp_service_servedman_layout);
        AddOrEditForksActivity forks = next(AddOrEditForksActivity.class);
        type(forks, R.id.forks_edt_name, "李建国");
        click(forks, R.id.forks_rb_man);
        type(forks, R.id.forks_edt_age, "78");
        click(forks, R.id.forks_btn_save);
        waitFor("person saved", forks::isFinishing);
        returnResult(form, forks);
        assertEquals("李建国      男      78岁", text(form, R.id.hosp_service_edt_servedman));
    }

    /** Opens the time sheet and takes the first morning slot of the next day. */
    private static void pickTime(HomeServiceActivity form) throws Exception {
        View sheet = openSheet(form);
        // The day rows show dates only: the second row is the next day.
        ((RecyclerView) sheet.findViewById(R.id.dialog_recycler_left)).getChildAt(1).performClick();
        clickRow(sheet, "08:00-10:00");
        sheet.findViewById(R.id.dialog_time_comfirm).performClick();
        idle();
        assertTrue(text(form, R.id.hosp_service_edt_time).endsWith("08:00-10:00"));
    }

    /** Opens the time sheet once the slots have come; its view, with the day rows laid out. */
    private static View openSheet(HomeServiceActivity form) throws Exception {
        click(form, R.id.hosp_service_time_layout);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView days = sheet.findViewById(R.id.dialog_recycler_left);
        waitFor("days", () -> {
            idleFor(20);
            return days.getChildCount() > 2;
        });
        return sheet;
    }

    /** Touches the view as a finger does: the tap counts only if the view takes clicks. */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }
}
