/*
 * Follows the app's launch path. The splash screen caches its splash data, its skip button leads
 * to the three home tabs, a signed-out tap on Profile opens login, and two back presses leave the
 * app. A second test denies WelcomeActivity's permissions, answers its request and resumes it
 * several times, then counts the SplashActivity starts to check it is started exactly once.
 */
package com.selvalin.yjy.jobs;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TabHost;

import com.selvalin.protocol.CMDProto;
import com.selvalin.yjy.AppTestBase;
import com.selvalin.yjy.R;
import com.selvalin.yjy.datas.CommonDatabaseHelper;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.activity.LoginActivity;
import com.selvalin.yjy.ui.activity.SplashActivity;
import com.selvalin.yjy.ui.activity.WelcomeActivity;
import com.selvalin.yjy.ui.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the launcher takes the user through the splash to the home tabs. */
public class StartAppTest extends AppTestBase {

    @Test
    public void launcherReachesHomeTabs() throws Exception {
        SplashActivity splash = splashScreen();
        // The splash data is stored in CommonDatabaseHelper under the command's name, so its
        // presence shows the request has finished.
        waitFor("splash cached", () -> CommonDatabaseHelper.getInstance()
                .getItem(CMDProto.APP_COMMAND.APPGetSplashScreen.toString()) != null);

        click(splash, R.id.splash_jump_up);
        HomeTabActivity home = next(HomeTabActivity.class);
        TabHost tabs = home.getTabHost();
        assertEquals(3, tabs.getTabWidget().getTabCount());
        // Tab tags are fragment class names, and the Home fragment is the tab shown first.
        assertEquals(HomeFragment.class.getName(), tabs.getCurrentTabTag());

        // Signed out, the Orders and Profile tabs send the user to sign in.
        tabs.getTabWidget().getChildTabViewAt(HomeTabActivity.TAB_IDX_PROFILE).performClick();
        assertNotNull(next(LoginActivity.class));
        // The current tab stays at index 0, because while signed out the Profile tab opens login
        // without switching tabs.
        assertEquals(0, tabs.getCurrentTab());

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only shows a warning toast, and the second finishes the home tabs.
        assertEquals("再按一次退出应用", lastToast());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    /** The welcome screen goes on once its permissions are granted in the system's dialog, and opens the splash once however often it resumes. */
    @Test
    public void welcomeGoesOnOnceAfterThePermissionDialog() throws Exception {
        String[] asked = {Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE};
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Denying first makes the welcome screen ask for the permissions, as on a fresh install.
        app.denyPermissions(asked);
        forgetStarts();
        ActivityController<WelcomeActivity> welcome = open(WelcomeActivity.class, null);
        // Pausing mirrors the system permission dialog covering the screen.
        welcome.pause();
        app.grantPermissions(asked);
        // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED for each of
        // the five permissions.
        welcome.get().onRequestPermissionsResult(1, asked, new int[asked.length]);
        // Resuming twice more checks that repeated resumes don't start the splash again.
        welcome.resume().pause().resume();
        waitFor("welcome screen to move on", () -> {
            // Each check lets 200 ms of looper time pass, so delayed posts get to run.
            idleFor(200);
            return welcome.get().isFinishing();
        });
        // A further 2000 ms lets any late start show up before counting.
        idleFor(2000);
        int splashes = 0;
        // getNextStartedActivity removes each intent it returns, so the loop reads every start
        // since forgetStarts and counts only those naming SplashActivity.
        for (Intent started; (started = app.getNextStartedActivity()) != null; ) {
            splashes += started.getComponent() != null
                    && SplashActivity.class.getName().equals(started.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, splashes);
    }
}
