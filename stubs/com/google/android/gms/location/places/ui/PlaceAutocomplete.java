package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Play services (the device's Play services app), written for this project
 * with only the members the app calls. The intent opens Play services' place search screen
 * (action ACTION_AUTOCOMPLETE, package com.google.android.gms, the mode as int extra "mode").
 * That screen returns the chosen place as double extras "latitude" and "longitude" of its result
 * Intent, which getPlace reads.
 */
public final class PlaceAutocomplete {
    public static final int MODE_OVERLAY = 2;

    public static final String ACTION_AUTOCOMPLETE = "com.google.android.gms.location.places.ui.AUTOCOMPLETE";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_LATITUDE = "latitude";
    public static final String EXTRA_LONGITUDE = "longitude";

    private PlaceAutocomplete() {
    }

    public static Place getPlace(Context context, Intent data) {
        final LatLng latLng = new LatLng(data.getDoubleExtra(EXTRA_LATITUDE, 0), data.getDoubleExtra(EXTRA_LONGITUDE, 0));
        return new Place() {
            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }

    public static class IntentBuilder {
        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) != ConnectionResult.SUCCESS) {
                throw new GooglePlayServicesNotAvailableException();
            }
            return new Intent(ACTION_AUTOCOMPLETE)
                    .setPackage("com.google.android.gms")
                    .putExtra(EXTRA_MODE, mode);
        }
    }
}
