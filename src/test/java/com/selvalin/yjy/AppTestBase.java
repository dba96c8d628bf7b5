package com.selvalin.yjy;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.ui.activity.LoginActivity;
import com.selvalin.yjy.utils.ClickUtil;
import com.selvalin.yjy.utils.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the job tests: the backend stand-in on 127.0.0.1 (one per test JVM), the app
 * pointed at it through Global's yjy.server setting, the permissions the app asks for granted,
 * and helpers that let the main looper run while replies come back from the server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer server;

    @Before
    public void setUpApp() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty(Global.PROP_SERVER, server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        AccountManager.getInstance().logout();
        // The double-tap guard keeps the last tap across tests, while the clock starts anew.
        java.lang.reflect.Field clicked = ClickUtil.class.getDeclaredField("sClicked");
        clicked.setAccessible(true);
        clicked.setBoolean(null, false);
        idle();
    }

    /**
     * Lets replies still on their way arrive within the test that asked for them, so that none
     * reaches a screen of this test while the next one runs.
     */
    @After
    public void settle() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            boolean busy = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getName().startsWith("volley-worker-") && t.getState() == Thread.State.RUNNABLE) {
                    busy = true;
                }
            }
            idle();
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(20);
        }
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on, so delayed posts fire. */
    protected static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until the condition holds, while replies arrive from the server. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the next activity that the app starts, and starts it as the system would. */
    protected static <T extends Activity> T next(Class<T> cls) throws Exception {
        final Intent[] started = new Intent[1];
        final Application app = RuntimeEnvironment.getApplication();
        waitFor("start of " + cls.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i;
                while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                    if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                        started[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        T activity = Robolectric.buildActivity(cls, started[0]).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    protected static void type(Activity activity, int id, String text) {
        EditText edit = activity.findViewById(id);
        edit.setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        idle();
    }

    /** The text of the latest toast, also of the app's CustomToast, whose text sits in its own view. */
    protected static String lastToast() {
        idle();
        String text = ShadowToast.getTextOfLatestToast();
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (text == null && toast != null && toast.getView() != null) {
            text = textIn(toast.getView());
        }
        return text;
    }

    private static String textIn(View view) {
        if (view instanceof android.widget.TextView) {
            CharSequence t = ((android.widget.TextView) view).getText();
            return t == null || t.length() == 0 ? null : t.toString();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String t = textIn(group.getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Signs in on LoginActivity with the SMS code that the backend stand-in sent. */
    protected static LoginActivity signIn(String phone) throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.loginP_phone_et, phone);
        click(login, R.id.loginP_sms_btn);
        // The countdown starts when the reply arrives, so the code on the stand-in is this one's.
        waitFor("SMS code", () -> ((android.widget.TextView) login.findViewById(R.id.loginP_sms_btn))
                .getText().toString().contains("秒"));
        type(login, R.id.loginP_sms_et, server.smsCode(phone));
        click(login, R.id.loginP_btn_login);
        waitFor("login", () -> AccountManager.getInstance().isLogined());
        assertEquals(true, AccountManager.getInstance().isLogined());
        return login;
    }
}
