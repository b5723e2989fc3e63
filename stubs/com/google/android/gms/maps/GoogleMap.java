/*
 * Keeps added markers, polygons and polylines in lists and the camera as a plain value, and tap
 * routes a tap on the view to the listeners.
 */
package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Play services (the device's Play services app), written for this project
 * with only the members the app calls. Nothing is drawn: getMarkers, getPolygons and getPolylines
 * expose what the map would show. Camera moves apply at once, zoom kept within 2 to 21.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final SupportMapFragment fragment;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private int nextMarkerId = 0;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private int mapType = MAP_TYPE_NORMAL;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerId++, options, markers);
        markers.add(marker);
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(polygons);
        polygons.add(polygon);
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines);
        polylines.add(polyline);
        return polyline;
    }

    public void clear() {
        markers.clear();
        polygons.clear();
        polylines.clear();
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public List<Polygon> getPolygons() {
        return Collections.unmodifiableList(polygons);
    }

    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }

    /**
     * A snapshot of the current camera and of the map view's size.
     */
    public Projection getProjection() {
        View view = fragment.getView();
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = update.zoom != null ? update.zoom : camera.zoom;
        camera = new CameraPosition(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /**
     * Does nothing in this stub; the real map shows the location layer and throws
     * SecurityException without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public float getMaxZoomLevel() {
        // A fixed value here, while the real maximum depends on map type and area.
        return MAX_ZOOM;
    }

    /**
     * A tap on the map view: the topmost marker whose icon covers the point gets the marker click,
     * otherwise the map click gets the tapped position.
     */
    void tap(Point point) {
        Projection projection = getProjection();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            Drawable icon = fragment.getResources().getDrawable(marker.getIcon().getResourceId());
            Point anchor = projection.toScreenLocation(marker.getPosition());
            int left = anchor.x - Math.round(marker.getAnchorU() * icon.getIntrinsicWidth());
            int top = anchor.y - Math.round(marker.getAnchorV() * icon.getIntrinsicHeight());
            if (point.x >= left && point.x < left + icon.getIntrinsicWidth()
                    && point.y >= top && point.y < top + icon.getIntrinsicHeight()) {
                if (onMarkerClickListener != null) {
                    // The result is ignored here; on the real map, false also runs the default
                    // action of centring the marker and opening its info window.
                    onMarkerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(projection.fromScreenLocation(point));
        }
    }
}
