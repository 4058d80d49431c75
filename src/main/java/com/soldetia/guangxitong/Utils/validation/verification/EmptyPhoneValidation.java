/*
 * Rejects a phone field that is empty or holds only whitespace, showing a short toast that asks
 * for the number.
 */
package com.soldetia.guangxitong.Utils.validation.verification;

import android.content.Context;
import android.widget.Toast;

import com.soldetia.guangxitong.Utils.validation.ValidationExecutor;

import java.util.regex.Pattern;

/**
 * @describe: 验证手机号是否为空
 */

public class EmptyPhoneValidation extends ValidationExecutor {

    @Override
    public boolean doValidate(Context context, String text) {
        boolean isValidated=true;
        String regex="\\S+";
        // find() succeeds on any single non-whitespace character, so " 13 " passes and "   "
        // fails; text must not be null.
        boolean tell=Pattern.compile(regex).matcher(text).find();
        if (!tell) {
            Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
            isValidated = false;
        }
        return isValidated;
    }

}
