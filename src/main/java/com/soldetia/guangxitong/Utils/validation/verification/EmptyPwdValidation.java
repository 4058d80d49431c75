/*
 * Rejects a login password that is empty or only whitespace, showing a short toast that asks for
 * the password.
 */
package com.soldetia.guangxitong.Utils.validation.verification;

import android.content.Context;
import android.widget.Toast;

import com.soldetia.guangxitong.Utils.validation.ValidationExecutor;

import java.util.regex.Pattern;

/**
 * @describe: 验证密码是否为空
 */

public class EmptyPwdValidation extends ValidationExecutor {

    @Override
    public boolean doValidate(Context context, String text) {
        boolean isValidated=true;
        String regex="\\S+";
        // One non-whitespace character anywhere is enough to pass, so "" and "  " fail; text must
        // be non-null for the matcher.
        boolean tell=Pattern.compile(regex).matcher(text).find();
        if (!tell) {
            Toast.makeText(context, "请输入登录密码", Toast.LENGTH_SHORT).show();
            isValidated = false;
        }
        return isValidated;
    }

}
