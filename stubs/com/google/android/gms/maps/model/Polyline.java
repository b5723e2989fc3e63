package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for Google Play services (the device's Play services app), written for this project
 * with only the members the app calls. Made by GoogleMap.addPolyline, which passes its own
 * polyline list; remove() takes the polyline out of it.
 */
public final class Polyline {
    private final List<Polyline> mapPolylines;

    public Polyline(List<Polyline> mapPolylines) {
        this.mapPolylines = mapPolylines;
    }

    public void remove() {
        mapPolylines.remove(this);
    }
}
