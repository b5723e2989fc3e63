package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for Google Play services (the device's Play services app), written for this project
 * with only the members the app calls. Made by GoogleMap.addPolygon, which passes its own
 * polygon list; remove() takes the polygon out of it.
 */
public final class Polygon {
    private final List<Polygon> mapPolygons;

    public Polygon(List<Polygon> mapPolygons) {
        this.mapPolygons = mapPolygons;
    }

    public void remove() {
        mapPolygons.remove(this);
    }
}
