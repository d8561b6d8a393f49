// Stand-in for the Google Maps SDK's Polyline (maps renderer stand-in): what GoogleMap.addPolyline
// made. remove() takes it off its map's list and flags it (isRemoved(), for tests).
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
    private final PolylineOptions options;
    private final List<Polyline> onMap;
    private boolean visible = true;
    private boolean removed;

    public Polyline(PolylineOptions options, List<Polyline> onMap) {
        this.options = options;
        this.onMap = onMap;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void remove() {
        removed = true;
        onMap.remove(this);
    }

    public boolean isRemoved() {
        return removed;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }
}
