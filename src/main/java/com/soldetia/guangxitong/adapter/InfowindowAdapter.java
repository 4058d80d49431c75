/*
 * Supplies a custom AMap info window that shows how far the vehicle's pick-up point is from the
 * user. The distance is taken between GDMapActivity's static pick-up location and the device's
 * location. A "去这里" button starts GDNaviActivity, routing from the device to the pick-up point.
 * The info window reads these static locations both when it is built and again when the button is
 * pressed.
 */
package com.soldetia.guangxitong.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.model.NaviLatLng;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.view.activity.gaode.GDMapActivity;
import com.soldetia.guangxitong.view.activity.gaode.GDNaviActivity;

public class InfowindowAdapter implements AMap.InfoWindowAdapter {
     private Activity context;

    public InfowindowAdapter(Activity context){
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Before the device's first fix there is no distance or route from the user: the map shows
        // its plain window.
        if (GDMapActivity.mapLocation3 == null) {
            return null;
        }
        ViewHolder viewHolder;
        // view starts as null here, so a fresh layout is inflated each time the window is shown.
        View view = null;
        if(view==null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_infowidow,null);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.llNavi = (LinearLayout) view.findViewById(R.id.llNavi);
            viewHolder.llcontent = (LinearLayout) view.findViewById(R.id.llcontent);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        // Requires GDMapActivity's pick-up location to be set before the window is shown, or this
        // throws; the device's fix is checked above.
        LatLng p2 = new LatLng(GDMapActivity.mapLocation.getLatitude(), GDMapActivity.mapLocation.getLongitude());
        LatLng p1 = new LatLng(GDMapActivity.mapLocation3.getLatitude(),GDMapActivity.mapLocation3.getLongitude());
        // The straight-line distance in metres is truncated by the int cast, so 152.8 shows as
        // 152.
        float distance = AMapUtils.calculateLineDistance(p2, p1);
        viewHolder.tv_title.setText("当前车辆位置距您"+(int)distance+"米，\n请留意取车点的位置变化。\n点击“去这里”帮您尽快找到车辆！");
        viewHolder.llNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // The coordinates are read again at click time, so the route uses the latest
                // locations rather than those used for the displayed distance.
                b.putParcelable("mStartLatlng", new NaviLatLng(GDMapActivity.mapLocation3.getLatitude(), GDMapActivity.mapLocation3.getLongitude()));
                b.putParcelable("mEndLatlng", new NaviLatLng(GDMapActivity.mapLocation.getLatitude(), GDMapActivity.mapLocation.getLongitude()));
                GDNaviActivity.startGDNaviActivity(context,b);

            }
        });
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Only used when getInfoWindow returns null, before the device's first fix.
        return null;
    }
    class ViewHolder{
        TextView tv_title;
        LinearLayout llNavi,llcontent;
    }
}
