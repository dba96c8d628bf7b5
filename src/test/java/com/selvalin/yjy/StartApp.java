package com.selvalin.yjy;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.activity.SplashActivity;
import com.selvalin.yjy.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see README): the host's part only. Starts the launcher activity against the
 * backend stand-in, follows the app to its home tabs and prints what each screen shows.
 * Not a test (its name does not end in Test); run it with -Dtest=StartApp.
 */
public class StartApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        System.out.println("backend stand-in on " + server.baseUrl());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show(welcome);
        // The welcome screen moves on a second after the settings reply arrives.
        waitFor("welcome screen to move on", () -> {
            idleFor(200);
            return welcome.isFinishing();
        });
        SplashActivity splash = next(SplashActivity.class);
        show(splash);
        idleFor(3000);
        HomeTabActivity home = next(HomeTabActivity.class);
        idleFor(500);
        show(home);
    }

    private static void show(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
