/*
 * Opens an AMap navigation screen: the map view follows the activity lifecycle, a drive route is
 * calculated from the start to the end point read from the intent, and navigation starts once that
 * route succeeds, while a failed route closes the screen. The navigator fetched in initView is
 * used in initDate, so initView has to run first.
 */
package com.soldetia.guangxitong.view.activity.gaode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.xutils.view.annotation.ViewInject;

/**
 * 导航: drives from "mStartLatlng" to "mEndLatlng" (NaviLatLng extras).
 */
public class GDNaviActivity extends BaseActivity implements AMapNaviListener {
    @ViewInject(R.id.mNaviView) private AMapNaviView mNaviView;
    AMapNavi mAMapNavi;

    public static void startGDNaviActivity(Activity activity, Bundle bundle) {
        activity.startActivity(new Intent(activity, GDNaviActivity.class).putExtras(bundle));
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_gdnavi;
    }

    @Override
    protected void initView() {
        // The map view must receive onCreate with the saved state before the resume, pause and
        // destroy calls below.
        mNaviView.onCreate(getsavedInstanceState);
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
    }

    @Override
    protected void initDate() {
        NaviLatLng start = getIntent().getParcelableExtra("mStartLatlng");
        NaviLatLng end = getIntent().getParcelableExtra("mEndLatlng");
        // One start, one end and an empty waypoint list; a missing extra puts a null point into
        // its list.
        mAMapNavi.calculateDriveRoute(Collections.singletonList(start), Collections.singletonList(end), new ArrayList<NaviLatLng>(), 0);
    }

    @Override
    protected void initListeter() {
    }

    @Override
    public void onCalculateRouteSuccess() {
        // Guidance starts only from this callback, after a route exists.
        mAMapNavi.startNavi(1);
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mNaviView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mNaviView.onDestroy();
        // Destroys the navigator after the view, so route guidance ends with the screen.
        mAMapNavi.destroy();
    }
}
