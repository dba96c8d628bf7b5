/*
 * Tests for the long-term-care insurance application, built on LtcJobTestBase's helpers and on its
 * fake server, whose application status the tests set by number. The main test goes from the Home
 * tab through the intro web page, the form, the member and address pages, the delivery choice, the
 * web self-assessment, the detail and the application list. The other tests check where a submit
 * leads after each status the server has been given (a forced submit, a last-score dialog,
 * straight to the detail), a detail for a number the server lacks, and a web page that asks the
 * user to sign in again.
 */
package com.selvalin.yjy.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.selvalin.yjy.R;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.ui.activity.AddOrEditAddressActivity;
import com.selvalin.yjy.ui.activity.AddOrEditForksActivity;
import com.selvalin.yjy.ui.activity.ApplicationCHService;
import com.selvalin.yjy.ui.activity.ApplicationDetailActivity;
import com.selvalin.yjy.ui.activity.HomeServeIntroActivity;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.activity.LoginActivity;
import com.selvalin.yjy.ui.activity.MyApplicationListActivity;
import com.selvalin.yjy.ui.activity.SelfEvaluateActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 16: apply for long-term-care insurance from the Home tab and follow the application. */
public class InsureApplyJobTest extends LtcJobTestBase {

    /**
     * Used only by the first test; the others sign in with their own numbers.
     */
    private static final String PHONE = "13700001601";

    @Test
    public void applyFromHomeTabAndFollowTheApplication() throws Exception {
        signIn(PHONE);
        HomeTabActivity home = homeTab();
        click(home, R.id.home_ch_applicate);
        HomeServeIntroActivity intro = next(HomeServeIntroActivity.class);
        WebView page = intro.findViewById(R.id.home_service_webview);
        // The intro screen's WebView is checked by the URL it last loaded, read through its
        // shadow.
        assertEquals("http://www.clinic-service.example/sass/index.html#/insureIntro", shadowOf(page).getLastLoadedUrl());
        click(intro, R.id.home_service_comfirm);
        ApplicationCHService apply = next(ApplicationCHService.class);
        // With no member, the applicant field is empty and only its hint shows the prompt, so the
        // hint is read rather than the text.
        waitFor("empty member list", () -> "添加申请人".equals(String.valueOf(
                ((TextView) apply.findViewById(R.id.ch_service_edt_applicant)).getHint())));

        // No member yet: the applicant is added on the add page, which hands it back over EventBus.
        click(apply, R.id.ch_service_rl_applicant);
        AddOrEditForksActivity member = next(AddOrEditForksActivity.class);
        type(member, R.id.forks_edt_name, "李建国");
        click(member, R.id.forks_rb_man);
        type(member, R.id.forks_edt_age, "78");
        type(member, R.id.forks_edt_idcard, ELDER_ID);
        type(member, R.id.forks_edt_medicare, "YB440106001");
        click(member, R.id.forks_btn_save);
        // The form shows the saved member's name at the start of the applicant field and fills the
        // medicare number from the member.
        waitFor("applicant", () -> text(apply, R.id.ch_service_edt_applicant).startsWith("李建国"));
        assertEquals("YB440106001", text(apply, R.id.ch_service_edt_medicare_no));

        // No address yet: the submit is refused, and the contact page adds one.
        click(apply, R.id.ch_service_submit_btn);
        // The refusal is a toast; the form stays open for the address to be added.
        assertEquals("请选择或添加联系信息", lastToast());
        click(apply, R.id.ch_service_rl_address);
        AddOrEditAddressActivity address = next(AddOrEditAddressActivity.class);
        type(address, R.id.addr_contact, "李明");
        type(address, R.id.addr_phone, "13800138000");
        type(address, R.id.addr_detail, "越秀区中山路8号");
        click(address, R.id.add_addr_comfirm);
        waitFor("address saved", address::isFinishing);
        // The address page has finished itself, and returnResult hands its result to the form,
        // which then shows the new address.
        returnResult(apply, address);
        assertTrue(text(apply, R.id.ch_service_edt_address).contains("越秀区中山路8号"));

        click(apply, R.id.tv_please_select);
        // tapInDialog picks the delivery option in the chooser dialog the row opens.
        tapInDialog("邮寄");
        assertEquals("邮寄", text(apply, R.id.tv_please_select));

        // Never assessed: the answer -1 opens the web self-assessment, whose end opens the detail.
        click(apply, R.id.ch_service_submit_btn);
        SelfEvaluateActivity evaluate = next(SelfEvaluateActivity.class);
        assertEquals("申请成功", lastToast());
        // The application number arrives as the insure_no extra and is used below to set its
        // status and find it in the list.
        String insureNo = evaluate.getIntent().getStringExtra("insure_no");
        // fromPage calls the page's callInsureAssessHandle with a score JSON, as the web page
        // would at its end.
        fromPage(evaluate.mWebview, "callInsureAssessHandle", "{\"score\": 80, \"callTime\": 1}");
        ApplicationDetailActivity detail = next(ApplicationDetailActivity.class);
        // Opening the detail also closes the form and the intro, so neither is left behind it.
        assertTrue(apply.isFinishing());
        assertTrue(intro.isFinishing());
        waitFor("detail", () -> text(detail, R.id.item_order_no).contains(insureNo));
        assertEquals("被服务人:  李建国", text(detail, R.id.item_order_name));
        assertEquals("联系客服", text(detail, R.id.bottom_btn));

        // The insurer approves; the list from the Home tab shows it, and its detail offers booking.
        server.setInsureStatus(insureNo, 4);
        click(home, R.id.home_ch_see_application);
        MyApplicationListActivity list = next(MyApplicationListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // count and row come from the base class and read the RecyclerView's children.
        waitFor("application list", () -> count(rows) == 1);
        View row = row(rows, 0);
        assertEquals("申请编号: " + insureNo, text(row, R.id.item_insure_list_no));
        assertEquals("申请进度: 审核通过", text(row, R.id.item_insure_list_progressdesc));
        row.performClick();
        ApplicationDetailActivity approved = next(ApplicationDetailActivity.class);
        waitFor("approved detail", () -> "马上预约服务".equals(text(approved, R.id.bottom_btn)));
    }

    @Test
    public void scoreAnswersAndForcedSubmit() throws Exception {
        signIn("13700001602");
        addMemberAndAddress();
        // fileApplication returns the new application's number.
        String first = fileApplication();

        // Self-assessed below the threshold (50): the detail offers 继续提交, which sends APPForceSubmitInsure.
        server.setInsureStatus(first, 50);
        ApplicationDetailActivity detail = start(ApplicationDetailActivity.class,
                new Intent().putExtra("insure_no", first));
        waitFor("force flag", () -> "继续提交".equals(text(detail, R.id.bottom_btn)));
        // The detail shows the score as a number with the 分 suffix.
        assertEquals("75分", text(detail, R.id.item_order_score));
        click(detail, R.id.bottom_btn);
        Dialog force = ShadowDialog.getLatestDialog();
        assertEquals("继续提交, 我们会派专业护士上门为您评估", text(force.getWindow().getDecorView(), R.id.dialog_assess_score));
        // The reevaluate button in this dialog is the one that confirms the forced submit.
        force.findViewById(R.id.dialog_assess_reevaluate).performClick();
        waitFor("forced submit", detail::isFinishing);
        assertEquals("提交成功", lastToast());

        // Rejected, applied again: a last self-assessment score (>= 0) is offered in the dialog.
        server.setInsureStatus(first, 51);
        submitForm();
        // The wait ends only when the latest dialog holds the last-time view, which earlier
        // dialogs on the screen lack.
        waitFor("score dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_assess_lasttime) != null);
        Dialog last = ShadowDialog.getLatestDialog();
        // The dialog repeats the score shown in the earlier detail.
        assertEquals("上次评估分数    75分", text(last.getWindow().getDecorView(), R.id.dialog_assess_score));
        last.findViewById(R.id.dialog_assess_submit).performClick();
        ApplicationDetailActivity second = next(ApplicationDetailActivity.class);
        waitFor("second detail", () -> "75分".equals(text(second, R.id.item_order_score)));

        // Assessed by a nurse (approved), then withdrawn: the answer -2 goes straight to the detail, 无自评.
        String secondNo = second.getIntent().getStringExtra("insure_no");
        server.setInsureStatus(secondNo, 4);
        server.setInsureStatus(secondNo, 52);
        // After these two statuses, the same form submit leads straight to a new detail.
        submitForm();
        ApplicationDetailActivity third = next(ApplicationDetailActivity.class);
        waitFor("third detail", () -> "无自评".equals(text(third, R.id.item_order_score)));
        // The submit made a new application rather than reopening the earlier one.
        assertNotEquals(secondNo, third.getIntent().getStringExtra("insure_no"));
    }

    /** Opens the form, which picks the member that may apply and the first address, and submits it. */
    private static void submitForm() throws Exception {
        ApplicationCHService apply = start(ApplicationCHService.class, new Intent());
        // Waits until the form has filled both the applicant and the address by itself; only then
        // does the submit get past its checks.
        waitFor("form filled", () -> text(apply, R.id.ch_service_edt_applicant).startsWith("李建国")
                && !text(apply, R.id.ch_service_edt_address).isEmpty());
        click(apply, R.id.ch_service_submit_btn);
    }

    /** Before the application has come (here it never does), a long press on its number copies nothing. */
    @Test
    public void longPressBeforeTheDetailCopiesNothing() throws Exception {
        signIn("13700001604");
        // IN0 is a number the fake server has no application for, so the detail gets a refusal.
        ApplicationDetailActivity detail = start(ApplicationDetailActivity.class, new Intent().putExtra("insure_no", "IN0"));
        waitFor("refusal", () -> "未找到该申请".equals(lastToast()));
        // performLongClick returns false because the empty detail does not handle the long press.
        assertFalse(detail.findViewById(R.id.item_order_no).performLongClick());
        assertNotEquals("复制成功", lastToast());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void pageAskingForLoginGetsTheNewSession() throws Exception {
        signIn("13700001603");
        HomeTabActivity home = homeTab();
        click(home, R.id.home_ch_applicate);
        HomeServeIntroActivity intro = next(HomeServeIntroActivity.class);
        WebView web = intro.findViewById(R.id.home_service_webview);
        // Calls the WebViewClient's onPageFinished directly, because the shadow WebView loads no
        // page by itself.
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");

        fromPage(web, "callLoginAgainHandle", null);
        LoginActivity login = next(LoginActivity.class);
        // The login screen is opened with flag 1, which sets it apart from a normal login start.
        assertEquals(1, login.getIntent().getIntExtra("flag", -1));
        type(login, R.id.loginP_phone_et, "13700001603");
        click(login, R.id.loginP_sms_btn);
        // Waits until the fake server has issued a code for the number, then types that code.
        waitFor("SMS code", () -> server.smsCode("13700001603") != null);
        type(login, R.id.loginP_sms_et, server.smsCode("13700001603"));
        click(login, R.id.loginP_btn_login);
        waitFor("login again", login::isFinishing);
        // Passing the login result back to the intro makes it evaluate JavaScript on the page, and
        // that script holds the new session id.
        returnResult(intro, login);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains(AccountManager.getInstance().getSid()));
    }
}
