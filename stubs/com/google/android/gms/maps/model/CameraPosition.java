package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services (the device's Play services app), written for this project
 * with only the members the app calls: the map centre and zoom level.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
