/*
 * Drives a long-term-care booking through the app's real screens under Robolectric. The first test
 * goes from the Home tab through the approved application's detail, the service list, the service
 * info page and the two-step self-care form to the success page and the new order's detail. The
 * second test opens the service list and the form directly to check the gates on that path. Before
 * any screen opens, both tests sign in and create an approved application through the base class's
 * UserEngine helpers. Both also read SMS codes from the shared server, and each screen step waits
 * for the previous screen's answer through inherited helpers such as next and waitFor.
 */
package com.selvalin.yjy.jobs;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.activity.ApplicationDetailActivity;
import com.selvalin.yjy.ui.activity.ApplicationSuccessActivity;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.activity.MyApplicationListActivity;
import com.selvalin.yjy.ui.activity.OrderDetailActivityNew;
import com.selvalin.yjy.ui.activity.SelectServiceActivity;
import com.selvalin.yjy.ui.activity.SelfCareActivity;
import com.selvalin.yjy.ui.activity.ServiceInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 17: book an LTC service for an approved application. */
public class LtcBookingJobTest extends LtcJobTestBase {

    /** A care worker the stand-in knows by phone, so the lookup fills name and ID number. */
    private static final String CARER = "13900009101";

    @Test
    public void bookSelfCareFromTheApprovedApplication() throws Exception {
        // The application list below must hold exactly one row, the application
        // approvedApplication files for this phone's account.
        signIn("13700001701");
        approvedApplication();
        HomeTabActivity home = homeTab();
        click(home, R.id.home_ch_see_application);
        MyApplicationListActivity list = next(MyApplicationListActivity.class);
        RecyclerView applications = list.findViewById(R.id.recycler_view);
        waitFor("application list", () -> count(applications) == 1);
        row(applications, 0).performClick();
        ApplicationDetailActivity detail = next(ApplicationDetailActivity.class);
        // Waiting on the button's text also waits for the detail's answer from the server, where
        // approvedApplication set the status to 4.
        waitFor("approved", () -> "马上预约服务".equals(text(detail, R.id.bottom_btn)));
        // Clearing the recorded starts just before the tap makes the two reads below see only what
        // this tap started.
        forgetStarts();
        click(detail, R.id.bottom_btn);
        // Only the booking screen opens: customer service is not dialled.
        Intent booking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SelectServiceActivity.class.getName(), booking.getComponent().getClassName());
        // A null here means the tap started exactly one activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Robolectric records a started intent but does not launch it, so the test starts the
        // booking screen itself with that same intent.
        SelectServiceActivity select = start(SelectServiceActivity.class, booking);
        RecyclerView services = select.findViewById(R.id.recycler_view);
        // The server offers three service types, and row 0 is the only one that leads on, as the
        // second test shows.
        waitFor("services", () -> count(services) == 3);
        View selfCare = row(services, 0);
        assertEquals("长护险自照服务", text(selfCare, R.id.tv_service));
        selfCare.performClick();
        ServiceInfoActivity info = next(ServiceInfoActivity.class);
        click(info, R.id.home_service_comfirm);

        SelfCareActivity care = next(SelfCareActivity.class);
        // This is the address addMemberAndAddress saved, so seeing it shows that the form loaded
        // the application's data.
        waitFor("address of the application", () -> text(care, R.id.tv_address).equals("越秀区中山路8号"));
        type(care, R.id.edt_contact_phone, CARER);
        click(care, R.id.tv_send_sms);
        // The test never guesses the code: it waits until the server has recorded one for this
        // phone and then types that code.
        waitFor("SMS code", () -> server.smsCode(CARER) != null);
        type(care, R.id.edt_sms_code, server.smsCode(CARER));
        click(care, R.id.tv_bottom_btn);
        // The second step shows only after the phone and code are accepted, and its name and ID
        // fields come filled from the carer's phone lookup, as the two assertions check.
        waitFor("family step", () -> care.findViewById(R.id.ll_self_care_info_layout).isShown());
        assertEquals("张桂芳", text(care, R.id.edt_zz_name));
        assertEquals("44010319751120002X", text(care, R.id.edt_zz_idcard));
        type(care, R.id.edt_zz_relation, "女儿");
        click(care, R.id.tv_bottom_btn);

        ApplicationSuccessActivity success = next(ApplicationSuccessActivity.class);
        assertEquals("长护险自照服务", text(success, R.id.tv_service_item));
        assertEquals("越秀区中山路8号", text(success, R.id.tv_address));
        assertEquals("我们将在1个工作日内与您联系，安排护士上门制定照护计划", text(success, R.id.tv_notice));
        click(success, R.id.tv_bottom_btn);
        OrderDetailActivityNew order = next(OrderDetailActivityNew.class);
        // The new order's id starts with CH, the same form the order tests use.
        assertTrue(order.getIntent().getStringExtra("orderId").startsWith("CH"));
        // Once the order exists, both booking screens are finishing.
        assertTrue(select.isFinishing());
        assertTrue(care.isFinishing());
    }

    @Test
    public void onlySelfCareOpensAndTheCodeNeedsFourCharacters() throws Exception {
        signIn("13700001702");
        String insureNo = approvedApplication();

        // Only service type 182 opens its page; the others are not open yet.
        SelectServiceActivity select = start(SelectServiceActivity.class, new Intent().putExtra("insure_no", insureNo));
        RecyclerView services = select.findViewById(R.id.recycler_view);
        waitFor("services", () -> count(services) == 3);
        forgetStarts();
        // Rows 1 and 2 are the two types other than self care, and each tap must show the toast.
        for (int i = 1; i < 3; i++) {
            row(services, i).performClick();
            assertEquals("该服务暂未开通", lastToast());
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The next step opens only once the SMS code has four characters.
        SelfCareActivity care = start(SelfCareActivity.class, new Intent().putExtra("insure_no", insureNo)
                .putExtra("price_id", 8201L).putExtra("service", "长护险自照服务"));
        // The SMS row stays hidden until a phone number has been typed.
        View sms = care.findViewById(R.id.sms_layout);
        assertFalse(sms.isShown());
        type(care, R.id.edt_contact_phone, CARER);
        assertTrue(sms.isShown());
        View next = care.findViewById(R.id.tv_bottom_btn);
        // The boundary is exactly four characters: with three the button stays disabled, and with
        // four it becomes enabled.
        type(care, R.id.edt_sms_code, "123");
        assertFalse(next.isEnabled());
        type(care, R.id.edt_sms_code, "1234");
        assertTrue(next.isEnabled());
    }
}
