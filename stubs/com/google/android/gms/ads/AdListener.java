package com.google.android.gms.ads;

/**
 * Stand-in for Google Play services (Google's ad servers), written for this project with only the
 * members the app calls.
 */
public abstract class AdListener {

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
