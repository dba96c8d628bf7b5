package com.selvalin.yjy;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.activity.LoginActivity;
import com.selvalin.yjy.ui.activity.ProfileFragment;
import com.selvalin.yjy.ui.activity.SplashActivity;
import com.selvalin.yjy.ui.activity.WelcomeActivity;
import com.selvalin.yjy.ui.fragment.AllOrderFragment;
import com.selvalin.yjy.ui.fragment.OrderFragment;
import com.selvalin.yjy.utils.ClickUtil;
import com.selvalin.yjy.utils.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the job tests: the backend stand-in on 127.0.0.1 (one per test JVM), the app
 * pointed at it through Global's yjy.server setting, the permissions the app asks for granted,
 * helpers that let the main looper run while replies come back from the server, and the taps,
 * look-ups and paths that the job tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer server;
    /** Screens built by start() and next(), closed after each test so none stays subscribed to the shared EventBus. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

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
    protected static void settle() throws Exception {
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

    /** Settles, then closes the screens the test opened, the newest first. */
    @After
    public void closeScreens() throws Exception {
        settle();
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }

    /** Points the app at a server of its own on 127.0.0.1 that answers every request with this status and body. */
    protected static HttpServer answering(int status, String body) throws Exception {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        http.start();
        System.setProperty(Global.PROP_SERVER, "http://127.0.0.1:" + http.getAddress().getPort());
        return http;
    }

    /** Stops a server of answering() and points the app back at the backend stand-in. */
    protected static void stopAnswering(HttpServer http) {
        http.stop(0);
        System.setProperty(Global.PROP_SERVER, server.baseUrl());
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
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the next start of that screen and returns its intent, without opening it. */
    protected static Intent started(Class<? extends Activity> cls) throws Exception {
        final Intent[] found = new Intent[1];
        final Application app = RuntimeEnvironment.getApplication();
        waitFor("start of " + cls.getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Drops the activity starts recorded so far. */
    protected static void forgetStarts() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier starts
        }
    }

    /** Waits for the next activity that the app starts, and starts it as the system would. */
    protected static <T extends Activity> T next(Class<T> cls) throws Exception {
        return start(cls, started(cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return open(cls, intent).get();
    }

    /** Builds and starts the screen, kept to be closed after the test; its controller. */
    protected static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        idle();
        return controller;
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

    /** The text of the TextView with the id under root; of another view, all visible text under it. */
    protected static String text(View root, int id) {
        View view = root.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : textOf(view);
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** All visible text under the view, joined. */
    protected static String textOf(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** The view under root that shows this text, blanks around it aside, or null. */
    protected static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing this text, or the nearest clickable view around it. */
    protected static void clickText(View root, String text) {
        View v = withText(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /** Taps the text in the newest of the dialogs shown now that has it (AlertView, ActionSheet, pickers). */
    protected static void tapInDialog(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d.isShowing() && withText(d.getWindow().getDecorView(), text) != null) {
                clickText(d.getWindow().getDecorView(), text);
                return;
            }
        }
        fail("no dialog shows " + text);
    }

    /** Taps a button of the latest dialog, after checking that it shows the title. */
    protected static void confirm(String title, String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertNotNull(title, withText(dialog.getWindow().getDecorView(), title));
        tapInDialog(button);
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    protected static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        idle();
    }

    /** Lays the list out on a tall screen, so that its rows are bound. */
    protected static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /** The row view at a position, after laying the list out. */
    protected static View row(RecyclerView list, int position) {
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The text of the view with the id in the row at a position. */
    protected static String rowText(RecyclerView list, int position, int id) {
        return text(row(list, position), id);
    }

    /** The number of items in the list (0 without an adapter). */
    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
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
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            return t == null || t.length() == 0 ? null : t.toString();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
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
        waitFor("SMS code", () -> ((TextView) login.findViewById(R.id.loginP_sms_btn))
                .getText().toString().contains("秒"));
        type(login, R.id.loginP_sms_et, server.smsCode(phone));
        click(login, R.id.loginP_btn_login);
        waitFor("login", () -> AccountManager.getInstance().isLogined());
        assertEquals(true, AccountManager.getInstance().isLogined());
        return login;
    }

    /** Taps the Profile tab; signed in, returns its fragment once shown. */
    protected static ProfileFragment openProfile(HomeTabActivity home) {
        home.getTabHost().getTabWidget().getChildTabViewAt(HomeTabActivity.TAB_IDX_PROFILE).performClick();
        idle();
        return (ProfileFragment) home.getSupportFragmentManager().findFragmentByTag(ProfileFragment.class.getName());
    }

    /** Opens the home tabs and switches to the Orders tab; its first page (all orders). */
    protected static AllOrderFragment openOrdersTab() {
        HomeTabActivity home = start(HomeTabActivity.class, new Intent());
        home.getTabHost().getTabWidget().getChildTabViewAt(HomeTabActivity.TAB_IDX_ORDER).performClick();
        idle();
        OrderFragment orders = (OrderFragment) home.getSupportFragmentManager()
                .findFragmentByTag(OrderFragment.class.getName());
        for (Fragment f : orders.getChildFragmentManager().getFragments()) {
            if (f instanceof AllOrderFragment) {
                return (AllOrderFragment) f;
            }
        }
        throw new AssertionError("no AllOrderFragment");
    }

    /** The splash as the launcher reaches it: the welcome screen moves on 1 s after the settings arrive. */
    protected static SplashActivity splashScreen() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        waitFor("welcome screen to move on", () -> {
            idleFor(200);
            return welcome.isFinishing();
        });
        return next(SplashActivity.class);
    }

    /** The home tabs as the launcher reaches them, the splash skipped. */
    protected static HomeTabActivity homeTab() throws Exception {
        click(splashScreen(), R.id.splash_jump_up);
        return next(HomeTabActivity.class);
    }

    /** Books a hospital nursing order (plan 1101: 280 元 a day, 500 元 deposit) for tomorrow through UserEngine; its id. */
    protected static String bookOrder(String kinsName) throws Exception {
        final InterfaceProto.ResponseItem[] got = new InterfaceProto.ResponseItem[1];
        UserEngine engine = new UserEngine();
        engine.register(new UserCallback.Stub() {
            @Override
            public void onCreateOrderSucessce(InterfaceProto.ResponseItem rsp) {
                got[0] = rsp;
            }
        });
        long start = System.currentTimeMillis() + 24L * 3600 * 1000;
        engine.createOrderReq(AppInterfaceProto.CreateOrderReq.newBuilder().setOrderType(1).setOrgId(101)
                .setBranchId(1011).setPriceId(1101).setKinsName(kinsName).setSex(1).setAge(80)
                .setBedNO("301-1").setOrgNO("Z0001").setServiceStartTime(start)
                .setServiceEndTime(start + 8 * 3600 * 1000).build());
        waitFor("order booked", () -> got[0] != null);
        String id = AppInterfaceProto.CreateOrderRsp.parseFrom(got[0].getBinBody()).getOrderId();
        assertNotNull(got[0].getErr().getMsg(), id.isEmpty() ? null : id);
        return id;
    }
}
