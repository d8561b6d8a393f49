// Stand-in for the Google Maps SDK renderer's GoogleMap (called members only). Nothing is drawn;
// what the app puts on the map is recorded, and tests read it through these plain getters:
//   getMarkers()        markers added and not cleared, in order
//   getPolylines()      polylines added and not removed or cleared, in order (Polyline.isRemoved())
//   getCameraUpdates()  every CameraUpdate given to moveCamera/animateCamera, in order
//   getMapType()        the last setMapType value (MAP_TYPE_NORMAL at start)
//   isMyLocationEnabled() the last setMyLocationEnabled value
//   getUiSettings()     real API; the stand-in UiSettings keeps nothing
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<CameraUpdate> cameraUpdates = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    /**
     * Only records the update; unlike the SDK, the camera does not move, and animateCamera runs no
     * animation.
     */
    public void moveCamera(CameraUpdate update) {
        cameraUpdates.add(update);
    }

    public void animateCamera(CameraUpdate update) {
        cameraUpdates.add(update);
    }

    /** Drops every marker and polyline. */
    public void clear() {
        markers.clear();
        for (Polyline polyline : new ArrayList<>(polylines)) {
            polyline.remove();
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    /**
     * Only stored; the SDK throws SecurityException when this is enabled without location
     * permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }

    public List<CameraUpdate> getCameraUpdates() {
        return cameraUpdates;
    }

    public int getMapType() {
        return mapType;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }
}
