// Stand-in for the Google Maps SDK renderer's UiSettings: nothing is drawn, so the map's controls
// have nothing to show or hide.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
