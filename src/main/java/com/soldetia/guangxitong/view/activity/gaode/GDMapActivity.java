/*
 * Runs a car-rental map screen with three states, chosen in onResume from the stored
 * "userOrderstate": choosing a car near the handed pick-up point, showing a booked car, and
 * showing a trip in progress. Each state sends one request through apiService or apiServiceUser
 * with mHandler and a TAG_ constant. Replies come back as Messages: what picks the request, and
 * arg1 picks success (1), failure (2) or completion (4, which closes the loading dialog). Tapping
 * a list row runs setCarDetailInfo, which fills the detail card, works out deposit and fare, and
 * moves the map to the car. The book button then runs the authorisation checks, a status check and
 * order creation, in that order. Shared preferences carry state across screens and resumes, and
 * the static location fields hold the pick-up, return and device fixes.
 */
package com.soldetia.guangxitong.view.activity.gaode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.model.NaviLatLng;
import com.bumptech.glide.Glide;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.LocationUtils;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.Utils.Utils;
import com.soldetia.guangxitong.Utils.UtilsUser;
import com.soldetia.guangxitong.Utils.baseUrl;
import com.soldetia.guangxitong.adapter.CartAdapter;
import com.soldetia.guangxitong.adapter.InfowindowAdapter;
import com.soldetia.guangxitong.api.apiService;
import com.soldetia.guangxitong.api.apiServiceUser;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.entity.CarInfo2Entity;
import com.soldetia.guangxitong.entity.CarInfoEntity;
import com.soldetia.guangxitong.entity.GoingEntity;
import com.soldetia.guangxitong.entity.OrderEntity;
import com.soldetia.guangxitong.entity.OrderListEntity;
import com.soldetia.guangxitong.entity.UserEntity;
import com.soldetia.guangxitong.view.activity.carInfo.MyKeyActivity;
import com.soldetia.guangxitong.view.activity.chargingpile.ComingsoonActivity;
import com.soldetia.guangxitong.view.activity.mymoney.RechargeActivity;
import com.soldetia.guangxitong.view.activity.setting.BrowerActivity;
import com.soldetia.guangxitong.view.activity.zhima.ZhimaActivity;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.soldetia.guangxitong.view.custom.LoadingProgress;
import com.soldetia.guangxitong.view.custom.circleMenu.ButtonData;
import com.soldetia.guangxitong.view.custom.circleMenu.ButtonEventListener;
import com.soldetia.guangxitong.view.custom.circleMenu.SectorMenuButton;
import com.soldetia.guangxitong.xInterface.IDialogOnclick;
import com.soldetia.guangxitong.xInterface.ItemOnclick;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The LocationSource set in initListeter registers this activity with the location client, so
 * every fix lands in onLocationChanged.
 */
public class GDMapActivity extends BaseActivity implements  AMapLocationListener{
    @ViewInject(R.id.mGtoolsBar)
    private GtoolsBar mGtoolsBar;
    @ViewInject(R.id.mMapView)
    private MapView mMapView;
    View view=null;
    /**
     * Each tag is sent with a request and comes back as Message.what, which is how the handler
     * tells replies apart; the values only need to differ from one another.
     */
    private final int TAG_CARINFO = 1;
    private final int TAG_YUYUE = 2;
    private final int TAG_CHECKVER = 3;
    private final int TAG_CARINFO2 = 4;
    private final int TAG_CARGOING = 5;
    private final int TAGUSERINFO = 6;
    @ViewInject(R.id.mGListView)
    private RecyclerView mGListView;
    @ViewInject(R.id.imgPic2)
    private ImageView imgPic2;
    @ViewInject(R.id.tv_Carname)
    private TextView tv_Carname;
    @ViewInject(R.id.tv_youliang)
    private TextView tv_youliang;

    @ViewInject(R.id.tv_CarNamey)
    private TextView tv_CarNamey;
    @ViewInject(R.id.tv_zifei)
    private TextView tv_zifei;
    @ViewInject(R.id.tvCarPosition)
    private TextView tvCarPosition;
    @ViewInject(R.id.tv_ToPosition)
    private TextView tv_ToPosition;
    @ViewInject(R.id.tv_FromPosition)
    private TextView tv_FromPosition;
    @ViewInject(R.id.tv_Distance2)
    private TextView tv_Distance2;
    @ViewInject(R.id.tvdianliang)
    private TextView tvdianliang;
    @ViewInject(R.id.tv_Zuowei)
    private TextView tv_Zuowei;
    @ViewInject(R.id.tv_kexinshi)
    private TextView tv_kexinshi;
    @ViewInject(R.id.tvDaojishiH)
    private TextView tvDaojishiH;
    @ViewInject(R.id.tvDaojishiF)
    private TextView tvDaojishiF;
    @ViewInject(R.id.tv_YujiMoney)
    private TextView tv_YujiMoney;
    @ViewInject(R.id.tv_xingshi)
    private TextView tv_xingshi;
    @ViewInject(R.id.mCardView)
    private CardView mCardView;
    @ViewInject(R.id.rl_Goging)
    private CardView rl_Goging;
    @ViewInject(R.id.rl_CartDetail)
    private CardView rl_CartDetail;
    @ViewInject(R.id.rl_zucheState)
    private CardView rl_zucheState;
    @ViewInject(R.id.tv_ranyouType)
    private TextView tv_ranyouType;
    @ViewInject(R.id.tv_jifeiType)
    private TextView tv_jifeiType;
    @ViewInject(R.id.tvkechengNum)
    private TextView tvkechengNum;
    @ViewInject(R.id.tvTime)
    private TextView tvTime;
    @ViewInject(R.id.tvYajin)
    private TextView tvYajin;
    @ViewInject(R.id.tvYouliang)
    private TextView tvYouliang;
    @ViewInject(R.id.imgClose)
    private ImageView imgClose;
    @ViewInject(R.id.imgcartype)
    private ImageView imgcartype;
    @ViewInject(R.id.tvranyou)
    private TextView tvranyou;
    @ViewInject(R.id.tvdiantyp)
    private TextView tvdiantyp;
    @ViewInject(R.id.rljifei)
    private LinearLayout rljifei;
    @ViewInject(R.id.img)
    private ImageView img;
    @ViewInject(R.id.imgcarstate)
    private ImageView imgcarstate;
    @ViewInject(R.id.imgInfo)
    private ImageView imgInfo;
    @ViewInject(R.id.right_sector_menu)
    private SectorMenuButton right_sector_menu;
    /**
     * Built by initSectorMenuButton and handed to right_sector_menu in initListeter.
     */
    List<ButtonData> buttonDatas;
    @ViewInject(R.id.btnYuyue)
    private Button btnYuyue;
    @ViewInject(R.id.btnKey)
    private Button btnKey;
    @ViewInject(R.id.btnNav)
    private Button btnNav;
    @ViewInject(R.id.imgPic)
    private ImageView imgPic;
    /**
     * Created from mMapView in initView; every later map call in this class depends on that having
     * run.
     */
    AMap aMap;
    /**
     * Set by the LocationSource's activate and cleared by deactivate; onLocationChanged drops
     * fixes while it is null.
     */
    LocationSource.OnLocationChangedListener mListener;
    AMapLocationClient mlocationClient;
    AMapLocationClientOption mLocationOption;
    /**
     * Static, so the values outlive this instance. mapLocation starts as the handed pick-up fix,
     * but setCarDetailInfo changes its satellites field and its coordinates. mapLocation2 is the
     * handed return fix, and mapLocation3 is the device's own fix.
     */
    public static AMapLocation mapLocation,mapLocation2, mapLocation3;
    private LoadingProgress loadingProgress;

    /**
     * Seat count from the "seat" extra, read again on each resume in the car-choosing state and
     * sent with the nearby-car query.
     */
    public static int seat=0;
    /**
     * Backs the list. The TAG_CARINFO reply replaces this reference and row clicks index into it,
     * so positions match the list the adapter was last given.
     */
    ArrayList<CarInfoEntity.DataBean> dataBeanArrayList=null;
    CartAdapter adaptercar;
    /**
     * Last marker tapped, or the marker added for the opened car; setCarDetailInfo opens its info
     * window.
     */
    Marker curShowWindowMarker;
    @ViewInject(R.id.rl_error)
    private RelativeLayout rl_error;
    /**
     * Straight-line kilometres between the two fixes, written by setCarDetailInfo and read back
     * there for the fare.
     */
    public static double distance =0;
    /**
     * carid and redeposit come from the opened car and are sent with the order. redeposit keeps
     * its previous value when the car has no reservation deposit string.
     */
    int carid=0;
    int redeposit=0;
    /**
     * Deposit in hundredths, sent as a string to the status check and to the order; it stays "0"
     * until an opened car reaches a deposit branch that sets it.
     */
    String realdeposit="0";
    @ViewInject(R.id.rlContent)
    private RelativeLayout rlContent;
    @ViewInject(R.id.rlMap) private RelativeLayout rlMap;
    /**
     * fromTime and toTime come from the intent and get ":00" appended before each request. carNum
     * and deviceCode feed the key screen and stay empty until some car data arrives.
     */
    private String fromTime="",toTime="",carNum="",deviceCode="";
    /**
     * Distance string of the opened car as the server sends it; setCarDetailInfo also parses it as
     * an integer for the marker.
     */
    public static String distances;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * activity, the main thread, so these replies may update views directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The outer switch picks the request by tag, and the inner switch on arg1 picks the
            // outcome. An arg1 with no case is ignored.
            switch (msg.what) {
                case TAG_CARINFO:
                    switch (msg.arg1) {
                        case 1:
                            // Success replaces dataBeanArrayList, so later row clicks index into
                            // this list. An empty list shows rl_error instead of the RecyclerView.
                            dataBeanArrayList = (ArrayList<CarInfoEntity.DataBean>) msg.obj;
                            ArrayList<CarInfoEntity.DataBean>dataBeen=new ArrayList<>();
                            if (dataBeanArrayList.size() > 0) {
                                mGListView.setVisibility(View.VISIBLE);
                                rl_error.setVisibility(View.GONE);
                                // The adapter is cleared before updata receives the new list, so a
                                // repeated search shows only the latest cars.
                                adaptercar.clear();
                                adaptercar.updata(GDMapActivity.this, dataBeanArrayList);
                                LogUtil.d("Size：" + dataBeanArrayList.size());
                            } else {
                                mGListView.setVisibility(View.GONE);
                                rl_error.setVisibility(View.VISIBLE);
                            }

                            break;
                        // Failure shows the same error view as an empty result.
                        case 2:
                            mGListView.setVisibility(View.GONE);
                            rl_error.setVisibility(View.VISIBLE);
                            break;
                        // arg1 4 closes the loading dialog that onResume or the book button
                        // opened.
                        case 4:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            break;
                    }
                    break;
                case TAG_YUYUE:
                    switch (msg.arg1) {
                        case 1:
                            // Success stores the order numbers and the order state, and that state
                            // decides which branch the next onResume takes. The dialog's confirm
                            // button opens the key screen for the car held in carNum and
                            // deviceCode.
                            OrderEntity.DataBean orderEntity = (OrderEntity.DataBean) msg.obj;
                            if (orderEntity != null) {
                                UtilSP.savaData(GDMapActivity.this,"ObdOrderNo",orderEntity.getObdOrderNo());
                                UtilSP.savaIntData(GDMapActivity.this,"userOrderstate",orderEntity.getState());
                                UtilSP.savaData(GDMapActivity.this,"orderNo",orderEntity.getOrderNo());
                                dialog.showDialog("预约成功", "您可在我的订单中查看预约车辆！", "取消", "确定", true);
                                dialog.setiDialogOnclick(new IDialogOnclick() {
                                    @Override
                                    public void setNegativeButton() {

                                    }

                                    @Override
                                    public void setPositiveButton() {
                                        Bundle bundle=new Bundle();
                                        bundle.putString("carNum",carNum);
                                        bundle.putString("deviceCode",deviceCode);
                                        MyKeyActivity.startMyKeyActivity(GDMapActivity.this,bundle);
                                    }
                                });
                            }

                            break;
                        case 2:
                            // Failure carries its message text in obj, which is shown in a
                            // one-button dialog.
                            showDialog(msg.obj.toString());
                            break;
                        case 4:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            break;
                    }
                    break;
                case TAG_CHECKVER:
                    switch (msg.arg1) {
                        case 1:
                            // The status check passed, so the order is created now. It sends the
                            // stored user id, carid, both deposit figures, both times with seconds
                            // added, and the satellites fields of the two fixes; setCarDetailInfo
                            // put the car's lattice point in mapLocation's. The loading dialog is
                            // left open here, for a TAG_YUYUE reply with arg1 4 to close.
                            apiService.generateOrder(TAG_YUYUE,UtilSP.getLongData(GDMapActivity.this, "userid", 0L), carid,realdeposit,redeposit,fromTime + ":00", mapLocation.getSatellites(),mapLocation2.getSatellites(),toTime + ":00", mHandler);
                                 break;
                        case 2:
                            // A refused check carries the whole response, and its code picks the
                            // dialog. 90004 adds a button to the recharge screen, 90007 shows a
                            // single confirm with no action, and any other code, listed or not,
                            // just shows the message.
                            OrderListEntity orderListEntity= (OrderListEntity) msg.obj;
                            if(orderListEntity.getCode().equals("90001")){
                                showDialog(orderListEntity.getMessage());
                            }else if(orderListEntity.getCode().equals("90002")){
                                showDialog(orderListEntity.getMessage());
                            }else if(orderListEntity.getCode().equals("90003")){
                                showDialog(orderListEntity.getMessage());
                            }else if(orderListEntity.getCode().equals("90004")){
                                dialog.showDialog(orderListEntity.getMessage(), "", "取消", "去充值", false);
                                dialog.setiDialogOnclick(new IDialogOnclick() {
                                    @Override
                                    public void setNegativeButton() {

                                    }
                                    @Override
                                    public void setPositiveButton() {
                                        RechargeActivity.startRechargeActivity(GDMapActivity.this);
                                    }
                                });
                            }else if(orderListEntity.getCode().equals("90007")){
                                dialog.showDialog(orderListEntity.getMessage(),"","","确定", true);
                                dialog.setiDialogOnclick(new IDialogOnclick() {
                                    @Override
                                    public void setNegativeButton() {

                                    }
                                    @Override
                                    public void setPositiveButton() {

                                    }
                                });
                            }else{
                                showDialog(orderListEntity.getMessage());
                            }
                            // Only the refusal path closes the loading dialog here, since this tag
                            // has no arg1 4 case.
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }

                            break;
                    }
                    break;
                case TAG_CARINFO2:
                    switch (msg.arg1) {
                        case 1:
                            // Reply for the booked car shown when onResume finds order state 0. A
                            // non-empty car number also stores the car's id and type in
                            // preferences.
                            CarInfo2Entity.DataBeanX  dataBean = (CarInfo2Entity.DataBeanX) msg.obj;
                            if(dataBean!=null){
                                if(!TextUtils.isEmpty(dataBean.getCarNum())){
                                    tv_CarNamey.setText(dataBean.getCarNum());
                                    UtilSP.savaLongData(GDMapActivity.this,"carid",dataBean.getId());
                                    UtilSP.savaData(GDMapActivity.this,"type",dataBean.getType());
                                }
                                if (!TextUtils.isEmpty(dataBean.getPhoto())) {
                                    // The photo is loaded with Glide from baseUrl.picture plus the
                                    // photo path, only when a path is given; otherwise the old
                                    // picture stays.
                                    Glide.with(GDMapActivity.this).load(baseUrl.picture+dataBean.getPhoto()).into(imgPic2);
                                }
                                distances=dataBean.getDistance();
                                // Type "1" shows ic_you and makes rljifei visible; any other type
                                // shows ic_dian and hides rljifei with INVISIBLE, which keeps its
                                // space in the layout. The same two text views are reused: for "1"
                                // they show getFuelType with "#" and getRemainFuel with "%",
                                // otherwise getFuelConsum with "v" and getFuelTankVolume with "%".
                                if(dataBean.getType().equals("1")){
                                    imgcartype.setImageResource(R.mipmap.ic_you);
                                    rljifei.setVisibility(View.VISIBLE);
                                    tvranyou.setVisibility(View.VISIBLE);
                                    tvdiantyp.setVisibility(View.GONE);
                                    tv_youliang.setVisibility(View.VISIBLE);
                                    tvdianliang.setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(dataBean.getFuelType())) {
                                        tv_ranyouType.setText(dataBean.getFuelType()+"#");
                                    }
                                    if (!TextUtils.isEmpty(dataBean.getRemainFuel())) {
                                        tvYouliang.setText(dataBean.getRemainFuel()+"%");
                                    }
                                }else{
                                    imgcartype.setImageResource(R.mipmap.ic_dian);
                                    rljifei.setVisibility(View.INVISIBLE);
                                    tvranyou.setVisibility(View.GONE);
                                    tvdiantyp.setVisibility(View.VISIBLE);
                                    tv_youliang.setVisibility(View.GONE);
                                    tvdianliang.setVisibility(View.VISIBLE);
                                    if(!TextUtils.isEmpty(dataBean.getFuelConsum())){
                                        tv_ranyouType.setText(dataBean.getFuelConsum()+"v");
                                    }
                                    tvYouliang.setText(dataBean.getFuelTankVolume()+"%");
                                }
                                if(!TextUtils.isEmpty(dataBean.getSeat())){
                                    tvkechengNum.setText(dataBean.getSeat()+"人");
                                }
                                // Remaining mileage is read only when the OBD result and its data
                                // both exist, and it is cut to a whole number before "Km" is
                                // added; for example 123.8 shows 123Km.
                                if(dataBean.getObdResult()!=null&&dataBean.getObdResult().getData()!=null){
                                    tv_kexinshi.setText(((int)dataBean.getObdResult().getData().getRemainMileage())+"Km");
                                }
                                // carNum and deviceCode are overwritten only by non-empty values,
                                // so earlier ones survive a reply that lacks them.
                                if(!TextUtils.isEmpty(dataBean.getCarNum())){
                                    carNum=dataBean.getCarNum();
                                }
                                if(!TextUtils.isEmpty(dataBean.getDeviceCode())){
                                    deviceCode=dataBean.getDeviceCode();
                                }
                            }
                            break;
                        case 4:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            break;
                    }
                    break;
                case TAG_CARGOING:
                    switch (msg.arg1) {
                        case 1:
                            GoingEntity.DataBean dataBean= (GoingEntity.DataBean) msg.obj;
                            if (dataBean != null) {
                                // Trip reply for order state 1. Hours, minutes and mileage are
                                // shown as sent, turned into text by string concatenation.
                                tvDaojishiH.setText(""+dataBean.getHour());
                                tvDaojishiF.setText(""+dataBean.getMinute());
                                tv_xingshi.setText(""+dataBean.getMileage());
                            }

                            break;
                        case 4:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            break;
                    }
                    break;
                case TAGUSERINFO:
                    switch (msg.arg1) {
                        case 1:
                            // Profile reply. Storing the flags here lets a later resume skip the
                            // request once the stored "hasAuthAliZhiMa" is true.
                            UserEntity.DataBean user = (UserEntity.DataBean) msg.obj;
                            if (user != null) {
                                UtilSP.savaIntData(GDMapActivity.this, "auditState", user.getAuditState());
                                UtilSP.savaData(GDMapActivity.this, "UserType", user.getUserType());
                                UtilSP.savaBooleanData(GDMapActivity.this, "hasAuthAliZhiMa", user.isHasAuthAliZhiMa());
                                UtilSP.savaIntData(GDMapActivity.this, "auditState", user.getAuditState());
                                UtilSP.savaBooleanData(GDMapActivity.this, "isPayPwd", user.isHasPayPassword());
                                UtilSP.savaBooleanData(GDMapActivity.this, "isBindBank", user.isHasBindBankCard());
                            }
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
    /**
     * A non-null bundle supplies the extras that initView and setseat read: the two location
     * fixes, "seat", "tvquche" and "tvhuanche". A null bundle starts the screen with no extras.
     */
    public static void startMainActivity(Activity activity, Bundle bundle) {
        if (bundle != null) {
            activity.startActivity(new Intent(activity, GDMapActivity.class).putExtras(bundle));
            AnimationUtils.animzoom(activity, 0);
        } else {
            activity.startActivity(new Intent(activity, GDMapActivity.class));
            AnimationUtils.animzoom(activity, 0);
        }
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_gdmap;
    }

    @Override
    protected void initView() {
        mGtoolsBar.setBackGroundColor(R.color.color4d4d4d);
        // The loading dialog made here is shown by onResume and the book button and closed by the
        // handler.
        loadingProgress = LoadingProgress.createDialog(this);
        loadingProgress.onWindowFocusChanged(true, getString(R.string.loading_name));
        mGtoolsBar.setTitle("选择车辆");
        mGtoolsBar.getRightArray().setVisibility(View.GONE);
        // MapView must get onCreate before getMap is called. onResume, onPause,
        // onSaveInstanceState and onDestroy keep it in step with the activity afterwards.
        mMapView.onCreate(getsavedInstanceState);// 此方法必须重写
        aMap = mMapView.getMap();
        aMap.setMyLocationType(AMap. LOCATION_TYPE_LOCATE);
        // These two fixes are the pick-up and return locations handed over by the caller. Opened
        // without them (a null bundle), the screen can show an order but not search for cars.
        mapLocation = getIntent().getParcelableExtra("AMapLocaiton");
        mapLocation2 = getIntent().getParcelableExtra("AMapLocaiton2");
        if (mapLocation != null) {
            // Zoom 18 centres closely on the pick-up fix, and the toolbar title becomes that fix's
            // city.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude()), 18));
            mGtoolsBar.getTitle().setText(mapLocation.getCity());
        }
    }

    @Override
    protected void initDate() {
        // "isxuan" lets the start marker be added only once. addmarkerDate sets it false after
        // adding. Without a handed pick-up fix there is no start marker.
        if(UtilSP.getBooleanData(this,"isxuan",true)&&mapLocation!=null){
            addmarkerDate();
        }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        mGListView.setLayoutManager(layoutManager);
        mGListView.setHasFixedSize(true);
        mGListView.setNestedScrollingEnabled(true);
        mGListView.setLayoutManager(layoutManager);
        // adaptercar starts on an empty list that the TAG_CARINFO reply fills. initListeter sets
        // its row click listener, so this method must run before initListeter.
        dataBeanArrayList=new ArrayList<>();
        adaptercar = new CartAdapter(this, dataBeanArrayList);
        mGListView.setAdapter(adaptercar);
    }
    private  void setseat(){
        // Reads the car-choosing extras on each resume. Both handed fixes and "tvquche" must be
        // present, and fromTime needs at least five characters, because the text shown drops its
        // first five.
        seat=getIntent().getIntExtra("seat",0);
        tv_FromPosition.setText(mapLocation.getAddress());
        tv_ToPosition.setText(mapLocation2.getAddress());
        fromTime=getIntent().getStringExtra("tvquche");
        toTime=getIntent().getStringExtra("tvhuanche");
        LogUtil.d(fromTime);
        tvTime.setText(fromTime.substring(5,fromTime.length()));
        img.setImageResource(R.mipmap.ic_seat);
        // Only 2 and 5 get their own label. Any other value, including the default 0 when "seat"
        // is absent, shows the seven-seat label.
        if(seat==2){
            tv_Zuowei.setText("2人座");
        }else if(seat==5){
            tv_Zuowei.setText("5人座");
        }else{
            tv_Zuowei.setText("7人座");
        }
        view= LayoutInflater.from(this).inflate(R.layout.pull_errorview,null);
    }

    @Override
    protected void initListeter() {
        imgInfo.setImageResource(R.mipmap.ic_findopen);
        // The client is created only on the first activate and asks for a single high-accuracy
        // fix. Each later fix needs another startLocation call, which the reposition button makes.
        aMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                mListener = onLocationChangedListener;
                if (mlocationClient == null) {
                    mlocationClient = new AMapLocationClient(GDMapActivity.this);
                    mLocationOption = new AMapLocationClientOption();
                    mLocationOption.setOnceLocation(true);
                    //设置定位监听
                    mlocationClient.setLocationListener(GDMapActivity.this);
                    //设置为高精度定位模式
                    mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                    //设置定位参数
                    mlocationClient.setLocationOption(mLocationOption);
                    mlocationClient.startLocation();
                }
            }

            @Override
            public void deactivate() {
                // Stops and frees the client and drops the reference, so the next activate builds
                // a new one.
                mListener = null;
                if (mlocationClient != null) {
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();
                }
                mlocationClient = null;
            }
        });
        // Enabling the location layer is what makes the map call activate on the source set above.
        aMap.setMyLocationEnabled(true);
        // Marker info windows are drawn by InfowindowAdapter, including the one setCarDetailInfo
        // opens for a car.
        aMap.setInfoWindowAdapter(new InfowindowAdapter(GDMapActivity.this));
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                curShowWindowMarker = marker;
                // Returning false keeps the map's default handling, so the info window still
                // opens.
                return false;
            }
        });
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opening a car swaps the list card for the detail card once setCarDetailInfo has filled
        // it. A parse failure there is caught here and leaves the list, so no half-filled card
        // (with the last car's id or deposit) can be booked.
        adaptercar.setCartItemOnclick(new ItemOnclick() {
            @Override
            public void ItemOnclick(View view, int position) {
                    try {
                        setCarDetailInfo(dataBeanArrayList.get(position));
                        mCardView.setVisibility(View.GONE);
                        rl_CartDetail.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
            }
        });
        initSectorMenuButton();
        // buttonDatas has just been built by initSectorMenuButton, which setButtonDatas needs.
        right_sector_menu.setButtonDatas(buttonDatas);
        right_sector_menu.setButtonEventListener(new ButtonEventListener() {
            @Override
            public void onButtonClicked(int index) {
                // Indices 1 to 5 each open BrowerActivity with a different argument. Index 0 has
                // no case, so nothing happens here for it.
                switch (index){
                    case 1:
                        BrowerActivity.startBrowerActivity(GDMapActivity.this,"3");
                        break;
                    case 2:
                        BrowerActivity.startBrowerActivity(GDMapActivity.this,"2");
                        break;
                    case 3:
                        BrowerActivity.startBrowerActivity(GDMapActivity.this,"1");
                        break;
                    case 4:
                        BrowerActivity.startBrowerActivity(GDMapActivity.this,"4");
                        break;
                    case 5:
                        BrowerActivity.startBrowerActivity(GDMapActivity.this,"0");
                        break;
                }
            }

            @Override
            public void onExpand() {
                imgInfo.setImageResource(R.mipmap.ic_findclose);
            }

            @Override
            public void onCollapse() {
                imgInfo.setImageResource(R.mipmap.ic_findopen);
            }
        });
    }

    private void initSectorMenuButton() {
        // Six icon buttons, all with the same background colour. The fixed loop reads six entries
        // from each array.
        buttonDatas = new ArrayList<>();
        int[] drawable = {R.mipmap.ic_touming, R.mipmap.ic_zhoubian, R.mipmap.ic_food, R.mipmap.ic_buitful,R.mipmap.ic_goshopping, R.mipmap.ic_zhusu};
        int[] color = {R.color.transition, R.color.transition, R.color.transition, R.color.transition,R.color.transition, R.color.transition};
        for (int i = 0; i < 6; i++) {
            ButtonData buttonData = ButtonData.buildIconButton(this, drawable[i], 5);
            buttonData.setBackgroundColorId(this, color[i]);
            buttonDatas.add(buttonData);
        }
    }
    /**
     * xUtils binds this method to clicks on every listed id, and the switch picks the action by
     * view id.
     */
    @Event(value ={R.id.imgReposition,R.id.imgZhaozhaung,R.id.btnYuyue,R.id.tv_zifei,R.id.imgClose,R.id.btnKey,R.id.btnMyKey,R.id.btnNav,R.id.tv_CarProtocol,R.id.tv_YYprotocol},type = View.OnClickListener.class)
    private void onclick(View v){
        switch (v.getId()){
            case R.id.imgReposition:
                // Asks for one more fix. The client exists only after the map has called activate
                // and before deactivate.
                mlocationClient.startLocation();
                break;
            case R.id.btnYuyue:
                // The booking flow is: credit authorisation, then audit. Only then does the server
                // check run, under the loading dialog, and its result arrives as TAG_CHECKVER.
                // Without authorisation, the user is pointed to the authorisation screen.
                if (UtilsUser.hasAuthAliZhiMa(this)) {
                    if (UtilsUser.isAudit(this)) {
                        // An audited user gets the loading dialog and the status check, whose
                        // reply arrives as TAG_CHECKVER.
                        if (loadingProgress != null) {
                            loadingProgress.show();
                        }
                        apiService.checkUserStatus(TAG_CHECKVER,UtilSP.getLongData(this, "userid", 0L),realdeposit,mHandler);
                    }else{
                        // Not audited: a notice appears only when the stored audit state isn't 1
                        // and the user type is "1"; any other combination does nothing.
                        if (UtilSP.getIntData(this, "auditState",0)!=1&&UtilSP.getStringData(this, "UserType","").equals("1")) {
                            showDialog(getResources().getString(R.string.shenghezhong));
                        }
                    }
                }else{
                    dialog.showDialog("您芝麻信用未授权\n请去个人中心授权", "", "", "确定", true);
                    dialog.setiDialogOnclick(new IDialogOnclick() {
                        @Override
                        public void setNegativeButton() {
                        }
                        @Override
                        public void setPositiveButton() {
                            ZhimaActivity.startZhimaActivity(GDMapActivity.this);
                        }
                    });
                }
                break;
            case R.id.btnKey:
                // btnKey and btnMyKey send the same bundle, holding whatever carNum and deviceCode
                // the last car data left (empty before any).
                Bundle bundle=new Bundle();
                bundle.putString("carNum",carNum);
                    bundle.putString("deviceCode",deviceCode);
                    MyKeyActivity.startMyKeyActivity(this,bundle);
                break;
            case R.id.btnMyKey:
                bundle=new Bundle();
                bundle.putString("carNum",carNum);
                    bundle.putString("deviceCode",deviceCode);
                    MyKeyActivity.startMyKeyActivity(this,bundle);
                break;
            case R.id.btnNav:
                // The start point is the device's last successful fix. mapLocation3 is assigned
                // only when a location comes back without an error; before one there is no route.
                if (mapLocation3 == null || mapLocation2 == null) {
                    break;
                }
                bundle=new Bundle();
                // Navigation runs from the device's fix to the handed return fix, both passed as
                // NaviLatLng parcels.
                bundle.putParcelable("mStartLatlng", new NaviLatLng(mapLocation3.getLatitude(), mapLocation3.getLongitude()));
                bundle.putParcelable("mEndLatlng",new NaviLatLng(mapLocation2.getLatitude(),mapLocation2.getLongitude()));
                GDNaviActivity.startGDNaviActivity(this,bundle);
                break;
            case R.id.imgClose:
                // Goes back from the detail card to the car list.
                rl_CartDetail.setVisibility(View.GONE);
                mCardView.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_zifei:
                BrowerActivity.startBrowerActivity(this,"zifei");
                break;
            case R.id.imgZhaozhaung:
                ComingsoonActivity.startComingsoonActivity(this);
                break;
        }
    }

    @Override
    protected int statusColor() {
        return R.color.color4d4d4d;
    }

    @Override
    protected void onDestroy() {
        // Releases the map view and, when activate created one, the location client.
        super.onDestroy();
        mMapView.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
         // The loading dialog opens on each resume and waits for an arg1 4 reply. A stored state
         // other than -1, 0 or 1 sends no request, so nothing closes it.
         if (loadingProgress != null) {
             loadingProgress.show();
         }
        LogUtil.d("userOrderstate:"+UtilSP.getIntData(this,"userOrderstate",-1));
        // -1, no stored order, means choosing a car. The stored "isshow" flag picks the detail
        // card or the list for this one resume and is then cleared.
        if(-1== UtilSP.getIntData(this,"userOrderstate",-1)){
            mGtoolsBar.setTitle("选择车辆");
            // setseat must read the extras before the nearby-car request below uses seat and the
            // times.
            setseat();
            if(UtilSP.getBooleanData(this,"isshow",false)){
                rl_CartDetail.setVisibility(View.VISIBLE);
                mCardView.setVisibility(View.GONE);
            }else{
                rl_CartDetail.setVisibility(View.GONE);
                mCardView.setVisibility(View.VISIBLE);
            }
            UtilSP.savaBooleanData(this,"isshow",false);
            // The profile is fetched only while the stored "hasAuthAliZhiMa" is false, and its
            // reply arrives as TAGUSERINFO.
            if(!UtilSP.getBooleanData(this, "hasAuthAliZhiMa", false)) {
                apiServiceUser.getUserInfo(TAGUSERINFO, UtilSP.getStringData(this, "loginName", ""), mHandler);
            }
            rl_zucheState.setVisibility(View.GONE);
            rlContent.setVisibility(View.GONE);
            rl_Goging.setVisibility(View.GONE);
            // Searches around mapLocation. After a car has been opened, setCarDetailInfo has moved
            // mapLocation to that car, so a later resume searches around it.
            apiService.getCarRound(TAG_CARINFO, String.valueOf(mapLocation.getLatitude()), String.valueOf(mapLocation.getLongitude()), seat, fromTime + ":00", toTime + ":00", "5", mHandler);
        }else if(UtilSP.getIntData(this,"userOrderstate",-1)==0){
            mGtoolsBar.setTitle("车辆信息");
            rl_CartDetail.setVisibility(View.GONE);
            mCardView.setVisibility(View.GONE);
            rl_zucheState.setVisibility(View.VISIBLE);
            rlMap.setVisibility(View.VISIBLE);
            rl_Goging.setVisibility(View.GONE);
            rlContent.setVisibility(View.GONE);
            apiService.getCarInfoById(TAG_CARINFO2, UtilSP.getLongData(this,"carid",0L),mHandler);
        }else if(1==UtilSP.getIntData(this,"userOrderstate",-1)){
            mGtoolsBar.setTitle("行驶中");
            rl_CartDetail.setVisibility(View.GONE);
            mCardView.setVisibility(View.GONE);
            rl_zucheState.setVisibility(View.GONE);
            rlMap.setVisibility(View.VISIBLE);
            rl_Goging.setVisibility(View.VISIBLE);
            rlContent.setVisibility(View.VISIBLE);
            apiService.getCurrentSteerInfo(TAG_CARGOING,UtilSP.getStringData(this, "orderNo", ""), mHandler);
        }
    }
    /**
     * Fills the detail card for one list entry and prepares the values the order needs. Parse
     * failures are thrown to the row click listener.
     */
    public void setCarDetailInfo(CarInfoEntity.DataBean dataBean)throws Exception {
        // The car's lattice point is parsed into mapLocation's satellites field, which the order
        // request later sends; a non-numeric value throws here, before anything else changes.
        mapLocation.setSatellites(Integer.parseInt(dataBean.getLatticePoint()));
        carid=dataBean.getId();
        // redeposit changes only when the reservation deposit string is not empty.
        if(!TextUtils.isEmpty(dataBean.getReserveDeposit())){
            redeposit = Integer.parseInt(dataBean.getReserveDeposit());
        }
        if (!TextUtils.isEmpty(dataBean.getPhoto())) {
            Glide.with(GDMapActivity.this).load(baseUrl.picture+dataBean.getPhoto()).into(imgPic);
        }
        // The id and type also go to preferences, where the booked-car branch of onResume reads
        // "carid" back.
        carNum=dataBean.getCarNum();
        deviceCode=dataBean.getDeviceCode();
        UtilSP.savaLongData(GDMapActivity.this,"carid",dataBean.getId());
        UtilSP.savaData(GDMapActivity.this,"type",dataBean.getType());
        if(!TextUtils.isEmpty(dataBean.getCarNum())){
            tv_Carname.setText(dataBean.getCarNum());
        }
        // Types "1" and "2" set the state icon, and any other type leaves the previous icon in
        // place.
        switch (dataBean.getType()){
            case "1":
                imgcarstate.setBackgroundResource(R.mipmap.ic_you);
                break;
            case "2":
                imgcarstate.setBackgroundResource(R.mipmap.ic_dian);
                break;
        }
        distances=dataBean.getDistance();
        LogUtil.d("距离："+distances);
        if(!TextUtils.isEmpty(dataBean.getNetsiteName())){
            tvCarPosition.setText(dataBean.getNetsiteName());
        }
        try {
            // When getDistanceTimes from the pick-up time to now is over 30, the reservation
            // deposit is added to the car deposit. Otherwise only the car deposit counts, and with
            // none, realdeposit keeps its earlier value.
            if(Utils.getDistanceTimes(fromTime, Utils.getNowTime())>30){
                int deposit=0;
                if(dataBean.getDeposit()!=null){
                    deposit = Integer.parseInt(dataBean.getDeposit());
                }
                 if(dataBean.getReserveDeposit()!=null){
                     redeposit = Integer.parseInt(dataBean.getReserveDeposit());//预约押金
                }
                // Amounts are in hundredths and are shown in whole units by integer division: a
                // reservation deposit of 5000 plus a car deposit of 20050 gives realdeposit
                // "25050" and the text 250元.
                realdeposit=String.valueOf(redeposit+deposit);
                tvYajin.setText((redeposit+deposit)/100+"元");
            }else if(dataBean.getDeposit()!=null){
                realdeposit=dataBean.getDeposit();
                tvYajin.setText(Integer.parseInt(dataBean.getDeposit())/100 + "元");
            }else{
                tvYajin.setText( "0元");
            }
        }catch (Exception e){
            // A deposit that doesn't parse goes to the caller, so the last car's deposit is never
            // booked with this car.
            e.printStackTrace();
            throw e;
        }

        // AMapUtils returns the straight-line distance in metres, which is divided by 1000; 12345
        // m gives 12.345 and shows 12公里. mapLocation's coordinates here are whatever an earlier
        // call left, because the steps below move it to the car.
        if(mapLocation!=null&&mapLocation2!=null){
            LogUtil.d("");
            distance=AMapUtils.calculateLineDistance(new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude()),new LatLng(mapLocation2.getLatitude(), mapLocation2.getLongitude()))/1000;
            if(distance == 0){
                tv_Distance2.setText( "0公里");
            }else{
                tv_Distance2.setText( (int)distance + "公里");
            }
            LogUtil.d("distance:"+(int)distance+"公里");
        }else{
            tv_Distance2.setText( "0公里");
        }
        // This local copy of the static distance shadows the field for the rest of the method.
        double distance=GDMapActivity.distance;
        // mins is the booked span from getDistanceTimes and is used as minutes below.
        double mins=Utils.getDistanceTimes(fromTime,toTime);
        // This first estimate only decides which formula is used. Above 200 the fare is whole days
        // at the day rate plus the leftover minutes at the minute rate. Otherwise it is the booked
        // minutes at the minute rate plus distance at the mileage rate. All rates are in hundredths.
        double sumMoney =(GDMapActivity.distance)*Double.valueOf(dataBean.getMoneyMil())/100+Double.valueOf(dataBean.getMoneyMin())*mins/100;
            // Worked case: mins 3000 gives day 3000/60/24 = 2 and min 3000 − 2880 = 120. With
            // moneyMin 20, moneyMil 150, moneyDay 15000 and 10 km, the estimate is 15 + 600 = 615,
            // over 200, so the fare becomes 2 × 150 + 120 × 0.2 = 324. With mins 120 the estimate
            // is 15 + 24 = 39, and 39元 is shown.
            int day = (int)mins/60/24;
            int min=  (int)mins-day*60*24;
            LogUtil.d("天"+day+"分钟"+min);
            if(sumMoney>200){
                sumMoney=day*Double.valueOf(dataBean.getMoneyDay())/100+min*Double.valueOf(dataBean.getMoneyMin())/100;
            }else{
                sumMoney =Double.valueOf(dataBean.getMoneyMin())*mins/100+(distance)*Double.valueOf(dataBean.getMoneyMil())/100;
            }
        // mapLocation now takes the car's coordinates, so later searches and distances start from
        // this car.
        mapLocation.setLongitude(Double.valueOf(dataBean.getLongitude()));
        mapLocation.setLatitude(Double.valueOf(dataBean.getLatitude()));
        LogUtil.d("总价哥："+sumMoney);
        LogUtil.d("时间："+mins);
        LogUtil.d("公里："+distance);
        // The fare is cut to whole units; 324.9 shows 324元.
        tv_YujiMoney.setText( (int)sumMoney + "元");
        // Shows the per-kilometre and per-minute rates converted from hundredths; 150 and 20 show
        // as 1.5 and 0.2.
        tv_jifeiType.setText( "计费方式:"+Double.valueOf(dataBean.getMoneyMil())/100+"元/公里+" + Double.valueOf(dataBean.getMoneyMin())/100 + "元/分钟");
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(dataBean.getLatitude()), Double.valueOf(dataBean.getLongitude())), 18));
        // This local fix only feeds the car marker. Its satellites field carries the distance, so
        // getDistance must be an integer string.
        AMapLocation carLocation=new AMapLocation("");
        LogUtil.d("getLatitude:"+ Double.valueOf(dataBean.getLatitude()));
        LogUtil.d("getLongitude:"+ Double.valueOf(dataBean.getLongitude()));
        carLocation.setLatitude(Double.valueOf(dataBean.getLatitude()));
        carLocation.setLongitude(Double.valueOf(dataBean.getLongitude()));
        carLocation.setSatellites(Integer.valueOf(dataBean.getDistance()));
        carLocation.setAddress(dataBean.getNetsiteName());
        // The marker options from AddMarker2 are added with AMap's move-to-centre flag. The first
        // marker returned becomes curShowWindowMarker, so its info window opens at once.
        curShowWindowMarker = aMap.addMarkers(LocationUtils.AddMarker2(this, aMap,carLocation),true).get(0);
        curShowWindowMarker.showInfoWindow();
    }

    @Override
    protected void onPause() {
        // Pauses the map view together with the activity.
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view save its own state into the same bundle.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes are dropped while the source is inactive, meaning mListener is null. A fix with a
        // non-zero error code is only logged and changes nothing on the map.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                mapLocation3 = aMapLocation;
                mListener.onLocationChanged(aMapLocation);//显示系统小蓝点
                LocationUtils.setMyLocationStyle(aMap, aMapLocation);
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                LogUtil.e("AmapErr" + errText);
            }
        }
    }

    /**
     * One-button notice. Both dialog callbacks are empty, so confirming runs no action here.
     */
    private void showDialog(String info) {
        dialog.showDialog(info, "", "", "确定", true);
        dialog.setiDialogOnclick(new IDialogOnclick() {
            @Override
            public void setNegativeButton() {

            }

            @Override
            public void setPositiveButton() {

            }
        });
    }

    /**
     * Adds a single marker at the handed pick-up fix and stores "isxuan" as false, so initDate
     * skips this on later starts until something stores true again.
     */
    private void addmarkerDate() {
        ArrayList<AMapLocation> markeroption = new ArrayList<>();
        markeroption.add(mapLocation);
        aMap.addMarkers(LocationUtils.AddMarkers(this, aMap, markeroption), true);
        UtilSP.savaBooleanData(this, "isxuan", false);
    }
}
