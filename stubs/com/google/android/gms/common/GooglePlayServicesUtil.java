package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for Google Play services (the device's Play services app), written for this project
 * with only the members the app calls. Play services counts as available when the package
 * com.google.android.gms is installed.
 */
public final class GooglePlayServicesUtil {
    private static final String PACKAGE_NAME = "com.google.android.gms";

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services is missing on this device.")
                .setPositiveButton("OK", null)
                .create();
    }
}
