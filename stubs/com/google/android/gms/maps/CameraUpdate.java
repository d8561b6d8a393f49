// Stand-in for the Google Maps SDK renderer's CameraUpdate. The real one is opaque; this one keeps
// what it was made from so tests can read the camera a GoogleMap was moved to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    /** Set for newLatLngZoom, else null. */
    public final LatLng target;
    public final float zoom;
    /** Set for newCameraPosition, else null. */
    public final CameraPosition cameraPosition;
    /** Set for newLatLngBounds, else null. */
    public final LatLngBounds bounds;
    public final int padding;

    CameraUpdate(LatLng target, float zoom, CameraPosition cameraPosition, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.cameraPosition = cameraPosition;
        this.bounds = bounds;
        this.padding = padding;
    }
}
