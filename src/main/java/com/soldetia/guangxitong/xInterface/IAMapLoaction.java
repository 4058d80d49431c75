/*
 * Callback that reports an AMap location result on success, or a failure without details.
 */
package com.soldetia.guangxitong.xInterface;

import com.amap.api.location.AMapLocation;

/**
 * 高德定位接口回调
 */

public interface IAMapLoaction {

    void locationSuccess(AMapLocation loction);

    void locationFail();
}
