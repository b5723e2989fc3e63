package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Play services (the device's Play services app), written for this project
 * with only the members the app calls. Web Mercator with the camera target at the centre of a
 * width x height map view and a world 256 * 2^zoom pixels wide. Screen points are relative to the
 * view's top-left. Sideways, the nearer copy of the repeating world is used.
 */
public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng location) {
        double world = 256 * Math.pow(2, camera.zoom);
        double dx = (location.longitude - camera.target.longitude) / 360 * world;
        if (dx >= world / 2) {
            dx -= world;
        } else if (dx < -world / 2) {
            dx += world;
        }
        double dy = (mercatorY(location.latitude) - mercatorY(camera.target.latitude)) * world;
        return new Point((int) Math.round(width / 2.0 + dx), (int) Math.round(height / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        double world = 256 * Math.pow(2, camera.zoom);
        double longitude = camera.target.longitude + (point.x - width / 2.0) / world * 360;
        double y = mercatorY(camera.target.latitude) + (point.y - height / 2.0) / world;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, longitude);
    }

    /**
     * Distance from the top of the world as a fraction of its height (0 top, 1 bottom). The sine
     * is kept just short of ±1 so the poles stay finite.
     */
    private static double mercatorY(double latitude) {
        double sin = Math.max(-1 + 1e-12, Math.min(1 - 1e-12, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
