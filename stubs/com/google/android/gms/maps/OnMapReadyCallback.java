// Stand-in for the Google Maps SDK renderer (play-services-maps is not used here: its MapView
// never calls back without Google Play services). Called members only.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
