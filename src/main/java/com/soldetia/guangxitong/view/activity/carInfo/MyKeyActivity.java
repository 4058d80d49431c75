/*
 * Acts as the rental car's key screen: it shows the car's photo, plate and state icon, and offers
 * five circular menu actions, which are return car, flash and horn, scan, unlock and lock. Each
 * server or OBD request passes a tag and mHandler, and the reply comes back as a Message that the
 * handler routes by what and then by arg1. Return, unlock and lock first call verScanCode and
 * store the tapped index in pos, so the scan-check reply knows which follow-up to run. A return
 * also loads the current order to check the take time and the return place. Scanning needs camera
 * permission, then sends the CaptureActivity result for verification, which sets the "TAGVERFITY"
 * preference; a successful return clears it.
 */
package com.soldetia.guangxitong.view.activity.carInfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.Toast;

import com.amap.api.navi.model.NaviLatLng;
import com.bumptech.glide.Glide;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.Utils.Utils;
import com.soldetia.guangxitong.Utils.baseUrl;
import com.soldetia.guangxitong.api.apiService;
import com.soldetia.guangxitong.api.apiServiceOBD;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.entity.CarInfo2Entity;
import com.soldetia.guangxitong.entity.OBDDetailEntity;
import com.soldetia.guangxitong.entity.OBDEntity;
import com.soldetia.guangxitong.view.activity.gaode.GDMapActivity;
import com.soldetia.guangxitong.view.activity.gaode.GDNaviActivity;
import com.soldetia.guangxitong.view.custom.CircleMenuLayout;
import com.soldetia.guangxitong.view.custom.DialogCustomUtils;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.soldetia.guangxitong.view.custom.LoadingProgress;
import com.soldetia.guangxitong.xInterface.IDialogOnclick;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.xutils.view.annotation.ViewInject;

/**
 * 我的钥匙
 */
public class MyKeyActivity extends BaseActivity {
    /**
     * Labels for the circular menu items. An item's index here is the pos that setOBD receives: 0
     * is return car, 1 flash and horn, 2 scan, 3 unlock and 4 lock. Reordering this array changes
     * which action each item runs.
     */
    private String[] mItemTexts = new String[]{"还车 ", "闪灯鸣笛", "扫码", "开门", "锁门"};
    /**
     * Icons paired with mItemTexts by index, so both arrays must keep the same length and order.
     */
    private int[] mItemImgs = new int[]{R.drawable.mekeycheck2,
            R.drawable.mekeycheck1, R.drawable.mekeycheck3,
            R.drawable.mekeycheck4, R.drawable.mekeycheck5};

    /**
     * Serves as both the camera permission request code and the scanner result code, so
     * onRequestPermissionsResult and onActivityResult both match on it.
     */
    public static final int REQUEST_CODE = 1;//二维码扫码
    /**
     * These constants are Message what tags for request replies. mHandler dispatches on their
     * values, so each tag it handles must stay distinct from the others.
     */
    public final static int TAGLOCAK = 3;//锁门
    public final static int TAGUNLOCAK = 2;//开门
    public final static int TAGWHISTLE = 6;//鸣笛
    public final static int TAGSTATUS = 5;//车辆状态
    public final static int TAGPOSITION = 4;//定位
    public final static int TAGVERFITY = 7;//认证
    private final int TAGCARDETAIL = 8;//订单详情
    /**
     * Tag for the car information reply that fills the photo, state icon and plate in initView.
     */
    private final int TAG_CARINFO2 = 9;
    public final static int TAGRETURNCAR = 16;//还车
    /**
     * Tag for the scan check that gates return, unlock and lock; its reply reads pos to pick the
     * follow-up action.
     */
    private final int TAGVERSCANCODE = 17;//还车时接口验证是否扫码
    private CircleMenuLayout mCircleMenuLayout;
    @ViewInject(R.id.img_Carstate)
    private ImageView img_Carstate;
    @ViewInject(R.id.tvCarName)
    private TextView tvCarName;
    @ViewInject(R.id.img_Pictrue)
    private ImageView img_Pictrue;
    @ViewInject(R.id.mGtoolsBar)
    private GtoolsBar mGtoolsBar;

    /**
     * Starts this screen with the caller's extras, which initDate reads for carNum and deviceCode,
     * then runs the zoom transition on the calling activity.
     */
    public static void startMyKeyActivity(Activity context, Bundle bundle) {
        Intent intent = new Intent(context, MyKeyActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
        AnimationUtils.animzoom(context, 0);
    }

    /**
     * Plate and device code from the launching intent. They are passed to the horn, unlock, lock
     * and return OBD commands, and fall back to empty strings when reading the extras throws.
     */
    private String carNum = "", deviceCode = "";
    /**
     * Shared loading dialog. It is shown before a request and dismissed when a reply arrives with
     * arg1 of 4.
     */
    LoadingProgress loadingProgress = null;

    @Override
    protected int getContentId() {
        return R.layout.activity_my_key;
    }

    @Override
    protected void initView() {
        mGtoolsBar.setTitle("我的钥匙");
        mGtoolsBar.getRightArray().setVisibility(View.GONE);
        // The dialog is created only once; the null check keeps a repeated initView call from
        // building a second one.
        if (loadingProgress == null) {
            loadingProgress = LoadingProgress.createDialog(this);
            loadingProgress.onWindowFocusChanged(true, getString(R.string.loading_name));
        }
        mCircleMenuLayout = (CircleMenuLayout) findViewById(R.id.id_menulayout);
        mCircleMenuLayout.setMenuItemIconsAndTexts(mItemImgs, mItemTexts);
        if (loadingProgress != null) {
            loadingProgress.show();
        }
        // Requests the photo, type and plate of the car id stored under "carid", with 0 when it is
        // absent. The reply arrives as TAG_CARINFO2.
        apiService.getCarInfoById(TAG_CARINFO2, UtilSP.getLongData(this, "carid", 0), mHandler);
    }

    @Override
    protected void initDate() {
        Bundle bundle = getIntent().getExtras();
        // getExtras can return null when the intent carried no extras. The catch turns that case
        // into empty values plus a toast, so the screen does not crash.
        try {
            carNum = bundle.getString("carNum");
            deviceCode = bundle.getString("deviceCode");
        } catch (Exception e) {
            carNum = "";
            deviceCode = "";
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initListeter() {
        //返回
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animFade(MyKeyActivity.this, 1);
            }
        });
        // A ring item tap passes its index to setOBD; a tap on the centre does nothing.
        mCircleMenuLayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {
            @Override
            public void itemClick(View view, int pos, ImageView iv) {
                setOBD(pos, iv);
            }

            @Override
            public void itemCenterClick(View view) {
            }
        });
    }

    /**
     * Runs the action for a menu index. Horn and scan act at once. Return, unlock and lock first
     * ask the server whether this order's car was scanned, keeping the index in pos for the
     * TAGVERSCANCODE reply.
     */
    private void setOBD(int pos, ImageView iv) {
        switch (pos) {
            case 0:
                //还车需要验证是否扫过码
                if (loadingProgress != null) {
                    loadingProgress.show();
                }
                // pos must be set before the request is sent, because the scan-check reply reads
                // it to choose between the return, unlock and lock paths.
                this.pos = pos;
                apiService.verScanCode(TAGVERSCANCODE, UtilSP.getStringData(this, "orderNo", ""), mHandler);
                break;
            case 1:
                if (loadingProgress != null) {
                    loadingProgress.show();
                }
                // Horn-and-flash command, sent with deviceCode, carNum and both stored order
                // numbers; the reply arrives as TAGWHISTLE.
                apiServiceOBD.getWhistle(TAGWHISTLE, deviceCode, carNum, UtilSP.getStringData(this, "ObdOrderNo", ""), UtilSP.getStringData(this, "orderNo", ""), mHandler);
                break;
            // Scan needs no server check first; Camera handles the permission and then opens the
            // scanner.
            case 2:
                Camera();
                break;
            // Unlike return, unlock and lock show no loading dialog here; it is shown only after
            // the user confirms the follow-up dialog.
            case 3:
                //开门需要验证是否扫过码
                this.pos = pos;
                apiService.verScanCode(TAGVERSCANCODE, UtilSP.getStringData(this, "orderNo", ""), mHandler);
                break;
            case 4:
                //锁门需要验证是否扫过码
                this.pos = pos;
                apiService.verScanCode(TAGVERSCANCODE, UtilSP.getStringData(this, "orderNo", ""), mHandler);
                break;
        }
    }

    /**
     * Menu index waiting on the scan-check reply; only 0, 3 or 4 are stored here.
     */
    private int pos = 0;

    @Override
    protected int statusColor() {
        return 0;
    }

    private void Camera() {
        // Opens the scanner only when camera permission is already granted. Otherwise it asks for
        // permission, and onRequestPermissionsResult opens the scanner if the user approves.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
        } else {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog helper is fetched again on each resume because onPause destroys it; the
        // handler and showDialog both use this field.
        dialog = DialogCustomUtils.getIntance(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        dialog.destroyDialog();
    }

    int positions = 0;
    String colsedoor = "", zxing = "";

    /**
     * 扫描二维码，获取成功时提交认证
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only scanner results are handled. A null intent or missing extras ends here without any
        // message.
        if (requestCode == REQUEST_CODE) {
            //处理扫描结果
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // When result_type is 1, the decoded text is in result_string. A value of 2 shows
                // a decode-failure dialog, and any other value is ignored.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    if (loadingProgress != null) {
                        loadingProgress.show();
                    }
                    // Sends the scanned text with the user id, car id and order number for
                    // verification; the reply comes back as TAGVERFITY.
                    apiService.getVerfityCode(TAGVERFITY, UtilSP.getLongData(this, "userid", 0), UtilSP.getLongData(this, "carid", 0), UtilSP.getStringData(this, "orderNo", ""), result, mHandler);
                } else if (bundle.getInt("result_type") == 2) {
                    showDialog("解析二维码失败");
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE:
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, counts as a denial and shows the missing-permission message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                } else
                    showDialog("未获取到照相权限");
                break;

            default:
                break;
        }
    }

    /**
     * 处理接口数据
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies are routed first by what, the request tag, and then by arg1. In every
            // branch, arg1 of 4 only dismisses the loading dialog, 1 carries the result in obj,
            // and 2 carries a message for a dialog. TAG_CARINFO2 has no branch for 2.
            switch (msg.what) {
                case TAG_CARINFO2:
                    //用户车辆信息接口
                    switch (msg.arg1) {
                        case 1:
                            CarInfo2Entity.DataBeanX data = (CarInfo2Entity.DataBeanX) msg.obj;
                            if (data != null) {
                                if (!TextUtils.isEmpty(data.getPhoto())) {
                                    // A non-empty photo path is appended to baseUrl.picture. The
                                    // car key icon is used when the path is empty or the image
                                    // fails to load.
                                    Glide.with(MyKeyActivity.this).load(baseUrl.picture + data.getPhoto()).error(R.mipmap.ic_carkey).into(img_Pictrue);
                                } else {
                                    img_Pictrue.setImageResource(R.mipmap.ic_carkey);
                                }
                                // An empty type or a type of "1" shows one state icon; any other
                                // type shows the other icon.
                                if (TextUtils.isEmpty(data.getType())) {
                                    img_Carstate.setImageResource(R.mipmap.ic_you);
                                } else if (data.getType().equals("1")) {
                                    img_Carstate.setImageResource(R.mipmap.ic_you);
                                } else {
                                    img_Carstate.setImageResource(R.mipmap.ic_dians);
                                }
                                tvCarName.setText(data.getCarNum());
                            }
                            break;
                        case 4:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            break;
                    }
                    break;
                case TAGVERFITY:
                    //二维码扫码认证
                    switch (msg.arg1) {
                        case 1:
                            OBDEntity obj = (OBDEntity) msg.obj;
                            // Stores in preferences that this order's car was scanned; a
                            // successful return sets the flag back to false.
                            UtilSP.savaBooleanData(MyKeyActivity.this, "TAGVERFITY", true);//用来判断是否扫码
                            dialog.showDialog("看看车辆有无异常！", "", "", "确定", true);
                            dialog.setiDialogOnclick(new IDialogOnclick() {
                                @Override
                                public void setPositiveButton() {
                                    dialog.destroyDialog();
                                    // The first dialog is destroyed and a fresh helper is fetched
                                    // before the follow-up dialog is shown.
                                    dialog = DialogCustomUtils.getIntance(MyKeyActivity.this);
                                    dialog.showDialog2("若车辆有损，请及时申报!", "", "无异常", "异常申报", false);
                                    dialog.setiDialogOnclick2(new IDialogOnclick() {
                                        @Override
                                        public void setPositiveButton() {
                                            // The follow-up dialog's positive button opens the
                                            // damage report screen for this plate; its negative
                                            // button has no action.
                                            ExceptionCarActivity.startExceptionCarActivity(MyKeyActivity.this, carNum);
                                        }

                                        @Override
                                        public void setNegativeButton() {

                                        }
                                    });
                                }

                                @Override
                                public void setNegativeButton() {

                                }
                            });
                            break;
                        case 4:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            break;
                        case 2:
                            if (!TextUtils.isEmpty((CharSequence) msg.obj)) {
                                showDialog(msg.obj.toString());
                            }
                            break;
                    }
                    break;
                case TAGUNLOCAK:
                    //开门
                    switch (msg.arg1) {
                        case 1:
                            //开门成功，后续执行操作
                            dialog.showDialog("开门成功！", "", "确定", "开始导航", false);
                            dialog.setiDialogOnclick(new IDialogOnclick() {
                                @Override
                                public void setPositiveButton() {
                                    // Builds navigation from GDMapActivity.mapLocation to
                                    // mapLocation2. Both static locations are read only at the
                                    // moment the button is pressed, so they must hold values by
                                    // then.
                                    Bundle bundle = new Bundle();
                                    //构造导航参数
                                    bundle.putParcelable("mStartLatlng", new NaviLatLng(GDMapActivity.mapLocation.getLatitude(), GDMapActivity.mapLocation.getLongitude()));
                                    bundle.putParcelable("mEndLatlng", new NaviLatLng(GDMapActivity.mapLocation2.getLatitude(), GDMapActivity.mapLocation2.getLongitude()));
                                    //调转导航页面
                                    GDNaviActivity.startGDNaviActivity(MyKeyActivity.this, bundle);
                                }

                                @Override
                                public void setNegativeButton() {
                                    // The other button stores userOrderstate 1 in preferences and
                                    // runs the zoom transition with 1 instead of navigating.
                                    UtilSP.savaIntData(MyKeyActivity.this, "userOrderstate", 1);
                                    AnimationUtils.animzoom(MyKeyActivity.this, 1);
                                }
                            });
                            break;
                        case 4:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(msg.obj.toString())) {
                                showDialog(msg.obj.toString());
                            }
                            break;
                    }
                    break;
                case TAGLOCAK:
                    //关门
                    switch (msg.arg1) {
                        case 1:
                            //关门成功
                            dialog.showDialog("锁车成功！", "", "取消", "确定", true);
                            dialog.setiDialogOnclick(new IDialogOnclick() {
                                @Override
                                public void setPositiveButton() {

                                }

                                @Override
                                public void setNegativeButton() {

                                }
                            });
                            break;
                        case 4:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(msg.obj.toString())) {
                                showDialog(msg.obj.toString());
                            }
                            break;
                    }
                    break;
                case TAGWHISTLE:
                    //鸣笛
                    switch (msg.arg1) {
                        case 1:
                            //成功
                            dialog = DialogCustomUtils.getIntance(MyKeyActivity.this);
                            dialog.showDialog("车辆鸣笛成功，请前往寻找!", "", "", "确定", true);
                            dialog.setiDialogOnclick(new IDialogOnclick() {
                                @Override
                                public void setPositiveButton() {

                                }

                                @Override
                                public void setNegativeButton() {

                                }
                            });
                            break;
                        case 4:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(msg.obj.toString())) {
                                showDialog(msg.obj.toString());
                            }

                            break;
                    }
                    break;
                case TAGRETURNCAR:
                    //还车
                    switch (msg.arg1) {
                        case 1:
                            //成功，跳转到下一页
                            OBDEntity dataBean = (OBDEntity) msg.obj;
                            //还车成功后改为false
                            UtilSP.savaBooleanData(MyKeyActivity.this, "TAGVERFITY", false);//用来判断是否扫码
                            // ChargeCarActivity opens only when the reply holds an object. The
                            // scan flag has already been cleared either way.
                            if (dataBean != null) {
                                ChargeCarActivity.startChargeCarActivity(MyKeyActivity.this);
                            }

                            break;
                        case 4:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            break;
                        case 2:
                            // String concatenation shows the text "null" rather than throwing when
                            // obj is null.
                            showDialog(msg.obj + "");
                            break;
                    }
                    break;
                case TAGVERSCANCODE:
                    switch (msg.arg1) {
                        case 1:
                            // For pos 0 (return), this fetches the current order as TAGCARDETAIL.
                            // For pos 3 it asks to unlock now, and for pos 4 it reminds the user
                            // about belongings. Each confirm shows the loader and sends the OBD
                            // command.
                            if (pos == 0) {
                                //点击还车后，已扫过码，获取当前订单信息，看是否在指定的网点还车
                                apiService.getcarCurrentInfo(TAGCARDETAIL, UtilSP.getLongData(MyKeyActivity.this, "userid", 0), UtilSP.getStringData(MyKeyActivity.this, "orderNo", ""), mHandler);
                            } else if (pos == 3) {
                                //点击开门后
                                dialog.showDialog("立即开门!", "", "取消", "确定", false);
                                // Confirming sends the unlock command; its TAGUNLOCAK reply then
                                // offers navigation.
                                dialog.setiDialogOnclick(new IDialogOnclick() {
                                    @Override
                                    public void setPositiveButton() {
                                        if (loadingProgress != null) {
                                            loadingProgress.show();
                                        }
                                        apiServiceOBD.getunlock(TAGUNLOCAK, deviceCode, carNum, UtilSP.getStringData(MyKeyActivity.this, "ObdOrderNo", ""), UtilSP.getStringData(MyKeyActivity.this, "orderNo", ""), mHandler);
                                    }

                                    @Override
                                    public void setNegativeButton() {

                                    }
                                });
                                /**
                                 *
                                 * 点的开门后，验证已扫码，确认后
                                 *调用OBD开门接口
                                 *
                                 */
                            } else if (pos == 4) {
                                //点击锁门后，提醒带好随身物品，确认后调用OBD锁门接口
                                dialog.showDialog("小主，请带好您的随身物品！", "", "取消", "确定", false);
                                // Confirming sends the lock command, answered as TAGLOCAK.
                                dialog.setiDialogOnclick(new IDialogOnclick() {
                                    @Override
                                    public void setPositiveButton() {
                                        if (loadingProgress != null) {
                                            loadingProgress.show();
                                        }
                                        apiServiceOBD.getlock(TAGLOCAK, deviceCode, carNum, UtilSP.getStringData(MyKeyActivity.this, "ObdOrderNo", ""), UtilSP.getStringData(MyKeyActivity.this, "orderNo", ""), mHandler);

                                    }

                                    @Override
                                    public void setNegativeButton() {

                                    }
                                });
                            }
                            break;
                        case 4:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            break;
                        case 2:
                            // A failure without a message is treated as not yet scanned, and the
                            // user is told to scan first.
                            if (msg.obj != null) {
                                showDialog(msg.obj.toString());
                            } else {
                                showDialog("未扫码:请先扫码");
                            }
                            break;
                    }
                    break;
                case TAGCARDETAIL:
                    switch (msg.arg1) {
                        case 1:
                            //成功
                            OBDDetailEntity.DataBean dataBean = (OBDDetailEntity.DataBean) msg.obj;
                            if (dataBean != null) {
                                // An empty real take time is treated as the door not yet being
                                // opened for this order, so the return stops with a prompt to open
                                // the door first.
                                if (TextUtils.isEmpty(dataBean.getRealTakeTime())) {
                                    showDialog("请先开门");
                                } else {
                                    // When the real and booked return places differ, the user must
                                    // confirm a 100 yuan service fee warning before the return is
                                    // sent. When they match, the return is sent at once. Both
                                    // paths pass the same getReturnCar arguments and are answered
                                    // as TAGRETURNCAR.
                                    if (dataBean.getRealReturnPlace() != dataBean.getBesReturnPlace()) {
                                        dialog.showDialog("未至预约网点还车\n将收取100元服务费!", "", "取消", "还车", false);
                                        dialog.setiDialogOnclick(new IDialogOnclick() {
                                            @Override
                                            public void setPositiveButton() {
                                                if (loadingProgress != null) {
                                                    loadingProgress.show();
                                                }
                                                apiServiceOBD.getReturnCar(TAGRETURNCAR, deviceCode, carNum, UtilSP.getStringData(MyKeyActivity.this, "ObdOrderNo", ""), UtilSP.getStringData(MyKeyActivity.this, "orderNo", ""), 500D, "2017-05-00:00", Utils.getNowTime(), (double) 500, (double) 500, 500D, 500D, mHandler);
                                            }

                                            @Override
                                            public void setNegativeButton() {

                                            }
                                        });
                                    } else {
                                        if (loadingProgress != null) {
                                            loadingProgress.show();
                                        }
                                        apiServiceOBD.getReturnCar(TAGRETURNCAR, deviceCode, carNum, UtilSP.getStringData(MyKeyActivity.this, "ObdOrderNo", ""), UtilSP.getStringData(MyKeyActivity.this, "orderNo", ""), 500D, "2017-05-00:00", Utils.getNowTime(), (double) 500, (double) 500, 500D, 500D, mHandler);
                                    }
                                }
                            }
                            break;
                        case 4:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            break;
                        case 2:
                            if (msg.obj != null) {
                                showDialog(msg.obj.toString());
                            }
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Shows a one-button message dialog whose handlers do nothing. It replaces the helper's click
     * listener, so it relies on dialog having been set in onResume.
     */
    private void showDialog(String info) {
        dialog.showDialog(info, "", "", "确定", true);
        dialog.setiDialogOnclick(new IDialogOnclick() {
            @Override
            public void setPositiveButton() {

            }

            @Override
            public void setNegativeButton() {

            }
        });
    }
}
