/*
 * Runs the login screen. verInfo checks the phone number and password with regular expressions and
 * writes the first problem it finds into the llerror/tverror area. On success it shows a loading
 * dialog and calls loginService tagged TAG_LOGIN, keeping the returned Cancelable so that
 * cancelling the dialog aborts the request. mHandler handles the reply by arg1: 1 saves the user's
 * fields through UtilSP and leaves, 2 shows an error, and 4 hides the loading dialog. A "state"
 * extra of "menu" sends both the back button and a successful login to PageActivity.
 */
package com.soldetia.guangxitong.view.activity.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.Utils.validation.EditTextValidator;
import com.soldetia.guangxitong.Utils.validation.ValidationModel;
import com.soldetia.guangxitong.Utils.validation.verification.EmptyPhoneValidation;
import com.soldetia.guangxitong.Utils.validation.verification.EmptyPwdValidation;
import com.soldetia.guangxitong.Utils.validation.verification.MobileNumValidation;
import com.soldetia.guangxitong.Utils.validation.verification.PwdValidation;
import com.soldetia.guangxitong.api.apiServiceUser;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.entity.UserEntity;
import com.soldetia.guangxitong.view.activity.main.PageActivity;
import com.soldetia.guangxitong.view.custom.LoadingProgress;

import java.util.regex.Pattern;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class loginActivity extends BaseActivity {

    @ViewInject(R.id.imgBack)
    private ImageView imgBack;
    @ViewInject(R.id.tverror)
    private TextView tverror;
    @ViewInject(R.id.llerror)
    private LinearLayout llerror;
    @ViewInject(R.id.etPhone)
    private EditText etPhone;
    @ViewInject(R.id.etPwd)
    private EditText etPwd;
    @ViewInject(R.id.rlforgetPwd)
    private RelativeLayout rlforgetPwd;
    @ViewInject(R.id.tvRegister)
    private TextView tvRegister;
    @ViewInject(R.id.btnSend)
    private Button btnSend;

    private LoadingProgress loadingProgress;

    private EditTextValidator editTextValidator;

    /**
     * This is the message tag passed to loginService, and mHandler matches it in its outer switch.
     */
    private final int TAG_LOGIN = 1;

    /**
     * initDate replaces this with the intent extra, which may be null. Every later comparison puts
     * the literal first or checks emptiness, so null needs no special handling.
     */
    private String state = "";
    /**
     * This is set on each login tap and stays null until then, which is why the cancel listener
     * checks it.
     */
    org.xutils.common.Callback.Cancelable cancelable;   //请求返回

    public static void startloginActivity(Activity activity) {
        activity.startActivity(new Intent(activity, loginActivity.class));

        AnimationUtils.animzoom(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // INVISIBLE rather than GONE keeps the error row's space in the layout, so showing an
        // error later does not shift the fields below it.
        llerror.setVisibility(View.INVISIBLE);
        btnSend.setText("登录");

        editTextValidator = new EditTextValidator(this)
                .add(new ValidationModel(etPhone, new EmptyPhoneValidation()))
                .add(new ValidationModel(etPhone, new MobileNumValidation()))
                .add(new ValidationModel(etPhone, new EmptyPwdValidation()))
                .add(new ValidationModel(etPwd, new PwdValidation()));
        loadingProgress = LoadingProgress.createDialog(this);

        // true is passed here, while the reset screen passes false for its own loading dialog.
        loadingProgress.onWindowFocusChanged(true, getString(R.string.loading_name));

        // Cancelling the loading dialog, for example with the back key, aborts the request that is
        // in flight through the stored Cancelable.
        loadingProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelable != null) {
                    cancelable.cancel();
                }
            }
        });
    }

    @Override
    protected void initDate() {
        state = getIntent().getStringExtra("state");
    }

    @Override
    protected void initListeter() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a state of "menu" goes to PageActivity; any other value, including null,
                // runs animFade instead.
                if ("menu".equals(state)) {
                    PageActivity.startPageActivity(loginActivity.this);
                } else {
                    AnimationUtils.animFade(loginActivity.this, 1);
                }
            }
        });
        rlforgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPwdActivity.startforgetPwdActivity(loginActivity.this);
            }
        });
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                registerActivity.startregisterActivity(loginActivity.this);

            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login goes through verInfo, not editTextValidator.
                if (verInfo()) {
                    loadingProgress.show();
                    // The returned handle is kept so the dialog's cancel listener can abort this
                    // request.
                    cancelable = apiServiceUser.loginService(TAG_LOGIN, etPhone.getText().toString(), etPwd.getText().toString(), mHandler);
                }
            }
        });
    }

    /*信息有误处理*/
    private boolean verInfo() {
        // The checks run in order and the first failure sets the message, so only one problem is
        // shown at a time. The method returns true only when all four pass.
        boolean isTrue = false;
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            llerror.setVisibility(View.VISIBLE);
            tverror.setText("请输入手机号");
        } else if (!Pattern.compile("(\\+\\d+)?1[34578]\\d{9}$").matcher(etPhone.getText().toString()).find()) {
            llerror.setVisibility(View.VISIBLE);
            tverror.setText("请输入正确的手机号");
        } else if (TextUtils.isEmpty(etPwd.getText())) {
            llerror.setVisibility(View.VISIBLE);
            tverror.setText("请输入登录密码");
        } else if (!Pattern.compile("^(?=.*[0-9].*)(?=.*[a-zA-Z].*).{6,16}$").matcher(etPwd.getText().toString()).find()) {
            llerror.setVisibility(View.VISIBLE);
            tverror.setText("登录密码格式输入有误");
        } else {
            isTrue = true;
        }
        return isTrue;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    /**
     * The outer switch selects the request by msg.what, and the inner one selects the outcome by
     * msg.arg1. Values that match no case are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAG_LOGIN:
                    switch (msg.arg1) {
                        case 1:
                            //请求成功,登录成功
                            UserEntity.DataBean userEntity = (UserEntity.DataBean) msg.obj;

                            LogUtil.d("userid：" + userEntity.getId());

                            // Six profile values are stored under fixed keys. Other screens that
                            // read them must use the same key strings and types, such as a long
                            // for userid and booleans for isPayPwd and hasAuthAliZhiMa.
                            UtilSP.savaLongData(loginActivity.this, "userid", userEntity.getId());
                            UtilSP.savaData(loginActivity.this, "loginName", userEntity.getLoginName());
                            UtilSP.savaIntData(loginActivity.this, "auditState", userEntity.getAuditState());
                            UtilSP.savaBooleanData(loginActivity.this, "isPayPwd", userEntity.isHasPayPassword());
                            UtilSP.savaData(loginActivity.this, "UserType", userEntity.getUserType());
                            UtilSP.savaBooleanData(loginActivity.this, "hasAuthAliZhiMa", userEntity.isHasAuthAliZhiMa());

                            // This reads the intent extra again instead of the state field, which
                            // holds the same value. "menu" opens PageActivity before animFade;
                            // every other case only calls animFade.
                            if (!TextUtils.isEmpty(getIntent().getStringExtra("state"))) {
                                if (getIntent().getStringExtra("state").equals("menu")) {
                                    PageActivity.startPageActivity(loginActivity.this);
                                    AnimationUtils.animFade(loginActivity.this, 1);
                                } else {
                                    AnimationUtils.animFade(loginActivity.this, 1);
                                }
                            } else {
                                AnimationUtils.animFade(loginActivity.this, 1);
                            }
                            break;
                        case 2:
                            // 请求失败
                            if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                                llerror.setVisibility(View.VISIBLE);
                                tverror.setText(msg.obj.toString());
                            } else {
                                llerror.setVisibility(View.VISIBLE);
                                tverror.setText("账号或者密码输入有误,请重新填写");
                            }
                            break;
                        case 4:
                            //隐藏加载对话框
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            break;
                    }
                    break;
            }
        }
    };
}
