/*
 * Runs the sign-up screen: a phone number, password and SMS code are checked on the device, then
 * sent in two server steps, first a code check and then the registration itself. Every request is
 * handed mHandler, and the reply's what value (REGISTHER, VERCODE or VALIDATA) picks the branch
 * that handles it. A VALIDATA reply with arg1 1 starts the registration request, so the code is
 * always checked before the account is created. The loading dialog is shown on submit and
 * dismissed only by a failed code check or an arg1 4 reply. Requesting a code starts a 60 second
 * countdown that blocks repeat requests, and onDestroy cancels it.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.validation.EditTextValidator;
import com.soldetia.guangxitong.Utils.validation.ValidationModel;
import com.soldetia.guangxitong.Utils.validation.verification.EmptyPhoneValidation;
import com.soldetia.guangxitong.Utils.validation.verification.EmptyPwdValidation;
import com.soldetia.guangxitong.Utils.validation.verification.EmptyVertifyValidation;
import com.soldetia.guangxitong.Utils.validation.verification.MobileNumValidation;
import com.soldetia.guangxitong.Utils.validation.verification.PwdValidation;
import com.soldetia.guangxitong.Utils.validation.verification.Vertify6Validation;
import com.soldetia.guangxitong.api.apiServiceUser;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.entity.BaseEntity;
import com.soldetia.guangxitong.view.activity.setting.BrowerActivity;
import com.soldetia.guangxitong.view.custom.LoadingProgress;
import com.soldetia.guangxitong.xInterface.IDialogOnclick;

import org.xutils.view.annotation.ViewInject;

public class registerActivity extends BaseActivity {
    @ViewInject(R.id.imgBack)
    private ImageView imgBack;
    @ViewInject(R.id.btnSend)
    private Button btnSend;
    @ViewInject(R.id.tvtoLogin)
    private TextView tvtoLogin;
    @ViewInject(R.id.mCheckBox)
    private CheckBox mCheckBox;
    @ViewInject(R.id.tvAgreement)
    private TextView tvAgreement;
    @ViewInject(R.id.etPhone)
    private EditText etPhone;
    @ViewInject(R.id.etPwd)
    private EditText etPwd;
    @ViewInject(R.id.etVerCode)
    private EditText etVerCode;
    @ViewInject(R.id.tvgetVerCode)
    private TextView tvgetVerCode;
    private EditTextValidator editTextValidator;
    private CountDownTimer countDownTimer;
    /**
     * Set in initView and used by the submit button and by the reply branches.
     */
    LoadingProgress loadingProgress=null;
    public static void startregisterActivity(Activity activity) {
        Intent intent = new Intent(activity, registerActivity.class);
        activity.startActivity(intent);
        AnimationUtils.animzoom(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        mCheckBox.setChecked(true);
        // createDialog is called through the class's static method, so the null value of the field
        // does not matter here.
        loadingProgress=loadingProgress.createDialog(this);
        loadingProgress.onWindowFocusChanged(false, getString(R.string.loading_name));
        // Each field gets two rules, an emptiness rule added before a format rule; the chain is
        // built once here and run by validate() on every submit.
        editTextValidator = new EditTextValidator(this).
                add(new ValidationModel(etPhone, new EmptyPhoneValidation())).
                add(new ValidationModel(etPhone, new MobileNumValidation())).
                add(new ValidationModel(etPwd, new EmptyPwdValidation())).
                add(new ValidationModel(etPwd, new PwdValidation())).
                add(new ValidationModel(etVerCode, new EmptyVertifyValidation())).
                add(new ValidationModel(etVerCode, new Vertify6Validation())).
                execute();
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        tvgetVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked before a code is requested; the phone format rule runs
                // only on submit.
                if(TextUtils.isEmpty(etPhone.getText().toString())){
                    dialog.showDialog("请输入手机号", "", "", "确定",true);
                }else {
                    // The VERCODE tag routes the reply to verCode.
                    apiServiceUser.verCodeService(VERCODE,etPhone.getText().toString(),"1",mHandler);
                    // 创建CountDownTimer匿名类
                    countDownTimer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tvgetVerCode.setText("(" + millisUntilFinished / 1000 + ")" + "后重试");
                            tvgetVerCode.setTextColor(getResources().getColor(R.color.colorcccccc));
                            // Turning off clicks for the countdown keeps a second request and a
                            // second timer from starting until onFinish turns them back on.
                            tvgetVerCode.setClickable(false);
                            tvgetVerCode.setAlpha((float) 0.4);
                        }

                        @Override
                        public void onFinish() {
                            tvgetVerCode.setText("重新获取");
                            tvgetVerCode.setTextColor(getResources().getColor(R.color.colorbtn));
                            tvgetVerCode.setClickable(true);
                            tvgetVerCode.setAlpha((float) 1);
                        }
                    };
                    countDownTimer.start();
                }
            }
        });
        tvtoLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animFade(registerActivity.this, 1);
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Field rules are checked before the agreement box, so an invalid form never
                // reaches the box check. The loading dialog is shown before the request so it
                // covers both server steps.
                if(editTextValidator.validate()) {
                    if(mCheckBox.isChecked()){
                            loadingProgress.show();
                            apiServiceUser.validateCode(VALIDATA,etPhone.getText().toString(),etVerCode.getText().toString(),"1",mHandler);
                    }else{
                        dialog.showDialog("请勾选注册协议", "", "", "确定",true);
                    }
                }
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animFade(registerActivity.this, 1);
            }
        });
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowerActivity.startBrowerActivity(registerActivity.this,"register");
            }
        });

    }

    @Override
    protected int statusColor() {
        return 0;
    }

    /**
     * Cancelling stops onTick and onFinish from touching the views after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    /**
     * These are msg.what values. Each API call is given one of them together with mHandler, so the
     * one handler can tell the three kinds of reply apart.
     */
    private static final int REGISTHER=0;
    private static final int VERCODE=1;
    private static final int VALIDATA=2;
    /**
     * Created with the field, so it is bound to the thread that builds the activity; the replies
     * therefore change views on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case REGISTHER:
                    Registher(msg);
                    break;
                case VERCODE:
                    verCode(msg);
                    break;
                case VALIDATA:
                    // arg1 1 moves straight to registration with the loading dialog still showing.
                    // arg1 2 ends the flow and dismisses the dialog, and any other arg1 value is
                    // ignored.
                    switch (msg.arg1){
                        case 1:
                            // The fields are read again when the reply arrives, so an edit made
                            // while waiting goes into the registration request.
                            apiServiceUser.registerService(REGISTHER,etPhone.getText().toString(),etPwd.getText().toString(),etVerCode.getText().toString(),mHandler);
                            break;
                        case 2:
                            // A missing message is skipped, as String.valueOf would show "null".
                            if (msg.obj != null && !TextUtils.isEmpty(String.valueOf(msg.obj))) {
                                dialog.showDialog(String.valueOf(msg.obj), "", "", "确定",true);
                            }
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Handles registration replies. arg1 1 casts the payload to BaseEntity, arg1 2 shows the
     * server's text, and arg1 4 hides the loading dialog.
     */
    public void Registher(Message msg) {
        switch (msg.arg1) {
            case 1:
                BaseEntity baseEntity = (BaseEntity) msg.obj;
                // The success dialog appears only when the entity carries a non-empty message;
                // otherwise nothing is shown.
                if (!TextUtils.isEmpty(baseEntity.getMessage())) {
                    dialog.showDialog("注册成功", "", "", "确定",true);
                    dialog.setiDialogOnclick(new IDialogOnclick() {
                        @Override
                        public void setNegativeButton() {

                        }

                        @Override
                        public void setPositiveButton() {
                            // Confirming the success dialog makes the same call as the back button
                            // and the login link.
                            AnimationUtils.animFade(registerActivity.this, 1);
                        }
                    });
                }
                break;
            case 2:
                if (msg.obj != null && !TextUtils.isEmpty(String.valueOf(msg.obj))) {
                    dialog.showDialog(String.valueOf(msg.obj), "", "", "确定",true);
                }
                break;
            case 4:
                // The field is set in initView, so it is not null once the screen is running.
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
        }
    }

    /**
     * A failed send shows a dialog but leaves the countdown running, so the user still waits
     * before retrying.
     */
    public void verCode(Message msg) {
        switch (msg.arg1) {
            case 2:
                dialog.showDialog("发送失败", "", "", "确定",true);
                break;
            case 4:
                if (loadingProgress != null)
                {
                    loadingProgress.dismiss();
                }
                break;
        }
    }
}
