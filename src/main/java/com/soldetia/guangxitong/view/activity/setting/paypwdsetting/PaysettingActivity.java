/*
 * Sets or changes the user's six-digit pay password. initView picks the mode once: change when a
 * pay password is flagged as stored and the screen was not opened from identity checks, otherwise
 * set; change mode shows the old-password field and the forgot link. Confirm validates the input,
 * shows the loading dialog and sends one of two user-service calls, whose results come back
 * through mHandler by arg1.
 */
package com.soldetia.guangxitong.view.activity.setting.paypwdsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.api.apiServiceUser;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.soldetia.guangxitong.view.custom.LoadingProgress;
import com.soldetia.guangxitong.xInterface.IDialogOnclick;

import org.xutils.view.annotation.ViewInject;

/**
 * 支付密码: sets the six-digit pay password (first time, or after VerIDActivity), or changes it
 * with the old one when one is stored ("isPayPwd").
 */
public class PaysettingActivity extends BaseActivity {
    @ViewInject(R.id.mGtoolsBar) private GtoolsBar mGtoolsBar;
    @ViewInject(R.id.etoldPwd) private EditText etoldPwd;
    @ViewInject(R.id.etPwd) private EditText etPwd;
    @ViewInject(R.id.etrePwd) private EditText etrePwd;
    @ViewInject(R.id.tvForget) private TextView tvForget;
    @ViewInject(R.id.btnconfirm) private Button btnconfirm;

    LoadingProgress loadingProgress = null;
    private final int TAGPAYPWD = 1;
    /**
     * Fixed once in initView; the confirm handler uses it to pick both the validation and the
     * call.
     */
    private boolean isChange;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Case 1 treats the call as done, case 2 shows obj as the message, case 4 closes the
            // loading dialog; any other arg1 does nothing.
            switch (msg.arg1) {
                case 1:
                    // Stored before the dialog shows, so even if the user leaves without pressing
                    // OK, the next visit opens in change mode.
                    UtilSP.savaBooleanData(PaysettingActivity.this, "isPayPwd", true);
                    dialog.showDialog("支付密码设置成功", "", "", "确定", true);
                    dialog.setiDialogOnclick(new IDialogOnclick() {
                        @Override
                        public void setNegativeButton() {

                        }

                        @Override
                        public void setPositiveButton() {
                            AnimationUtils.animFade(PaysettingActivity.this, 1);
                        }
                    });
                    break;
                case 2:
                    // obj + "" turns a null message into the text "null" rather than throwing.
                    dialog.showDialog(msg.obj + "", "", "", "确定", true);
                    break;
                case 4:
                    loadingProgress.dismiss();
                    break;
            }
        }
    };

    public static void startPaysettingActivity(Activity activity) {
        startPaysettingActivity(activity, "");
    }

    /** state "verid": the user has just proved who they are, so a new password is set. */
    public static void startPaysettingActivity(Activity activity, String state) {
        activity.startActivity(new Intent(activity, PaysettingActivity.class).putExtra("state", state));
        AnimationUtils.animzoom(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_paysetting;
    }

    @Override
    protected void initView() {
        // Example: flag true and state "" gives change mode; flag true and state "verid" gives set
        // mode, since that path comes from the forgot link. A null state counts as not "verid".
        isChange = UtilSP.getBooleanData(this, "isPayPwd", false) && !"verid".equals(getIntent().getStringExtra("state"));
        mGtoolsBar.setTitle(isChange ? "修改支付密码" : "设置支付密码");
        etoldPwd.setVisibility(isChange ? View.VISIBLE : View.GONE);
        tvForget.setVisibility(isChange ? View.VISIBLE : View.GONE);
        loadingProgress = LoadingProgress.createDialog(this);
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
                AnimationUtils.animFade(PaysettingActivity.this, 1);
            }
        });
        tvForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens identity checks and closes this screen; VerIDActivity reopens this screen
                // in set mode once the code passes.
                VerIDActivity.startVerIDActivity(PaysettingActivity.this);
                AnimationUtils.animFade(PaysettingActivity.this, 1);
            }
        });
        btnconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = etPwd.getText().toString();
                String oldPwd = etoldPwd.getText().toString();
                // Example: pwd "12345" or "12a456" fails. In change mode oldPwd must also be six
                // digits, while in set mode its hidden, empty field is ignored, because && binds
                // tighter than ||.
                if (!pwd.matches("\\d{6}") || isChange && !oldPwd.matches("\\d{6}")) {
                    dialog.showDialog("请输入6位数字支付密码", "", "", "确定", true);
                } else if (!pwd.equals(etrePwd.getText().toString())) {
                    dialog.showDialog("两次密码输入不一致", "", "", "确定", true);
                } else {
                    // Shown before the call; only arg1 4 in the handler hides it.
                    loadingProgress.show();
                    // The stored login name identifies the account; if none is stored, an empty
                    // string is sent.
                    String loginName = UtilSP.getStringData(PaysettingActivity.this, "loginName", "");
                    if (isChange) {
                        apiServiceUser.changePayPassword(TAGPAYPWD, loginName, pwd, oldPwd, mHandler);
                    } else {
                        apiServiceUser.setPayPwd(TAGPAYPWD, loginName, pwd, mHandler);
                    }
                }
            }
        });
    }
}
