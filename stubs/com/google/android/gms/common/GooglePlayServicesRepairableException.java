package com.google.android.gms.common;

/**
 * Stand-in for Google Play services (the device's Play services app), written for this project.
 * Declared by PlaceAutocomplete.IntentBuilder.build; the stand-ins never throw it.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
