package com.google.android.gms.common;

/**
 * Stand-in for Google Play services (the device's Play services app), written for this project:
 * thrown when the Play services app is not installed.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
}
