/*
 * Sets up shared data for the long-term-care job tests the way the app's screens do: it sends
 * UserEngine requests and waits for each success callback. It also lets a test call a web page's
 * bridge handler directly. approvedApplication chains addMemberAndAddress, fileApplication and a
 * status change on the server, and that order matters because fileApplication reads the first
 * member and the first address, which must already exist. Every request goes through ok, which
 * asserts success, so callers can parse the answer's body without checking for errors.
 */
package com.selvalin.yjy.jobs;

import android.webkit.WebView;

import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.yjy.AppTestBase;
import com.selvalin.yjy.app.WVJBWebViewClient;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the long-term-care job tests share: set-up through the app's UserEngine, the web page's bridge calls. */
abstract class LtcJobTestBase extends AppTestBase {

    /** An ID number of a member over 60 (born 1948). */
    static final String ELDER_ID = "440106194803120019";

    /** Adds, through the app's UserEngine, a member over 60 and an address, as the family and address screens do. */
    static void addMemberAndAddress() throws Exception {
        // Each ok call blocks until its own answer arrives, so the address is added only after the
        // member exists.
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
        // 4 is the status this file uses for an approved application, and the booking tests then
        // find the booking button on the detail.
        server.setInsureStatus(insureNo, 4);
        return insureNo;
    }

    static String fileApplication() throws Exception {
        // The anonymous Send classes read the ids through this holder array because they can only
        // capture final locals.
        final long[] ids = new long[2];
        AppInterfaceProto.ListKinsfolkRsp kins = AppInterfaceProto.ListKinsfolkRsp.parseFrom(ok(new Send() {
            @Override
            public void to(UserEngine e) {
                e.getForksList();
            }
        }).getBinBody());
        // Row 0 of each list is used; on a fresh account that is the member and the address just
        // added.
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
        // The server assigns this insurance number, and the tests later pass it as the insure_no
        // extra.
        return rsp.getInsureNO();
    }

    /**
     * Represents one request to fire on a given engine, so that ok can share its register, wait
     * and check steps across every request type.
     */
    interface Send {
        void to(UserEngine engine);
    }

    /** Sends one UserEngine request and waits for its successful answer. */
    static InterfaceProto.ResponseItem ok(Send send) throws Exception {
        // The AtomicReference makes the callback's write visible to the polling loop in waitFor.
        final AtomicReference<InterfaceProto.ResponseItem> answer = new AtomicReference<InterfaceProto.ResponseItem>();
        // Each call uses a new engine, so no callback from one request stays registered for the
        // next.
        UserEngine engine = new UserEngine();
        // Only the five success callbacks this file needs are overridden, so any other answer,
        // including a failure, leaves answer null and waitFor keeps waiting.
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
        // The callback is registered before the request is sent, so an early answer cannot arrive
        // with no listener.
        engine.register(callback);
        send.to(engine);
        waitFor("answer", () -> answer.get() != null);
        // The callback is detached as soon as the answer is in, before the success check runs.
        engine.unregister(callback);
        // The server's own message is passed as the assertion message, so a failed request shows
        // its reason.
        assertEquals(answer.get().getErr().getMsg(), ErrProto.APP_ERROR_CODE.AEC_SUCCESS,
                answer.get().getErr().getErrorCode());
        return answer.get();
    }

    /** Calls a handler the screen registered on its bridge, as the page's script would. */
    @SuppressWarnings("unchecked")
    static void fromPage(WebView web, String handler, String json) throws Exception {
        // The handler map is private, so it is read by reflection; if the field is renamed, this
        // line throws NoSuchFieldException.
        Field f = WVJBWebViewClient.class.getDeclaredField("mMessageHandlers");
        f.setAccessible(true);
        WVJBWebViewClient.WVJBHandler h = ((Map<String, WVJBWebViewClient.WVJBHandler>)
                f.get(shadowOf(web).getWebViewClient())).get(handler);
        assertNotNull("no bridge handler " + handler, h);
        // A null json passes a null payload, and whatever the handler sends back is dropped.
        h.request(json == null ? null : new JSONObject(json), new WVJBWebViewClient.WVJBResponseCallback() {
            @Override
            public void callback(Object data) {
            }
        });
        // idle runs the work the handler posted, so the test can see the handler's effects as soon
        // as this call returns.
        idle();
    }
}
