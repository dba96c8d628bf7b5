/*
 * Tests the Profile tab for a user signed in with one shared number: editing personal data, the
 * refusal of an empty name, and the settings screen's rows and feedback. Each test starts
 * HomeTabActivity, switches it to its profile page with openProfile, and waits for the message
 * badge before acting, so the profile data has loaded. startEdit taps the edit-info entry and
 * returns the next EditUserProfileActivity. Saving an edit is driven by a back key press, and its
 * result is then handed to the Home tab by hand. The first test reopens the edit screen afterwards
 * to read back the stored name, gender and birthday.
 */
package com.selvalin.yjy.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selvalin.yjy.AppTestBase;
import com.selvalin.yjy.R;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.ui.activity.AboutActivity;
import com.selvalin.yjy.ui.activity.EditUserProfileActivity;
import com.selvalin.yjy.ui.activity.FeedBackActivity;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.activity.LoginContractActivity;
import com.selvalin.yjy.ui.activity.OrderComplainActivity;
import com.selvalin.yjy.ui.activity.ProfileFragment;
import com.selvalin.yjy.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the Profile tab, personal data, settings, about and feedback. */
public class ProfileJobTest extends AppTestBase {

    private static final String PHONE = "13512340211";

    @Test
    public void editPersonalData() throws Exception {
        signIn(PHONE);
        HomeTabActivity home = start(HomeTabActivity.class, new Intent());
        ProfileFragment profile = openProfile(home);
        TextView name = profile.getView().findViewById(R.id.profile_user_name);
        // The unread badge turning visible marks the profile as loaded, and at that point the
        // money count is still invisible.
        waitFor("unread badge", () -> profile.getView().findViewById(R.id.message_count_dot).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, profile.getView().findViewById(R.id.money_count).getVisibility());

        click(home, R.id.profile_edit_info);
        EditUserProfileActivity edit = next(EditUserProfileActivity.class);
        type(edit, R.id.edit_user_name, "林小梅");
        click(edit, R.id.user_profile_gender);
        tapInDialog("女");
        click(edit, R.id.user_profile_birthday);
        // Confirming the date picker without changing it gives 1990-01-01.
        tapInDialog("确定");
        assertEquals("1990-01-01", text(edit, R.id.user_profile_birth_text));

        // The avatar: the picked photo is uploaded to the stand-in.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The pictures directory may not exist yet, and FileOutputStream would fail on a missing
        // parent.
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "avatar.png"));
        // A 2×2 ARGB_8888 bitmap with four colors is written as a lossless PNG to avatar.png
        // before the album choice is tapped.
        Bitmap.createBitmap(new int[]{Color.RED, Color.BLUE, Color.GREEN, Color.WHITE}, 2, 2,
                Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        // The stream is closed before the picker is tapped, so the file is complete by then.
        out.close();
        click(edit, R.id.edit_user_icon);
        tapInDialog("从相册选择");
        // The dialog shows while the upload runs, and its dismissal marks the upload as finished.
        assertTrue(edit.getProgressDlg().isShowing());
        waitFor("upload", () -> !edit.getProgressDlg().isShowing());

        // The back key is what saves the edits, and the screen finishes once the save returns.
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor("saved", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Robolectric does not pass activity results back by itself, so the RESULT_OK is delivered
        // to the Home tab by hand, which then reloads the name.
        shadowOf(home).receiveResult(new Intent(home, EditUserProfileActivity.class), Activity.RESULT_OK, null);
        waitFor("new name", () -> "林小梅".equals(name.getText().toString()));

        // What the stand-in now holds, as the edit screen shows it again.
        EditUserProfileActivity again = startEdit(home);
        assertEquals("林小梅", text(again, R.id.edit_user_name));
        assertEquals("女", text(again, R.id.user_profile_gender_text));
        assertEquals("1990-01-01", text(again, R.id.user_profile_birth_text));
        // The stored avatar URL points at the test server's /files/ path, so the uploaded image is
        // what was saved.
        assertTrue(AccountManager.getInstance().getUserInfo().getHeadImgUrl().startsWith(server.baseUrl() + "/files/"));
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        signIn(PHONE);
        HomeTabActivity home = start(HomeTabActivity.class, new Intent());
        ProfileFragment profile = openProfile(home);
        waitFor("profile", () -> profile.getView().findViewById(R.id.message_count_dot).getVisibility() == View.VISIBLE);
        EditUserProfileActivity edit = startEdit(home);
        // A name of only spaces counts as empty, so back shows a toast, starts no save and leaves
        // the screen open.
        type(edit, R.id.edit_user_name, "  ");
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("姓名不能为空", lastToast());
        assertFalse(edit.getProgressDlg().isShowing());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void settingsRowsAndFeedback() throws Exception {
        signIn(PHONE);
        HomeTabActivity home = start(HomeTabActivity.class, new Intent());
        openProfile(home);
        click(home, R.id.profile_settings);
        // The settings screen stays open below each screen opened from it, so every later tap goes
        // to it.
        SettingActivity settings = next(SettingActivity.class);

        click(settings, R.id.setting_about);
        AboutActivity about = next(AboutActivity.class);
        // Only the prefix is checked, so the version string itself can be anything.
        assertTrue(text(about, R.id.about_version).startsWith("版本 "));
        click(settings, R.id.setting_complain);
        assertNotNull(next(OrderComplainActivity.class));
        click(settings, R.id.setting_agreement);
        assertNotNull(next(LoginContractActivity.class));

        click(settings, R.id.setting_feedback);
        FeedBackActivity feedback = next(FeedBackActivity.class);
        click(feedback, R.id.feedback_comfirm);
        // An empty submission is refused with a toast and leaves the feedback screen open.
        assertEquals("请输入内容后再提交", lastToast());
        assertFalse(feedback.isFinishing());
        type(feedback, R.id.feedback_content, "预约时间能否再灵活一些");
        click(feedback, R.id.feedback_comfirm);
        // Once there is text, the submission finishes the screen and then shows the success toast.
        waitFor("sent", feedback::isFinishing);
        assertEquals("提交成功", lastToast());
    }

    private static EditUserProfileActivity startEdit(HomeTabActivity home) throws Exception {
        // This is the same tap the first test makes, and it returns the edit screen it opens.
        click(home, R.id.profile_edit_info);
        return next(EditUserProfileActivity.class);
    }
}
