/*
 * Base type for single-rule text checks, where each subclass's doValidate reports whether the text
 * passes.
 */
package com.soldetia.guangxitong.Utils.validation;

import android.content.Context;

/**
 * 验证
 */
public abstract class ValidationExecutor extends ValidationUtil {

    public abstract boolean doValidate(Context context, String text);
}
