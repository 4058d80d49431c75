/*
 * Robolectric tests drive the settings, password and web screens against the backend held in
 * server.store, reset before each test. A user is logged in by phone number, a screen is opened
 * through a settings row or built with an Intent, its EditTexts are filled and its buttons
 * clicked, and outcomes are read from the latest dialog's title, UtilSP preferences and
 * server.store. Web tests call the JavaScript object registered as local_obj directly, as the page
 * would; payThroughBridge takes the editPayPwd arguments from the page markup and taps the
 * password on the pop-up pad.
 */
package com.soldetia.guangxitong.view.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldetia.guangxitong.BackendTest;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.view.activity.login.loginActivity;
import com.soldetia.guangxitong.view.activity.mymoney.MyMoneyActivity;
import com.soldetia.guangxitong.view.activity.setting.paypwdsetting.PaysettingActivity;
import com.soldetia.guangxitong.view.activity.setting.paypwdsetting.VerIDActivity;
import com.soldetia.guangxitong.view.activity.setting.repwd.RePwdActivity;
import com.soldetia.guangxitong.view.custom.BrowserLayout;
import com.soldetia.guangxitong.view.custom.DialogCustomUtils;
import com.soldetia.guangxitong.xInterface.WebAppInterface;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.soldetia.guangxitong.Screens.next;
import static com.soldetia.guangxitong.Screens.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A5: settings, login and pay passwords, web pages and their JavaScript bridge. */
public class A5SettingTest extends BackendTest {
    /**
     * After a reset, ANN has login password abc123, trade password 123456 and user id 1, as j18
     * and j20 rely on; BOB has no pay password yet, so j19 sees the old-password field hidden.
     */
    private static final String ANN = "13800000001", BOB = "13800000002";

    @Before
    public void setUp() {
        server.store.reset();
        // Static fields keep their value from one test to the next, so the shared dialog instance
        // is cleared before each test.
        DialogCustomUtils.instance = null;
    }

    private static <T extends Activity> T fromSettings(String phone, int row, Class<T> type) {
        // The user is logged in before the screen is built so its setup already sees them; the row
        // id picks which screen the click opens.
        login(RuntimeEnvironment.getApplication(), phone);
        settingActivity s = Robolectric.buildActivity(settingActivity.class).setup().get();
        s.findViewById(row).performClick();
        return next(s, type);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for the app's dialog to show the given title. */
    private static void awaitDialog(final String title) {
        await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // The app's dialogs show their title in their own tv_title view, so it is read from
            // there; the latest dialog is null until one has been shown.
            return d != null && d.isShowing() && title.equals(((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        });
    }

    private static void okDialog() {
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnok).performClick();
    }

    @Test
    public void j17_updateRowAsksTheServer_logoutClearsTheUserAndOpensLogin() {
        settingActivity s = Robolectric.buildActivity(settingActivity.class).setup().get();
        login(s, ANN);
        s.findViewById(R.id.rlupdata).performClick();
        // With the reset store the server's version is not newer, so the app reports the latest
        // version; setting versionId to 2 brings the upgrade dialog, whose title is the standard
        // AlertDialog title, not tv_title.
        awaitDialog("已经是最新版本");
        okDialog();
        server.store.versionId = 2;
        s.findViewById(R.id.rlupdata).performClick();
        await(() -> "版本升级".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        s.findViewById(R.id.btnExit).performClick();
        awaitDialog("您确定退出登录吗？");
        okDialog();
        assertEquals(0L, (long) UtilSP.getLongData(s, "userid", 0L));
        // The default of true means this passes only if logout really stored false.
        assertFalse(UtilSP.getBooleanData(s, "isPayPwd", true));
        assertTrue(s.isFinishing());
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(loginActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("menu", i.getStringExtra("state"));
    }

    @Test
    public void j18_changedLoginPasswordWorksAtNextLogin_wrongOldOneIsRefused() {
        RePwdActivity a = fromSettings(ANN, R.id.rlRePwd, RePwdActivity.class);
        // A wrong old password keeps the screen open, and the new and confirm fields keep their
        // text, so only the old field is retyped.
        type(a, R.id.etoldPwd, "abc999");
        type(a, R.id.etnewPwd, "xyz789");
        type(a, R.id.etconfirmPwd, "xyz789");
        a.findViewById(R.id.btnconfirm).performClick();
        awaitDialog("原密码错误");
        okDialog();
        type(a, R.id.etoldPwd, "abc123");
        a.findViewById(R.id.btnconfirm).performClick();
        awaitDialog("修改成功");
        okDialog();
        assertTrue(a.isFinishing());

        // userid 0 is the logged-out value j17 checks; the login below must then store ANN's id,
        // 1, before its screen finishes.
        UtilSP.savaLongData(a, "userid", 0L);
        final loginActivity l = Robolectric.buildActivity(loginActivity.class).setup().get();
        type(l, R.id.etPhone, ANN);
        type(l, R.id.etPwd, "xyz789");
        l.findViewById(R.id.btnSend).performClick();
        await(() -> UtilSP.getLongData(l, "userid", 0L) == 1L && l.isFinishing());
    }

    @Test
    public void j19_payPasswordIsSetAfterTwoEqualEntriesThenPasses() {
        PaysettingActivity a = fromSettings(BOB, R.id.rlPayPwd, PaysettingActivity.class);
        assertEquals(View.GONE, a.findViewById(R.id.etoldPwd).getVisibility());
        type(a, R.id.etPwd, "654321");
        type(a, R.id.etrePwd, "654320");
        a.findViewById(R.id.btnconfirm).performClick();
        awaitDialog("两次密码输入不一致");
        type(a, R.id.etrePwd, "654321");
        a.findViewById(R.id.btnconfirm).performClick();
        awaitDialog("支付密码设置成功");
        assertTrue(UtilSP.getBooleanData(a, "isPayPwd", false));
        // With the new password the payment gets past the password check to the gateway dialog,
        // whereas a wrong one ends in the pay-password error shown in j20.
        payThroughBridge(BOB, "654321");
        awaitDialog("支付未完成：支付网关未接通（测试替身）");
    }

    /** Forgotten pay password: the SMS code to the stored phone lets a new one be set. */
    @Test
    public void forgottenPayPasswordIsResetAfterTheSmsCode() {
        PaysettingActivity change = fromSettings(ANN, R.id.rlPayPwd, PaysettingActivity.class);
        change.findViewById(R.id.tvForget).performClick();
        VerIDActivity v = next(change, VerIDActivity.class);
        v.findViewById(R.id.tvgetVerCode).performClick();
        // The code is read from the store under the phone followed by "/4"; waiting for it shows
        // the request reached the server.
        await(() -> server.store.sms.get(ANN + "/4") != null);
        type(v, R.id.etVerCode, "12345");
        v.findViewById(R.id.btnNext).performClick();
        awaitDialog("验证码错误");
        type(v, R.id.etVerCode, server.store.sms.get(ANN + "/4"));
        v.findViewById(R.id.btnNext).performClick();
        await(v::isFinishing);
        PaysettingActivity set = next(v, PaysettingActivity.class);
        assertEquals(View.GONE, set.findViewById(R.id.etoldPwd).getVisibility());
        type(set, R.id.etPwd, "112233");
        type(set, R.id.etrePwd, "112233");
        set.findViewById(R.id.btnconfirm).performClick();
        awaitDialog("支付密码设置成功");
        assertEquals("112233", server.store.user(ANN).payPassword);
    }

    @Test
    public void j20_eachStateLoadsItsPage_bridgePaysWithTheTradePassword_thePaidOrderIsListed() {
        assertEquals(server.store.base + "/api/doc/docManagement/aboutus", loadedUrl(browser("about")));
        String hotels = loadedUrl(browser("0"));
        assertTrue(hotels, hotels.startsWith(server.store.base + "/lite-app/h5/merchant/list?") && hotels.contains("type=酒店"));
        BrowerActivity b0 = browser("0");
        bridge(b0).userLogin("");
        // The page's login call opens the login screen with state "h5", not the "menu" state that
        // logout sends.
        assertEquals("h5", shadowOf(b0).getNextStartedActivity().getStringExtra("state"));

        payThroughBridge(ANN, "654321");
        awaitDialog("支付密码错误");
        payThroughBridge(ANN, "123456");
        // Until setAcceptPayments(true) even the right password stops here, and the balance check
        // below shows no money moved.
        awaitDialog("支付未完成：支付网关未接通（测试替身）");
        server.setAcceptPayments(true);
        BrowerActivity b = payThroughBridge(ANN, "123456");
        // Both are captured before the wait: after payment the page reloads with &isSuccess=1
        // appended to the list URL, and orderNo is the static field holding the paid order.
        String listPage = loadedUrl(b), paid = BrowerActivity.orderNo;
        await(() -> (listPage + "&isSuccess=1").equals(loadedUrl(b)));
        // Worked numbers: 100000 - 26800 leaves 73200; the order shows ¥268.00, so the balance
        // counts in hundredths of a yuan.
        assertEquals(100000 - 26800, server.store.user(ANN).balance);
        MyMoneyActivity wallet = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        wallet.findViewById(R.id.cifinish).performClick();
        // The cifinish row opens another BrowerActivity whose page lists orders as table rows.
        String orders = loadedPage(next(wallet, BrowerActivity.class));
        assertTrue(orders, orders.contains("<td>" + paid + "</td><td>民族大道商务酒店</td><td>¥268.00</td><td>已支付</td>"));
    }

    @Test
    public void j20_backGoesBackInThePageFirst_otherKeysAreLeftAlone() {
        BrowerActivity b = browser("qustions");
        shadowOf(web(b)).pushEntryToHistory(loadedUrl(b)); // the page, then one opened from it
        shadowOf(web(b)).pushEntryToHistory(server.store.base + "/api/doc/docManagement/aboutus");
        // The volume key is passed on, so goBack is not called for it.
        press(b, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(0, shadowOf(web(b)).getGoBackInvocations());
        press(b, KeyEvent.KEYCODE_BACK);
        assertEquals(1, shadowOf(web(b)).getGoBackInvocations());
        assertFalse(b.isFinishing());
        // After one goBack the shadow history has a single entry left, so this press finds no page
        // behind and closes the screen.
        press(b, KeyEvent.KEYCODE_BACK);
        assertTrue(b.isFinishing());
    }

    private static BrowerActivity browser(String state) {
        return Robolectric.buildActivity(BrowerActivity.class, new Intent().putExtra("state", state)).setup().get();
    }

    private static WebView web(BrowerActivity b) {
        return ((BrowserLayout) b.findViewById(R.id.mBrowserLayout)).getWebView();
    }

    private static WebAppInterface bridge(BrowerActivity b) {
        // The name must be local_obj, the object the page script calls and the pattern in
        // payThroughBridge expects.
        return (WebAppInterface) shadowOf(web(b)).getJavascriptInterface("local_obj");
    }

    /** Taps the first hotel's button near site 1 (it asks the bridge to pay); the password is typed on the pop-up pad. */
    private static BrowerActivity payThroughBridge(String phone, String pwd) {
        login(RuntimeEnvironment.getApplication(), phone);
        UtilSP.savaData(RuntimeEnvironment.getApplication(), "latitude", "22.8170");
        UtilSP.savaData(RuntimeEnvironment.getApplication(), "longitude", "108.3660");
        BrowerActivity b = browser("0");
        // Each ([^']*) group takes one single-quoted argument, so the arguments must not contain
        // quotes; find stops at the first match, the first hotel's button.
        Matcher button = Pattern.compile("local_obj\\.editPayPwd\\(location\\.href,'([^']*)','([^']*)','([^']*)'\\)").matcher(loadedPage(b));
        assertTrue(button.find());
        bridge(b).editPayPwd(loadedUrl(b), button.group(1), button.group(2), button.group(3));
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (char c : pwd.toCharArray()) {
            ArrayList<View> keys = new ArrayList<>();
            // findViewsWithText matches any view whose text contains the character, ignoring case,
            // so the exact-text check keeps only that digit's key.
            pop.getContentView().findViewsWithText(keys, String.valueOf(c), View.FIND_VIEWS_WITH_TEXT);
            for (View k : keys) if (k instanceof TextView && ((TextView) k).getText().toString().equals(String.valueOf(c))) k.performClick();
        }
        return b;
    }
}
