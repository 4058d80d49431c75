// Stand-in for the AMap location SDK's AMapLocationClient, i.e. the device's positioning. The fix
// comes from the system properties amap.latitude, amap.longitude, amap.city and amap.address;
// without the first two there is no fix and an error is reported, as on a device that cannot
// locate. Fixes arrive on the main thread, the first one interval after startLocation (a device
// needs time for a fix): once, or every interval until stopLocation.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    /** Error code reported while there is no fix. */
    private static final int ERROR_NO_FIX = 12;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.onceLocation) {
                started = false;
            } else {
                handler.postDelayed(this, option.interval);
            }
            if (listener != null) {
                listener.onLocationChanged(currentFix());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(deliver);
        handler.postDelayed(deliver, option.interval);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation currentFix() {
        AMapLocation fix = new AMapLocation("lbs");
        String lat = System.getProperty("amap.latitude");
        String lng = System.getProperty("amap.longitude");
        if (lat == null || lng == null) {
            fix.setErrorCode(ERROR_NO_FIX);
            fix.setErrorInfo("no location fix");
            return fix;
        }
        fix.setLatitude(Double.parseDouble(lat));
        fix.setLongitude(Double.parseDouble(lng));
        fix.setCity(System.getProperty("amap.city"));
        fix.setAddress(System.getProperty("amap.address"));
        fix.setTime(System.currentTimeMillis());
        fix.setLocationType(1);
        return fix;
    }
}
