package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for Google Play services (the device's Play services app), written for this project
 * with only the members the app calls, plus the anchor and icon it was made with. Made by
 * GoogleMap.addMarker, which passes its own marker list; remove() takes the marker out of it.
 */
public final class Marker {
    private final String id;
    private final List<Marker> mapMarkers;
    private LatLng position;
    private final float anchorU;
    private final float anchorV;
    private final BitmapDescriptor icon;

    public Marker(String id, MarkerOptions options, List<Marker> mapMarkers) {
        this.id = id;
        this.mapMarkers = mapMarkers;
        position = options.position;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        icon = options.icon;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        mapMarkers.remove(this);
    }
}
