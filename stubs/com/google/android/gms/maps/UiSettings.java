package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services (the device's Play services app), written for this project
 * with only the setters the app calls. The stand-in map has no controls or gestures of its own to
 * switch, so the settings change nothing.
 */
public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setIndoorLevelPickerEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
