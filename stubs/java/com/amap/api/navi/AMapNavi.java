// Stand-in for the AMap navigation SDK's AMapNavi: no routing engine, it keeps the requested route
// (from, to) and reports it to the listeners as calculated.
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    private static AMapNavi instance;
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private List<NaviLatLng> from = new ArrayList<>(), to = new ArrayList<>();

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        listeners.add(listener);
    }

    /** A route needs a start and an end point; it fails with error code 1 otherwise. */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        boolean ok = from != null && !from.isEmpty() && from.get(0) != null && to != null && !to.isEmpty() && to.get(0) != null;
        this.from = ok ? new ArrayList<>(from) : new ArrayList<NaviLatLng>();
        this.to = ok ? new ArrayList<>(to) : new ArrayList<NaviLatLng>();
        // Listeners get the result before this returns. AMap's navigation SDK reports it later,
        // once its route calculation ends.
        for (AMapNaviListener listener : new ArrayList<>(listeners)) {
            if (ok) {
                listener.onCalculateRouteSuccess();
            } else {
                listener.onCalculateRouteFailure(1);
            }
        }
        return ok;
    }

    public List<NaviLatLng> getFrom() {
        return from;
    }

    public List<NaviLatLng> getTo() {
        return to;
    }

    /** Starts guidance along the calculated route; false when there is none. */
    public boolean startNavi(int naviType) {
        return !to.isEmpty();
    }

    /** Ends this instance; the next getInstance makes a new one. */
    public void destroy() {
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
        listeners.clear();
    }
}
