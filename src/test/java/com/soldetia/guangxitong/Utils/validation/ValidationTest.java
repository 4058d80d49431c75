/*
 * Chains the register screen's six rules over three EditTexts and reports the toast of the first
 * rule that fails. The single test runs five failing inputs and one passing input through that
 * chain, then counts every toast shown.
 */
package com.soldetia.guangxitong.Utils.validation;

import android.content.Context;
import android.widget.EditText;

import com.soldetia.guangxitong.Utils.validation.verification.EmptyPhoneValidation;
import com.soldetia.guangxitong.Utils.validation.verification.EmptyPwdValidation;
import com.soldetia.guangxitong.Utils.validation.verification.EmptyVertifyValidation;
import com.soldetia.guangxitong.Utils.validation.verification.MobileNumValidation;
import com.soldetia.guangxitong.Utils.validation.verification.PwdValidation;
import com.soldetia.guangxitong.Utils.validation.verification.Vertify6Validation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules chained as the register screen chains them (login uses the same phone and password rules). */
@RunWith(RobolectricTestRunner.class)
public class ValidationTest {
    /**
     * The application context serves both to build the EditTexts and to show the toasts that
     * ShadowToast records.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each call builds fresh fields, so no text carries over from one case to the next.
     */
    private EditText field(String text) {
        EditText editText = new EditText(context);
        editText.setText(text);
        return editText;
    }

    /** Returns the toast of the first failing rule, or null when every rule passes. */
    private String register(String phone, String pwd, String code) {
        EditText etPhone = field(phone), etPwd = field(pwd), etVerCode = field(code);
        // The rules run in the order they are added, which decides which message wins. A blank
        // phone fails the empty-phone rule before the mobile-number rule is reached.
        boolean ok = new EditTextValidator(context)
                .add(new ValidationModel(etPhone, new EmptyPhoneValidation()))
                .add(new ValidationModel(etPhone, new MobileNumValidation()))
                .add(new ValidationModel(etPwd, new EmptyPwdValidation()))
                .add(new ValidationModel(etPwd, new PwdValidation()))
                .add(new ValidationModel(etVerCode, new EmptyVertifyValidation()))
                .add(new ValidationModel(etVerCode, new Vertify6Validation()))
                .execute().validate();
        // On success the latest toast is not read, since it would still be the previous case's
        // message.
        return ok ? null : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void firstFailingRuleIsReportedAndStopsTheChain() {
        // "  " counts as empty, so only spaces give the empty-phone message. The empty password
        // and code behind it add no toasts of their own.
        assertEquals("请输入手机号", register("  ", "", ""));
        // 12812345678 has eleven digits but fails the mobile-number rule. abc12, with five
        // characters, and 12345678, with digits only, both fail the password rule. 12345 fails the
        // six-digit code rule.
        assertEquals("请输入正确的手机号", register("12812345678", "abc123", "123456"));
        assertEquals("登录密码格式输入有误", register("13812345678", "abc12", "123456"));
        assertEquals("登录密码格式输入有误", register("13812345678", "12345678", "123456"));
        assertEquals("请输入6位验证码", register("13812345678", "abc123", "12345"));
        assertNull(register("13812345678", "abc123", "123456"));
        // Five failing cases with one toast each give 5. Any rule that kept running after a
        // failure would raise this count.
        assertEquals(5, ShadowToast.shownToastCount());
    }
}
