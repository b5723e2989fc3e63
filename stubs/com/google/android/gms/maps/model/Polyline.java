package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services (the device's Play services app), written for this project
 * with only the members the app calls. Made by GoogleMap.addPolyline, which passes its own
 * polyline list; remove() takes the polyline out of it. The points are copied when it is made.
 */
public final class Polyline {
    private final List<LatLng> points;
    private final List<Polyline> mapPolylines;

    public Polyline(PolylineOptions options, List<Polyline> mapPolylines) {
        points = new ArrayList<>(options.points);
        this.mapPolylines = mapPolylines;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void remove() {
        mapPolylines.remove(this);
    }
}
