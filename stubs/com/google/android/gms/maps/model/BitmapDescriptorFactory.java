package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services (the device's Play services app), written for this project
 * with only the members the app calls.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
