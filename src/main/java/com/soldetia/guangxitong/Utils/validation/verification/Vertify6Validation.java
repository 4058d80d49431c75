/*
 * A rule for a verification code field: the text must be exactly six digits, otherwise a toast is
 * shown and false is returned.
 */
package com.soldetia.guangxitong.Utils.validation.verification;

import android.content.Context;
import android.widget.Toast;

import com.soldetia.guangxitong.Utils.validation.ValidationExecutor;

import java.util.regex.Pattern;

/**
 * @describe: 验证验证码为6位数字
 */

public class Vertify6Validation extends ValidationExecutor {

    @Override
    public boolean doValidate(Context context, String text) {
        boolean isValidated=true;
        // Anchored at both ends, so "12345" and "123456 " (with a trailing space) both fail.
        String regex="^\\d{6}$";
        boolean tell=Pattern.compile(regex).matcher(text).find();
        if (!tell) {
            Toast.makeText(context, "请输入6位验证码", Toast.LENGTH_SHORT).show();
            isValidated = false;
        }
        return isValidated;
    }

}
