package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Play services (the device's Play services app), written for this project
 * with only the members the app calls.
 */
public interface Place {
    LatLng getLatLng();
}
