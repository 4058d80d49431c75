/*
 * Pairs one EditText with one rule; the fields are package-private so EditTextValidator, in the
 * same package, reads them directly.
 */
package com.soldetia.guangxitong.Utils.validation;

import android.widget.EditText;

/**
 * 一个输入框和它的一条验证规则
 */
public class ValidationModel {
    EditText editText;
    ValidationExecutor validationExecutor;

    public ValidationModel(EditText editText, ValidationExecutor validationExecutor) {
        this.editText = editText;
        this.validationExecutor = validationExecutor;
    }
}
