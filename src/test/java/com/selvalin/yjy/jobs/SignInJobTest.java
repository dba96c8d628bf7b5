/*
 * Covers signing in on LoginActivity with a phone number and an SMS code, the phone checks made
 * before a code is asked for, and a reply that is not a protocol message. It also covers a session
 * the server no longer accepts and logging out from SettingActivity. The tests read the sent code
 * from the test server and judge results by AccountManager's logged-in flag and by which screens
 * start or finish. Tests that need a session begin with signIn, and the others reach LoginActivity
 * themselves.
 */
package com.selvalin.yjy.jobs;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selvalin.yjy.AppTestBase;
import com.selvalin.yjy.R;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.ui.activity.EditUserProfileActivity;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.activity.LoginActivity;
import com.selvalin.yjy.ui.activity.LoginContractActivity;
import com.selvalin.yjy.ui.activity.ProfileFragment;
import com.selvalin.yjy.ui.activity.SettingActivity;
import com.selvalin.yjy.ui.widget.BadgeView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 2: sign in with phone and SMS code, session expiry, log out. */
public class SignInJobTest extends AppTestBase {

    private static final String PHONE = "13512340201";

    @Test
    public void signInFromProfileTab() throws Exception {
        HomeTabActivity home = start(HomeTabActivity.class, new Intent());
        // While signed out, opening the Profile tab starts LoginActivity instead.
        openProfile(home);
        LoginActivity login = next(LoginActivity.class);
        // The contract link opens its own screen on top, so the login screen is still there for
        // the next steps.
        click(login, R.id.login_tv_user_contract);
        assertNotNull(next(LoginContractActivity.class));

        type(login, R.id.loginP_phone_et, PHONE);
        click(login, R.id.loginP_sms_btn);
        // The test server records the code it sent for each phone, so waiting for it shows the
        // request went out.
        waitFor("SMS code", () -> server.smsCode(PHONE) != null);
        TextView smsBtn = login.findViewById(R.id.loginP_sms_btn);
        waitFor("countdown", () -> smsBtn.getText().toString().endsWith("秒后重新获取"));
        // The button stays disabled during the countdown, so a second code can't be asked for.
        assertFalse(smsBtn.isEnabled());

        type(login, R.id.loginP_sms_et, server.smsCode(PHONE));
        // The login button is enabled only once both the phone and the code are filled.
        assertTrue(login.findViewById(R.id.loginP_btn_login).isEnabled());
        click(login, R.id.loginP_btn_login);
        waitFor("login", () -> AccountManager.getInstance().isLogined());
        assertNotNull(next(HomeTabActivity.class));
        assertTrue(login.isFinishing());

        // The kept SID goes with the profile request: the stand-in answers the user's own data.
        ProfileFragment profile = openProfile(home);
        assertEquals(HomeTabActivity.TAB_IDX_PROFILE, home.getTabHost().getCurrentTab());
        BadgeView badge = profile.getView().findViewById(R.id.message_count_dot);
        // The badge turns visible only after the profile request has been answered.
        waitFor("unread badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals(PHONE, ((TextView) profile.getView().findViewById(R.id.profile_user_phone)).getText().toString());
        assertTrue(AccountManager.getInstance().isLogined());
    }

    @Test
    public void phoneRulesAndWrongCode() throws Exception {
        // This test uses a number of its own, so the code read below belongs only to this test.
        String phone = "13512340202";
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.loginP_sms_btn);
        assertEquals(login.getString(R.string.toast_phone_null), lastToast());
        // This number is well formed but refused by the app's phone rule, so no code is sent for
        // it.
        type(login, R.id.loginP_phone_et, "15412345678");
        click(login, R.id.loginP_sms_btn);
        assertEquals(login.getString(R.string.toast_phone_error), lastToast());
        assertEquals(null, server.smsCode("15412345678"));

        type(login, R.id.loginP_phone_et, phone);
        click(login, R.id.loginP_sms_btn);
        waitFor("SMS code", () -> server.smsCode(phone) != null);
        // Picks a code that surely differs from the one sent: 1111 if the sent code is 0000,
        // otherwise 0000.
        String wrong = "0000".equals(server.smsCode(phone)) ? "1111" : "0000";
        type(login, R.id.loginP_sms_et, wrong);
        click(login, R.id.loginP_btn_login);
        waitFor("error toast", () -> "验证码错误，请重新输入".equals(lastToast()));
        // A wrong code leaves the user signed out and the login screen open.
        assertFalse(AccountManager.getInstance().isLogined());
        assertFalse(login.isFinishing());
    }

    /** A reply that is no protocol message, such as a Wi-Fi sign-in page, fails the request: the code can be asked for again. */
    @Test
    public void unreadableReplyFailsTheRequest() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.loginP_phone_et, PHONE);
        // answering gives an HttpServer that replies 200 with this HTML body; the finally block
        // stops it even when an assertion fails.
        HttpServer portal = answering(200, "<html>请先登录无线网络</html>");
        try {
            click(login, R.id.loginP_sms_btn);
            View smsBtn = login.findViewById(R.id.loginP_sms_btn);
            // The button is disabled as soon as the request starts, and it is enabled again once
            // the failure has been handled.
            assertFalse(smsBtn.isEnabled());
            waitFor("request failed", smsBtn::isEnabled);
            assertEquals(login.getString(R.string.tip_network_error), lastToast());
        } finally {
            portal.stop(0);
        }
    }

    @Test
    public void expiredSessionOpensLogin() throws Exception {
        signIn(PHONE);
        HomeTabActivity home = start(HomeTabActivity.class, new Intent());
        openProfile(home);
        click(home, R.id.profile_edit_info);
        EditUserProfileActivity edit = next(EditUserProfileActivity.class);

        // The stand-in no longer knows the session: saving is answered AEC_UNLOGIN.
        AccountManager.getInstance().setSid("expired-session");
        // Changing the name and pressing back saves the profile, which the server refuses for the
        // unknown session.
        type(edit, R.id.edit_user_name, "周明");
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        LoginActivity login = next(LoginActivity.class);
        // The login screen started on expiry carries flag 1 in its intent.
        assertEquals(1, login.getIntent().getIntExtra("flag", -1));
        assertFalse(AccountManager.getInstance().isLogined());
        assertTrue(edit.isFinishing());
        // Only the edit screen finishes, and the home tabs stay underneath the login screen.
        assertFalse(home.isFinishing());
    }

    @Test
    public void logOutFromSettings() throws Exception {
        signIn(PHONE);
        HomeTabActivity home = start(HomeTabActivity.class, new Intent());
        openProfile(home);
        click(home, R.id.profile_settings);
        SettingActivity settings = next(SettingActivity.class);

        click(settings, R.id.setting_logout);
        // The first attempt is cancelled in the confirmation dialog, and the session stays.
        confirm("是否退出？", "取消");
        assertTrue(AccountManager.getInstance().isLogined());
        click(settings, R.id.setting_logout);
        tapInDialog("确认");
        assertEquals("退出成功", lastToast());
        assertFalse(AccountManager.getInstance().isLogined());
        assertTrue(settings.isFinishing());
        // After logging out, the home tabs fall back to the Home tab.
        assertEquals(HomeTabActivity.TAB_IDX_HOME, home.getTabHost().getCurrentTab());
    }
}
