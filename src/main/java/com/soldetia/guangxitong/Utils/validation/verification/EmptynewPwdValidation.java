/*
 * Rejects a new login password that is empty or only whitespace, showing a short toast that asks
 * for the new password.
 */
package com.soldetia.guangxitong.Utils.validation.verification;

import android.content.Context;
import android.widget.Toast;

import com.soldetia.guangxitong.Utils.validation.ValidationExecutor;

import java.util.regex.Pattern;

/**
 * @describe: 验证新密码是否为空
 */

public class EmptynewPwdValidation extends ValidationExecutor {

    @Override
    public boolean doValidate(Context context, String text) {
        boolean isValidated=true;
        String regex="\\S+";
        // Fails only for empty or all-whitespace text, so " x " passes; text must not be null.
        boolean tell=Pattern.compile(regex).matcher(text).find();
        if (!tell) {
            Toast.makeText(context, "请输入新的登录密码", Toast.LENGTH_SHORT).show();
            isValidated = false;
        }
        return isValidated;
    }

}
