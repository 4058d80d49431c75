/*
 * Starts an authorization request: the phone field is prefilled from the saved login name, and on
 * commit a non-empty value is sent with the stored user id to apiService.zhimaAuthorization along
 * with mHandler. A reply whose arg1 is 1 carries a string in obj that becomes the content extra of
 * ZhimaShouquanActivity; arg1 2 shows obj in a dialog, and arg1 4 hides the loading dialog shown
 * at commit. Opening the screen also saves the "isshow" flag as true.
 */
package com.soldetia.guangxitong.view.activity.zhima;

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
import com.soldetia.guangxitong.api.apiService;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.soldetia.guangxitong.view.custom.LoadingProgress;

import org.xutils.view.annotation.ViewInject;

public class ZhimaActivity extends BaseActivity {

    @ViewInject(R.id.mGtoolsBar)
    private GtoolsBar mGtoolsBar;
    @ViewInject(R.id.etPhone)
    private EditText etPhone;
    @ViewInject(R.id.btnCommit)
    private Button btnCommit;

    private LoadingProgress loadingProgress;

    /**
     * Passed as the request tag and matched as msg.what in mHandler; both uses depend on this one
     * value.
     */
    private final int TAGZHIMA = 1;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGZHIMA:
                    switch (msg.arg1) {
                        case 1:
                            // When the returned string is empty nothing opens and no message is
                            // shown.
                            if (!TextUtils.isEmpty(msg.obj.toString())) {
                                ZhimaShouquanActivity.startZhimaShouquanActivity(ZhimaActivity.this, msg.obj.toString());
                            }
                            break;
                        case 2:
                            // The reply text in obj is shown directly, with every button label
                            // left empty.
                            dialog.showDialog(msg.obj + "", "", "", "", true);
                            break;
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


    public static void startZhimaActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ZhimaActivity.class));
        AnimationUtils.animFade(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_zhima;
    }

    @Override
    protected void initView() {
        mGtoolsBar.setTitle("芝麻信用授权");
        loadingProgress = LoadingProgress.createDialog(this);
        loadingProgress.onWindowFocusChanged(false, getString(R.string.loading_name));
        // Written each time the views are set up, whether or not the user goes on to commit.
        UtilSP.savaBooleanData(this,"isshow",true);

    }

    @Override
    protected void initDate() {
        // Prefilled from the saved login name with an empty default, and the user may edit it
        // before committing.
        etPhone.setText(UtilSP.getStringData(ZhimaActivity.this, "loginName", ""));
    }

    @Override
    protected void initListeter() {
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animFade(ZhimaActivity.this, 1);
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    dialog.showDialog("请输入手机号", "", "", "", true);
                } else {
                    if (loadingProgress != null) {
                        loadingProgress.show();
                    }
                    // The user id is read as a long, with 0 as the default when none is saved.
                    apiService.zhimaAuthorization(TAGZHIMA, UtilSP.getLongData(ZhimaActivity.this, "userid", 0L), etPhone.getText().toString(), mHandler);
                }
            }
        });
    }

    @Override
    protected int statusColor() {
        return 0;
    }
}
