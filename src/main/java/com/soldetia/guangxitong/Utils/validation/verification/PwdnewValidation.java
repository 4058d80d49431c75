/*
 * Applies the same check as PwdValidation to the new-password field; only the toast text differs,
 * so the user sees which field is wrong.
 */
package com.soldetia.guangxitong.Utils.validation.verification;

import android.content.Context;
import android.widget.Toast;

import com.soldetia.guangxitong.Utils.validation.ValidationExecutor;

import java.util.regex.Pattern;

/**
 * @describe: 验证新密码格式：6-16位，字母和数字都要有
 */

public class PwdnewValidation extends ValidationExecutor {

    @Override
    public boolean doValidate(Context context, String text) {
        boolean isValidated=true;
        // Any characters, 6 to 16 of them, including at least one digit and one letter A–Z or a–z:
        // "Pass12" passes, "123456" fails for lacking a letter.
        String regex="^(?=.*[0-9].*)(?=.*[a-zA-Z].*).{6,16}$";
        boolean tell=Pattern.compile(regex).matcher(text).find();
        if (!tell) {
            Toast.makeText(context, "新的登录密码格式输入有误", Toast.LENGTH_SHORT).show();
            isValidated = false;
        }
        return isValidated;
    }

}
