package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services (the device's Play services app), written for this project
 * with only the members the app calls. Made by GoogleMap.addPolygon, which passes its own polygon
 * list; remove() takes the polygon out of it. The points are copied when it is made.
 */
public final class Polygon {
    private final List<LatLng> points;
    private final List<Polygon> mapPolygons;

    public Polygon(PolygonOptions options, List<Polygon> mapPolygons) {
        points = new ArrayList<>(options.points);
        this.mapPolygons = mapPolygons;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void remove() {
        mapPolygons.remove(this);
    }
}
