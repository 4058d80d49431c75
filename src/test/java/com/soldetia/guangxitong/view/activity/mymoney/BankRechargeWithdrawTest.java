/*
 * Drives the bank-card, recharge and withdrawal screens against a local backend, checking both
 * what the screens show and what the server's store holds afterwards. Each test logs a user in,
 * builds an activity, fills its fields, clicks through and waits with await for dialogs whose
 * titles start with an expected text. The helpers keep one order: hfCode fetches and types the SMS
 * code before pay submits the form and enters the trade password on the pop-up pad. The store is
 * reset before each test and payment acceptance is switched off after it, so a test that turns
 * acceptance on leaves no trace.
 */
package com.soldetia.guangxitong.view.activity.mymoney;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldetia.guangxitong.BackendTest;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.view.custom.DialogCustomUtils;
import com.soldetia.guangxitong.view.custom.GtoolsBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static com.soldetia.guangxitong.Screens.next;
import static com.soldetia.guangxitong.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A7: bind and unbind a bank card, recharge, withdraw. */
public class BankRechargeWithdrawTest extends BackendTest {
    /**
     * ANN is a seeded user whose balance starts at 100000, as j26 asserts before any payment; NEW
     * has no account until j25 registers it.
     */
    private static final String ANN = "13800000001", NEW = "13900000077";

    @Before
    public void setUp() {
        server.store.reset();
        // Clearing the shared dialog helper keeps a dialog built for an earlier test's activity
        // from being reused here.
        DialogCustomUtils.instance = null;
    }

    @After
    public void paymentsOff() {
        // Acceptance is set on the server rather than in the store that setUp resets, so it has to
        // be switched back here.
        server.setAcceptPayments(false);
    }

    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String sms(String key) {
        // Locks the store the backend writes to, so the read sees a complete entry.
        synchronized (server.store) {
            return server.store.sms.get(key);
        }
    }

    private static long balance() {
        // Balances are kept in cents, so 100000 is shown on screen as 1000.00.
        return server.store.user(ANN).balance;
    }

    private static void awaitDialog(final String title) {
        await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // The title is matched by prefix, so a title that adds detail after the expected text
            // still counts; the null check covers the time before any alert has been shown.
            return d != null && d.isShowing() && ((TextView) d.findViewById(R.id.tv_title)).getText().toString().startsWith(title);
        });
    }

    /** Asks the payment gateway for an SMS code to the phone typed in the form and types it in. */
    private static void hfCode(Activity a, int send) {
        a.findViewById(send).performClick();
        // The activity sets smsOrderId only after the gateway replies, and the SMS stored under
        // that id is the code to type.
        await(() -> !"".equals(ReflectionHelpers.getField(a, "smsOrderId")));
        set(a, R.id.etVerCode, sms(ReflectionHelpers.getField(a, "smsOrderId")));
    }

    /** Submits with btnSend and types the trade password on the pop-up pad. */
    private static void pay(Activity a, String pwd) {
        a.findViewById(R.id.btnSend).performClick();
        // The pad is the most recent pop-up window the application opened, so the click on btnSend
        // must have just shown it.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        for (char c : pwd.toCharArray()) {
            ArrayList<View> keys = new ArrayList<>();
            pop.getContentView().findViewsWithText(keys, String.valueOf(c), View.FIND_VIEWS_WITH_TEXT);
            // findViewsWithText also returns views whose text merely contains the digit, so only
            // the key whose whole label equals it is clicked, once for each character of the
            // password.
            for (View k : keys) if (((TextView) k).getText().toString().equals(String.valueOf(c))) k.performClick();
        }
    }

    @Test
    public void j25_boundCardIsListedAndUnbound_emptyNumberIsStopped() {
        registerUser(NEW, "abc123");
        synchronized (server.store) {
            server.store.user(NEW).userName = "王五";
            // The name and ID number are written straight into the store so the add-card form can
            // prefill them from the server, which the next wait checks.
            server.store.user(NEW).certiNo = "450102199202021234";
        }
        login(RuntimeEnvironment.getApplication(), NEW);
        final AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        // The form is ready once the phone is filled in and the ID field is locked.
        await(() -> NEW.equals(text(add, R.id.etPhone)) && !add.findViewById(R.id.etUserID).isEnabled());
        assertEquals("王五", text(add, R.id.etName));
        tap(add, R.id.tvBank);
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnPickerSubmit) != null);
        // Confirming the picker without moving it keeps its first entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPickerSubmit).performClick();
        TextView bank = add.findViewById(R.id.tvBank); // as drawn: a password field draws dots
        assertEquals("工商银行", bank.getTransformationMethod() == null ? bank.getText().toString()
                : bank.getTransformationMethod().getTransformation(bank.getText(), bank).toString());
        tap(add, R.id.btnCommit);
        awaitDialog("请输入银行卡号");
        // The empty number is stopped before anything reaches the server: the store still holds
        // only the one card it started with.
        assertEquals(1, server.store.cards.size());

        set(add, R.id.etBankNo, "6227000000000000123");
        tap(add, R.id.btnCommit);
        // On success the form finishes and starts the result screen, whose intent carries the
        // message checked next.
        await(add::isFinishing);
        Intent result = shadowOf(add).getNextStartedActivity();
        assertTrue(result.getStringExtra("content").contains("绑定成功"));
        Robolectric.buildActivity(BindResultActivity.class, result).setup();

        final BankListCardActivity list = Robolectric.buildActivity(BankListCardActivity.class).setup().get();
        // The 19-digit number is masked down to its last four digits: 15 stars plus "0123".
        await(() -> "***************0123".equals(text(list, R.id.tvCardNum)));
        assertEquals("工商银行", text(list, R.id.tvCardName));
        list.findViewById(R.id.tvjiebang).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.lljiebang).getVisibility());
        set(list, R.id.etPhone, NEW);
        hfCode(list, R.id.tvgetVerCode);
        list.findViewById(R.id.btnCommit).performClick();
        awaitDialog("解绑成功");
        // Unbinding removed the new user's card, and the one card left belongs to user id 1.
        assertEquals(1, server.store.cards.size());
        assertEquals(1, server.store.cards.get(0).userId);
        Robolectric.buildActivity(BankListCardActivity.class).setup(); // now with no card
        // With no card left the list's loading dialog must still close.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void j26_rechargeIsDeclinedThenAccepted_wrongPasswordRefused() {
        login(RuntimeEnvironment.getApplication(), ANN);
        final RechargeActivity r = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        await(() -> "工商银行".equals(text(r, R.id.tvCardName)));
        set(r, R.id.etMoney, ".");
        r.findViewById(R.id.btnSend).performClick();
        // A lone "." is not a valid amount and is refused before the code is requested.
        awaitDialog("充值金额不规范");
        set(r, R.id.etMoney, "200");
        set(r, R.id.etphone, ANN);
        hfCode(r, R.id.tvVerCode);
        pay(r, "654321");
        awaitDialog("支付密码错误");
        pay(r, "123456");
        // The right password is accepted but the server declines the payment, so the balance stays
        // at 100000.
        awaitDialog("支付未完成");
        assertEquals(100000, balance());
        server.setAcceptPayments(true);
        pay(r, "123456");
        awaitDialog("充值申请已提交");
        // 200 yuan is 20000 cents, so 100000 + 20000 = 120000.
        assertEquals(120000, balance());
        ((GtoolsBar) r.findViewById(R.id.mGtoolsBar)).getrightContent().performClick();
        String records = loadedPage(next(r, RecordActivity.class));
        // The record page lists the recharge next to the new balance, 1200.00 yuan, which is
        // 120000 cents.
        assertTrue(records, records.contains("<td>充值</td><td>+200.00</td><td>1200.00</td>"));
    }

    @Test
    public void j27_withdrawalAboveBalanceRefused_withinItLowersBalance() {
        login(RuntimeEnvironment.getApplication(), ANN);
        // Saved as bound so the screen treats the user as having a card.
        UtilSP.savaBooleanData(RuntimeEnvironment.getApplication(), "isBindBank", true);
        final WithdrawalsActivity w = Robolectric.buildActivity(WithdrawalsActivity.class,
                new Intent().putExtra("Withdrawals", 100000)).setup().get();
        // The intent's 100000 cents is shown as ¥1000.
        assertEquals("¥1000", text(w, R.id.tvMoney));
        await(() -> "工商银行".equals(text(w, R.id.tvCardName)));
        w.findViewById(R.id.tvVerCode).performClick();
        // The withdrawal code is stored under the phone plus a fixed suffix instead of an order
        // id.
        await(() -> sms(ANN + "/66") != null);
        set(w, R.id.etVerCode, sms(ANN + "/66"));
        set(w, R.id.etMoney, ".");
        w.findViewById(R.id.btnSend).performClick();
        awaitDialog("充值金额不规范");
        set(w, R.id.etMoney, "1000.01");
        server.setAcceptPayments(true);
        pay(w, "123456");
        // 1000.01 is one cent above the 1000 available and is refused.
        awaitDialog("可提现余额不足");
        set(w, R.id.etMoney, "300");
        pay(w, "123456");
        awaitDialog("提现成功");
        // Withdrawing 300 yuan takes 30000 cents: 100000 − 30000 = 70000.
        assertEquals(70000, balance());
    }
}
