package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Play services (Google's ad servers), written for this project with only the
 * members the app calls. There is no ad server, so no ad ever loads: isLoaded() is always false,
 * show() does nothing and the listener is never called.
 */
public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener listener) {
    }
}
