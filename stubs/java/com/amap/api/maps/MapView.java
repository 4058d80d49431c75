// Stand-in for the AMap SDK's MapView. No tiles are rendered: the view holds the AMap state and
// shows the markers and the open info window as its children.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Empty here. AMap's MapView needs these lifecycle calls to draw the map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Turns the location layer off, so the location source is deactivated. */
    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }
}
