/*
 * Exercises the wallet reached from the Profile tab. It covers MyAccountActivity's balance and
 * FAQ, a recharge confirmed on the test server, and the real-name check and bank card needed
 * before withdrawing. It also covers the withdrawal itself, WithDrawActivity's amount checks and
 * the card list's add and edit modes. Each test signs in with its own phone number through
 * profileTab, which stores the home controller in the home field. openWallet depends on that field
 * being set and taps the Profile fragment's wallet row. Later screens are reached through next,
 * and asynchronous loads are waited for by their text.
 */
package com.selvalin.yjy.jobs;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selvalin.yjy.AppTestBase;
import com.selvalin.yjy.R;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.app.GConstants;
import com.selvalin.yjy.ui.activity.AddBankCardActivity;
import com.selvalin.yjy.ui.activity.BankCardQuestionActivity;
import com.selvalin.yjy.ui.activity.BankCardActivity;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.activity.MyAccountActivity;
import com.selvalin.yjy.ui.activity.PayActivity;
import com.selvalin.yjy.ui.activity.ProfileFragment;
import com.selvalin.yjy.ui.activity.RealNameActivity;
import com.selvalin.yjy.ui.activity.WithDrawActivity;
import com.selvalin.yjy.ui.activity.WithDrawSuccessActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: wallet (recharge, withdraw), bank card and real-name verification from the Profile tab. */
public class WalletJobTest extends AppTestBase {
    /**
     * The name typed into the real-name and card forms, which must also equal what recognition of
     * the ID photo fills in.
     */
    private static final String NAME = "李建国";
    /**
     * An ID number the app accepts; the numbers refused in realNameGateAndIdNumberRule are each a
     * variant of it.
     */
    private static final String IDCARD = "440106194803120019";

    @Test
    public void rechargeVerifyAddCardAndWithdraw() throws Exception {
        profileTab("13900001401");
        MyAccountActivity wallet = openWallet();
        // A new account starts with a zero balance.
        waitFor("balance", () -> "0.00 元".equals(text(wallet, R.id.my_account_tv_money)));
        ((View) withText(wallet.getWindow().getDecorView(), "常见问题").getParent()).performClick();
        BankCardQuestionActivity faq = next(BankCardQuestionActivity.class);
        // The FAQ screen loads the GConstants URL in its WebView.
        assertEquals(GConstants.BANK_CARD_QUESTION, shadowOf((WebView) faq.findViewById(R.id.webview)).getLastLoadedUrl());

        // Recharge: the first amount (100 元) by Alipay; the pay stand-in answers cancelled.
        click(wallet, R.id.my_account_btn_charge);
        PayActivity pay = next(PayActivity.class);
        RecyclerView amounts = pay.findViewById(R.id.pay_recycler_view);
        // The recharge amounts arrive asynchronously, and four of them are expected.
        waitFor("recharge amounts", () -> amounts.getAdapter() != null && amounts.getAdapter().getItemCount() == 4);
        // The wait is on the activity's PAY_TYPE_ALIPAY field reaching 1, which marks the pay
        // types as loaded.
        waitFor("pay types", () -> pay.PAY_TYPE_ALIPAY == 1);
        click(pay, R.id.pay_alipay);
        click(pay, R.id.pay_btn_topay);
        // toasted also searches earlier toasts, because another toast may show after the cancel
        // message.
        waitFor("pay answer", () -> toasted("支付取消，请重新支付"));
        // The server keeps the id of the last payment, which is then marked paid so the recharge
        // counts.
        assertNotNull(server.lastPayId());
        // Later the payment goes through (the test stands in for the pay provider's confirmation).
        assertTrue(server.markPaid(server.lastPayId()));
        // Both screens are closed so the Profile tab can be resumed and reload the user.
        pay.finish();
        wallet.finish();

        // Back on the Profile tab the wallet shows the new balance; withdrawing needs real name.
        home.pause().resume();
        // getHasCash turning true shows the reloaded user info now reports a balance.
        waitFor("profile refreshed", () -> AccountManager.getInstance().getUserInfo().getHasCash());
        MyAccountActivity wallet2 = openWallet();
        waitFor("new balance", () -> "100.00 元".equals(text(wallet2, R.id.my_account_tv_money)));
        // Without a real name, the withdraw tap opens a dialog whose button leads to
        // RealNameActivity.
        click(wallet2, R.id.my_account_tv_withdraw);
        tapInDialog("去实名");
        RealNameActivity realName = next(RealNameActivity.class);
        type(realName, R.id.edt_name, NAME);
        type(realName, R.id.edt_idcard, IDCARD);
        // On success, the real-name screen goes straight on to adding a card.
        click(realName, R.id.tv_textbtn);
        AddBankCardActivity add = next(AddBankCardActivity.class);
        assertEquals("认证成功", lastToast());

        // The card number is grouped while typing.
        type(add, R.id.edt_name, NAME);
        type(add, R.id.edt_card_num, "6222021234567890");
        // Digits are grouped by four with two spaces between groups, so 16 digits give four
        // groups.
        assertEquals("6222  0212  3456  7890", text(add, R.id.edt_card_num));
        type(add, R.id.edt_card_branch, "天河支行");
        click(add, R.id.tv_textbtn);
        waitFor("card added", add::isFinishing);
        assertEquals("添加成功", lastToast());
        // The card count comes from the user info the app keeps, which is refreshed after the card
        // is added.
        waitFor("wallet sees the card", () -> AccountManager.getInstance().getUserInfo().getBankNum() == 1);

        click(wallet2, R.id.my_account_tv_withdraw);
        WithDrawActivity withdraw = next(WithDrawActivity.class);
        // The withdraw screen shows the whole balance as the amount available.
        assertEquals("100.00 元", text(withdraw, R.id.recharge_ammount));
        type(withdraw, R.id.withdraw_edt_count, "30");
        click(withdraw, R.id.withraw_btn_withdraw);
        WithDrawSuccessActivity done = next(WithDrawSuccessActivity.class);
        // The success text shows the amount as typed, with no decimals.
        assertEquals("提现金额: 30元", text(done, R.id.withdraw_succ_desc));
        assertTrue(withdraw.isFinishing());

        MyAccountActivity wallet3 = openWallet();
        // 100.00 − 30 leaves 70.00, read back on a new wallet screen.
        waitFor("balance after withdrawal", () -> "70.00 元".equals(text(wallet3, R.id.my_account_tv_money)));
    }

    /** Nothing to withdraw, no amount, zero, more than two decimals, and a refusal by the server. */
    @Test
    public void withdrawAmountChecks() throws Exception {
        // A separate account, so the balance is zero and no card or real name is set.
        profileTab("13900001402");
        MyAccountActivity wallet = openWallet();
        waitFor("balance", () -> "0.00 元".equals(text(wallet, R.id.my_account_tv_money)));
        click(wallet, R.id.my_account_tv_withdraw);
        // With nothing to withdraw, only a toast shows and WithDrawActivity is not started.
        assertEquals("可提现金额为0元", lastToast());
        assertFalse(hasStarted(WithDrawActivity.class));

        // Started directly with a money extra, so the input checks can run without a balance.
        WithDrawActivity withdraw = start(WithDrawActivity.class, new Intent().putExtra("money", "100.00"));
        click(withdraw, R.id.withraw_btn_withdraw);
        assertEquals("请输入提现金额", lastToast());
        type(withdraw, R.id.withdraw_edt_count, "0");
        click(withdraw, R.id.withraw_btn_withdraw);
        // Zero is refused on the client with its own toast.
        assertEquals("请重新输入提现金额", lastToast());
        type(withdraw, R.id.withdraw_edt_count, "12.345");
        // The input keeps at most two decimals, so the third digit of 12.345 is dropped while
        // typing.
        assertEquals("12.34", text(withdraw, R.id.withdraw_edt_count));
        click(withdraw, R.id.withraw_btn_withdraw);
        // A well-formed amount goes to the server, which refuses it because this account has no
        // real name.
        waitFor("server answer", () -> "请先完成实名认证".equals(lastToast()));
        assertFalse(withdraw.isFinishing());
    }

    /** Adding a card needs real name; the ID number is checked before anything is sent. */
    @Test
    public void realNameGateAndIdNumberRule() throws Exception {
        profileTab("13900001403");
        MyAccountActivity wallet = openWallet();
        click(wallet, R.id.tv_see_mycard);
        BankCardActivity cards = next(BankCardActivity.class);
        // With no card saved, the button offers to add one.
        waitFor("card list", () -> "添加银行卡".equals(text(cards, R.id.tv_textbtn)));
        click(cards, R.id.tv_textbtn);
        // Cancelling the real-name dialog leaves the card list open.
        tapInDialog("取消");
        assertFalse(cards.isFinishing());
        click(cards, R.id.tv_textbtn);
        tapInDialog("去实名");
        RealNameActivity realName = next(RealNameActivity.class);
        // Going on to real name finishes the card list.
        assertTrue(cards.isFinishing());

        click(realName, R.id.tv_textbtn);
        // An empty name is refused before the ID number is looked at.
        assertEquals("请输入真实姓名", lastToast());
        type(realName, R.id.edt_name, NAME);
        // Each bad number must get the same toast, and it is passed as the assertion message so a
        // failure shows which number was accepted.
        for (String bad : new String[]{"440106194803120018", "440106194813320019", "990106194803120019", "44010619480312001"}) {
            type(realName, R.id.edt_idcard, bad);
            click(realName, R.id.tv_textbtn);
            assertEquals(bad, "请输入正确的身份证号", lastToast());
        }
        // A photo of the ID card fills in name and number.
        type(realName, R.id.edt_name, "");
        type(realName, R.id.edt_idcard, "");
        // This must run before the picker opens, because it writes the file the picker reads.
        putIdCardPhoto();
        click(realName, R.id.iv_idcard);
        tapInDialog("从相册选择");
        // Recognition fills both fields: the test waits for the number, then checks the name.
        waitFor("recognized", () -> IDCARD.equals(text(realName, R.id.edt_idcard)));
        assertEquals(NAME, text(realName, R.id.edt_name));
        click(realName, R.id.tv_textbtn);
        AddBankCardActivity add = next(AddBankCardActivity.class);
        type(add, R.id.edt_name, NAME);
        type(add, R.id.edt_card_num, "6228480012345678");
        click(add, R.id.tv_textbtn);
        waitFor("card added", add::isFinishing);

        // With a card the screen edits it.
        click(wallet, R.id.tv_see_mycard);
        BankCardActivity cards2 = next(BankCardActivity.class);
        // With a card saved, the button switches to edit mode.
        waitFor("card shown", () -> "修改银行卡".equals(text(cards2, R.id.tv_textbtn)));
        // The bank name shown is the one the app gets for the card number.
        assertEquals("中国农业银行", text(cards2, R.id.bank_name));
        // Only the last four digits of the card number are shown.
        assertEquals("**** **** **** 5678", text(cards2, R.id.bank_card_num));
        click(cards2, R.id.tv_textbtn);
        AddBankCardActivity edit = next(AddBankCardActivity.class);
        // The edit form shows the stored number without the spaces added while typing.
        assertEquals("6228480012345678", text(edit, R.id.edt_card_num));
        type(edit, R.id.edt_card_num, "6222021234560000");
        click(edit, R.id.tv_textbtn);
        waitFor("card changed", edit::isFinishing);
        assertEquals("修改成功", lastToast());
        // The old list is finished, so a new one has to reload the changed card.
        cards2.finish();
        click(wallet, R.id.tv_see_mycard);
        BankCardActivity cards3 = next(BankCardActivity.class);
        waitFor("changed card shown", () -> "中国工商银行".equals(text(cards3, R.id.bank_name)));
    }

    // ---- helpers ----

    private ActivityController<HomeTabActivity> home;

    /** Signs in and opens the home tabs on the Profile tab. */
    private ActivityController<HomeTabActivity> profileTab(String phone) throws Exception {
        signIn(phone);
        // The controller is kept in the home field, where openWallet and the pause and resume in
        // rechargeVerifyAddCardAndWithdraw use it.
        home = open(HomeTabActivity.class, new Intent());
        openProfile(home.get());
        // The Profile tab loads the user info, and waiting for it makes sure openWallet finds the
        // account.
        waitFor("profile", () -> AccountManager.getInstance().getUserInfo() != null);
        return home;
    }

    private MyAccountActivity openWallet() throws Exception {
        // The Profile fragment is found by its tag, which is its class name.
        Fragment profile = home.get().getSupportFragmentManager().findFragmentByTag(ProfileFragment.class.getName());
        profile.getView().findViewById(R.id.user_count_layout).performClick();
        return next(MyAccountActivity.class);
    }

    /** Puts the ID card photo the stand-in's seed knows into the folder the photo picker reads. */
    private static void putIdCardPhoto() throws Exception {
        JsonObject seed;
        // The seed comes from the test resources, and the first entry of its images array holds
        // the photo as Base64.
        try (Reader in = new InputStreamReader(WalletJobTest.class.getClassLoader()
                .getResourceAsStream("backend/seed.json"), "UTF-8")) {
            seed = new Gson().fromJson(in, JsonObject.class);
        }
        byte[] photo = Base64.getDecoder().decode(seed.getAsJsonArray("images").get(0).getAsJsonObject()
                .get("contentBase64").getAsString());
        // getExternalFilesDir gives the app's pictures folder under Robolectric's file system, and
        // mkdirs makes sure it exists before writing.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // Files.write replaces any earlier idcard.png, so every run reads the same photo.
        Files.write(new File(dir, "idcard.png").toPath(), photo);
    }

    /** Whether the app started an activity of the class since the last look. */
    private static boolean hasStarted(Class<?> cls) {
        Intent i;
        boolean found = false;
        // getNextStartedActivity removes each intent it returns, so the loop empties the record
        // and later calls see only new starts.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Starts without a component are skipped, and the loop keeps draining after a match.
            found |= i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName());
        }
        return found;
    }

    /** Whether a toast with the text was shown in this test (a later one may cover it). */
    private static boolean toasted(String text) {
        // The latest toast is checked first, and the loop covers earlier ones.
        if (text.equals(lastToast())) {
            return true;
        }
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Toasts without a view are skipped; for the rest, withText searches the toast's view
            // for the text.
            if (toast.getView() != null && withText(toast.getView(), text) != null) {
                return true;
            }
        }
        return false;
    }
}
