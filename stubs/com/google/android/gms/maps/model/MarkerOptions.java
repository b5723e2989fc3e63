package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services (the device's Play services app), written for this project
 * with only the members the app calls. flat and draggable only affect drawing and touch handling
 * of the real map, so they are not kept.
 */
public final class MarkerOptions {
    LatLng position;
    float anchorU = 0.5f;
    float anchorV = 1.0f;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
