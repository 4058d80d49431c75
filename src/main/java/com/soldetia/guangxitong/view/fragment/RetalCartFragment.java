/*
 * Builds a car search form of two times, a start and an end site and a seat count, and hands them
 * in a Bundle to GDMapActivity. Times come from a PopDateHelper picker steered by timestate, and
 * sites come from SearchActivity results steered by addressstate or, for the start, from the
 * location callback registered with PageActivity. PageActivity is also given this fragment as
 * IUserOrder: setINfo fills the form from an order and locks the filled inputs, while
 * UserOrderIsNull unlocks them all. The send button needs ACCESS_COARSE_LOCATION; without it the
 * permission is requested and the same launch runs from the result callback. Views are injected by
 * xUtils in onCreateView, so every init step waits for onViewCreated.
 */
package com.soldetia.guangxitong.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.bigkoo.pickerview.PopDateHelper;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.Utils.Utils;
import com.soldetia.guangxitong.Utils.UtilsUser;
import com.soldetia.guangxitong.entity.CheckOrderEntity;
import com.soldetia.guangxitong.entity.NetsiteEntity;
import com.soldetia.guangxitong.view.activity.gaode.GDMapActivity;
import com.soldetia.guangxitong.view.activity.main.PageActivity;
import com.soldetia.guangxitong.view.activity.main.SearchActivity;
import com.soldetia.guangxitong.view.custom.DialogCustomUtils;
import com.soldetia.guangxitong.xInterface.IAMapLoaction;
import com.soldetia.guangxitong.xInterface.IUserOrder;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 租车detail.
 */
@ContentView(R.layout.fragment_retal_cart)
public class RetalCartFragment extends Fragment implements IAMapLoaction, IUserOrder {

    private View view;
    public static RetalCartFragment getInstanc;
    public static RetalCartFragment retalCartFragment;
    @ViewInject(R.id.tvFrom)
    TextView tvFrom;
    @ViewInject(R.id.tvTo)
    TextView tvTo;
    @ViewInject(R.id.btnSend)
    Button btnSend;
    @ViewInject(R.id.rbWu)
    private RadioButton rbWu;
    @ViewInject(R.id.rbER)
    private RadioButton rbER;
    @ViewInject(R.id.rbQi)
    private RadioButton rbQi;
    @ViewInject(R.id.rgXuanche)
    private RadioGroup rgXuanche;
    @ViewInject(R.id.tvquche)
    TextView tvquche;
    @ViewInject(R.id.tvhuanche)
    TextView tvhuanche;
    /**
     * Request code for the permission prompt and must equal the case 1 handled in
     * onRequestPermissionsResult; the SearchActivity launches also use 1, but those come back
     * through onActivityResult instead.
     */
    private int BAIDU_READ_PHONE_STATE = 1;
    /**
     * Filled by initTime's listener or by setINfo; the empty starting value fails isVer's
     * length-under-5 check, so an unpicked time is reported.
     */
    String quche = "";
    String huanche = "";
    DialogCustomUtils dialogCustomUtils;
    /**
     * Both are replaced by fresh AMapLocation objects built from site data and are put into the
     * search Bundle as Parcelables.
     */
    AMapLocation mAMapLocation = null, mAMapLocation2 = null;//起点与终点
    /**
     * Null until a time field is first tapped; initTime builds a new helper and listener on every
     * tap.
     */
    private PopDateHelper popDateHelper = null;
    private int timestate = 0;//0 选择取车时间，1 选择还车时间
    private int addressstate = 0;//0 选择起点，1 选择终点

    LatLng mLatLngfrom = null, mLatLngto = null;
    /**
     * Seat count sent with the search; setseat accepts only 2, 5 or 7 and leaves seat and the
     * buttons unchanged for any other value.
     */
    private int seat = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // xUtils inflates the @ContentView layout here, fills the @ViewInject fields and binds the
        // @Event method, so those fields are null until this returns.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every step needs the injected views; the location listener is registered last, once
        // tvFrom exists for locationSuccess to write into.
        initView();
        initDate();
        initListener();
        PageActivity.setIAMapListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView() {
        btnSend.setText("搜索附近的车辆");
        new PageActivity();
        // Registers this fragment with PageActivity so that UserOrder or UserOrderIsNull can be
        // called with the current order.
        PageActivity.setmIUserOrder(this);
        // This picker_date view is not added to the fragment's layout; it is only the argument
        // later passed to PopDateHelper.show.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.picker_date, null);
    }

    private void initDate() {

    }


    private void initListener() {
        tvquche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initTime runs before timestate is set, but the OK listener reads timestate only
                // when the user confirms, so it sees this tap's 0.
                initTime();
                timestate = 0;
                if (popDateHelper != null) {
                    popDateHelper.show(view);
                }
            }
        });
        tvhuanche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTime();
                timestate = 1;
                if (popDateHelper != null) {
                    popDateHelper.show(view);
                }
            }
        });
        rgXuanche.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each checked button maps to a seat count; setseat then re-checks and restyles
                // all three so the chosen one is full size in colorbtn and the others shrink to
                // 0.8 in colorc1c1c1.
                switch (checkedId) {
                    case R.id.rbWu:
                        setseat(5);
                        break;
                    case R.id.rbER:
                        setseat(2);
                        break;
                    case R.id.rbQi:
                        setseat(7);
                        break;
                }
            }
        });
    }

    /**
     * 设置座位数
     */
    private void setseat(int state) {
        // Each branch first stores the count in seat and then applies the same three-way check,
        // scale and colour pattern to a different winner.
        switch (state) {
            case 2:
                seat = state;
                rbER.setChecked(true);
                rbWu.setChecked(false);
                rbQi.setChecked(false);
                rbER.setScaleX(1f);
                rbER.setScaleY(1f);
                rbWu.setScaleX(0.8f);
                rbWu.setScaleY(0.8f);
                rbQi.setScaleX(0.8f);
                rbQi.setScaleY(0.8f);
                rbER.setTextColor(getResources().getColor(R.color.colorbtn));
                rbWu.setTextColor(getResources().getColor(R.color.colorc1c1c1));
                rbQi.setTextColor(getResources().getColor(R.color.colorc1c1c1));
                break;
            case 5:
                seat = state;
                rbER.setChecked(false);
                rbWu.setChecked(true);
                rbQi.setChecked(false);
                rbER.setScaleX(0.8f);
                rbER.setScaleY(0.8f);
                rbWu.setScaleX(1f);
                rbWu.setScaleY(1f);
                rbQi.setScaleX(0.8f);
                rbQi.setScaleY(0.8f);
                rbER.setTextColor(getResources().getColor(R.color.colorc1c1c1));
                rbWu.setTextColor(getResources().getColor(R.color.colorbtn));
                rbQi.setTextColor(getResources().getColor(R.color.colorc1c1c1));
                break;
            case 7:
                seat = state;
                rbER.setChecked(false);
                rbWu.setChecked(false);
                rbQi.setChecked(true);
                rbER.setScaleX(0.8f);
                rbER.setScaleY(0.8f);
                rbWu.setScaleX(0.8f);
                rbWu.setScaleY(0.8f);
                rbQi.setScaleX(1f);
                rbQi.setScaleY(1f);
                rbER.setTextColor(getResources().getColor(R.color.colorc1c1c1));
                rbWu.setTextColor(getResources().getColor(R.color.colorc1c1c1));
                rbQi.setTextColor(getResources().getColor(R.color.colorbtn));
                break;
        }
    }

    @Event(value = {R.id.btnSend, R.id.tvTo, R.id.tvFrom})
    private void onclick(View view) {
        switch (view.getId()) {
            case R.id.btnSend:
                // Only coarse location is checked while three permissions are requested; the
                // result handler looks only at grantResults[0], which belongs to this first one.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    //如果没有获取权限，那么可以在这里进行获取
                    requestPermissions(
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, BAIDU_READ_PHONE_STATE);
                    // The map screen is opened later from this fragment's onRequestPermissionsResult
                    // once the permission is granted.
                    return;
                } else {
                    // isLogin is tested first, so isVer's dialogs appear only when it passes;
                    // onRequestPermissionsResult builds the same Bundle with the same keys, so the
                    // two copies must change together.
                    if (UtilsUser.isLogin(getActivity()) && isVer()) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("seat", seat);
                        bundle.putString("tvquche", quche);
                        bundle.putString("tvhuanche", huanche);
                        bundle.putParcelable("AMapLocaiton", mAMapLocation);
                        bundle.putParcelable("AMapLocaiton2", mAMapLocation2);
                        GDMapActivity.startMainActivity(getActivity(), bundle);
                    }
                    break;
                }
            case R.id.tvFrom:
                // addressstate tells onActivityResult which end point the returned site fills.
                addressstate = 0;
                startActivityForResult(new Intent(getActivity(), SearchActivity.class), 1);
                break;
            case R.id.tvTo:
                addressstate = 1;
                startActivityForResult(new Intent(getActivity(), SearchActivity.class), 1);
                AnimationUtils.animzoom(getActivity(), 0);
                break;
        }
    }

    //这个函数就是动态权限配置成功失败回调函数了
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty grantResults, as when the prompt is interrupted, or a denied first
                // permission leaves the screen as it is.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (UtilsUser.isLogin(getActivity()) && isVer()) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("seat", seat);
                        bundle.putString("tvquche", quche);
                        bundle.putString("tvhuanche", huanche);
                        bundle.putParcelable("AMapLocaiton", mAMapLocation);
                        bundle.putParcelable("AMapLocaiton2", mAMapLocation2);
                        GDMapActivity.startMainActivity(getActivity(), bundle);
                    }
                } else {
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 校验取车信息
     */
    private boolean isVer() {
        // The checks run only when the stored userOrderstate is -1; a missing key reads as the
        // default 0, so isVer then returns true without checking anything.
        if (UtilSP.getIntData(getActivity(), "userOrderstate", 0) == -1) {   //1.判断时间
            if (quche.length() < 5) {
                showDialog("请选择取车时间");
                return false;

            } else if (huanche.length() < 5) {
                showDialog("请选择还车时间");
                return false;
            } else if (quche.equals(huanche)) {
                showDialog("还车时间应大于取车时间!");
                return false;
            } else if (Utils.compare_date(quche, huanche) == 1) {
                showDialog("还车时间应大于取车时间!");
                return false;
            } else if (TextUtils.isEmpty(tvFrom.getText().toString())) {
                showDialog("请选择从哪里出发");
                return false;
            } else if (TextUtils.isEmpty(tvTo.getText().toString())) {
                showDialog("请选择目的地");
                return false;
            }
        }
        return true;
    }

    private void showDialog(String content) {
        // dialogCustomUtils is assigned in onResume, so this works only after the fragment has
        // resumed.
        dialogCustomUtils.showDialog(content, "", "", "", true);
    }

    /**
     * 高德定位成功后调用方法
     *
     * @param mapLocation
     */
    @Override
    public void locationSuccess(AMapLocation mapLocation) {
        // Only the start point is taken from the device location; the end point always comes from
        // a site or an order. A shown order's take site (setINfo locks its field) stays.
        if (!tvFrom.isClickable()) {
            return;
        }
        // While the field is clickable, any fix replaces both the shown text and mAMapLocation,
        // including a site chosen earlier through SearchActivity.
        tvFrom.setText(mapLocation.getAddress());
        mAMapLocation = mapLocation;//起点

    }

    /**
     * 高德定位失败后调用
     */
    @Override
    public void locationFail() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dialogCustomUtils.destroyDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched again on every resume because onPause and onDestroy both call destroyDialog on
        // it.
        dialogCustomUtils = DialogCustomUtils.getIntance(getActivity());//自定义对话框
        // rbWu is checked first, then setseat(seat) restyles all three buttons from whatever value
        // seat holds at that point.
        rbWu.setChecked(true);
        setseat(seat);
    }

    @Override
    public void onPause() {
        super.onPause();
        dialogCustomUtils.destroyDialog();
    }

    /**
     * 初始化时间选择器
     */
    private void initTime() {
        popDateHelper = new PopDateHelper(getActivity());
        popDateHelper.setOnClickOkListener(new PopDateHelper.OnClickOkListener() {
            @Override
            public void onClickOk(String date, String time, String second) {
                // timestate, read when OK is pressed, decides which of the two times receives the
                // value.
                if (timestate == 0) {
                    // Cuts date just before 日 and turns 年 and 月 into dashes, so text of the form
                    // yyyy年MM月dd日… becomes yyyy-MM-dd, then appends a space and the filtered time
                    // and second parts joined by a colon.
                    quche = date.substring(0, date.indexOf("日")).replace("年", "-").replace("月", "-")
                            + " " + Utils.passWordFilter(time) + ":" + Utils.passWordFilter(second);
                    // Only logs the comparison; the check that blocks a bad pair is in isVer.
                    LogUtil.d("compare:" + Utils.compare_date(quche, huanche) + "\n取车时间：" + quche + "\n还车：" + huanche);
                    // The label drops the first five and last two characters of date and puts the
                    // time on a second line.
                    tvquche.setText(date.substring(5, date.length() - 2) + " \n" + Utils.passWordFilter(time) + ":" + Utils.passWordFilter(second));
                } else {
                    huanche = date.substring(0, date.indexOf("日")).replace("年", "-").replace("月", "-")
                            + " " + Utils.passWordFilter(time) + ":" + Utils.passWordFilter(second);
                    LogUtil.d("compare:" + Utils.compare_date(quche, huanche) + "\n取车时间：" + quche + "\n还车：" + huanche);
                    tvhuanche.setText(date.substring(5, date.length() - 2) + " \n" + Utils.passWordFilter(time) + ":" + Utils.passWordFilter(second));
                }
            }
        });

    }

    public static String getTime(Date date) {
        // Same yyyy-MM-dd HH:mm pattern that setINfo produces from an order time shaped yyyy-MM-dd
        // HH:mm:ss; a new formatter is made on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 is handled, so any other code from SearchActivity, RESULT_CANCELED
        // (0) included, leaves both end points as they were.
        if (requestCode == 1 && resultCode == 2) {
            // The chosen site arrives as a Serializable extra under the key listBean.
            NetsiteEntity.DataBean.SiteListBean.ListBean listBean = (NetsiteEntity.DataBean.SiteListBean.ListBean)
                    data.getExtras().getSerializable("listBean");
            if (addressstate == 0) {
                // A site with an empty name is ignored; coordinates go through Double.parseDouble,
                // so the latitude and longitude strings must be numeric.
                if (!TextUtils.isEmpty(listBean.getSiteName())) {
                    // Only choosing a start site here sets the isxuan preference to true.
                    UtilSP.savaBooleanData(getActivity(), "isxuan", true);
                    mLatLngfrom = new LatLng(Double.parseDouble(listBean.getSiteLatitude().trim()),
                            Double.parseDouble(listBean.getSiteLongitude()));
                    mAMapLocation = new AMapLocation("");
                    mAMapLocation.setLatitude(Double.parseDouble(listBean.getSiteLatitude()));
                    // The site id is carried in the satellites field of the AMapLocation.
                    mAMapLocation.setSatellites(listBean.getId());
                    mAMapLocation.setLongitude(Double.parseDouble(listBean.getSiteLongitude()));
                    mAMapLocation.setCity(listBean.getCity());
                    mAMapLocation.setAddress(listBean.getSiteName());
                    tvFrom.setText(listBean.getSiteName());
                }
            } else {
                if (!TextUtils.isEmpty(listBean.getSiteName())) {
                    mLatLngto = new LatLng(Double.parseDouble(listBean.getSiteLatitude().trim()),
                            Double.parseDouble(listBean.getSiteLongitude()));
                    mAMapLocation2 = new AMapLocation("");
                    mAMapLocation2.setLatitude(Double.parseDouble(listBean.getSiteLatitude()));
                    mAMapLocation2.setLongitude(Double.parseDouble(listBean.getSiteLongitude()));
                    mAMapLocation2.setSatellites(listBean.getId());
                    mAMapLocation2.setCity(listBean.getCity());
                    mAMapLocation2.setAddress(listBean.getSiteName());
                    tvTo.setText(listBean.getSiteName());
                }
            }
        }
    }

    @Override
    public void UserOrder(CheckOrderEntity.DataBean dataBean) {
        setINfo(dataBean);
    }

    @Override
    public void UserOrderIsNull() {
        // Unlocks every input that setINfo may have locked and restores the send button text; the
        // values already in the fields stay.
        tvquche.setClickable(true);
        tvhuanche.setClickable(true);
        tvFrom.setClickable(true);
        tvTo.setClickable(true);
        rbER.setClickable(true);
        rbWu.setClickable(true);
        rbQi.setClickable(true);
        btnSend.setText("搜索附近车辆");
    }

    private void setINfo(CheckOrderEntity.DataBean dataBean) {
        //取车
        if (!TextUtils.isEmpty(dataBean.getBesTakeTime())) {
            // For an order time shaped yyyy-MM-dd HH:mm:ss (19 characters), quche keeps the first
            // 16, yyyy-MM-dd HH:mm, and the label becomes MM月dd日 with HH:mm on the next line,
            // taken from substrings 5–7, 8–10 and 11–16.
            quche = dataBean.getBesTakeTime().substring(0, dataBean.getBesTakeTime().length() - 3);
            LogUtil.d(quche);
            tvquche.setText(dataBean.getBesTakeTime().substring(5, 7) + "月" + dataBean.getBesTakeTime().substring(8, 10) + "日\n"
                    + dataBean.getBesTakeTime().substring(11, dataBean.getBesTakeTime().length() - 3));
            // A time taken from the order cannot be picked again until UserOrderIsNull makes the
            // field clickable.
            tvquche.setClickable(false);
        } else {
            // An order without this time resets the label to its placeholder and leaves quche
            // holding its previous value.
            tvquche.setText("取车时间");
            tvquche.setClickable(true);
        }
        //还车
        if (!TextUtils.isEmpty(dataBean.getBesReturnTime())) {
            huanche = dataBean.getBesReturnTime().substring(0, dataBean.getBesReturnTime().length() - 3);
            LogUtil.d(huanche);
            tvhuanche.setText(dataBean.getBesReturnTime().substring(5, 7) + "月" + dataBean.getBesReturnTime()
                    .substring(8, 10) + "日\n" + dataBean.getBesReturnTime()
                    .substring(11, dataBean.getBesReturnTime().length() - 3));
            tvhuanche.setClickable(false);
        } else {
            tvhuanche.setText("还车时间");
            tvhuanche.setClickable(true);
        }
        // A site with a name is shown and locked; an empty one stays clickable and keeps whatever
        // text the field already shows.
        if (!TextUtils.isEmpty(dataBean.getTakePlaceNetSite().getSiteName())) {
            tvFrom.setText(dataBean.getTakePlaceNetSite().getSiteName());
            tvFrom.setClickable(false);
        } else {
            tvFrom.setClickable(true);
        }
        if (!TextUtils.isEmpty(dataBean.getBesReturnNetSite().getSiteName())) {
            tvTo.setText(dataBean.getBesReturnNetSite().getSiteName());
            tvTo.setClickable(false);
        } else {
            tvTo.setClickable(true);
        }
        // A seat string other than 2, 5 or 7 still locks the buttons but leaves the current
        // selection as it was.
        if (!TextUtils.isEmpty(dataBean.getCar().getSeat())) {
            switch (dataBean.getCar().getSeat()) {
                case "2":
                    setseat(2);
                    break;
                case "5":
                    setseat(5);
                    break;
                case "7":
                    setseat(7);
                    break;
            }
            rbER.setClickable(false);
            rbWu.setClickable(false);
            rbQi.setClickable(false);
        } else {
            rbER.setClickable(true);
            rbWu.setClickable(true);
            rbQi.setClickable(true);
        }
        // States 0 and 1 also set the isxuan preference; any state other than -1, 0 or 1 leaves
        // the button text unchanged.
        if (dataBean.getState() == -1) {
            btnSend.setText("搜索附近车辆");
        } else if (dataBean.getState() == 0) {
            UtilSP.savaBooleanData(getActivity(), "isxuan", true);
            btnSend.setText("预约中");
        } else if (dataBean.getState() == 1) {
            btnSend.setText("使用中");
            UtilSP.savaBooleanData(getActivity(), "isxuan", true);
        }
        // Both locations are rebuilt from the order's sites whatever the checks above found,
        // replacing any start taken from locationSuccess or SearchActivity; only mAMapLocation2
        // receives a site id here, and the coordinate strings must parse as doubles.
        mLatLngfrom = new LatLng(Double.parseDouble(dataBean.getTakePlaceNetSite().getSiteLatitude().trim()),
                Double.parseDouble(dataBean.getTakePlaceNetSite().getSiteLongitude().trim()));
        mAMapLocation = new AMapLocation("");
        mAMapLocation.setLatitude(Double.parseDouble(dataBean.getTakePlaceNetSite().getSiteLatitude()));
        mAMapLocation.setLongitude(Double.parseDouble(dataBean.getTakePlaceNetSite().getSiteLongitude()));
        mAMapLocation.setCity(dataBean.getTakePlaceNetSite().getCity());
        mAMapLocation.setAddress(dataBean.getTakePlaceNetSite().getSiteName());
        mAMapLocation2 = new AMapLocation("");
        mAMapLocation2.setLatitude(Double.parseDouble(dataBean.getBesReturnNetSite().getSiteLatitude()));
        mAMapLocation2.setLongitude(Double.parseDouble(dataBean.getBesReturnNetSite().getSiteLongitude()));
        mAMapLocation2.setSatellites(dataBean.getBesReturnNetSite().getId());
        mAMapLocation2.setCity(dataBean.getBesReturnNetSite().getCity());
        mAMapLocation2.setAddress(dataBean.getBesReturnNetSite().getSiteName());
    }
}
