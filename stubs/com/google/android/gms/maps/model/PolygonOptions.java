package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services (the device's Play services app), written for this project
 * with only the members the app calls. Points, colours and width only affect drawing, which the
 * stand-in map does not do, so nothing is kept.
 */
public final class PolygonOptions {

    public PolygonOptions addAll(Iterable<LatLng> points) {
        return this;
    }

    public PolygonOptions fillColor(int color) {
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        return this;
    }
}
