/*
 * Shows the account screen. Each onResume shows a loading dialog and requests the user profile for
 * the login name kept in preferences. mHandler receives the result and fills in the avatar, the
 * verification label and the credit cell. It also writes the audit state, user type and account
 * flags back to preferences. The click listeners then read those stored values to decide whether a
 * protected entry opens its screen or shows the under-review dialog, and the last profile loaded
 * is handed to PersonInfoActivity.
 */
package com.soldetia.guangxitong.view.activity.personInfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.Utils.Utils;
import com.soldetia.guangxitong.Utils.UtilsUser;
import com.soldetia.guangxitong.Utils.baseUrl;
import com.soldetia.guangxitong.api.apiServiceUser;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.entity.UserEntity;
import com.soldetia.guangxitong.view.activity.mymoney.MyMoneyActivity;
import com.soldetia.guangxitong.view.activity.news.NewsActivity;
import com.soldetia.guangxitong.view.activity.order.orderListActivity;
import com.soldetia.guangxitong.view.activity.setting.BrowerActivity;
import com.soldetia.guangxitong.view.activity.setting.settingActivity;
import com.soldetia.guangxitong.view.activity.zhima.ZhimaActivity;
import com.soldetia.guangxitong.view.custom.CellImg;
import com.soldetia.guangxitong.view.custom.CircleImageView;
import com.soldetia.guangxitong.view.custom.LoadingProgress;

import org.xutils.view.annotation.ViewInject;

/**
 * 个人中心
 */
public class MineActivity extends BaseActivity {

    @ViewInject(R.id.mMyOrder)
    private CellImg mMyOrder;//我的订单
    @ViewInject(R.id.mMyMoney)
    private CellImg mMyMoney;//我的钱包
    @ViewInject(R.id.mGuide)
    private CellImg mGuide;//使用指南
    @ViewInject(R.id.mintegral)
    private CellImg mintegral;//我的积分
    @ViewInject(R.id.mCustomer)
    private CellImg mCustomer;//我的客服
    @ViewInject(R.id.mNewInfo)
    private CellImg mNewInfo;//消息中心
    @ViewInject(R.id.imgback)
    private ImageView imgback;//返回键
    @ViewInject(R.id.mAuthentication)
    private TextView mAuthentication;//实名认证，用户
    @ViewInject(R.id.mZhima)
    private CellImg mZhima;//芝麻信用
    @ViewInject(R.id.imgSetting)
    private ImageView imgSetting;//设置
    @ViewInject(R.id.imgPicture)
    private CircleImageView imgPicture;//头像

    /**
     * Value of msg.what for the profile request; the handler ignores any other what value.
     */
    private final int TAGUSERINFO = 1;
    /**
     * Passed to requestPermissions by the customer-service cell; the denial dialog in
     * onRequestPermissionsResult shows only for this request code.
     */
    private final int BAIDU_READ_PHONE_STATE = 1;//电话权限请求码

    /**
     * Built once in initView and reused for every request that onResume makes; it is closed when
     * the handler receives arg1 4.
     */
    private LoadingProgress loadingProgress = null;

    /**
     * Profile from the latest successful response. It stays null until one arrives, and the avatar
     * and label taps pass it to PersonInfoActivity as it is, null included.
     */
    private UserEntity.DataBean user;

    /**
     * Created with no Looper argument, so it is bound to the thread that builds the activity and
     * can touch the views directly. For TAGUSERINFO, arg1 1 carries the profile in obj and arg1 4
     * ends the request; other arg1 values are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGUSERINFO://用户信息
                    switch (msg.arg1) {
                        case 1:
                            // Replaces the previous profile even when obj is null, and in that
                            // case nothing below runs.
                            user = (UserEntity.DataBean) msg.obj;
                            if (user != null) {
                                // The avatar is reloaded only when the server sends a path;
                                // otherwise the image already shown stays.
                                if (!TextUtils.isEmpty(user.getHeadImage())) {
                                    Glide.with(MineActivity.this).load(baseUrl.picture + user.getHeadImage()).error(R.mipmap.ic_picture).into(imgPicture);
                                }
                                // Worked cases: auditState 0 with type "2" shows the not-verified
                                // text, and 0 with type "1" shows the under-review text. Further
                                // down, 1 shows the masked login name and 2 shows the rejected
                                // text. Any other pair leaves the label as it was.
                                if (user.getAuditState() == 0 && user.getUserType().equals("2")) {
                                    mAuthentication.setText("未实名");//提醒 未实名
                                } else if (user.getAuditState() == 0 && user.getUserType().equals("1")) {
                                    mAuthentication.setText("审核中");
                                }
                                // The click guards in initListeter read these stored values, so
                                // they reflect the last response rather than the live server
                                // state.
                                UtilSP.savaIntData(MineActivity.this, "auditState", user.getAuditState());//保存用户状态
                                UtilSP.savaData(MineActivity.this, "UserType", user.getUserType());//2未实名。1用户
                                UtilSP.savaBooleanData(MineActivity.this, "hasAuthAliZhiMa", user.isHasAuthAliZhiMa());//个人中心里面芝麻信用
                                if (user.getAuditState() == 1) {
                                    mAuthentication.setText(Utils.hidePhone(user.getLoginName()));//同一转换为电话
                                    // Once the user is verified, the label stops responding to
                                    // taps.
                                    mAuthentication.setClickable(false);
                                } else if (user.getAuditState() == 2) {//审核未通过
                                    mAuthentication.setText("审核未通过");
                                }


                                UtilSP.savaBooleanData(MineActivity.this, "HasAuthAliZhiMa", user.isHasAuthAliZhiMa());

                                // An authorized account gets a non-clickable cell, so
                                // ZhimaActivity can't be opened from here. Otherwise the cell is
                                // made clickable again, in case an earlier response had disabled
                                // it.
                                if (user.isHasAuthAliZhiMa()) {//有的话显示已授权
                                    mZhima.setCellContent("已授权");
                                    mZhima.setClickable(false);
                                } else {
                                    mZhima.setCellContent("未授权");
                                    mZhima.setClickable(true);
                                }

                                UtilSP.savaIntData(MineActivity.this, "auditState", user.getAuditState());//保存用户状态

                                // The stored loginName is also the value onResume reads for the
                                // next profile request.
                                UtilSP.savaBooleanData(MineActivity.this, "isPayPwd", user.isHasPayPassword());
                                UtilSP.savaData(MineActivity.this, "loginName", user.getLoginName());
                                UtilSP.savaBooleanData(MineActivity.this, "isBindBank", user.isHasBindBankCard());
                            }
                            break;
                        case 4:
                            // The dialog shown in onResume is closed only here.
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * 静态启动当前页面
     *
     * @param activity
     */
    public static void startMineActivity(Activity activity) {
        // Opens this screen from the given activity, then applies the zoom transition to the
        // caller.
        Intent intent = new Intent(activity, MineActivity.class);
        activity.startActivity(intent);
        AnimationUtils.animzoom(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initView() {
        // Titles, subtitles and icons are fixed here. The credit cell shows its unauthorized text
        // until a profile response overwrites it.
        mMyOrder.setCellTitle("我的订单");
        mMyOrder.setCellContent("查看全部订单");
        mMyOrder.getleftArray().setImageResource(R.mipmap.ic_order);
        mMyMoney.setCellTitle("我的钱包");
        mMyMoney.setCellContent("");
        mMyMoney.getleftArray().setImageResource(R.mipmap.ic_mymoney);
        mNewInfo.setCellTitle("消息中心");
        mNewInfo.setCellContent("");
        mNewInfo.getleftArray().setImageResource(R.mipmap.ic_new);
        mintegral.setCellTitle("我的积分");
        mintegral.setCellContent("");
        mintegral.getleftArray().setImageResource(R.mipmap.ic_score);
        mGuide.setCellTitle("使用指南");
        mGuide.setCellContent("");
        mGuide.getleftArray().setImageResource(R.mipmap.ic_guide);
        mZhima.setCellTitle("芝麻信用");
        mZhima.setCellContent("未授权");
        mZhima.setCellContentTextColor(getResources().getColor(R.color.colorbtn));
        mZhima.getleftArray().setImageResource(R.mipmap.ic_zhima);
        mCustomer.setCellTitle("我的客服");
        mCustomer.setCellContent("");
        mCustomer.getleftArray().setImageResource(R.mipmap.ic_customer);

        loadingProgress = LoadingProgress.createDialog(this);
        loadingProgress.onWindowFocusChanged(false, getString(R.string.loading_name));

    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        // Opens the profile editor when UtilsUser.isAudit passes. Otherwise the under-review
        // dialog shows only when the stored audit state is not 1 and the stored type is "1".
        // Before any response the stored type is empty, so a tap does nothing. The order, wallet
        // and label taps repeat this same guard.
        imgPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilsUser.isAudit(MineActivity.this)) {//用户
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user", user);
                    PersonInfoActivity.startPersonInfoActivity(MineActivity.this, bundle);
                } else if (UtilSP.getIntData(MineActivity.this, "auditState", 0) != 1 && UtilSP.getStringData(MineActivity.this, "UserType", "").equals("1")) {
                    dialog.showDialog(getResources().getString(R.string.shenghezhong), "", "", "确定", true);
                }
            }

        });

        mMyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilsUser.isAudit(MineActivity.this)) {//用户
                    orderListActivity.startorderActivity(MineActivity.this);
                } else if (UtilSP.getIntData(MineActivity.this, "auditState", 0) != 1 && UtilSP.getStringData(MineActivity.this, "UserType", "").equals("1")) {
                    dialog.showDialog(getResources().getString(R.string.shenghezhong), "", "", "确定", true);
                }

            }
        });
        mMyMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilsUser.isAudit(MineActivity.this)) {//用户
                    MyMoneyActivity.startMyMoneyActivity(MineActivity.this);
                } else if (UtilSP.getIntData(MineActivity.this, "auditState", 0) != 1 && UtilSP.getStringData(MineActivity.this, "UserType", "").equals("1")) {
                    dialog.showDialog(getResources().getString(R.string.shenghezhong), "", "", "确定", true);
                }

            }
        });
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen through the fade helper rather than calling finish here.
                AnimationUtils.animFade(MineActivity.this, 1);

            }
        });
        mAuthentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilsUser.isAudit(MineActivity.this)) {//用户
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user", user);
                    PersonInfoActivity.startPersonInfoActivity(MineActivity.this, bundle);
                } else if (UtilSP.getIntData(MineActivity.this, "auditState", 0) != 1 && UtilSP.getStringData(MineActivity.this, "UserType", "").equals("1")) {
                    dialog.showDialog(getResources().getString(R.string.shenghezhong), "", "", "确定", true);
                }
            }
        });

        imgSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingActivity.startsettingActivity(MineActivity.this);
            }
        });

        // The messages, points, guide, settings and credit entries open without any audit check.
        mNewInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsActivity.startNewsActivity(MineActivity.this);
            }
        });

        mintegral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntegralActivity.startIntegralActivity(MineActivity.this);
            }
        });

        mGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide page is chosen by passing the key "guide" to BrowerActivity.
                BrowerActivity.startBrowerActivity(MineActivity.this, "guide");
            }
        });
        mCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without CALL_PHONE, only the permission request is made. A grant does not dial
                // by itself, so the user has to tap again, and a refusal is reported in
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(MineActivity.this,
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MineActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            BAIDU_READ_PHONE_STATE);
                } else {
                    // ACTION_DIAL opens the dialer with the support number from resources filled
                    // in; it does not place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + getResources().getString(R.string.kehudianhua2));
                    intent.setData(data);
                    startActivity(intent);
                }

            }
        });


        mZhima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reachable only while the cell is clickable, which the handler turns off once the
                // account has authorized.
                ZhimaActivity.startZhimaActivity(MineActivity.this);

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    /**
     * Runs on every return to this screen, so the profile and the stored guard values are
     * refreshed after the user comes back from any page opened here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (loadingProgress != null) {
            loadingProgress.show();
        }
        // Sends the stored login name, or an empty string when none has been saved yet.
        apiServiceUser.getUserInfo(TAGUSERINFO, UtilSP.getStringData(MineActivity.this, "loginName", ""), mHandler);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case BAIDU_READ_PHONE_STATE:
                // An empty result array means the request was interrupted, so the dialog shows
                // only for an explicit refusal.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    dialog.showDialog("未获取到电话权限", "", "", "确定", true);
                }
                break;
            default:

                break;
        }
    }
}
