/*
 * Rejects a verification code that is empty or only whitespace, showing a short toast that asks
 * for the code.
 */
package com.soldetia.guangxitong.Utils.validation.verification;

import android.content.Context;
import android.widget.Toast;

import com.soldetia.guangxitong.Utils.validation.ValidationExecutor;

import java.util.regex.Pattern;

/**
 * @describe: 验证验证码是否为空
 */

public class EmptyVertifyValidation extends ValidationExecutor {

    @Override
    public boolean doValidate(Context context, String text) {
        boolean isValidated=true;
        String regex="\\S+";
        // Passes when any non-whitespace character exists, so "  a" passes while "" and spaces
        // fail; a null text cannot be matched.
        boolean tell=Pattern.compile(regex).matcher(text).find();
        if (!tell) {
            Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
            isValidated = false;
        }
        return isValidated;
    }

}
