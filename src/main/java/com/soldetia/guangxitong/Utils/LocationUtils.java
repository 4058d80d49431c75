/*
 * Configures the AMap my-location layer and builds marker options from AMapLocation fixes.
 * setMyLocationStyle hides the accuracy circle by making its stroke and fill fully transparent,
 * shows a custom icon, turns location display on and centres the camera on the given fix. The
 * three marker builders create one draggable, flat MarkerOptions per fix and differ in title,
 * snippet, icon and display level. Each builder returns a list and only builds options; nothing
 * here adds them to the map. Every builder also writes its options into the shared static
 * markerOption field.
 */
package com.soldetia.guangxitong.Utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.soldetia.guangxitong.R;

import java.util.ArrayList;

/*
*LocationUtils
*定位服务工具类
*
*/
public class LocationUtils {
    /**
     * Every pass of every builder overwrites this, so after a call it holds the options of the
     * last fix processed, shared by all callers.
     */
    public static MarkerOptions markerOption;

    public static void setMyLocationStyle(AMap mAmap,AMapLocation aMapLocation) {
        MyLocationStyle myLocationStyle = new MyLocationStyle();

        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.showMyLocation(true);// 设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景，设置false以后图面上不再有定位蓝点的概念，但是会持续回调位置信息。
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_position));
        mAmap.setMyLocationStyle(myLocationStyle);
        mAmap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

        // Zoom level 18 is passed with the fix's latitude and longitude; moveCamera jumps there
        // without animating.
        mAmap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(),
                aMapLocation.getLongitude()), 18));// 将地图移动到当前位置

    }

    public static ArrayList<MarkerOptions> AddMarkers(Context mContext,AMap mAmap,ArrayList<AMapLocation> aMapLocationArrayList) {
        ArrayList<MarkerOptions> markerOptionsArrayList = new ArrayList<>();
        // An empty input list yields an empty result list, and a null list throws at size().
        for (int i = 0; i < aMapLocationArrayList.size(); i++) {
            markerOption = new MarkerOptions();  //设置Marker的信息
            markerOption.position(new LatLng(aMapLocationArrayList.get(i).getLatitude(), aMapLocationArrayList.get(i).getLongitude()));  //设置位置
            // The title is the fix's city and the snippet is its address, both shown in the
            // marker's info window.
            markerOption.title(aMapLocationArrayList.get(i).getCity()).snippet(aMapLocationArrayList.get(i).getAddress());
            markerOption.draggable(true);
            // The icon bitmap is decoded from resources again for every fix in the list.
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_wangdianposition)));
            markerOption.setFlat(true);  //用来设置Marker是否是插入地图的。
            markerOptionsArrayList.add(markerOption);
        }
        return markerOptionsArrayList;
    }

    public static ArrayList<MarkerOptions> AddMarker(Context mContext, AMap mAmap, AMapLocation aMapLocation) {
        ArrayList<MarkerOptions> markerOptionsArrayList = new ArrayList<>();
        markerOption = new MarkerOptions();  //设置Marker的信息
        markerOption.position(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));  //设置位置
        // The display level is taken from the satellite count reported with the fix.
        markerOption.displayLevel(aMapLocation.getSatellites());
        markerOption.draggable(true);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_position)));
        markerOption.setFlat(true);  //用来设置Marker是否是插入地图的。
        markerOptionsArrayList.add(markerOption);
        return markerOptionsArrayList;
    }

    /**
     * Same as AddMarker, but titled with the fix's address and using the network-site icon that
     * AddMarkers also uses.
     */
    public static ArrayList<MarkerOptions> AddMarker2(Context mContext, AMap mAmap, AMapLocation aMapLocation) {
        ArrayList<MarkerOptions> markerOptionsArrayList = new ArrayList<>();
        markerOption = new MarkerOptions();  //设置Marker的信息
        markerOption.position(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));  //设置位置
        markerOption.title(aMapLocation.getAddress());
        markerOption.displayLevel(aMapLocation.getSatellites());
        markerOption.draggable(true);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_wangdianposition)));
        markerOption.setFlat(true);  //用来设置Marker是否是插入地图的。
        markerOptionsArrayList.add(markerOption);
        return markerOptionsArrayList;
    }
}
