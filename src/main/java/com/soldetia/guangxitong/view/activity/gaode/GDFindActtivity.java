/*
 * Shows an AMap map centred on the location passed in the "mAMapLocation" extra, with a six-button
 * sector menu that opens BrowerActivity with a code per button. The activity is itself the map's
 * LocationSource. Enabling the my-location layer makes the map call activate, which lazily builds
 * a single-shot AMapLocationClient, and deactivate tears it down. Each fix comes back through
 * onLocationChanged, which draws it and hides the loading dialog. That dialog is shown on every
 * resume and on a reposition tap. mListener doubles as the flag saying whether location is active,
 * and the MapView lifecycle methods are forwarded from the activity's own.
 */
package com.soldetia.guangxitong.view.activity.gaode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.LocationUtils;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.view.activity.setting.BrowerActivity;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.soldetia.guangxitong.view.custom.LoadingProgress;
import com.soldetia.guangxitong.view.custom.circleMenu.ButtonData;
import com.soldetia.guangxitong.view.custom.circleMenu.ButtonEventListener;
import com.soldetia.guangxitong.view.custom.circleMenu.SectorMenuButton;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

/**
 * 发现板块
 */
public class GDFindActtivity extends BaseActivity implements AMapLocationListener, LocationSource {
    @ViewInject(R.id.mGtoolsBar) private GtoolsBar mGtoolsBar;
    @ViewInject(R.id.mMapView) private MapView mMapView;
    @ViewInject(R.id.right_sector_menu) private SectorMenuButton right_sector_menu;
    @ViewInject(R.id.imgInfo) private ImageView imgInfo;
    @ViewInject(R.id.imgReposition) private ImageView imgReposition;

    AMap aMap;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged ignores fixes while it is null.
     */
    OnLocationChangedListener mListener;
    /**
     * Null until the map calls activate and again after deactivate; the reposition button checks
     * this before starting a fix.
     */
    AMapLocationClient mlocationClient;
    AMapLocationClientOption mLocationOption;
    LoadingProgress loadingProgress;
    AMapLocation aMapLocation;
    List<ButtonData> buttonDatas;

    public static void startGDFindActtivity(Activity activity, Bundle extras) {
        activity.startActivity(new Intent(activity, GDFindActtivity.class).putExtras(extras));
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_find_acttivity;
    }

    @Override
    protected void initView() {
        // May be null when the extra is absent; initDate then skips centring and the marker.
        aMapLocation = this.getIntent().getParcelableExtra("mAMapLocation");
        imgInfo.setImageResource(R.mipmap.ic_findopen);
    }

    @Override
    protected void initDate() {
        mGtoolsBar.setTitle("发现");
        // The MapView must get onCreate with the saved state, which is kept by the base class,
        // before getMap is used.
        mMapView.onCreate(getsavedInstanceState);
        aMap = mMapView.getMap();
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
        // LOCATION_TYPE_LOCATE locates once and moves the camera to the fix.
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        if (aMapLocation != null) {
            // Zoom 18 centres closely on the passed position, and the marker from LocationUtils is
            // added on top.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 18));
            aMap.addMarkers(LocationUtils.AddMarker(this, aMap, aMapLocation), true);
        }
        // Returning null from both methods leaves AMap to draw its default info window.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }
            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
    }

    @Override
    protected void initListeter() {
        // Must run before setButtonDatas, since buttonDatas is null until it is built.
        initSectorMenuButton();
        right_sector_menu.setButtonDatas(buttonDatas);
        right_sector_menu.setButtonEventListener(new ButtonEventListener() {
            @Override
            public void onButtonClicked(int index) {
                // Index 0, the first button with the transparent icon, has no case, so tapping it
                // opens nothing. Indices 1 to 5 map to codes "3", "2", "1", "4", "0"; for example,
                // index 3 passes "1".
                switch (index) {
                    case 1:
                        BrowerActivity.startBrowerActivity(GDFindActtivity.this,"3");
                        break;
                    case 2:
                        BrowerActivity.startBrowerActivity(GDFindActtivity.this,"2");
                        break;
                    case 3:
                        BrowerActivity.startBrowerActivity(GDFindActtivity.this,"1");
                        break;
                    case 4:
                        BrowerActivity.startBrowerActivity(GDFindActtivity.this,"4");
                        break;
                    case 5:
                        BrowerActivity.startBrowerActivity(GDFindActtivity.this,"0");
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
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animFade(GDFindActtivity.this,1);
            }
        });
        imgReposition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing unless a client exists. startLocation reruns the
                // single-shot fix, and its reply in onLocationChanged hides the dialog shown here.
                if(mlocationClient!=null){
                    if(loadingProgress!=null){
                        loadingProgress.show();
                    }
                    mlocationClient.startLocation();
                }
            }
        });
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    /**
     * Builds six buttons from two parallel arrays, pairing drawable[i] with color[i]. The loop
     * bound of 6 must not exceed either array's length, and every button gets the same background
     * colour.
     */
    private void initSectorMenuButton() {
        buttonDatas = new ArrayList<>();
        int[] drawable = {R.mipmap.ic_touming , R.mipmap.ic_zhoubian, R.mipmap.ic_food, R.mipmap.ic_buitful, R.mipmap.ic_goshopping, R.mipmap.ic_zhusu,};
        int[] color = {R.color.transition, R.color.transition, R.color.transition, R.color.transition, R.color.transition, R.color.transition,};
        for (int i = 0; i < 6; i++) {
            ButtonData buttonData;
            buttonData = ButtonData.buildIconButton(this, drawable[i], 5);
            buttonData.setBackgroundColorId(this, color[i]);
            buttonDatas.add(buttonData);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map, then the location client if activate ever created it.
        mMapView.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // The dialog is built lazily on the first resume and reused afterwards.
        if(loadingProgress==null){
            loadingProgress = LoadingProgress.createDialog(this);
            loadingProgress.onWindowFocusChanged(false, getString(R.string.loading));
        }
        if (loadingProgress != null) {
            loadingProgress.show();
        }

        // The total time is 1000 ms and the interval 3000 ms, so there are no periodic ticks.
        // onFinish hides the dialog about a second after each resume if a fix has not already done
        // so.
        new CountDownTimer(1000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
            }
        }.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView store its own state in the bundle that initDate later passes back to
        // onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (mListener != null && aMapLocation != null) {
            // Error code 0 means success; on any other code a log line is written. Either way the
            // spinner (of a resume or a reposition tap) is hidden.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                // The fix is drawn through LocationUtils.setMyLocationStyle; mListener only gates
                // whether this runs.
                LocationUtils.setMyLocationStyle(aMap, aMapLocation);
                if(loadingProgress!=null){
                    if(loadingProgress.isShowing()){
                        loadingProgress.dismiss();
                    }
                }
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                LogUtil.d("AmapErr:" + errText);
                if (loadingProgress != null && loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // The map calls this when the my-location layer is enabled. The client is built only on
        // the first call, or the first call after deactivate, so repeated calls reuse it.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置单次定位
            mLocationOption.setOnceLocation(true);
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Clearing the listener first makes any fix arriving during shutdown be ignored. The
        // client is then stopped, destroyed and nulled so the next activate builds a fresh one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }
}
