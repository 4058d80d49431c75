// Stand-in for the AMap SDK's Marker: a point drawn on the map, shown as a clickable picture.
package com.amap.api.maps.model;

import android.content.Context;
import android.widget.ImageView;

import com.amap.api.maps.AMap;

public class Marker {
    private final AMap map;
    private final MarkerOptions options;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    /** The picture the map draws for this marker; its title is the content description. */
    public ImageView draw(Context context) {
        ImageView view = new ImageView(context);
        if (options.icon != null) {
            options.icon.applyTo(view);
        }
        view.setContentDescription(options.title);
        return view;
    }
}
