package com.selvalin.yjy.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.activity.BranchListActivity;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.activity.HosptlListActivity;
import com.selvalin.yjy.ui.activity.HosptlServiceActivity;
import com.selvalin.yjy.ui.activity.JieSuanListActivity;
import com.selvalin.yjy.ui.activity.OrgNoInputActivity;
import com.selvalin.yjy.ui.activity.PayPreMoneyActivity;
import com.selvalin.yjy.ui.activity.RecognizeOrgInfoActivity;
import com.selvalin.yjy.ui.activity.SecondActivity;
import com.selvalin.yjy.ui.activity.TaoCanDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: book in-hospital nursing from the Home tab; the hospital's HIS type picks the way in. */
public class HospitalBookingJobTest extends BookingJobBase {
    @Test
    public void scannedRecordIsBookedAndShownInOrders() throws Exception {
        HomeTabActivity home = openHome("13700000801");
        SecondActivity scan = openBooking(home, "滨江第一人民医院", SecondActivity.class);
        // No camera here: the scanner hands its decoded text to the screen as it would.
        scan.handleResult(new Result("ZY2026001", null, null, BarcodeFormat.QR_CODE));

        final HosptlServiceActivity form = next(HosptlServiceActivity.class);
        assertEquals("王秀英", text(form, R.id.edt_name));
        assertEquals("78", text(form, R.id.edt_age));
        assertEquals("心血管内科", text(form, R.id.hosp_service_edt_branch));
        // Default package of the default group, plus the door card.
        waitFor("default package", () -> "总金额220.00元".equals(text(form, R.id.hosp_service_tv_prepay_money)));
        assertTrue(text(form, R.id.hosp_service_edt_time).startsWith("预约时间:"));
        click(form, R.id.hosp_service_comfirm);

        Intent pay = started(PayPreMoneyActivity.class);
        assertEquals("200.00", pay.getStringExtra("money"));
        // The Orders tab takes over and lists the new order; its row leads to the amount to pay.
        waitFor("orders tab", () -> home.getTabHost().getCurrentTab() == HomeTabActivity.TAB_IDX_ORDER);
        clickRow(home.getWindow().getDecorView(), "一对多陪护(1对3)");
        final PayPreMoneyActivity detail = next(PayPreMoneyActivity.class);
        waitFor("amount", () -> "200.00元".equals(text(detail, R.id.order_new_prepay_amount)));
        assertTrue(text(detail, R.id.order_new_total_pay).contains("220.00"));
        assertEquals("住院号:  ZY2026001", text(detail, R.id.tv_orgno));
    }

    /** Typed number without a record: the user may go on, and the form then refuses what is missing. */
    @Test
    public void typedNumberNotFoundGoesOnAndFormRefusesGaps() throws Exception {
        HomeTabActivity home = openHome("13700000802");
        SecondActivity scan = openBooking(home, "滨江第一人民医院", SecondActivity.class);
        click(scan, R.id.tv_to_input);
        OrgNoInputActivity input = next(OrgNoInputActivity.class);
        assertFalse(input.findViewById(R.id.tv_next).isEnabled());
        type(input, R.id.edt_orgno, "ZY2026999");
        click(input, R.id.tv_next);
        waitDialog("未查询到该陪护人的住院信息，是否继续下单？");
        tapInDialog("重新输入");
        assertFalse(input.isFinishing());
        click(input, R.id.tv_next);
        waitDialog("未查询到该陪护人的住院信息，是否继续下单？");
        tapInDialog("继续下单");

        final HosptlServiceActivity form = next(HosptlServiceActivity.class);
        assertEquals("ZY2026999", text(form, R.id.edt_hosp_num));
        waitFor("time", () -> !text(form, R.id.hosp_service_edt_time).isEmpty());
        type(form, R.id.hosp_service_edt_time, "");
        click(form, R.id.hosp_service_comfirm);
        assertEquals("请选择服务开始时间", lastToast());
        // The time sheet opened; a slot of the next day fills the time again.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        clickRow(sheet, "明天");
        clickRow(sheet, "上午:08:00-10:00");
        sheet.findViewById(R.id.dialog_time_comfirm).performClick();
        String picked = text(form, R.id.hosp_service_edt_time);
        assertTrue(picked.contains("08:00-10:00"));
        // A slot tapped on one day does not go with another day.
        click(form, R.id.hosp_service_edt_time);
        sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        clickRow(sheet, "明天");
        clickRow(sheet, "上午:10:00-12:00");
        clickRow(sheet, "后天");
        sheet.findViewById(R.id.dialog_time_comfirm).performClick();
        assertEquals(picked, text(form, R.id.hosp_service_edt_time));
        click(form, R.id.hosp_service_comfirm);
        assertEquals("请选择服务", lastToast());

        // Department and packages come from the branch picker.
        click(form, R.id.hosp_service_edt_branch);
        final BranchListActivity branches = next(BranchListActivity.class);
        rightButton(branches).performClick();
        waitFor("branch check", () -> "请选择科室".equals(lastToast()));
        clickRow(branches.getWindow().getDecorView(), "骨科");
        rightButton(branches).performClick();
        waitFor("branch chosen", () -> "骨科".equals(text(form, R.id.hosp_service_edt_branch)));
        assertTrue(branches.isFinishing());
        waitFor("default package", () -> "总金额220.00元".equals(text(form, R.id.hosp_service_tv_prepay_money)));

        // A package's price opens its details.
        clickShownText(form.getWindow().getDecorView(), "90.00元/天");
        TaoCanDetailActivity taocan = next(TaoCanDetailActivity.class);
        assertEquals("一对多陪护(1对5)", text(taocan, R.id.taocan_name));
        assertEquals("200.00元", text(taocan, R.id.taocan_prepay));

        type(form, R.id.edt_name, "张国华");
        click(form, R.id.hosp_service_comfirm);
        assertEquals("请输入年龄", lastToast());
        type(form, R.id.edt_age, "80");
        click(form, R.id.hosp_service_comfirm);
        assertEquals("200.00", started(PayPreMoneyActivity.class).getStringExtra("money"));
    }

    /** Photo of the record: an unknown picture asks again, the known one fills the form. */
    @Test
    public void photographedRecordIsRecognizedAfterRetake() throws Exception {
        HomeTabActivity home = openHome("13700000803");
        RecognizeOrgInfoActivity photo = openBooking(home, "江南中医院", RecognizeOrgInfoActivity.class);
        putPhoto("idcard", "unknown.png");
        click(photo, R.id.iv_img);
        tapInDialog("拍照");
        waitDialog("图片识别失败，是否手工输入？");
        putPhoto("orgno", "record.png");
        tapInDialog("重新拍照");

        final HosptlServiceActivity form = next(HosptlServiceActivity.class);
        assertEquals("刘桂兰", text(form, R.id.edt_name));
        assertEquals("ZY2026101", text(form, R.id.edt_hosp_num));
        assertEquals("老年病科", text(form, R.id.hosp_service_edt_branch));
        waitFor("default package", () -> "总金额200.00元".equals(text(form, R.id.hosp_service_tv_prepay_money)));
        // A department picked after the record's prices came in is the one booked.
        click(form, R.id.hosp_service_edt_branch);
        BranchListActivity branches = next(BranchListActivity.class);
        clickRow(branches.getWindow().getDecorView(), "康复科");
        rightButton(branches).performClick();
        waitFor("branch chosen", () -> "康复科".equals(text(form, R.id.hosp_service_edt_branch)));
        // A package without deposit is booked at once, with no payment step.
        clickRow(form.getWindow().getDecorView(), "一对多陪护(1对6)");
        assertEquals("总金额0.00元", text(form, R.id.hosp_service_tv_prepay_money));
        click(form, R.id.hosp_service_comfirm);
        waitFor("booked", form::isFinishing);
        assertEquals("下单成功", lastToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        clickRow(openOrdersTab().getView(), "一对多陪护(1对6)");
        JieSuanListActivity booked = next(JieSuanListActivity.class);
        waitFor("booked department", () -> text(booked, R.id.order_new_addressinfo).contains("康复科"));
    }

    /** A hospital without records opens the form directly, the hospital number being optional. */
    @Test
    public void hospitalWithoutRecordsOpensFormDirectly() throws Exception {
        HomeTabActivity home = openHome("13700000804");
        HosptlServiceActivity form = openBooking(home, "天河区人民医院", HosptlServiceActivity.class);
        assertEquals("住院号（没有可不填）: ", text(form, R.id.tv_hosp_num));
        assertEquals(View.GONE, form.findViewById(R.id.rl_camera_layout).getVisibility());
        assertEquals("天河区人民医院", text(form, R.id.hosp_service_edt_org));
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Picks the hospital through the home page's nearby-hospital list, then taps the booking entry
     * and the hospital, and returns the screen its HIS type leads to.
     */
    private static <T extends Activity> T openBooking(final HomeTabActivity home, final String name, Class<T> cls)
            throws Exception {
        click(home, R.id.home_item2_nearby_hosp);
        clickRow(next(HosptlListActivity.class).getWindow().getDecorView(), name);
        waitFor("hospital chosen", () -> name.equals(text(home, R.id.home_nearby_hosp)));
        click(home, R.id.home_item2_yuyue);
        HosptlListActivity list = next(HosptlListActivity.class);
        clickRow(list.getWindow().getDecorView(), name);
        return next(cls);
    }

    /** Puts the seed's first image of that kind, alone, into the folder the photo picker reads. */
    private static void putPhoto(String kind, String name) throws Exception {
        JsonArray images;
        try (Reader in = new InputStreamReader(HospitalBookingJobTest.class.getClassLoader()
                .getResourceAsStream("backend/seed.json"), "UTF-8")) {
            images = new Gson().fromJson(in, JsonObject.class).getAsJsonArray("images");
        }
        for (int i = 0; i < images.size(); i++) {
            JsonObject image = images.get(i).getAsJsonObject();
            if (kind.equals(image.get("kind").getAsString())) {
                File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                for (File old : dir.listFiles()) {
                    old.delete();
                }
                Files.write(new File(dir, name).toPath(),
                        Base64.getDecoder().decode(image.get("contentBase64").getAsString()));
                return;
            }
        }
    }

    /** The title bar's right side (its text "确定"), which takes the tap. */
    static View rightButton(Activity activity) {
        return (View) findText(activity.findViewById(R.id.title_bar), "确定").getParent();
    }
}
