package com.soldetia.guangxitong.Utils.validation.verification;

import android.content.Context;
import android.widget.Toast;

import com.soldetia.guangxitong.Utils.validation.ValidationExecutor;

import java.util.regex.Pattern;

/**
 * @describe: 验证手机号格式
 */

public class MobileNumValidation extends ValidationExecutor {

    @Override
    public boolean doValidate(Context context, String text) {
        boolean isValidated=true;
        // Anchored at both ends, so the whole text must be the number; an optional +digits prefix
        // is allowed before the 11-digit number.
        String regex="^(\\+\\d+)?1[34578]\\d{9}$";
        boolean tell=Pattern.compile(regex).matcher(text).find();
        if (!tell) {
            Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            isValidated = false;
        }
        return isValidated;
    }

}
