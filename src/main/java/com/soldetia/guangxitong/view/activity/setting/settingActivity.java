/*
 * Settings screen with rows for PaysettingActivity, RePwdActivity, about, an update check and
 * logout, plus the installed version name. initListeter wires each row; the about row reuses
 * BrowerActivity with state "about". The update row calls apiService.upgrade with mHandler, which
 * compares the server's version id with the installed version code. DialogCustomUtils shows the
 * logout confirmation and is released in onDestroy.
 */
package com.soldetia.guangxitong.view.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.AppManager;
import com.soldetia.guangxitong.Utils.Utils;
import com.soldetia.guangxitong.Utils.UtilsUser;
import com.soldetia.guangxitong.api.apiService;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.entity.VersionEntity;
import com.soldetia.guangxitong.view.activity.main.PageActivity;
import com.soldetia.guangxitong.view.activity.login.loginActivity;
import com.soldetia.guangxitong.view.activity.setting.paypwdsetting.PaysettingActivity;
import com.soldetia.guangxitong.view.activity.setting.repwd.RePwdActivity;
import com.soldetia.guangxitong.view.custom.DialogCustomUtils;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.soldetia.guangxitong.xInterface.IDialogOnclick;

import org.xutils.view.annotation.ViewInject;

public class settingActivity extends BaseActivity {
    @ViewInject(R.id.mGtoolsBar) private GtoolsBar mGtoolsBar;
    @ViewInject(R.id.rlAbout) private RelativeLayout rlAbout;
    @ViewInject(R.id.rlPayPwd) private RelativeLayout rlPayPwd;
    @ViewInject(R.id.rlupdata) private RelativeLayout rlupdata;
    @ViewInject(R.id.rlRePwd) private RelativeLayout rlRePwd;
    @ViewInject(R.id.btnExit) private Button btnExit;
    @ViewInject(R.id.tv_Content) private TextView tv_Content;
    DialogCustomUtils dialogCustomUtils;

    /**
     * Opens the settings screen without extras and runs AnimationUtils.animzoom on the calling
     * activity.
     */
    public static void startsettingActivity(Activity activity){
        activity.startActivity(new Intent(activity,settingActivity.class));
        AnimationUtils.animzoom(activity,0);
    }
    @Override
    protected int getContentId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        mGtoolsBar.setTitle("设置");
        dialogCustomUtils=DialogCustomUtils.getIntance(this);
        // Prefixes the version name with "版本v", so a version name of 2.1.0 reads 版本v2.1.0.
        tv_Content.setText("版本v"+Utils.getVersionName(this));
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        dialogCustomUtils=DialogCustomUtils.getIntance(this);
        rlPayPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaysettingActivity.startPaysettingActivity(settingActivity.this);
            }
        });
        rlRePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RePwdActivity.startRePwdActivity(settingActivity.this);
            }
        });
        rlAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowerActivity.startBrowerActivity(settingActivity.this,"about");
            }
        });
        rlupdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server as home does; mHandler shows the update dialog or 已经是最新版本.
                apiService.upgrade(TAGUPDATA, settingActivity.this, mHandler);
            }
        });

        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               AnimationUtils.animFade(settingActivity.this,1);
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout asks first; the negative handler is empty, so 取消 only closes the dialog.
                dialogCustomUtils.showDialog("您确定退出登录吗？","","取消","确定",false);
                dialogCustomUtils.setiDialogOnclick(new IDialogOnclick() {
                    @Override
                    public void setNegativeButton() {

                    }

                    @Override
                    public void setPositiveButton() {
                        // On confirm, AppManager.exitApplication runs first, then the stored user
                        // info is cleared, the login screen starts with state "menu", and animFade
                        // runs on this screen last.
                        AppManager.getInstance().exitApplication(settingActivity.this);
                        UtilsUser.clearUeserInfo(settingActivity.this);
                        startActivity(new Intent(settingActivity.this, loginActivity.class).putExtra("state","menu"));
                        AnimationUtils.animFade(settingActivity.this,1);
                    }
                });
            }
        });
    }

    /**
     * Tag passed to apiService.upgrade and checked as msg.what; it is declared before mHandler,
     * whose body reads it.
     */
    private final int TAGUPDATA = 1;
    /**
     * Bound to the main thread's looper by the no-argument constructor. Only replies with what
     * TAGUPDATA and arg1 1 are handled; any other reply is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TAGUPDATA && msg.arg1 == 1) {
                VersionEntity.DataBean dataBean = (VersionEntity.DataBean) msg.obj;
                // versionId is parsed as an int and compared with the installed version code. With
                // installed 5, a server value of "6" opens PageActivity's update dialog with
                // dataBean's url, while "5", "4" or a null dataBean shows 已经是最新版本.
                if (dataBean != null && Utils.getAPPVersionCodeFromAPP(settingActivity.this) < Integer.parseInt(dataBean.getVersionId())) {
                    PageActivity.showUpdataDialog(settingActivity.this, dataBean.getUrl());
                } else {
                    dialog.showDialog("已经是最新版本","","","确定",true);
                }
            }
        }
    };

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the DialogCustomUtils dialog fetched in initView and initListeter once the
        // screen is destroyed.
        dialogCustomUtils.destroyDialog();
    }
}
