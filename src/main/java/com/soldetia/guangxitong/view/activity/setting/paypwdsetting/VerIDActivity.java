/*
 * Checks the user's identity by SMS before a pay password can be set anew. initView reads the
 * login name as the phone and shows it masked; the code link asks the user service to send a code,
 * and Next sends the typed code for validation, both with smsType "4". Replies come back through
 * mHandler, which tells them apart by what: success on validation opens PaysettingActivity in
 * "verid" mode and closes this screen, while success on sending relabels the link.
 */
package com.soldetia.guangxitong.view.activity.setting.paypwdsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.Utils.Utils;
import com.soldetia.guangxitong.api.apiServiceUser;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.soldetia.guangxitong.view.custom.LoadingProgress;

import org.xutils.view.annotation.ViewInject;

/**
 * 验证身份: an SMS code goes to the stored phone (the login name); once the server accepts it the
 * pay password is set anew in PaysettingActivity.
 */
public class VerIDActivity extends BaseActivity {
    @ViewInject(R.id.mGtoolsBar) private GtoolsBar mGtoolsBar;
    @ViewInject(R.id.tvPhone) private TextView tvPhone;
    @ViewInject(R.id.etVerCode) private EditText etVerCode;
    @ViewInject(R.id.tvgetVerCode) private TextView tvgetVerCode;
    @ViewInject(R.id.btnNext) private Button btnNext;

    LoadingProgress loadingProgress = null;
    /**
     * Two tags let the one handler tell a send reply from a validation reply, by comparing
     * msg.what with TAGVALIDATA.
     */
    private final int TAGVERCODE = 1;
    private final int TAGVALIDATA = 2;
    /** smsType of the pay-password codes (register uses "1", login password "31", withdrawal "66"). */
    private final String SMSTYPE = "4";
    /**
     * Read once in initView; both requests use it, so an empty stored login name sends an empty
     * phone.
     */
    private String phone;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    // Any what other than TAGVALIDATA, including the send reply, is taken as a
                    // sent code.
                    if (msg.what == TAGVALIDATA) {
                        // "verid" makes PaysettingActivity skip the old password and set a new
                        // one.
                        PaysettingActivity.startPaysettingActivity(VerIDActivity.this, "verid");
                        AnimationUtils.animFade(VerIDActivity.this, 1);
                    } else {
                        tvgetVerCode.setText("重新获取");
                    }
                    break;
                case 2:
                    dialog.showDialog(msg.obj + "", "", "", "确定", true);
                    break;
                case 4:
                    // Only Next shows the loading dialog; the code request runs without it.
                    loadingProgress.dismiss();
                    break;
            }
        }
    };

    public static void startVerIDActivity(Activity activity) {
        activity.startActivity(new Intent(activity, VerIDActivity.class));
        AnimationUtils.animzoom(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_ver_id;
    }

    @Override
    protected void initView() {
        mGtoolsBar.setTitle("验证身份");
        phone = UtilSP.getStringData(this, "loginName", "");
        tvPhone.setText("验证码将发送到 " + Utils.hidePhone(phone));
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
                AnimationUtils.animFade(VerIDActivity.this, 1);
            }
        });
        tvgetVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a fresh request; the link text changes to 重新获取 once a send
                // succeeds.
                apiServiceUser.verCodeService(TAGVERCODE, phone, SMSTYPE, mHandler);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the code's length and digits are left to the
                // server.
                if (TextUtils.isEmpty(etVerCode.getText().toString())) {
                    dialog.showDialog("请输入验证码", "", "", "确定", true);
                } else {
                    loadingProgress.show();
                    apiServiceUser.validateCode(TAGVALIDATA, phone, etVerCode.getText().toString(), SMSTYPE, mHandler);
                }
            }
        });
    }
}
