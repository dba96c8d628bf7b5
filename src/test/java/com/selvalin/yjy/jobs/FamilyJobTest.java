/*
 * Drives the family-member screens through Robolectric against the test backend, one signed-in
 * account per test. It covers adding, listing, setting a default, editing and deleting members,
 * the form's field checks, and the picker modes that return a member to the screen that asked. It
 * also covers uploading card photos. Helpers pass finished forms back to the list with
 * returnResult, the way the app hands over activity results. The static toasts field links
 * beforePhoto to assertUploaded, so each photo needs beforePhoto first and assertUploaded after.
 */
package com.selvalin.yjy.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.activity.AddOrEditForksActivity;
import com.selvalin.yjy.ui.activity.ForksActivity;
import com.selvalin.yjy.ui.activity.HealthPlanActivity;
import com.selvalin.yjy.ui.activity.HealthPlanActivity_1;
import com.selvalin.yjy.ui.widget.customcamera.CameraUtil;
import com.selvalin.yjy.utils.FileUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the user manages family members (served persons) from the Profile tab. */
public class FamilyJobTest extends ProfileListTestBase {

    @Test
    public void addEditDefaultDeleteFromProfile() throws Exception {
        // Each test signs in with its own phone number, so the row counts below see only the
        // members this test adds.
        HealthPlanActivity list = openFromProfile("13900000613", R.id.profile_heal_plan, HealthPlanActivity.class);
        RecyclerView rows = list.findViewById(R.id.health_recyclerview);

        // Each save waits for the form to finish before the next one opens, so the two members
        // reach the server in this order.
        save(list, openForm(list), "张大爷", R.id.forks_rb_man, "70");
        save(list, openForm(list), "李奶奶", R.id.forks_rb_woman, "65");
        // The list reloads asynchronously after a returned result, so the rows are polled rather
        // than read at once.
        waitFor("two rows", () -> count(rows) == 2);
        // The first member added is still row 0, because no default has been set yet.
        assertEquals("张大爷", rowText(rows, 0, R.id.item_health_name));
        assertEquals("性别: 男", rowText(rows, 0, R.id.item_health_gender));
        assertEquals("年龄: 70", rowText(rows, 0, R.id.item_health_old));
        assertEquals("性别: 女", rowText(rows, 1, R.id.item_health_gender));

        // A failed request closes the dialog. Then the second becomes the default; the server lists
        // the default first.
        HttpServer failing = answering(500, "");
        try {
            // Row 1 is 李奶奶. Its set-default box is clicked while every request gets status 500.
            rowView(rows, 1, R.id.item_health_cb_setdef).performClick();
            // The dialog closing is the only sign of the failure this test waits for; no toast is
            // checked here.
            waitFor("set-default failed", () -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The finally block stops the failing server even if the wait times out, so later
            // requests don't keep getting 500.
            stopAnswering(failing);
        }
        // The same click on a working backend must succeed, which shows the failed attempt left
        // the row clickable.
        rowView(rows, 1, R.id.item_health_cb_setdef).performClick();
        // 李奶奶 moving to row 0 proves the reloaded list puts the default first; 张大爷 is now row 1.
        waitFor("new default", () -> "李奶奶".equals(rowText(rows, 0, R.id.item_health_name)));
        assertEquals("设置成功", lastToast());

        // Edit: the form shows the member as the server has it (APPGetKins).
        rowView(rows, 1, R.id.item_health_edit).performClick();
        // next returns the edit screen that the row's edit button started.
        AddOrEditForksActivity edit = next(AddOrEditForksActivity.class);
        // The form fills itself from the server after opening, so the wait is on the age field,
        // which is checked before name and sex.
        waitFor("member", () -> "70".equals(text(edit, R.id.forks_edt_age)));
        assertEquals("张大爷", text(edit, R.id.forks_edt_name));
        assertTrue(((RadioButton) edit.findViewById(R.id.forks_rb_man)).isChecked());
        // Passing list hands the edit result to the list screen, as for an add.
        save(list, edit, "张大爷", R.id.forks_rb_man, "72");
        // 张大爷 stays in row 1 after the edit, so the default order survives the update.
        waitFor("edited row", () -> "年龄: 72".equals(rowText(rows, 1, R.id.item_health_old)));

        // Delete after 是否删除？.
        rowView(rows, 0, R.id.item_health_delete).performClick();
        confirm("是否删除？", "确认");
        waitFor("one row", () -> count(rows) == 1);
        assertEquals("删除成功", lastToast());
        assertEquals("张大爷", rowText(rows, 0, R.id.item_health_name));
    }

    @Test
    public void formChecksServerCheckAndPickers() throws Exception {
        HealthPlanActivity list = openFromProfile("13900000614", R.id.profile_heal_plan, HealthPlanActivity.class);

        // The form names the first missing field and sends nothing.
        AddOrEditForksActivity add = openForm(list);
        // Each save with a gap shows one toast for the first missing field, in the order name,
        // sex, age.
        click(add, R.id.forks_btn_save);
        assertEquals("请输入姓名", lastToast());
        type(add, R.id.forks_edt_name, "赵爷爷");
        click(add, R.id.forks_btn_save);
        assertEquals("请选择性别", lastToast());
        click(add, R.id.forks_rb_man);
        click(add, R.id.forks_btn_save);
        assertEquals("请输入年龄", lastToast());
        type(add, R.id.forks_edt_age, "80");
        // save types the same values again and saves; this time all three fields are filled.
        save(list, add, "赵爷爷", R.id.forks_rb_man, "80");

        // The insurance applicant picker (as the LTC application opens it) adds with card numbers.
        Intent intent = new Intent(list, HealthPlanActivity_1.class).putExtra("jump_health", 1);
        HealthPlanActivity_1 picker = start(HealthPlanActivity_1.class, intent);
        RecyclerView pickRows = picker.findViewById(R.id.health_recyclerview);
        waitFor("applicants", () -> count(pickRows) == 1);
        // The member added above has no ID card or medical card number, so its row offers to
        // complete the record instead of applying.
        assertEquals("去补全", rowText(pickRows, 0, R.id.tv_apply));
        row(pickRows, 0).performClick();
        // Tapping an incomplete row must not close the picker.
        assertFalse("incomplete member is not picked", picker.isFinishing());

        click(picker, R.id.health_add_person);
        AddOrEditForksActivity applicant = next(AddOrEditForksActivity.class);
        type(applicant, R.id.forks_edt_name, "钱奶奶");
        click(applicant, R.id.forks_rb_woman);
        type(applicant, R.id.forks_edt_age, "79");
        click(applicant, R.id.forks_btn_save);
        // In this mode the add form also requires the ID card number and then the medical card
        // number, checked after name, sex and age.
        assertEquals("请输入身份证号", lastToast());
        type(applicant, R.id.forks_edt_idcard, "110101195006050027");
        click(applicant, R.id.forks_btn_save);
        assertEquals("请输入医保卡号", lastToast());
        type(applicant, R.id.forks_edt_medicare, "YB0001");
        click(applicant, R.id.forks_btn_save);
        // The first ID number passes the local checks but the server rejects it, and the form
        // stays open; only the second number is accepted.
        waitFor("server check", () -> "身份证号码格式不正确".equals(lastToast()));
        assertFalse(applicant.isFinishing());
        type(applicant, R.id.forks_edt_idcard, "110101195006050026");
        click(applicant, R.id.forks_btn_save);
        waitFor("saved", applicant::isFinishing);
        // The saved applicant is handed to the picker, which then lists two rows.
        returnResult(picker, applicant);
        waitFor("two applicants", () -> count(pickRows) == 2);

        // A complete member of age goes back with result 200 as "forks".
        assertEquals("钱奶奶", rowText(pickRows, 1, R.id.item_health_ch_name));
        assertEquals("申请", rowText(pickRows, 1, R.id.tv_apply));
        row(pickRows, 1).performClick();
        assertTrue(picker.isFinishing());
        // The picker finishes with result code 200 and the chosen KinsfolkVO under the extra
        // "forks".
        assertEquals(200, shadowOf(picker).getResultCode());
        SaasModelPROTO.KinsfolkVO chosen = (SaasModelPROTO.KinsfolkVO)
                shadowOf(picker).getResultIntent().getSerializableExtra("forks");
        assertEquals("110101195006050026", chosen.getIdCardNo());

        // The members list in picker mode (booking screens) returns the tapped row the same way.
        HealthPlanActivity booking = start(HealthPlanActivity.class,
                new Intent(list, HealthPlanActivity.class).putExtra("jump_health", 1));
        RecyclerView bookRows = booking.findViewById(R.id.health_recyclerview);
        // The same account now has two members: 赵爷爷 and the new applicant.
        waitFor("members", () -> count(bookRows) == 2);
        row(bookRows, 1).performClick();
        assertEquals(200, shadowOf(booking).getResultCode());
        assertEquals("钱奶奶", ((SaasModelPROTO.KinsfolkVO)
                shadowOf(booking).getResultIntent().getSerializableExtra("forks")).getName());
    }

    @Test
    public void cardPhotosAreUploaded() throws Exception {
        signIn("13900000615");
        ForksActivity forks = start(ForksActivity.class, new Intent());

        // Album: the GalleryFinal stand-in takes the newest picture in the app's pictures folder.
        File album = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        album.mkdirs();
        File photo = new File(album, "idcard.png");
        writePicture(photo, 40, 30);
        beforePhoto();
        click(forks, R.id.iv_idcard);
        tapInDialog("从相册选择");
        assertUploaded();

        // Camera: CameraUtil's screen answers request 100 with the file path.
        click(forks, R.id.iv_medicare_card);
        tapInDialog("拍照");
        ShadowActivity.IntentForResult camera = shadowOf(forks).getNextStartedActivityForResult();
        assertEquals(100, camera.requestCode);
        File shot = new File(album, "shot.png");
        writePicture(shot, 30, 40);
        beforePhoto();
        shadowOf(forks).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra(CameraUtil.KEY_FILE_PATH, shot.getAbsolutePath()));
        idle();
        assertEquals(View.INVISIBLE, forks.findViewById(R.id.tv_medicare_card_text).getVisibility());
        assertUploaded();
    }

    /** A server error or an unreadable reply on upload closes the upload dialog and says so. */
    @Test
    public void failedUploadClosesTheDialog() throws Exception {
        signIn("13900000616");
        ForksActivity forks = start(ForksActivity.class, new Intent());
        File album = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        album.mkdirs();
        writePicture(new File(album, "idcard.png"), 40, 30);
        for (String[] reply : new String[][] {{"500", ""}, {"200", "busy"}}) {
            HttpServer failing = answering(Integer.parseInt(reply[0]), reply[1]);
            try {
                ShadowToast.reset();
                click(forks, R.id.iv_idcard);
                tapInDialog("从相册选择");
                waitFor("upload failed", () -> "识别失败,请重试".equals(lastToast()));
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            } finally {
                failing.stop(0);
            }
        }
    }

    /**
     * Taps the list's add button and returns the add form it started.
     */
    private static AddOrEditForksActivity openForm(HealthPlanActivity list) throws Exception {
        click(list, R.id.health_add_person);
        return next(AddOrEditForksActivity.class);
    }

    /** Fills the form, saves it and hands the result back to the list. */
    private static void save(Activity list, AddOrEditForksActivity form, String name, int sex, String age)
            throws Exception {
        type(form, R.id.forks_edt_name, name);
        click(form, sex);
        type(form, R.id.forks_edt_age, age);
        click(form, R.id.forks_btn_save);
        waitFor("saved", form::isFinishing);
        // The form must finish with AddOrEditForksActivity.RESULT_CODE, or the list would not take
        // the result as a saved member.
        assertEquals(AddOrEditForksActivity.RESULT_CODE, shadowOf(form).getResultCode());
        // Returning the form's result to the list makes the list reload, which the callers then
        // poll for.
        returnResult(list, form);
    }

    private static void writePicture(File file, int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect. Only the width and
            // height set what is written.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Waits for the upload dialog to close, then fetches the compressed picture from the stand-in. */
    private static void assertUploaded() throws Exception {
        waitFor("upload", () -> !ShadowDialog.getLatestDialog().isShowing());
        // toasts was set by beforePhoto, so an equal count means no toast of any kind appeared
        // during the upload.
        assertEquals("no error toast", toasts, ShadowToast.shownToastCount());
        File[] compressed = new File(FileUtil.getImagePath()).listFiles((dir, name) -> name.startsWith("compress_"));
        // Exactly one compressed file exists only because beforePhoto deleted the earlier ones.
        assertEquals(1, compressed.length);
        StringBuilder id = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(compressed[0].toPath()))) {
            // Masking with 0xff turns each byte into 0 to 255, so a byte of -1 prints as "ff". The
            // 32-byte SHA-256 digest becomes 64 hex digits.
            id.append(String.format("%02x", b & 0xff));
        }
        // The file is fetched by the first 24 hex digits (12 bytes) of the compressed picture's
        // hash. A 200 therefore ties the upload to the exact bytes compressed on the device.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/files/" + id.substring(0, 24)).openConnection();
        assertEquals(200, c.getResponseCode());
    }

    /**
     * This is shared between beforePhoto and assertUploaded. It holds the toast count taken just
     * before a photo is picked.
     */
    private static int toasts;

    /** Clears earlier compressed pictures and counts the toasts so far, before a photo is taken. */
    private static void beforePhoto() {
        // Deleting earlier compressed_ files here lets assertUploaded find exactly one file, the
        // one from the next photo.
        for (File f : new File(FileUtil.getImagePath()).listFiles((dir, name) -> name.startsWith("compress_"))) {
            f.delete();
        }
        toasts = ShadowToast.shownToastCount();
    }
}
