/*
 * Lets the user build and edit a line on a GoogleMap from raw touch events, with one
 * Joy_DragMarker per point in line order. addPolygon and resetPolygon remove every marker, redraw
 * one marker per point plus a single polyline through them, and then call
 * RefreshListener.displayArea. A tap goes first to down, which selects a marker within 50 px, or
 * to downEvent, which adds a point unless one is that close. move drags the selected marker and
 * turns off map scroll and zoom while it does. up redraws all markers with the normal icon.
 * position holds the selected point's index, or -1 for none.
 */
package bailey.gpsfield.areameasure.map;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;

import bailey.gpsfield.areameasure.R;
import bailey.gpsfield.areameasure.floatbutton.RefreshListener;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;

public class Joy_MapDistance {

    /**
     * List order is the order of points along the polyline; addPolygon and resetPolygon replace
     * every marker in it.
     */
    ArrayList<Joy_DragMarker> dragMarkerList = new ArrayList<>();
    /**
     * Rebuilt on every redraw; computeArea and computePerimeter read it, so they reflect the last
     * redraw.
     */
    ArrayList<LatLng> varPoint = new ArrayList<>();
    Polyline polyline;
    GoogleMap mMap;

    /**
     * Index into dragMarkerList of the selected point, or -1 when none is selected.
     */
    int position = -1;
    boolean isMarkerSelected = false;
    RefreshListener refreshListener;
    /**
     * While false, resetPolygon draws the selected point with the larger drag icon; up sets it
     * back to true.
     */
    boolean isup = true;
    Context mapContext;

    public Joy_MapDistance(GoogleMap map, RefreshListener listener, Context context) {
        mMap = map;
        dragMarkerList.clear();
        position = -1;
        isMarkerSelected = false;
        refreshListener = listener;
        mapContext = context;
    }

    /**
     * Only updates the selection; points are added by downEvent.
     */
    public void down(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        int x_co = Math.round(x);
        int y_co = Math.round(y);
        Point x_y_points = new Point(x_co, y_co);

        SelectMarkerExistNear(x_y_points);
    }

    public void downEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        int x_co = Math.round(x);
        int y_co = Math.round(y);
        Point x_y_points = new Point(x_co, y_co);
        // Converts the touched pixel to a map position with the current camera projection.
        LatLng latLng = this.mMap.getProjection().fromScreenLocation(x_y_points);
        // A tap within 50 px of an existing marker is not added as a new point, so tapping a
        // marker to drag it doesn't create a duplicate.
        if (!checkMarkerExistNear(x_y_points)) {
            Joy_DragMarker dragMarker = new Joy_DragMarker();
            dragMarker.point = latLng;
            dragMarker.ismidpoint = false;
            dragMarkerList.add(dragMarker);
            addPolygon();
        }

    }

    /**
     * Compares in screen pixels, so the same map distance counts as near or far depending on zoom;
     * points without a marker are skipped.
     */
    private boolean checkMarkerExistNear(Point xy_point) {
        for (int i = 0; i < dragMarkerList.size(); i++) {
            if (dragMarkerList.get(i).marker != null) {
                Point l_points = mMap.getProjection().toScreenLocation(dragMarkerList.get(i).marker.getPosition());
                if (pointHitsPoint(xy_point, l_points, 50)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches the marker by id. The flag is set even when no point matches, and then position
     * keeps its old value.
     */
    public void setMarkerSelected(Marker marker, boolean ismarkerselected) {
        this.isMarkerSelected = ismarkerselected;
        if (marker != null) {
            for (int i = 0; i < dragMarkerList.size(); i++) {
                if (dragMarkerList.get(i).marker != null) {
                    if (dragMarkerList.get(i).marker.getId().equalsIgnoreCase(marker.getId())) {
                        position = i;
                        return;
                    }
                }
            }
        }
    }

    public void move(MotionEvent event) {
        if (isMarkerSelected && position != -1) {
            dragMarker(event);
        } else {
            setMapSettings(true);
        }
    }

    /**
     * The marker follows the finger only while the touch stays within 50 px of the marker's
     * current screen position and one finger is down. Because the marker moves to the finger on
     * every event, a steady drag stays in range, but a jump of more than 50 px, or a second
     * finger, stops the drag and turns map gestures back on.
     */
    public void dragMarker(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        int x_co = Math.round(x);
        int y_co = Math.round(y);
        Point x_y_points = new Point(x_co, y_co);
        LatLng latLng = this.mMap.getProjection().fromScreenLocation(x_y_points);
        Point m_points = new Point(x_y_points);
        if (dragMarkerList.get(position).marker != null) {
            Point l_points = mMap.getProjection().toScreenLocation(dragMarkerList.get(position).marker.getPosition());
            if (pointHitsPoint(m_points, l_points, 50) && event.getPointerCount() < 2) {
                isup = false;
                setMapSettings(false);
                dragMarkerList.get(position).marker.setPosition(latLng);
                // The point is read back from the marker so the stored position matches what is
                // drawn.
                dragMarkerList.get(position).point = dragMarkerList.get(position).marker.getPosition();
                resetPolygon();
            } else {
                setMapSettings(true);
            }
        }
    }


    /**
     * Redraws every point with the normal icon and replaces the polyline. With an empty list it
     * only removes markers: the old polyline stays and displayArea is not called.
     */
    public void addPolygon() {
        varPoint.clear();
        removeMarker();
        int vallength = dragMarkerList.size();


        if (vallength > 0) {
            for (int i = 0; i < vallength; i++) {
                LatLng latlng = dragMarkerList.get(i).point;
                dragMarkerList.get(i).marker = this.mMap.addMarker(new MarkerOptions().position(latlng).flat(true).draggable(false).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_point)));
                varPoint.add(latlng);
            }
            PolylineOptions rectOptions = new PolylineOptions();
            rectOptions.addAll(varPoint);
            rectOptions.color(mapContext.getResources().getColor(R.color.map_polygon_fill));
            rectOptions.width(4f);
            // The previous polyline is removed first so that only one line is ever on the map.
            if (polyline != null) {
                polyline.remove();
                polyline = this.mMap.addPolyline(rectOptions);
            } else {
                polyline = this.mMap.addPolyline(rectOptions);
            }
            refreshListener.displayArea();
        }
    }

    void removeMarker() {
        for (int i = 0; i < dragMarkerList.size(); i++) {
            if (dragMarkerList.get(i).marker != null) {
                dragMarkerList.get(i).marker.remove();
            }
        }
    }

    private void resetPolygon() {
        varPoint.clear();
        removeMarker();
        int vallength = dragMarkerList.size();

        if (vallength > 0) {
            for (int i = 0; i < vallength; i++) {
                varPoint.add(dragMarkerList.get(i).point);
                // The point being dragged gets the map_marker icon anchored at its top center
                // (0.5, 0) instead of its center.
                if (position == i && !isup) {
                    dragMarkerList.get(position).marker = mMap.addMarker(new MarkerOptions().position(dragMarkerList.get(i).point).flat(true).draggable(false).anchor(0.5f, 0.f).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker)));
                } else {
                    dragMarkerList.get(i).marker = this.mMap.addMarker(new MarkerOptions().position(dragMarkerList.get(i).point).flat(true).draggable(false).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_point)));

                }
            }
            PolylineOptions rectOptions = new PolylineOptions();
            rectOptions.addAll(varPoint);
            rectOptions.color(mapContext.getResources().getColor(R.color.map_polygon_fill));
            rectOptions.width(4f);
            if (polyline != null) {
                polyline.remove();
                polyline = this.mMap.addPolyline(rectOptions);
            } else {
                polyline = this.mMap.addPolyline(rectOptions);
            }
            refreshListener.displayArea();
        }
    }

    /**
     * Adds up the spherical distances between consecutive points, in meters, so the result is the
     * length of the open path. For example, legs of 100 m and 50 m give 150; zero or one point
     * gives 0.
     */
    public double computeArea() {
        double val = 0;
        if (varPoint.size() > 0) {
            for (int i = 0; i < varPoint.size() - 1; i++) {
                double value = SphericalUtil.computeDistanceBetween(varPoint.get(i), varPoint.get(i + 1));
                val = val + value;
            }
        }
        return val;
    }

    /**
     * SphericalUtil.computeLength measures the same open path through varPoint in meters, without
     * a closing segment back to the first point.
     */
    public double computePerimeter() {
        double value = 0;
        if (varPoint.size() > 0) {
            value = SphericalUtil.computeLength(varPoint);
        }
        return value;
    }

    /**
     * On a miss position is reset to -1, but isMarkerSelected is left as it was.
     */
    private void SelectMarkerExistNear(Point xy_point) {
        for (int i = 0; i < dragMarkerList.size(); i++) {
            if (dragMarkerList.get(i).marker != null) {
                Point l_points = mMap.getProjection().toScreenLocation(dragMarkerList.get(i).marker.getPosition());
                if (pointHitsPoint(xy_point, l_points, 50)) {
                    position = i;
                    isMarkerSelected = true;
                    return;
                }
            }

        }
        position = -1;
    }

    /**
     * Turned off while a marker is dragged so the finger moves the marker instead of panning or
     * zooming the map.
     */
    private void setMapSettings(boolean isactive) {
        this.mMap.getUiSettings().setScrollGesturesEnabled(isactive);
        this.mMap.getUiSettings().setZoomGesturesEnabled(isactive);
    }

    public static boolean isMarkerTouched(Point markerLocation, Point eventLocation, int t_icon_width, int t_icon_height, int t_offset_y) {

        return ((((markerLocation.x - eventLocation.x) < (t_icon_width / 1.8) && ((markerLocation.x - eventLocation.x) > -(t_icon_width / 1.8)) && ((markerLocation.y - eventLocation.y) < t_icon_height) && ((markerLocation.y - eventLocation.y) > t_offset_y))));
    }

    /**
     * Strict box test: with offset 50 and a target at (100, 100), x and y must each be in 51 to
     * 149; 50 and 150 miss.
     */
    public static boolean pointHitsPoint(Point p, Point point, int offset) {
        return (p.x < (point.x + offset)) && (p.x > (point.x - offset)) && (p.y < (point.y + offset)) && (p.y > (point.y - offset));
    }

    /**
     * Returns the live list, so changes to it affect what the next redraw draws.
     */
    public ArrayList<Joy_DragMarker> getDragMaker() {
        return dragMarkerList;
    }

    /**
     * The given points replace the current ones, and addPolygon then creates new markers for them,
     * overwriting any markers the entries already held.
     */
    public void setEditData(ArrayList<Joy_DragMarker> markerlist) {
        removeMarker();
        dragMarkerList.clear();
        dragMarkerList.addAll(markerlist);
        addPolygon();
    }

    /**
     * Removes the selected point and redraws. Returns true only when a point was selected, and
     * clears the selection afterwards.
     */
    public boolean deleteMarkerByUser() {
        boolean value = false;
        if (position != -1) {
            if (dragMarkerList.get(position).marker != null) {
                dragMarkerList.get(position).marker.remove();
            }
            dragMarkerList.remove(position);
            resetPolygon();
            value = true;
            position = -1;
        }
        return value;
    }

    public void up() {
        // isup is set before the redraw so the dragged marker returns to the normal icon.
        isup = true;
        resetPolygon();
    }

    /**
     * True once there are at least two points, enough to draw a line segment.
     */
    public boolean getPointCount() {
        if (dragMarkerList.size() >= 2) {
            return true;
        } else {
            return false;
        }
    }
}
