// Stand-in for the AMap SDK's MyLocationStyle: how the my-location dot is drawn.
package com.amap.api.maps.model;

public class MyLocationStyle {
    int strokeColor, radiusFillColor;
    boolean showMyLocation;
    BitmapDescriptor icon;

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        showMyLocation = show;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
