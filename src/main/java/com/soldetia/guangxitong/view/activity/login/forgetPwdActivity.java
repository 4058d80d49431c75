/*
 * Runs the password-reset screen. The user types a phone number and asks for an SMS code, which
 * starts a 60-second lockout on the request link. The user then fills in the code and a new
 * password twice, and submits once every registered rule passes. Both server calls carry a
 * msg.what tag and mHandler so replies come back here; mHandler routes them by msg.what to
 * forgetPwd or verCode, which act on msg.arg1. An optional "state" extra picks the toolbar title,
 * and onDestroy cancels any running countdown.
 */
package com.soldetia.guangxitong.view.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.validation.EditTextValidator;
import com.soldetia.guangxitong.Utils.validation.ValidationModel;
import com.soldetia.guangxitong.Utils.validation.verification.EmptyPhoneValidation;
import com.soldetia.guangxitong.Utils.validation.verification.EmptyPwdValidation;
import com.soldetia.guangxitong.Utils.validation.verification.EmptyVertifyValidation;
import com.soldetia.guangxitong.Utils.validation.verification.EmptynewPwdValidation;
import com.soldetia.guangxitong.Utils.validation.verification.MobileNumValidation;
import com.soldetia.guangxitong.Utils.validation.verification.PwdValidation;
import com.soldetia.guangxitong.Utils.validation.verification.PwdnewValidation;
import com.soldetia.guangxitong.Utils.validation.verification.Vertify6Validation;
import com.soldetia.guangxitong.api.apiServiceUser;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.soldetia.guangxitong.view.custom.LoadingProgress;
import com.soldetia.guangxitong.xInterface.IDialogOnclick;

import org.xutils.view.annotation.ViewInject;

public class forgetPwdActivity extends BaseActivity {

    @ViewInject(R.id.mGtoolsBar)
    private GtoolsBar mGtoolsBar;

    @ViewInject(R.id.etPhone)
    private EditText etPhone;
    @ViewInject(R.id.etVerCode)
    private EditText etVerCode;
    @ViewInject(R.id.tvgetVerCode)
    private TextView tvgetVerCode;
    @ViewInject(R.id.etPwd)
    private EditText etPwd;
    @ViewInject(R.id.etrePwd)
    private EditText etrePwd;
    @ViewInject(R.id.tvtoLogin)
    private TextView tvtoLogin;
    @ViewInject(R.id.btnSend)
    private Button btnSend;
    @ViewInject(R.id.tvAgreement)
    private TextView tvAgreement;

    EditTextValidator editTextValidator;

    LoadingProgress loadingProgress = null;
    /**
     * This holds the most recently started countdown so that onDestroy can cancel it; it stays
     * null until the first code request.
     */
    private CountDownTimer countDownTimer;

    /**
     * FORGETPWD and VERCODE are passed to the api calls as message tags, and mHandler switches on
     * the same values to route replies.
     */
    private static final int FORGETPWD = 0;
    private static final int VERCODE = 1;

    public static void startforgetPwdActivity(Activity activity) {
        activity.startActivity(new Intent(activity, forgetPwdActivity.class));

        AnimationUtils.animzoom(activity, 0);
    }

    /**
     * The state value is read back in initView, where only "chongzhi" changes the title.
     */
    public static void startforgetPwdActivity(Activity activity, String state) {
        activity.startActivity(new Intent(activity, forgetPwdActivity.class).putExtra("state", state));

        AnimationUtils.animzoom(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initView() {
        String state = getIntent().getStringExtra("state");

        // A missing, empty or different state value falls through to the default forget-password
        // title.
        if (!TextUtils.isEmpty(state) && "chongzhi".equals(state)) {
            mGtoolsBar.setTitle("重置登录密码");
        } else {

            mGtoolsBar.setTitle("忘记密码");

        }
        mGtoolsBar.getRightArray().setVisibility(View.GONE);

        btnSend.setText("确定");

        loadingProgress = LoadingProgress.createDialog(this);
        // The loading label comes from R.string.loading_name. This dialog is created once here and
        // only shown on submit.
        loadingProgress.onWindowFocusChanged(false, getString(R.string.loading_name));

        // Each field gets an emptiness rule followed by a format rule, and the confirm field
        // etrePwd has its own pair. btnSend proceeds only when validate() returns true.
        editTextValidator = new EditTextValidator(this)
                .add(new ValidationModel(etPhone, new EmptyPhoneValidation()))
                .add(new ValidationModel(etPhone, new MobileNumValidation()))
                .add(new ValidationModel(etPwd, new EmptyPwdValidation()))
                .add(new ValidationModel(etPwd, new PwdValidation()))
                .add(new ValidationModel(etrePwd, new EmptynewPwdValidation()))
                .add(new ValidationModel(etrePwd, new PwdnewValidation()))
                .add(new ValidationModel(etVerCode, new EmptyVertifyValidation()))
                .add(new ValidationModel(etVerCode, new Vertify6Validation()))
                .execute();

    }

    @Override
    protected void initDate() {
    }

    @Override
    protected void initListeter() {
        tvgetVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked before requesting a code. An empty field shows a
                // dialog and starts neither a request nor a countdown.
                if (!TextUtils.isEmpty(etPhone.getText().toString())) {
                    // The request is tagged VERCODE so that its reply reaches verCode through
                    // mHandler. "31" is passed through as given.
                    apiServiceUser.verCodeService(VERCODE, etPhone.getText().toString(), "31", mHandler);
                    //倒计时
                    countDownTimer = new CountDownTimer(60000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Integer division of the milliseconds left gives whole seconds, e.g.
                            // 42500 ms shows "(42)". Making the view unclickable blocks a second
                            // request until onFinish.
                            tvgetVerCode.setText("(" + millisUntilFinished / 1000 + ")" + "后重试");
                            tvgetVerCode.setTextColor(getResources().getColor(R.color.colorcccccc));
                            tvgetVerCode.setClickable(false);
                            tvgetVerCode.setAlpha(0.4f);
                        }

                        @Override
                        public void onFinish() {
                            // Restores the colour, clickability and full opacity that onTick
                            // changed, so another code can be requested.
                            tvgetVerCode.setText("重新获取");
                            tvgetVerCode.setTextColor(getResources().getColor(R.color.colorbtn));
                            tvgetVerCode.setClickable(true);
                            tvgetVerCode.setAlpha(1f);
                        }
                    }.start();
                } else {
                    dialog.showDialog("请输入手机号", "", "", "确定", true);
                }

            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editTextValidator.validate()) {
                    // The null check guards show(), but the request below is sent either way.
                    if (loadingProgress != null) {
                        loadingProgress.show();
                    }
                    // The code in etVerCode goes to the server as msmCode.
                    apiServiceUser.forgetPwd(FORGETPWD, etPhone.getText().toString(), etPwd.getText().toString(), etVerCode.getText().toString(), mHandler);
                }
            }
        });
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The back arrow makes the same animFade call as the success dialog's positive
                // button.
                AnimationUtils.animFade(forgetPwdActivity.this, 1);

            }
        });
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this cancel, a running timer would keep calling onTick and touching tvgetVerCode
        // after the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Handles replies by arg1. With 1 it shows a success dialog whose positive button runs
     * animFade. With 2 it shows the server text, and does nothing when obj is null. With 4 it
     * hides the loading dialog. Any other value is ignored.
     */
    public void forgetPwd(Message msg) {
        switch (msg.arg1) {
            case 1:
                dialog.showDialog("重置密码成功", "", "", "确定", true);

                // The listener is attached after showDialog, and only in the success case, so the
                // other dialogs in this screen have no positive action set here.
                dialog.setiDialogOnclick(new IDialogOnclick() {
                    @Override
                    public void setNegativeButton() {
                    }

                    @Override
                    public void setPositiveButton() {

                        AnimationUtils.animFade(forgetPwdActivity.this, 1);

                    }
                });
                break;
            case 2:
                if (msg.obj != null) {
                    dialog.showDialog(msg.obj.toString(), "", "", "确定", true);

                }

                break;
            case 4:
                //隐藏对话框
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }

                break;
        }
    }

    /**
     * Only arg1 2 is acted on. Any other reply leaves the countdown that began on tap running
     * untouched.
     */
    public void verCode(Message msg) {
        switch (msg.arg1) {
            case 2:
                //提示发送失败
                dialog.showDialog("发送失败", "", "", "确定", true);
                break;
        }
    }

    /**
     * The Handler is built with the no-argument constructor while the activity is constructed, so
     * it uses that thread's looper and handleMessage updates views on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FORGETPWD:
                    forgetPwd(msg);
                    break;
                case VERCODE:
                    verCode(msg);
                    break;
            }
        }
    };
}
