/*
 * Collects ValidationModel pairs through add and, on validate, runs each rule against its EditText
 * in insertion order, stopping at the first failure. add and execute return this, so calls can be
 * chained.
 */
package com.soldetia.guangxitong.Utils.validation;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 按添加顺序验证输入框，遇到第一条不通过的规则就停止（提示由规则自己显示）
 */
public class EditTextValidator {
    /**
     * Handed to every rule so that each one can show its own message.
     */
    private Context context;
    private List<ValidationModel> models = new ArrayList<>();

    public EditTextValidator(Context context) {
        this.context = context;
    }

    public EditTextValidator add(ValidationModel model) {
        models.add(model);
        return this;
    }

    public EditTextValidator execute() {
        return this;
    }

    public boolean validate() {
        for (ValidationModel model : models) {
            // The text is read at validate time, not when the model was added, so later edits
            // count; with no models, validate returns true.
            if (!model.validationExecutor.doValidate(context, model.editText.getText().toString())) {
                return false;
            }
        }
        return true;
    }
}
