package com.selvalin.yjy.jobs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.yjy.AppTestBase;
import com.selvalin.yjy.app.WVJBWebViewClient;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.activity.SplashActivity;
import com.selvalin.yjy.ui.activity.WelcomeActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the long-term-care job tests share: set-up through the app's UserEngine, the web page's bridge calls, rows. */
abstract class LtcJobTestBase extends AppTestBase {

    /** An ID number of a member over 60 (born 1948). */
    static final String ELDER_ID = "440106194803120019";

    /** The Home tab as the launcher reaches it (the welcome screen caches the settings on the way). */
    static HomeTabActivity homeTab() throws Exception {
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // It moves on 1 s after the settings arrive, so the clock runs on while waiting.
        waitFor("welcome done", () -> {
            idleFor(200);
            return welcome.isFinishing();
        });
        SplashActivity splash = next(SplashActivity.class);
        click(splash, R.id.splash_jump_up);
        return next(HomeTabActivity.class);
    }

    /** Adds, through the app's UserEngine, a member over 60 and an address, as the family and address screens do. */
    static void addMemberAndAddress() throws Exception {
        ok(new Send() {
            @Override
            public void to(UserEngine e) {
                e.addForksReq(AppInterfaceProto.KinsfolkReq.newBuilder().setName("李建国").setSex(1).setAge(78)
                        .setIdCardNo(ELDER_ID).setHealthCareNO("YB440106001").build());
            }
        });
        ok(new Send() {
            @Override
            public void to(UserEngine e) {
                e.addUserAddress(AppInterfaceProto.UserAddressReq.newBuilder().setContacts("李明").setPhone("13800138000")
                        .setAddrDetail("越秀区中山路8号").build());
            }
        });
    }

    /** Files an application for that member (APPAddInsure, as ApplicationCHService sends it) and has the insurer approve it. */
    static String approvedApplication() throws Exception {
        addMemberAndAddress();
        String insureNo = fileApplication();
        server.setInsureStatus(insureNo, 4);
        return insureNo;
    }

    static String fileApplication() throws Exception {
        final long[] ids = new long[2];
        AppInterfaceProto.ListKinsfolkRsp kins = AppInterfaceProto.ListKinsfolkRsp.parseFrom(ok(new Send() {
            @Override
            public void to(UserEngine e) {
                e.getForksList();
            }
        }).getBinBody());
        ids[0] = kins.getKinsfolkList(0).getKinsId();
        AppInterfaceProto.ListUserAddressRsp addrs = AppInterfaceProto.ListUserAddressRsp.parseFrom(ok(new Send() {
            @Override
            public void to(UserEngine e) {
                e.getUserAddressList();
            }
        }).getBinBody());
        ids[1] = addrs.getUserAddressVO(0).getAddrId();
        AppInterfaceProto.AddInsureRsp rsp = AppInterfaceProto.AddInsureRsp.parseFrom(ok(new Send() {
            @Override
            public void to(UserEngine e) {
                e.addInsureReq(AppInterfaceProto.AddInsureReq.newBuilder().setKinsId(ids[0]).setAddrId(ids[1])
                        .setInsureGetType(1).build());
            }
        }).getBinBody());
        return rsp.getInsureNO();
    }

    interface Send {
        void to(UserEngine engine);
    }

    /** Sends one UserEngine request and waits for its successful answer. */
    static InterfaceProto.ResponseItem ok(Send send) throws Exception {
        final AtomicReference<InterfaceProto.ResponseItem> answer = new AtomicReference<InterfaceProto.ResponseItem>();
        UserEngine engine = new UserEngine();
        UserCallback.Stub callback = new UserCallback.Stub() {
            @Override
            public void onAddForksListSuccess(InterfaceProto.ResponseItem rsp) {
                answer.set(rsp);
            }

            @Override
            public void onAddUserAddressSuccess(InterfaceProto.ResponseItem rsp) {
                answer.set(rsp);
            }

            @Override
            public void onGetForksListSuccess(InterfaceProto.ResponseItem rsp) {
                answer.set(rsp);
            }

            @Override
            public void onGetUserAddrListSuccess(InterfaceProto.ResponseItem rsp) {
                answer.set(rsp);
            }

            @Override
            public void onAddInsureSuccess(InterfaceProto.ResponseItem rsp) {
                answer.set(rsp);
            }
        };
        engine.register(callback);
        send.to(engine);
        waitFor("answer", () -> answer.get() != null);
        engine.unregister(callback);
        assertEquals(answer.get().getErr().getMsg(), ErrProto.APP_ERROR_CODE.AEC_SUCCESS,
                answer.get().getErr().getErrorCode());
        return answer.get();
    }

    /** Calls a handler the screen registered on its bridge, as the page's script would. */
    @SuppressWarnings("unchecked")
    static void fromPage(WebView web, String handler, String json) throws Exception {
        Field f = WVJBWebViewClient.class.getDeclaredField("mMessageHandlers");
        f.setAccessible(true);
        WVJBWebViewClient.WVJBHandler h = ((Map<String, WVJBWebViewClient.WVJBHandler>)
                f.get(shadowOf(web).getWebViewClient())).get(handler);
        assertNotNull("no bridge handler " + handler, h);
        h.request(json == null ? null : new JSONObject(json), new WVJBWebViewClient.WVJBResponseCallback() {
            @Override
            public void callback(Object data) {
            }
        });
        idle();
    }

    /** Hands the callee's result back to the caller that started it for a result. */
    static void returnResult(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
                shadowOf(callee).getResultIntent());
        idle();
    }

    /** The row view at a position, after laying the list out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Taps the view showing exactly this text (a title bar side, a sheet or dialog button). */
    static void clickText(View root, String text) {
        View v = withText(root, text);
        assertNotNull("no view with " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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
}
