package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services (the device's Play services app), written for this project
 * with only the members the app calls. It holds the drawable resource id of a marker icon.
 */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
