package com.selvalin.yjy.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.selvalin.yjy.AppTestBase;
import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.activity.HosptlListActivity;
import com.selvalin.yjy.ui.activity.HosptlServiceActivity;
import com.selvalin.yjy.ui.activity.PayPreMoneyActivity;
import com.selvalin.yjy.ui.activity.SecondActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 8: book in-hospital nursing from the Home tab, by the hospital's HIS type. */
public class HospitalBookingJobTest extends AppTestBase {
    private static final String PHONE = "13700000801";

    @Test
    public void scannedRecordIsBookedAndShownInOrders() throws Exception {
        HomeTabActivity home = openHome(PHONE);
        chooseHospital(home, "滨江第一人民医院");
        click(home, R.id.home_item2_yuyue);
        HosptlListActivity list = next(HosptlListActivity.class);
        clickRow(list, "滨江第一人民医院");
        SecondActivity scan = next(SecondActivity.class);
        // No camera here: the scanner hands its decoded text to the screen as it would.
        scan.handleResult(new Result("ZY2026001", null, null, BarcodeFormat.QR_CODE));

        final HosptlServiceActivity form = next(HosptlServiceActivity.class);
        assertEquals("王秀英", text(form, R.id.edt_name));
        assertEquals("78", text(form, R.id.edt_age));
        assertEquals("心血管内科", text(form, R.id.hosp_service_edt_branch));
        waitFor("default package", () -> "总金额220.00元".equals(text(form, R.id.hosp_service_tv_prepay_money)));
        assertTrue(text(form, R.id.hosp_service_edt_time).startsWith("预约时间:"));
        click(form, R.id.hosp_service_comfirm);

        PayPreMoneyActivity pay = next(PayPreMoneyActivity.class);
        assertEquals("200.00", pay.getIntent().getStringExtra("money"));
        // The order tab takes over and lists the new order; its row leads to the amount to pay.
        waitFor("orders tab", () -> home.getTabHost().getCurrentTab() == HomeTabActivity.TAB_IDX_ORDER);
        waitFor("order row", () -> findText(home.getWindow().getDecorView(), "一对多陪护(1对3)") != null);
        clickRow(home, "一对多陪护(1对3)");
        final PayPreMoneyActivity detail = next(PayPreMoneyActivity.class);
        waitFor("amount", () -> "200.00元".equals(text(detail, R.id.order_new_prepay_amount)));
        assertTrue(text(detail, R.id.order_new_total_pay).contains("220.00"));
    }

    // ---------------------------------------------------------------- helpers

    private static HomeTabActivity openHome(String phone) throws Exception {
        signIn(phone);
        final HomeTabActivity home = start(HomeTabActivity.class, new Intent());
        waitFor("home settings", () -> findText(home.getWindow().getDecorView(), "居家照护") != null);
        return home;
    }

    /** Picks the hospital through the home page's nearby-hospital list, as the user does. */
    private static void chooseHospital(final HomeTabActivity home, final String name) throws Exception {
        click(home, R.id.home_item2_nearby_hosp);
        HosptlListActivity list = next(HosptlListActivity.class);
        clickRow(list, name);
        waitFor("hospital chosen", () -> name.equals(text(home, R.id.home_nearby_hosp)));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown()
                && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView t = findText(group.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the list row that shows the text, once the list has it. */
    static void clickRow(final Activity activity, final String text) throws Exception {
        waitShown(activity.getWindow().getDecorView(), text);
        View row = findText(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
    }

    /** Waits until the text is shown under the view; lets the clock run so lists get laid out. */
    static TextView waitShown(final View root, final String text) throws Exception {
        try { waitFor("x", () -> { idleFor(20); return findText(root, text) != null; }); } catch (Throwable t) { dump(root, ""); }
        waitFor("text " + text, () -> {
            idleFor(20);
            return findText(root, text) != null;
        });
        return findText(root, text);
    }

    static void dump(View v, String ind) {
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight()
            + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "")
            + (v instanceof RecyclerView ? " items=" + (((RecyclerView) v).getAdapter() == null ? -1 : ((RecyclerView) v).getAdapter().getItemCount()) : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    /** Taps the button with this text in the dialog on top. */
    static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView button = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text, button);
        button.performClick();
        idle();
    }
}
