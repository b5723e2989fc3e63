package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services (the device's Play services app), written for this project
 * with only the members the app calls.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
