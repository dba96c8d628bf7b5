/*
 * Two tests drive the developer environment switch. Each first stores the dev environment in
 * shared preferences, then signs in and opens the home tabs on the profile tab. The first test
 * saves the test environment on EnvironmentActivity and checks the toast, the finished screen, the
 * stored environment and both URLs from Global, then shows that the profile row stops working. The
 * second reaches the test screen through settings, checks the shown API address, pings the server
 * and opens the environment screen from there.
 */
package com.selvalin.yjy.jobs;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selvalin.yjy.AppTestBase;
import com.selvalin.yjy.R;
import com.selvalin.yjy.app.GConstants;
import com.selvalin.yjy.fortest.TestMainActivity;
import com.selvalin.yjy.ui.activity.EnvironmentActivity;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.activity.SettingActivity;
import com.selvalin.yjy.utils.Global;
import com.selvalin.yjy.utils.SharePrefUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: the developer environment switch and test screen (dev builds). */
public class EnvironmentJobTest extends AppTestBase {

    private static final String PHONE = "13512340221";

    @Test
    public void switchEnvironmentFromProfile() throws Exception {
        // The key is written before sign-in and before HomeTabActivity starts, so the profile row
        // and the radio group see dev.
        SharePrefUtil.putString(GConstants.KEY_ENVIRONMENT, Global.ENV_DEV);
        // Reading through withoutLocalServer checks the URL picked by the environment alone, not
        // the local server address the tests use.
        assertEquals(GConstants.CGI_DEV, withoutLocalServer(Global::getCommonUrl));
        signIn(PHONE);
        HomeTabActivity home = start(HomeTabActivity.class, new Intent());
        openProfile(home);
        click(home, R.id.dev_layout);
        EnvironmentActivity env = next(EnvironmentActivity.class);
        assertTrue(((RadioButton) env.findViewById(R.id.env_dev)).isChecked());

        env.findViewById(R.id.env_test).performClick();
        click(env, R.id.env_btn_save);
        assertEquals("已切换，重启应用后生效", lastToast());
        assertTrue(env.isFinishing());
        assertEquals(Global.ENV_TEST, Global.getEnvironment());
        assertEquals(GConstants.CGI_TEST, withoutLocalServer(Global::getCommonUrl));
        assertEquals(GConstants.CGI_TEST_HOME, withoutLocalServer(Global::getHomeUrl));

        // Not a dev environment any more: the row does nothing.
        forgetStarts();
        click(home, R.id.dev_layout);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void testScreenFromSettings() throws Exception {
        SharePrefUtil.putString(GConstants.KEY_ENVIRONMENT, Global.ENV_DEV);
        signIn(PHONE);
        HomeTabActivity home = start(HomeTabActivity.class, new Intent());
        openProfile(home);
        click(home, R.id.profile_settings);
        SettingActivity settings = next(SettingActivity.class);
        click(settings, R.id.setting_about);
        TestMainActivity test = next(TestMainActivity.class);
        // The shown address begins with the test server's base URL, so the local-server property
        // is in effect here.
        assertTrue(((TextView) test.findViewById(R.id.test_info)).getText().toString()
                .startsWith("接口: " + server.baseUrl() + "/api"));

        click(test, R.id.test_btn_ping);
        TextView result = test.findViewById(R.id.test_ping_result);
        waitFor("ping", () -> "Ping 成功".equals(result.getText().toString()));
        click(test, R.id.test_btn_environment);
        assertNotNull(next(EnvironmentActivity.class));
    }

    /** The URL as Global gives it without the local-server setting that the tests use. */
    private static String withoutLocalServer(Supplier<String> url) {
        String local = System.getProperty(Global.PROP_SERVER);
        // The property is restored in finally, so later calls in the run still see the local
        // server even if the supplier throws.
        System.clearProperty(Global.PROP_SERVER);
        try {
            return url.get();
        } finally {
            System.setProperty(Global.PROP_SERVER, local);
        }
    }
}
