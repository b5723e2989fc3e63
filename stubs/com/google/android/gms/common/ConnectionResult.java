package com.google.android.gms.common;

/**
 * Stand-in for Google Play services (the device's Play services app), written for this project
 * with only the status codes the app uses.
 */
public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
