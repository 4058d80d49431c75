/*
 * Drives the register, login and password-reset screens through Robolectric against the backend
 * server, whose store is cleared before each test. The helpers type into fields, click buttons,
 * follow the intent that a click starts into the next screen, and read the title of the latest
 * dialog. smsCode polls the store's SMS map, keyed by phone, "/" and code type, until the screen's
 * request has landed. Each test then checks the screen (dialog titles, error text, finishing) and
 * either the store or the values the app saved through UtilSP.
 */
package com.soldetia.guangxitong.view.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.soldetia.guangxitong.BackendTest;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.view.activity.main.PageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A3: register (J10), login (J9) and reset password (J11) against the backend stand-in. */
public class A3LoginTest extends BackendTest {
    private static final String PHONE = "13912345678";

    @Before
    public void seed() {
        // Each test starts with PHONE unregistered and with no SMS code left over from an earlier
        // test.
        server.store.reset();
    }

    private static loginActivity login(String state) {
        // setup() runs create, start and resume, so the views exist when the helpers look them up.
        // j9 shows that the "state" extra "menu" makes a successful login start PageActivity. j11
        // shows that with no extra the screen only finishes.
        return Robolectric.buildActivity(loginActivity.class, new Intent().putExtra("state", state)).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void submit(Activity a, String phone, String pwd) {
        type(a, R.id.etPhone, phone);
        type(a, R.id.etPwd, pwd);
        a.findViewById(R.id.btnSend).performClick();
    }

    /** Title of the screen's message dialog (DialogCustomUtils). */
    private static String dialogTitle() {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_title)).getText().toString();
    }

    /** Opens the screen the click on id starts from the login screen. */
    private static <T extends Activity> T open(loginActivity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        // The next started intent must name the expected screen class, otherwise the test fails
        // here before that screen is built.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Asks the screen for an SMS code and returns the one the stand-in sent. */
    private static String smsCode(Activity a, String type) {
        type(a, R.id.etPhone, PHONE);
        a.findViewById(R.id.tvgetVerCode).performClick();
        // The code arrives through a network request, so the test waits until the store holds one
        // for this phone and type instead of reading it straight away.
        await(() -> sms(type) != null);
        return sms(type);
    }

    private static String sms(String type) {
        // The map is read under the store's monitor, the same lock the tests hold when they change
        // store data.
        synchronized (server.store) {
            return server.store.sms.get(PHONE + "/" + type);
        }
    }

    @Test
    public void j10RegisterWithTheSmsCodeOnly() {
        registerActivity r = open(login(null), R.id.tvRegister, registerActivity.class);
        String code = smsCode(r, "1");
        type(r, R.id.etPwd, "abc123");
        // Any code other than the one sent will do: if the sent code is "000000" the test types
        // "111111", otherwise it types "000000".
        type(r, R.id.etVerCode, code.equals("000000") ? "111111" : "000000");
        r.findViewById(R.id.btnSend).performClick();
        await(() -> "验证码错误".equals(dialogTitle()));
        // A rejected code must leave the phone unregistered in the store.
        assertNull(server.store.user(PHONE));

        type(r, R.id.etVerCode, code);
        r.findViewById(R.id.btnSend).performClick();
        await(() -> "注册成功".equals(dialogTitle()));
        assertEquals("abc123", server.store.user(PHONE).password);
        // Pressing the success dialog's button is what finishes the register screen.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnok).performClick();
        assertTrue(r.isFinishing());
    }

    @Test
    public void j9LoginStoresTheUserAndFollowsTheMenuState() {
        Store.User u = server.store.user(registerUser(PHONE, "abc123"));
        // The user's fields are changed under the store's lock, like every other write these tests
        // make to the store.
        synchronized (server.store) {
            u.auditState = 2;
            u.hasAuthAliZhiMa = true;
        }
        loginActivity a = login("menu");
        a.findViewById(R.id.btnSend).performClick();
        // With the phone empty, the screen shows its error text and opens no loading dialog, so no
        // request left the device.
        assertEquals("请输入手机号", text(a, R.id.tverror));
        assertNull(ShadowDialog.getLatestDialog()); // no loading dialog: nothing was sent

        submit(a, PHONE, "abc999");
        // The wrong password comes back as text in the error line, and the screen stays open for
        // another try.
        await(() -> "账号或密码错误".equals(text(a, R.id.tverror)));
        submit(a, PHONE, "abc123");
        await(a::isFinishing);
        // With state "menu" the screen starts PageActivity. It saves the id, login name, user type
        // "2", audit state 2 and the Zhima flag. isPayPwd is read with a default of true, so
        // reading false proves that false was stored.
        assertEquals(PageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(u.id, (long) UtilSP.getLongData(a, "userid", 0L));
        assertEquals(PHONE, UtilSP.getStringData(a, "loginName", ""));
        assertEquals("2", UtilSP.getStringData(a, "UserType", ""));
        assertEquals(2, UtilSP.getIntData(a, "auditState", 0));
        assertTrue(UtilSP.getBooleanData(a, "hasAuthAliZhiMa", false));
        assertFalse(UtilSP.getBooleanData(a, "isPayPwd", true));
    }

    @Test
    public void j11ResetWithTheSmsCodeReplacesTheLoginPassword() {
        registerUser(PHONE, "abc123");
        loginActivity a = login(null);
        forgetPwdActivity f = open(a, R.id.rlforgetPwd, forgetPwdActivity.class);
        // Reset codes use type "31", while registration in j10 uses type "1".
        type(f, R.id.etVerCode, smsCode(f, "31"));
        type(f, R.id.etPwd, "new456");
        type(f, R.id.etrePwd, "new456");
        f.findViewById(R.id.btnSend).performClick();
        await(() -> "重置密码成功".equals(dialogTitle()));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnok).performClick();
        assertTrue(f.isFinishing());

        // The same login screen is still open underneath, and the old password is now refused by
        // the server.
        submit(a, PHONE, "abc123");
        await(() -> "账号或密码错误".equals(text(a, R.id.tverror)));
        submit(a, PHONE, "new456");
        await(a::isFinishing);
        // Without a state extra, a successful login starts nothing, yet it still saves loginName.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(PHONE, UtilSP.getStringData(a, "loginName", ""));
    }
}
