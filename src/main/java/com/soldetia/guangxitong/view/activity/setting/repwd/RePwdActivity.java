/*
 * Lets a logged-in user change their password: on the confirm tap the three fields are checked,
 * then the old and new passwords go to apiServiceUser.updataPwd together with the saved login name
 * and mHandler. Replies arrive on mHandler as Messages with what equal to TAGREPWD, and arg1 picks
 * the outcome: 1 is success, 2 is failure with optional text in obj, and 4 hides the loading
 * dialog. The validator and loading dialog are built in initView, and the confirm listener set in
 * initListeter uses both.
 */
package com.soldetia.guangxitong.view.activity.setting.repwd;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.Utils.validation.EditTextValidator;
import com.soldetia.guangxitong.Utils.validation.ValidationModel;
import com.soldetia.guangxitong.Utils.validation.verification.PwdValidation;
import com.soldetia.guangxitong.api.apiServiceUser;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.soldetia.guangxitong.view.custom.LoadingProgress;
import com.soldetia.guangxitong.xInterface.IDialogOnclick;

import org.xutils.view.annotation.ViewInject;

public class RePwdActivity extends BaseActivity {

    @ViewInject(R.id.mGtoolsBar)
    private GtoolsBar mGtoolsBar;
    @ViewInject(R.id.etoldPwd)
    private EditText etoldPwd;
    @ViewInject(R.id.etnewPwd)
    private EditText etnewPwd;
    @ViewInject(R.id.btnconfirm)
    private Button btnconfirm;
    @ViewInject(R.id.etconfirmPwd)
    private EditText etconfirmPwd;


    /**
     * Runs PwdValidation over all three fields, old password included; it is only consulted after
     * verIsEmpty has passed.
     */
    private EditTextValidator editTextValidator;
    LoadingProgress loadingProgress = null;

    /**
     * Serves both as the request tag handed to updataPwd and as the msg.what matched in mHandler,
     * so the two uses must keep the same value.
     */
    private final int TAGREPWD = 1;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGREPWD:
                    switch (msg.arg1) {
                        // On success the positive button leaves the screen with the same fade call
                        // the toolbar back arrow uses, while the negative button does nothing.
                        case 1:
                            dialog.showDialog("修改成功", "", "", "确定", true);
                            dialog.setiDialogOnclick(new IDialogOnclick() {
                                @Override
                                public void setNegativeButton() {

                                }

                                @Override
                                public void setPositiveButton() {
                                    AnimationUtils.animFade(RePwdActivity.this, 1);
                                }
                            });
                            break;
                        case 2:
                            // Shows the text carried in obj when there is some, and falls back to
                            // a generic failure message when it is empty.
                            if (!TextUtils.isEmpty(msg.obj.toString())) {
                                dialog.showDialog(msg.obj + "", "", "", "确定", true);
                            } else {
                                dialog.showDialog("密码修改失败", "", "", "确定", true);
                            }
                            break;
                        // Hides the loading dialog shown by the confirm click; the field starts
                        // null, hence the check.
                        case 4:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            break;
                    }
                    break;
            }
        }
    };

    public static void startRePwdActivity(Activity activity) {
        activity.startActivity(new Intent(activity, RePwdActivity.class));
        AnimationUtils.animzoom(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_re_pwd;
    }

    @Override
    protected void initView() {
        mGtoolsBar.setTitle("修改密码");
        editTextValidator = new EditTextValidator(this).add(
                new ValidationModel(etoldPwd, new PwdValidation())).add(new ValidationModel(etnewPwd, new PwdValidation())).add(
                new ValidationModel(etconfirmPwd, new PwdValidation()));

        loadingProgress = LoadingProgress.createDialog(this);
        // Hands the loading_name string resource to the progress dialog as its text.
        loadingProgress.onWindowFocusChanged(false, getString(R.string.loading_name));

    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animFade(RePwdActivity.this, 1);
            }
        });
        btnconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The && short-circuits, so the format validator runs only once every field is
                // filled and the two new entries match; for example an empty old-password field
                // shows one prompt and validate() is never called.
                if (verIsEmpty() && editTextValidator.validate()) {
                    if (loadingProgress != null) {
                        loadingProgress.show();
                    }
                    // The account comes from the saved "loginName" preference, defaulting to an
                    // empty string; the confirmation field is only compared locally and never
                    // sent.
                    apiServiceUser.updataPwd(TAGREPWD, UtilSP.getStringData(RePwdActivity.this, "loginName", ""), etoldPwd.getText().toString(), etnewPwd.getText().toString(), mHandler);
                }
            }
        });
    }

    /**
     * 验证是否为空
     */
    private boolean verIsEmpty() {
        // Checks run in the order old, new, confirm, then equality of new and confirm, and only
        // the first failure is shown; true comes back only when all four pass.
        if (TextUtils.isEmpty(etoldPwd.getText().toString())) {
            dialog.showDialog("请输入旧密码", "", "", "确定", true);
        } else if (TextUtils.isEmpty(etnewPwd.getText().toString())) {
            dialog.showDialog("请输入新密码", "", "", "确定", true);
        } else if (TextUtils.isEmpty(etconfirmPwd.getText().toString())) {
            dialog.showDialog("请输入确认密码密码", "", "", "确定", true);
        } else if (!etconfirmPwd.getText().toString().equals(etnewPwd.getText().toString())) {
            dialog.showDialog("两次密码输入不一致", "", "", "确定", true);
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected int statusColor() {
        return 0;
    }
}
