/*
 * Follows long-term-care orders after booking. Each test builds its own order through ltcOrder,
 * which sends the booking requests without screens: member, address, application, approval, SMS
 * code, and then order creation through CHEngine. Most tests then move the order on the server
 * with setOrderStatus and open its detail. From the detail, the tests tap each link and check
 * which activity starts with which extras, the daily log's counters and filters, the two-dialog
 * cancel, the teaching-order variant, and what the screens do when the server knows no such order.
 * All replies pass through one AtomicReference that await empties after each read, so requests are
 * sent and awaited one at a time.
 */
package com.selvalin.yjy.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.protobuf.ByteString;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.yjy.AppTestBase;
import com.selvalin.yjy.R;
import com.selvalin.yjy.protocol.CHCallBack;
import com.selvalin.yjy.protocol.CHEngine;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.activity.BigPhotoDetailActivity;
import com.selvalin.yjy.ui.activity.CHDailyDetailsActivity;
import com.selvalin.yjy.ui.activity.CHEstimationOfSubsidiesActivity;
import com.selvalin.yjy.ui.activity.CHEstimationOfSubsidiesExplainActivity;
import com.selvalin.yjy.ui.activity.CHSelfCarePlanActivity;
import com.selvalin.yjy.ui.activity.CHServiceDetailsActivity;
import com.selvalin.yjy.ui.activity.ChHistoricalCarePlanListActivity;
import com.selvalin.yjy.ui.activity.ChReturnVisitRecordDetailsLookSignedImgActivity;
import com.selvalin.yjy.ui.activity.HuGongInfoDetailsActivity;
import com.selvalin.yjy.ui.activity.LifeVitalToH5Activity;
import com.selvalin.yjy.ui.activity.NurseInfoDetailsActivity;
import com.selvalin.yjy.ui.activity.OrderDetailActivityNew;
import com.selvalin.yjy.ui.activity.QualityControlContentActivity;
import com.selvalin.yjy.ui.activity.SelfCareActivity;
import com.selvalin.yjy.ui.activity.ServantPeopleDetailsActivity;
import com.selvalin.yjy.ui.activity.ServiceRecordActivity;
import com.selvalin.yjy.ui.activity.ServiceRecordDetailsActivity;
import com.selvalin.yjy.ui.activity.TeachServiceDetailActivity;
import com.selvalin.yjy.ui.activity.TeachServiceListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: follow an LTC order from the Orders tab through its detail and the screens it links to. */
public class LtcOrderJobTest extends AppTestBase {

    /**
     * The price id chooses the service type, and with it which branch of the order detail the test
     * exercises.
     */
    private static final long PRICE_SELF_CARE = 8201;   // service type 182: daily log
    private static final long PRICE_TEACHING = 8101;    // service type 181: teaching records

    @Test
    public void followLtcOrderFromOrdersTab() throws Exception {
        String phone = "13718180001";
        signIn(phone);
        String orderId = ltcOrder(phone, PRICE_SELF_CARE);
        // The last argument is 12, the same number as the daily-log rows the test waits for below.
        server.setOrderStatus(orderId, 4, 12);

        OrderDetailActivityNew detail = openFromOrdersTab(orderId);
        assertEquals("服务中", text(detail, R.id.tv_status));
        assertTrue(text(detail, R.id.stv_service_detail).contains("已服务"));
        // Either of two nurse names is accepted, so the test does not depend on which one the
        // server assigns.
        assertTrue(text(detail, R.id.stv_service_nurse).matches(".*(周丽娟|黄敏).*"));
        // This order is in service, so it has no action button; cancel appears only on a new order
        // waiting to be accepted, as a later test shows.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_action).getVisibility());

        // Care plan, its history, and a history row opening that plan.
        click(detail, R.id.stv_service_plan);
        CHSelfCarePlanActivity plan = next(CHSelfCarePlanActivity.class);
        waitFor("plan", () -> text(plan, R.id.stv_plan_top).contains("李建国的照护计划"));
        clickText(plan.getWindow().getDecorView(), "历史记录");
        ChHistoricalCarePlanListActivity history = next(ChHistoricalCarePlanListActivity.class);
        RecyclerView plans = history.findViewById(R.id.recycler_view);
        waitFor("plan history", () -> plans.getAdapter().getItemCount() == 1);
        clickRow(plans, 0);
        CHSelfCarePlanActivity old = next(CHSelfCarePlanActivity.class);
        assertEquals(orderId, old.getIntent().getStringExtra("orderId"));
        assertTrue(old.getIntent().getLongExtra("tendId", 0) > 0);
        waitFor("plan from history", () -> text(old, R.id.stv_plan_top).contains("李建国的照护计划"));
        // A failed request closes the plan's dialog.
        HttpServer failing = answering(500, "");
        try {
            idleFor(600); // taps within 500 ms of the last one are dropped (ClickUtil)
            click(detail, R.id.stv_service_plan);
            next(CHSelfCarePlanActivity.class);
            // The plan screen's latest dialog closing after the failed request shows that the
            // error path ran.
            waitFor("plan failed", () -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            stopAnswering(failing);
        }

        // Daily log (service type 182) and one served day.
        click(detail, R.id.stv_service_detail);
        CHDailyDetailsActivity daily = next(CHDailyDetailsActivity.class);
        RecyclerView days = daily.findViewById(R.id.recycler_view);
        // The 12 rows match the day count given to setOrderStatus above.
        waitFor("daily log", () -> days.getAdapter().getItemCount() == 12);
        clickRow(days, 0);
        CHServiceDetailsActivity day = next(CHServiceDetailsActivity.class);
        RecyclerView items = day.findViewById(R.id.recycler_view);
        waitFor("day detail", () -> items.getAdapter().getItemCount() > 0);
        // rows lays the list out first, so text from rows below the first screen is included.
        assertTrue(rows(items).contains("洗漱更衣"));

        // Subsidy estimate and its explanation.
        click(detail, R.id.tv_bottom_btn);
        CHEstimationOfSubsidiesActivity subsidy = next(CHEstimationOfSubsidiesActivity.class);
        RecyclerView months = subsidy.findViewById(R.id.recycler_view);
        waitFor("subsidy", () -> months.getAdapter().getItemCount() > 0);
        // The text only has to contain the currency unit, which shows that some amount was listed.
        assertTrue(rows(months).contains("元"));
        clickText(subsidy.getWindow().getDecorView(), "补贴款说明");
        assertNotNull(next(CHEstimationOfSubsidiesExplainActivity.class));

        // Visits, one visit, its quality control page, a signature and the vital signs.
        click(detail, R.id.stv_service_record);
        ServiceRecordActivity visits = next(ServiceRecordActivity.class);
        RecyclerView visitList = visits.findViewById(R.id.recycler_view);
        waitFor("visits", () -> visitList.getAdapter().getItemCount() == 1);
        clickRow(visitList, 0);
        ServiceRecordDetailsActivity visit = next(ServiceRecordDetailsActivity.class);
        waitFor("visit", () -> text(visit, R.id.tv_existing_nursing_problems).contains("骶尾部"));
        click(visit, R.id.rl_quality_control_content_layout);
        assertNotNull(next(QualityControlContentActivity.class));
        click(visit, R.id.rl_relation_sign_ed_layout);
        ChReturnVisitRecordDetailsLookSignedImgActivity sign = next(ChReturnVisitRecordDetailsLookSignedImgActivity.class);
        // The signature image's URL starts with the server's base URL, so it was built from the
        // server's address.
        assertTrue(sign.getIntent().getStringExtra("url").startsWith(server.baseUrl()));
        click(visit, R.id.rl_life_layout);
        assertNotNull(next(LifeVitalToH5Activity.class));

        // The nurse and the elder.
        click(detail, R.id.stv_service_nurse);
        NurseInfoDetailsActivity nurse = next(NurseInfoDetailsActivity.class);
        // The job number starts with HS, which shows the nurse's answer has filled the screen.
        waitFor("nurse", () -> text(nurse, R.id.tv_job_number).startsWith("HS"));
        click(detail, R.id.stv_kins_detail);
        ServantPeopleDetailsActivity elder = next(ServantPeopleDetailsActivity.class);
        waitFor("elder", () -> text(elder, R.id.tv_name).contains("李建国"));
    }

    /** The counters are the totals of the unfiltered log; each counter filters the list; leave and absence rows open nothing. */
    @Test
    public void dailyLogFiltersAndCounts() throws Exception {
        String phone = "13718180002";
        signIn(phone);
        String orderId = ltcOrder(phone, PRICE_SELF_CARE);
        server.setOrderStatus(orderId, 4, 12);
        CHDailyDetailsActivity daily = start(CHDailyDetailsActivity.class, new Intent().putExtra("orderId", orderId));
        RecyclerView days = daily.findViewById(R.id.recycler_view);
        waitFor("daily log", () -> days.getAdapter().getItemCount() == 12);
        // count reads the number from each counter's text; a counter that is not a number would
        // fail the test.
        int home = count(daily, R.id.tv_at_home_day_count);
        int hospital = count(daily, R.id.tv_hospitalization_count);
        int served = count(daily, R.id.tv_service_count);
        int rest = count(daily, R.id.tv_vacation_count);
        int absent = count(daily, R.id.tv_absenteeism_count);
        // The 12 days are counted twice, once by place (home plus hospital) and once by outcome
        // (served plus leave plus absent), so each split must add up to 12, for example 8 plus 4
        // and 7 plus 3 plus 2.
        assertEquals(12, home + hospital);
        assertEquals(12, served + rest + absent);
        // Both filters below need at least one row, or the waits on their counts would prove
        // nothing.
        assertTrue(rest > 0 && hospital > 0);

        click(daily, R.id.ll_vacation_layout);
        waitFor("leave days", () -> days.getAdapter().getItemCount() == rest);
        assertTrue(rows(days).contains("请假") && !rows(days).contains("已服务"));
        // Filtering does not change the counters: the served counter still shows the unfiltered
        // total.
        assertEquals(served, count(daily, R.id.tv_service_count));
        // Clearing the recorded starts here makes the null below apply to the tap on the leave row
        // alone.
        forgetStarts();
        clickRow(days, 0);
        assertNull(shadowOf(daily).getNextStartedActivity());

        click(daily, R.id.ll_hospitalization_layout);
        waitFor("hospital days", () -> days.getAdapter().getItemCount() == hospital);
        settle();
        click(daily, R.id.ll_service_layout);
        waitFor("served days", () -> days.getAdapter().getItemCount() == served);
        clickRow(days, 0);
        Intent open = shadowOf(daily).getNextStartedActivity();
        assertEquals(CHServiceDetailsActivity.class.getName(), open.getComponent().getClassName());
        // A served row passes a positive item_id; the default of -1 would mean the extra is
        // missing.
        assertTrue(open.getLongExtra("item_id", -1) > 0);
    }

    /** Cancelling asks for a reason, then 是否确定取消订单？; a cancelled order offers a new booking. */
    @Test
    public void cancelNeedsReasonThenConfirmation() throws Exception {
        String phone = "13718180003";
        signIn(phone);
        String orderId = ltcOrder(phone, PRICE_SELF_CARE);
        OrderDetailActivityNew detail = start(OrderDetailActivityNew.class, new Intent().putExtra("orderId", orderId));
        // A new order with no status change is shown as 待接单, and it offers the cancel action.
        waitFor("order detail", () -> "待接单".equals(text(detail, R.id.tv_status)));
        assertEquals("取消订单", text(detail, R.id.tv_action));

        // Leaving the reason sheet without a reason still asks, and the cancel is refused.
        click(detail, R.id.tv_action);
        // Dismissing the reason sheet with 取消 still brings up the confirmation, and pressing 确定
        // there is refused with a toast.
        tapInDialog("取消");
        tapInDialog("确定");
        waitFor("refusal", () -> "请选择取消原因".equals(lastToast()));

        // 我再想想 sends nothing; a reason and 确定 cancel the order.
        click(detail, R.id.tv_action);
        tapInDialog("病情变化不需要了");
        // confirm presses 我再想想 on the confirmation, so no cancel is sent and the action is still
        // offered on the next tap.
        confirm("是否确定取消订单？", "我再想想");
        click(detail, R.id.tv_action);
        // The sheet's whole text is the four reasons followed by its cancel button, joined with no
        // separators.
        assertEquals("上门不及时病情变化不需要了订单填写错误其他原因取消",
                textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        tapInDialog("病情变化不需要了");
        tapInDialog("确定");
        waitFor("cancelled", () -> "已取消".equals(text(detail, R.id.tv_status)));
        assertEquals("取消成功", lastToast());
        // The reason chosen for the cancel appears in the detail's top tips.
        assertTrue(text(detail, R.id.tv_top_tips).contains("病情变化不需要了"));

        assertEquals("重新下单", text(detail, R.id.tv_action));
        click(detail, R.id.tv_action);
        Intent again = shadowOf(detail).getNextStartedActivity();
        assertEquals(SelfCareActivity.class.getName(), again.getComponent().getClassName());
        // After a cancel, the action books again: SelfCareActivity opens with flag 1 and the same
        // price id as the cancelled order.
        assertEquals(1, again.getIntExtra("flag", -1));
        assertEquals(PRICE_SELF_CARE, again.getLongExtra("price_id", -1));
    }

    /** A teaching order (service type 181) opens teaching records instead of the daily log, and its teacher. */
    @Test
    public void teachingOrderOpensTeachingRecords() throws Exception {
        String phone = "13718180004";
        signIn(phone);
        String orderId = ltcOrder(phone, PRICE_TEACHING);
        server.setOrderStatus(orderId, 4, 5);
        OrderDetailActivityNew detail = start(OrderDetailActivityNew.class, new Intent().putExtra("orderId", orderId));
        waitFor("order detail", () -> "服务中".equals(text(detail, R.id.tv_status)));
        assertTrue(text(detail, R.id.stv_service_detail).startsWith("查看服务情况"));
        // A teaching order hides the plan, the visit record and the subsidy button, all three of
        // which a self-care order shows.
        assertEquals(View.GONE, detail.findViewById(R.id.stv_service_plan).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.stv_service_record).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_bottom_btn).getVisibility());
        assertTrue(text(detail, R.id.stv_service_nurse).startsWith("带教人员"));

        click(detail, R.id.stv_service_nurse);
        HuGongInfoDetailsActivity teacher = next(HuGongInfoDetailsActivity.class);
        waitFor("teacher", () -> text(teacher, R.id.hg_no).startsWith("HG"));

        click(detail, R.id.stv_service_detail);
        TeachServiceListActivity records = next(TeachServiceListActivity.class);
        RecyclerView list = records.findViewById(R.id.recycler_view);
        waitFor("teaching records", () -> list.getAdapter().getItemCount() == 1);
        clickRow(list, 0);
        TeachServiceDetailActivity record = next(TeachServiceDetailActivity.class);
        waitFor("teaching record", () -> text(record, R.id.tv_train_content).contains("1、床上翻身"));
        // Row 0 of the record's photo list opens the big photo viewer, whose title bar says 照片.
        clickRow(record.findViewById(R.id.recycler_view), 0);
        BigPhotoDetailActivity photo = next(BigPhotoDetailActivity.class);
        assertTrue(textOf(photo.findViewById(R.id.title_bar)).contains("照片"));
        click(record, R.id.iv_teaching_object_img);
        // The signature image opens the same viewer, with its own title passed in the
        // titleTextDesc extra.
        assertEquals("带教对象签名照片", next(BigPhotoDetailActivity.class).getIntent().getStringExtra("titleTextDesc"));
    }

    /** Before the detail has come (here it never does), the taps on a detail do nothing, and back closes it. */
    @Test
    public void tapsBeforeTheDetailDoNothing() throws Exception {
        signIn("13718180005");
        forgetStarts();
        // The server knows no order CH0, so its detail never arrives and the screen shows the
        // refusal toast.
        OrderDetailActivityNew detail = start(OrderDetailActivityNew.class, new Intent().putExtra("orderId", "CH0"));
        waitFor("refusal", () -> "订单不存在".equals(lastToast()));
        click(detail, R.id.tv_action);
        click(detail, R.id.stv_service_plan);
        // Taps made before the detail arrives do not finish the screen, while back does.
        assertFalse(detail.isFinishing());
        click(detail, R.id.tv_back);
        assertTrue(detail.isFinishing());

        TeachServiceDetailActivity record = start(TeachServiceDetailActivity.class, new Intent().putExtra("record_id", 9L));
        waitFor("refusal", () -> "未找到该带教记录".equals(lastToast()));
        click(record, R.id.iv_teaching_object_img);
        assertFalse(record.isFinishing());

        ServiceRecordDetailsActivity visit = start(ServiceRecordDetailsActivity.class,
                new Intent().putExtra("orderId", "CH0").putExtra("visitId", 7L));
        waitFor("refusal", () -> "订单不存在".equals(lastToast()));
        click(visit, R.id.rl_quality_control_content_layout);
        assertFalse(visit.isFinishing());
        // No activity was started from the visit screen's tap either.
        assertNull(shadowOf(visit).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- helpers

    private static int count(Activity activity, int id) {
        // The counter text is trimmed before parsing, so surrounding spaces cannot make parseInt
        // throw.
        return Integer.parseInt(text(activity, id).trim());
    }

    private OrderDetailActivityNew openFromOrdersTab(String orderId) throws Exception {
        // Row 0 is taken to be this order, and the assertion on the orderId extra below checks
        // that.
        RecyclerView list = openOrdersTab().getView().findViewById(R.id.recycler_view);
        waitFor("order row", () -> list.getAdapter().getItemCount() > 0);
        clickRow(list, 0);
        OrderDetailActivityNew detail = next(OrderDetailActivityNew.class);
        assertEquals(orderId, detail.getIntent().getStringExtra("orderId"));
        // Any non-empty status text means the detail's answer has arrived.
        waitFor("order detail", () -> text(detail, R.id.tv_status).length() > 0);
        return detail;
    }

    /** Books an LTC service the way SelfCareActivity does, for a new member with an approved application. */
    private static String ltcOrder(String phone, long priceId) throws Exception {
        // One holder serves every callback of both engines, and each await takes the value and
        // resets it to null, so one request's reply cannot be read as the next one's.
        final AtomicReference<ByteString> reply = new AtomicReference<>();
        UserEngine user = new UserEngine();
        user.register(new UserCallback.Stub() {
            @Override
            public void onAddForksListSuccess(InterfaceProto.ResponseItem rsp) {
                reply.set(body(rsp));
            }

            @Override
            public void onAddUserAddressSuccess(InterfaceProto.ResponseItem rsp) {
                reply.set(body(rsp));
            }

            @Override
            public void onAddInsureSuccess(InterfaceProto.ResponseItem rsp) {
                reply.set(body(rsp));
            }

            @Override
            public void onGetSmsCodeSuccess(InterfaceProto.ResponseItem rsp) {
                reply.set(body(rsp));
            }
        });
        // Unlike addMemberAndAddress, this request sends only the member's name and ID number.
        user.addForksReq(AppInterfaceProto.KinsfolkReq.newBuilder().setName("李建国")
                .setIdCardNo("440106194803120019").build());
        // await blocks until this request's success callback fires; a failed request never fills
        // reply, so the wait does not end.
        long kinsId = AppInterfaceProto.KinsfolkRsp.parseFrom(await(reply)).getKinsfolk().getKinsId();
        user.addUserAddress(AppInterfaceProto.UserAddressReq.newBuilder().setContacts("李明").setPhone(phone)
                .setAddrDetail("广州市越秀区东风中路1号").build());
        long addrId = AppInterfaceProto.CreateAddressRsp.parseFrom(await(reply)).getAddrId();
        user.addInsureReq(AppInterfaceProto.AddInsureReq.newBuilder().setKinsId(kinsId).setAddrId(addrId).build());
        String insureNo = AppInterfaceProto.AddInsureRsp.parseFrom(await(reply)).getInsureNO();
        // setInsureStatus must report success; otherwise the order below would be built on an
        // application that was never approved.
        assertTrue(server.setInsureStatus(insureNo, 4));
        // An SMS code must be requested for this phone before createInsureOrder, which sends the
        // code the server recorded for it.
        user.getSmsCode(phone, "insureOrder");
        // The reply to the SMS request is read only to clear the holder before the order request.
        await(reply);

        // Order creation goes through CHEngine and its own callback, which writes into the same
        // reply holder.
        CHEngine ch = new CHEngine();
        ch.register(new CHCallBack.Stub() {
            @Override
            public void onCreateInsureOrderSuc(InterfaceProto.ResponseItem rsp) {
                reply.set(body(rsp));
            }
        });
        ch.createInsureOrder(AppInterfaceProto.AddInsureOrderReq.newBuilder().setPriceId(priceId).setAddrId(addrId)
                .setPhone(phone).setCode(server.smsCode(phone)).setHgName("李明").setIdcard("440103195207180029")
                .setRelation("儿子").setInsureNO(insureNo));
        return AppInterfaceProto.AddInsureOrderRsp.parseFrom(await(reply)).getOrderId();
    }

    private static ByteString body(InterfaceProto.ResponseItem rsp) {
        // Error code 0 means success, and the server's message becomes the assertion message if
        // the code is anything else.
        assertEquals(rsp.getErr().getMsg(), 0, rsp.getErr().getErrorCodeValue());
        return rsp.getBinBody();
    }

    private static ByteString await(AtomicReference<ByteString> reply) throws Exception {
        waitFor("reply", () -> reply.get() != null);
        // getAndSet(null) returns the reply and clears the holder in one step.
        return reply.getAndSet(null);
    }

    /** The text of the list's rows, laid out on a tall screen. */
    private static String rows(RecyclerView list) {
        layOut(list);
        return textOf(list);
    }

    private static void clickRow(RecyclerView list, int position) {
        // idle after the click runs the posted work, so a following next() can see the activity
        // the row started.
        row(list, position).performClick();
        idle();
    }
}
