package com.google.android.gms.ads;

/**
 * Stand-in for Google Play services (Google's ad servers), written for this project with only the
 * members the app calls. There is no ad server, so a request carries nothing.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
