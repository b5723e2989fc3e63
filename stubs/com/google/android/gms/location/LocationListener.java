package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Google Play services (the device's Play services app), written for this project
 * with only the members the app calls.
 */
public interface LocationListener {
    void onLocationChanged(Location location);
}
