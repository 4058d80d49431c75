// Stand-in for the AMap SDK's AMap: the state of one map (camera, markers, info window, location
// layer). Markers are drawn as pictures in the MapView; clicking one goes to the marker click
// listener and, unless that returns true, opens its info window.
package com.amap.api.maps;

import android.location.Location;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The public markers and camera fields exist only in this stub; the SDK's AMap exposes them
 * through methods such as getMapScreenMarkers and getCameraPosition.
 */
public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;

    /** Markers added so far, in order. */
    public final List<Marker> markers = new ArrayList<>();
    /** Where the map looks; null until the camera is moved. */
    public CameraUpdate camera;

    private final MapView view;
    private View infoWindow;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled, locationActive;
    private int myLocationType;
    private MyLocationStyle myLocationStyle;
    private Location myLocation;

    AMap(MapView view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        double lat = 0, lng = 0;
        for (MarkerOptions option : options) {
            final Marker marker = new Marker(this, option);
            View picture = marker.draw(view.getContext());
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                        marker.showInfoWindow();
                    }
                }
            });
            view.addView(picture, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            markers.add(marker);
            added.add(marker);
            lat += marker.getPosition().latitude;
            lng += marker.getPosition().longitude;
        }
        if (moveToCenter && !added.isEmpty()) {
            camera = CameraUpdateFactory.newLatLngZoom(new LatLng(lat / added.size(),
                    lng / added.size()), camera == null ? 18 : camera.zoom);
        }
        return added;
    }

    /** Opens the info window of a marker (called by Marker.showInfoWindow). */
    public void showInfoWindow(Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null) {
            TextView text = new TextView(view.getContext());
            text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            window = text;
        }
        if (infoWindow != null) {
            view.removeView(infoWindow);
        }
        infoWindow = window;
        view.addView(window, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * Location type and style are only stored here and nothing reads them, whereas the SDK's AMap
     * uses them to move the camera and draw the location layer.
     */
    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setLocationSource(LocationSource source) {
        if (locationActive) {
            locationSource.deactivate();
            locationActive = false;
        }
        locationSource = source;
        updateLocationLayer();
    }

    /** While enabled and a source is set, the source is active and feeds the my-location dot. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateLocationLayer();
    }

    private void updateLocationLayer() {
        if (myLocationEnabled && locationSource != null && !locationActive) {
            locationActive = true;
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Only the latest location is kept; no dot is drawn, unlike the SDK's location
                    // layer.
                    myLocation = location;
                }
            });
        } else if (!myLocationEnabled && locationActive) {
            locationActive = false;
            locationSource.deactivate();
        }
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
