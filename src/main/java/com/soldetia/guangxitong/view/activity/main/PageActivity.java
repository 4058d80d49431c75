/*
 * Home screen that loads banner slides, the user's current order and the latest app version from
 * the server, and tracks the device location to fill the city title. onResume starts three
 * apiService requests, each given mHandler and its own msg.what code; handleMessage then branches
 * on what and arg1 to fill the banner, save order details to UtilSP and tell the static IUserOrder
 * listener, or offer an update. initDate creates the location client, the loading dialog and the
 * pager adapter, and initListeter uses them, so initDate must run first. Static fields carry the
 * city, the loading dialog and the two listeners across instances, and the listeners must be set
 * before any location or order result arrives because they are called without a null check.
 */
package com.soldetia.guangxitong.view.activity.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.AppManager;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.Utils.Utils;
import com.soldetia.guangxitong.Utils.UtilsUser;
import com.soldetia.guangxitong.Utils.baseUrl;
import com.soldetia.guangxitong.adapter.MyFragAdapter;
import com.soldetia.guangxitong.adapter.TuiguangAdapter;
import com.soldetia.guangxitong.api.apiService;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.entity.BannerEntity;
import com.soldetia.guangxitong.entity.CheckOrderEntity;
import com.soldetia.guangxitong.entity.SliderEntity;
import com.soldetia.guangxitong.entity.VersionEntity;
import com.soldetia.guangxitong.view.activity.chargingpile.ComingsoonActivity;
import com.soldetia.guangxitong.view.activity.gaode.GDFindActtivity;
import com.soldetia.guangxitong.view.activity.news.NewsActivity;
import com.soldetia.guangxitong.view.activity.personInfo.MineActivity;
import com.soldetia.guangxitong.view.activity.setting.BrowerActivity;
import com.soldetia.guangxitong.view.custom.CustomScrollView;
import com.soldetia.guangxitong.view.custom.CustomViewPager;
import com.soldetia.guangxitong.view.custom.GListView;
import com.soldetia.guangxitong.view.custom.LoadingProgress;
import com.soldetia.guangxitong.view.fragment.RetalCartFragment;
import com.soldetia.guangxitong.xInterface.IAMapLoaction;
import com.soldetia.guangxitong.xInterface.IDialogOnclick;
import com.soldetia.guangxitong.xInterface.IUserOrder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class PageActivity extends BaseActivity {
    /**
     * Request code for the permission request in initDate; onRequestPermissionsResult matches the
     * literal 1, so the two must stay equal.
     */
    private int BAIDU_READ_PHONE_STATE = 1;
    @ViewInject(R.id.mBGABanner)
    BGABanner mBGABanner;
    @ViewInject(R.id.mScrollView)
    CustomScrollView mScrollView;
    @ViewInject(R.id.mListView)
    private GListView mListView;
    @ViewInject(R.id.mViewPager)
    CustomViewPager mViewPager;
    @ViewInject(R.id.rbRetal)
    RadioButton rbRetal;
    @ViewInject(R.id.rlbg)
    RelativeLayout rlbg;
    @ViewInject(R.id.tv_Title)
    private TextView tv_Title;
    @ViewInject(R.id.rbYouliao)
    RadioButton rbYouliao;
    @ViewInject(R.id.rbCharge)
    RadioButton rbCharge;
    @ViewInject(R.id.rg_Group)
    RadioGroup rg_Group;
    @ViewInject(R.id.img_Infocenter)
    ImageView img_Infocenter;
    @ViewInject(R.id.img_Perinfo)
    ImageView img_Perinfo;
    @ViewInject(R.id.ll_retal)
    private LinearLayout ll_retal;
    @ViewInject(R.id.ll_question)
    private LinearLayout ll_question;
    @ViewInject(R.id.ll_wangdian)
    private LinearLayout ll_wangdian;
    @ViewInject(R.id.ll_find)
    private LinearLayout ll_find;
    BannerEntity bannerEntity = null;
    RetalCartFragment retalCartFragment;
    ArrayList<Fragment> fragmentList = null;
    MyFragAdapter myFragAdatper;
    /**
     * Holds the last city shown in the title, set by a location fix or by the city picker result;
     * being static it outlives this activity instance.
     */
    public static String mCity = "";//城市
    /**
     * Receives every location result, success or failure, from the listener set in initListeter.
     */
    public static IAMapLoaction mIAMapLoaction;
    /**
     * Kept as a field because the location callback changes it again after the first good fix.
     */
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mlocationClient = null;
    AMapLocation mAMapLocation = null;
    /**
     * msg.what codes that the apiService calls hand back, so handleMessage can tell the banner,
     * order and version responses apart.
     */
    private final int SLIDERSHOW = 1;
    private final int TAG_USERORDER = 2;
    private final int TAGUPDATA = 3;
    private final int TAGRESULT = 3;
    /**
     * Told the outcome of each order lookup: UserOrder with the first order, or UserOrderIsNull
     * when the list is null.
     */
    public static IUserOrder mIUserOrder;
    long fristtime = 0;
    //创建loading
    public static LoadingProgress loadingProgress = null;
    /**
     * Holds the update dialog most recently shown by the version check.
     */
    AlertDialog updatadialog;

    public static void startPageActivity(Activity activity) {
        activity.startActivity(new Intent(activity, PageActivity.class));
        // Plays the zoom transition on the calling activity right after the start request.
        AnimationUtils.animzoom(activity, 1);
    }

    public static void setIAMapListener(IAMapLoaction iListener) {
        mIAMapLoaction = iListener;
    }

    public static void setmIUserOrder(IUserOrder iUserOrder) {
        mIUserOrder = iUserOrder;
    }

    /**
     * 定义handler对象  接收数据
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Branches first on the request code in what and then on arg1, the response kind: for
            // the banner, 1 carries data, 2 means use the local image, 3 and 4 are only logged,
            // and 4 also closes the loading dialog.
            switch (msg.what) {
                case SLIDERSHOW:
                    switch (msg.arg1) {
                        case 1:
                            // Builds parallel title and image lists, so title i goes with image i;
                            // each image path gets baseUrl.picture in front, so a slide with
                            // picture "a.png" loads from baseUrl.picture + "a.png".
                            ArrayList<SliderEntity.DataBean> sliderEntity = (ArrayList<SliderEntity.DataBean>) msg.obj;
                            BannerEntity bannerEntity = new BannerEntity();
                            for (int i = 0; i < sliderEntity.size(); i++) {
                                bannerEntity.titleList.add(sliderEntity.get(i).getHeadline());
                                bannerEntity.urlList.add(baseUrl.picture + sliderEntity.get(i).getPicture());
                            }
                            mBGABanner.setData(bannerEntity.urlList, bannerEntity.titleList);
                            break;
                        case 2:
                            // Shows the bundled banner image instead of server slides.
                            mBGABanner.setData(new int[]{R.mipmap.banner});
                            break;
                        case 3:
                            LogUtil.d("CANCELL");
                            break;
                        case 4:
                            LogUtil.d("FINISH");
                            // Null check because the dialog is static and exists only once
                            // initDate has run.
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            break;
                    }
                    break;
                case TAG_USERORDER:
                    switch (msg.arg1) {
                        case 1:
                            LogUtil.d("SUCCESS");
                            // Only the first order in the list is used; its state, order number,
                            // car id and plate are saved to UtilSP.
                            ArrayList<CheckOrderEntity.DataBean> been = (ArrayList) msg.obj;
                            if (been != null) {
                                // The state is saved before the listener is called, so a listener
                                // that reads "userOrderstate" sees the new value.
                                UtilSP.savaIntData(PageActivity.this, "userOrderstate", been.get(0).getState());
                                mIUserOrder.UserOrder(been.get(0));
                                // An empty order number is not saved, so the previously stored
                                // "orderNo" stays in place.
                                if (!TextUtils.isEmpty(been.get(0).getOrderNo())) {
                                    UtilSP.savaData(PageActivity.this, "orderNo", been.get(0).getOrderNo());
                                }
                                UtilSP.savaLongData(PageActivity.this, "carid", been.get(0).getCar().getId());
                                UtilSP.savaData(PageActivity.this, "carNum", been.get(0).getCarNum());
                            } else {
                                mIUserOrder.UserOrderIsNull();
                                // -1 is saved as the order state when there is no order list.
                                UtilSP.savaIntData(PageActivity.this, "userOrderstate", -1);
                            }
                            break;
                        case 2:
                            LogUtil.d("been:" + msg.obj);
                            break;
                        case 4:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            break;

                    }
                    break;
                case TAGUPDATA:
                    switch (msg.arg1) {
                        case 1:
                            VersionEntity.DataBean dataBean = (VersionEntity.DataBean) msg.obj;
                            if (dataBean != null) {
                                LogUtil.d("本地版本：" + Utils.getAPPVersionCodeFromAPP(PageActivity.this));
                                LogUtil.d("服务器版本：" + Integer.parseInt(dataBean.getVersionId()));
                                // Compares the installed version code with the server's versionId
                                // read as an integer; for example local 5 and server "6" shows the
                                // dialog, while 6 against "6" shows nothing.
                                if (Utils.getAPPVersionCodeFromAPP(PageActivity.this) < Integer.parseInt(dataBean.getVersionId())) {
                                    updatadialog = showUpdataDialog(PageActivity.this, dataBean.getUrl());
                                }
                            }

                            break;
                    }
                    break;

            }
        }
    };

    @Override
    protected int getContentId() {
        return R.layout.activity_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        systemBarStatus(R.color.transition);
    }

    @Override
    protected void initDate() {
        // Starts the page scrolled to the top.
        mScrollView.smoothScrollTo(0, 0);
        // The rental fragment is created only once and reused if initDate runs again.
        if (retalCartFragment == null) {
            retalCartFragment = new RetalCartFragment();
        }
        //创建
        loadingProgress = LoadingProgress.createDialog(this);
        // Sets the loading text; the dialog is shown later, in onResume.
        loadingProgress.onWindowFocusChanged(true, getString(R.string.loading_name));

        TuiguangAdapter tuiguangAdapter = new TuiguangAdapter(this);
        mListView.setAdapter(tuiguangAdapter);

        myFragAdatper = new MyFragAdapter(getSupportFragmentManager(), retalCartFragment);
        mViewPager.setAdapter(myFragAdatper);
        // Page 0 is the rental page, which matches the initially white rbYouliao tab set in
        // initListeter.
        mViewPager.setCurrentItem(0);

        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // Only coarse location is checked, but the request also asks for storage and phone state;
        // location starts here only when a network is connected, otherwise it waits for a later
        // start.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, BAIDU_READ_PHONE_STATE);
        } else {
            if (Utils.isConnected(this)) {
                // 启动定位
                mlocationClient.startLocation();
            }
        }
    }

    @Override
    protected void initListeter() {
        mBGABanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                // Glide's fallback shows the bundled banner when a slide's URL model is null.
                Glide.with(PageActivity.this).load(model).fallback(R.mipmap.banner).into(itemView);
            }
        });

        mBGABanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
            }
        });
        //标题
        tv_Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 3 opens the city picker with the current title; onActivityResult
                // matches the same code.
                startActivityForResult(new Intent(PageActivity.this, CityActivity.class).putExtra("city", tv_Title.getText().toString() == null
                        ? "" : tv_Title.getText().toString()), 3);

            }
        });
        rbYouliao.setTextColor(getResources().getColor(R.color.colorWhite));

        //切换功能
        rg_Group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Keeps tabs, pager page and header background in step: the rental tab shows page
                // 0 and the other tab page 1, and the chosen tab's text turns colorbtn while the
                // other turns white.
                switch (i) {
                    case R.id.rbRetal://租车
                        mViewPager.setCurrentItem(0);
                        if (rlbg != null) {
                            rlbg.setBackground(getResources().getDrawable(R.mipmap.ic_retalbackground));
                            rbRetal.setTextColor(getResources().getColor(R.color.colorbtn));
                            rbYouliao.setTextColor(getResources().getColor(R.color.colorWhite));
                        }
                        break;
                    case R.id.rbYouliao:
                        mViewPager.setCurrentItem(1);
                        if (rlbg != null) {
                            rlbg.setBackground(getResources().getDrawable(R.mipmap.ic_youliaobackground));
                            rbYouliao.setTextColor(getResources().getColor(R.color.colorbtn));
                            rbRetal.setTextColor(getResources().getColor(R.color.colorWhite));
                        }
                        break;
                    case R.id.rbCharge://充电桩
                        // The charging tab only resets its text colour; opening the coming soon
                        // screen is left to its click listener.
                        rbCharge.setTextColor(getResources().getColor(R.color.colorWhite));
                        break;
                }
            }
        });

        rbCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComingsoonActivity.startComingsoonActivity(PageActivity.this);

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors swipes back onto the radio tabs, so a swipe and a tab tap end in the
                // same state.
                switch (position) {
                    case 0:
                        rbRetal.setChecked(true);
                        rbYouliao.setChecked(false);
                        break;
                    case 1:
                        rbRetal.setChecked(false);
                        rbYouliao.setChecked(true);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.d("state:" + state);


            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Opens the browser screen only for a logged-in user, passing the list position as
                // text, such as "0" for the first row.
                if (UtilsUser.isLogin(PageActivity.this)) {
                    BrowerActivity.startBrowerActivity(PageActivity.this, position + "");
                }

            }
        });
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // Error code 0 is a good fix; any other code goes to locationFail and the log.
                    if (aMapLocation.getErrorCode() == 0) {
                        //设置单次定位
                        mLocationOption.setOnceLocation(true);
                        //可在其中解析aMapLocation获取相应内容。
                        aMapLocation.getLocationType();//获取当前定位结果来源
                        aMapLocation.getLatitude();//获取纬度
                        aMapLocation.getLongitude();//获取经度
                        // Longitude and latitude are saved as strings, for example "108.3", for
                        // other code to read from UtilSP.
                        UtilSP.savaData(PageActivity.this, "longitude", "" + aMapLocation.getLongitude());
                        UtilSP.savaData(PageActivity.this, "latitude", "" + aMapLocation.getLatitude());
                        aMapLocation.getAccuracy();//获取精度信息
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date(aMapLocation.getTime());
                        df.format(date);//定位时间
                        mAMapLocation = aMapLocation;
                        // The listener is called before the title changes, so at that point mCity
                        // still holds the previous city.
                        mIAMapLoaction.locationSuccess(mAMapLocation);
                        tv_Title.setText(mAMapLocation.getCity());
                        mCity = tv_Title.getText().toString();
                        // Stops the 2000 ms polling once a good fix is handled, so later fixes do
                        // not call the listener again.
                        mlocationClient.stopLocation();
                        LogUtil.i("Latitude:" + mAMapLocation.getLatitude() + "Longitude:" + mAMapLocation.getLongitude() +
                                "Address:" + mAMapLocation.getAddress() + "City：" + mAMapLocation.getCity());
                    } else {
                        mIAMapLoaction.locationFail();
                        //显示错误信息ErrCode是错误码，errInfo是错误信息
                        LogUtil.e("location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        });
        //我的消息
        img_Infocenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UtilsUser.isLogin(PageActivity.this)) {
                    NewsActivity.startNewsActivity(PageActivity.this);
                }

            }
        });
    }

    /**
     * xUtils binds this method to the listed view ids; all of them but the questions and outlets
     * rows check for a login first.
     */
    @Event({R.id.img_Infocenter, R.id.img_Perinfo, R.id.ll_find, R.id.ll_retal, R.id.ll_question, R.id.ll_wangdian})
    private void onclick(View view) {
        switch (view.getId()) {
            case R.id.img_Infocenter://我的消息
                if (UtilsUser.isLogin(this)) {
                    NewsActivity.startNewsActivity(this);

                }
                break;
            case R.id.img_Perinfo://个人中心
                if (UtilsUser.isLogin(this)) {
                    MineActivity.startMineActivity(this);

                }
                break;
            case R.id.ll_find://查找  高德地图
                if (UtilsUser.isLogin(this)) {
                    Bundle bundle = new Bundle();
                    // Passes the last fix, which is still null if no good location has arrived.
                    bundle.putParcelable("mAMapLocation", mAMapLocation);
                    GDFindActtivity.startGDFindActtivity(this, bundle);

                }
                break;
            case R.id.ll_retal:  //租车规则
                if (UtilsUser.isLogin(this)) {
                    // The rules page is picked with "1" and the questions page with "qustions";
                    // BrowerActivity chooses the content from that key.
                    BrowerActivity.startBrowerActivity(this, "1");
                }
                break;
            case R.id.ll_question://常见问题
                BrowerActivity.startBrowerActivity(this, "qustions");

                break;
            case R.id.ll_wangdian://查看网点
                startActivity(new Intent(PageActivity.this, SearchActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重新显示对话框
        if (loadingProgress != null) {
            // Runs on every return to the screen, so the loading dialog shows again until a banner
            // or order response with arg1 4 closes it.
            loadingProgress.show();
        }
        //获取轮播图
        apiService.getSliderShow(SLIDERSHOW, 1, mHandler);
        //查询用户是否有账单
        if (0 != UtilSP.getLongData(this, "userid", 0L)) {
            apiService.getInitOrUsingOrderByUserId(TAG_USERORDER, UtilSP.getLongData(this, "userid", 0L), mHandler);
        }
        //获取版本号
        apiService.upgrade(TAGUPDATA, this, mHandler);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event of a press shows the exit prompt; returning true stops the
        // default back action from closing the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            dialog.showDialog("您确定退出程序吗？", "", "取消", "确定", false);
            dialog.setiDialogOnclick(new IDialogOnclick() {
                @Override
                public void setPositiveButton() {
                    // Confirming closes the whole app through AppManager, not just this screen.
                    AppManager.getInstance().exitApplication(PageActivity.this);
                }

                @Override
                public void setNegativeButton() {
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client stops by itself only after a good fix; destroyed here it stops polling.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is checked before data is read; an empty picked city leaves the title and
        // mCity unchanged.
        if (requestCode == 3 && resultCode == RESULT_OK && !TextUtils.isEmpty(data.getStringExtra("picked_city"))) {
            tv_Title.setText(data.getStringExtra("picked_city"));
            mCity = tv_Title.getText().toString();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // grantResults[0] is the coarse location grant, the first permission requested;
                // location starts only when it is granted and a network is connected.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && Utils.isConnected(PageActivity.this)) {
                    // 启动定位
                    mlocationClient.startLocation();
                }
                break;
            default:
                break;

        }
    }

    /**
     * 弹出更新框 (home's version check and the settings' update row)
     */
    public static AlertDialog showUpdataDialog(final Activity activity, final String urls) {
        // Built on the given activity so any screen can show it; the update action uses the
        // negative button slot.
        AlertDialog.Builder builer = new AlertDialog.Builder(activity);
        builer.setTitle("版本升级");
        builer.setMessage("已发布新的版本，是否要下载升级包？");
        builer.setNegativeButton("立即更新", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                LogUtil.d("更新包地址" + urls);
                Uri url = Uri.parse(urls);
                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                // Hands the package URL to whatever app handles ACTION_VIEW, usually a browser
                // that downloads it.
                activity.startActivity(intent);
            }
        });
        AlertDialog updatadialog = builer.create();
        // Back and outside touches cannot close it, so the update button, which closes it as
        // AlertDialog buttons do, is the only way out.
        updatadialog.setCancelable(false);
        updatadialog.setCanceledOnTouchOutside(false);
        updatadialog.show();
        return updatadialog;
    }
}
