package com.selvalin.yjy.jobs;

import android.view.KeyEvent;
import android.widget.TabHost;

import com.selvalin.protocol.CMDProto;
import com.selvalin.yjy.AppTestBase;
import com.selvalin.yjy.R;
import com.selvalin.yjy.datas.CommonDatabaseHelper;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.activity.LoginActivity;
import com.selvalin.yjy.ui.activity.SplashActivity;
import com.selvalin.yjy.ui.fragment.HomeFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 1: the launcher takes the user through the splash to the home tabs. */
public class StartAppTest extends AppTestBase {

    @Test
    public void launcherReachesHomeTabs() throws Exception {
        SplashActivity splash = splashScreen();
        waitFor("splash cached", () -> CommonDatabaseHelper.getInstance()
                .getItem(CMDProto.APP_COMMAND.APPGetSplashScreen.toString()) != null);

        click(splash, R.id.splash_jump_up);
        HomeTabActivity home = next(HomeTabActivity.class);
        TabHost tabs = home.getTabHost();
        assertEquals(3, tabs.getTabWidget().getTabCount());
        assertEquals(HomeFragment.class.getName(), tabs.getCurrentTabTag());

        // Signed out, the Orders and Profile tabs send the user to sign in.
        tabs.getTabWidget().getChildTabViewAt(HomeTabActivity.TAB_IDX_PROFILE).performClick();
        assertNotNull(next(LoginActivity.class));
        assertEquals(0, tabs.getCurrentTab());

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出应用", lastToast());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
