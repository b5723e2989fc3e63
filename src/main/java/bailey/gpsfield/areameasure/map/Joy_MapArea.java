/*
 * Lets the user draw and edit a polygon on a Google map by touch, and reports its area. The shape
 * is kept in dragMarkerList as vertices alternating with midpoint entries, plus a closing midpoint
 * back to the first vertex once there are three vertices. Each redraw removes all map markers,
 * adds them again, replaces the polygon and tells the listener to show the area. downEvent adds
 * vertices or arms a drag on the selected vertex, down turns a touched midpoint into a vertex,
 * move drags that vertex and refits its neighbouring midpoints, up redraws, and deleteMarkerByUser
 * removes the selected vertex. Selection and drag state live in shared fields, so move only drags
 * after downEvent has set position and the dragging flags.
 */
package bailey.gpsfield.areameasure.map;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;

import bailey.gpsfield.areameasure.R;
import bailey.gpsfield.areameasure.dbhelper.Joy_AssetsDataBaseHelper;
import bailey.gpsfield.areameasure.floatbutton.RefreshListener;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;

/**
 * One instance holds the editing state of a single polygon; the map, listener and context given to
 * the constructor are used for every marker, polygon and colour.
 */
public class Joy_MapArea {
    /**
     * In the layout built by the touch methods, even indices are vertices and odd indices are
     * midpoints. Three taps give [v0, m01, v1, m12, v2, m20]; with two vertices there is no
     * closing midpoint, as in [v0, m01, v1]. Each entry keeps its map marker so the marker can be
     * removed on redraw.
     */
    ArrayList<Joy_DragMarker> dragMarkerList = new ArrayList<Joy_DragMarker>();
    /**
     * Flat copy of every entry's point, midpoints included, rebuilt on each redraw; downEvent uses
     * it for the inside-polygon test and computeArea for the area. Midpoints sit on the
     * great-circle arc between their vertices, so they do not change the geodesic area.
     */
    ArrayList<LatLng> varPoint = new ArrayList<>();
    /**
     * Index in dragMarkerList of the selected entry, or -1 when nothing is selected.
     */
    int position = -1;
    boolean isMarkerSelected = false;
    /**
     * True from the touch that grabs the selected vertex until a later touch lands away from both
     * the vertex and its handle; while true, resetPolygon draws that vertex with the pointer icon
     * hanging below it.
     */
    boolean isdragging = false;
    /**
     * Distance of the latest touch from the dragged vertex's recorded screen location, written by
     * the handle hit tests.
     */
    int offset_x = 0;
    int offset_y = 0;
    /**
     * Screen pixel location of the vertex being dragged, set when the drag starts and after each
     * move; the handle hit box in checkMarkerExistNear is measured from it.
     */
    int lastx = 0;
    int lasty = 0;
    /**
     * Half-width in pixels of the handle hit box; its height is four times this, 168 px, below the
     * vertex.
     */
    int hitRadius = 42;
    /**
     * Polygon currently on the map; each redraw removes it and stores the new one, so only one is
     * shown.
     */
    Polygon polygon;
    GoogleMap mMap;
    /**
     * Whether the current touch is on the drag handle; dragMarker moves the vertex only while both
     * this and isdragging are true.
     */
    boolean ontouchmarker = false;
    RefreshListener refreshListener;
    Context mapContext;
    boolean isup = true;


    /**
     * Starts with no entries and no selection; nothing is drawn until the first redraw.
     */
    public Joy_MapArea(GoogleMap map, RefreshListener listener, Context applicationContext) {
        mMap = map;
        dragMarkerList.clear();
        position = -1;
        isMarkerSelected = false;
        refreshListener = listener;
        mapContext = applicationContext;

    }


    /**
     * Handles a finger going down. A tap outside the polygon and away from every marker adds a
     * vertex, and a tap near the selected entry starts dragging it. The screen point is converted
     * to a LatLng through the map's current projection, so the result depends on the camera at
     * that moment.
     */
    public void downEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        int x_co = Math.round(x);
        int y_co = Math.round(y);
        Point x_y_points = new Point(x_co, y_co);

        LatLng latLng = mMap.getProjection()
                .fromScreenLocation(x_y_points);
        // Because of the short-circuit, checkMarkerExistNear, which also sets or clears the
        // selection, runs only for touches outside the polygon; a touch inside leaves the
        // selection as it was. While varPoint is empty the containment test is false, so the first
        // tap reaches the marker check.
        if (!PolyUtil.containsLocation(latLng, varPoint, true) && !checkMarkerExistNear(x_y_points)) {
            if (!isdragging) {
                int draglength = dragMarkerList.size();
                // Second vertex: a midpoint goes between the first vertex and the new one, giving
                // [v0, m01, v1] with no closing midpoint yet.
                if (draglength == 1) {
                    Joy_DragMarker midpointmarker = new Joy_DragMarker();
                    midpointmarker.point = getMidPoint(dragMarkerList.get(draglength - 1).point, latLng);
                    midpointmarker.ismidpoint = true;
                    dragMarkerList.add(midpointmarker);

                    Joy_DragMarker dragmarker = new Joy_DragMarker();
                    dragmarker.point = latLng;
                    dragmarker.ismidpoint = false;
                    dragMarkerList.add(dragmarker);

                } else if (draglength <= 0) {
                    Joy_DragMarker dragmarker = new Joy_DragMarker();
                    dragmarker.point = latLng;
                    dragmarker.ismidpoint = false;
                    dragMarkerList.add(dragmarker);

                } else {
                    // drop the closing midpoint before appending the new vertex
                    if (dragMarkerList.get(draglength - 1).ismidpoint) {
                        // The map marker is removed as well, or it would stay visible after its
                        // entry is gone. From three entries the last one is a vertex, so nothing
                        // is dropped; from six entries the closing midpoint m20 is.
                        if (dragMarkerList.get(draglength - 1).marker != null)
                            dragMarkerList.get(draglength - 1).marker.remove();
                        dragMarkerList.remove(draglength - 1);
                        draglength = dragMarkerList.size();

                    }
                    // Midpoint from the previous last vertex to the new vertex, followed by the
                    // vertex itself.
                    Joy_DragMarker midpointmarker = new Joy_DragMarker();
                    midpointmarker.point = getMidPoint(dragMarkerList.get(draglength - 1).point, latLng);
                    midpointmarker.ismidpoint = true;
                    dragMarkerList.add(midpointmarker);

                    Joy_DragMarker dragmarker = new Joy_DragMarker();
                    dragmarker.point = latLng;
                    dragmarker.ismidpoint = false;
                    dragMarkerList.add(dragmarker);

                    // Closing midpoint from the new vertex back to v0; e.g. [v0, m01, v1] grows to
                    // [v0, m01, v1, m12, v2, m20], six entries.
                    draglength = dragMarkerList.size();
                    midpointmarker = new Joy_DragMarker();
                    midpointmarker.point = getMidPoint(dragMarkerList.get(draglength - 1).point, dragMarkerList.get(0).point);
                    midpointmarker.ismidpoint = true;
                    dragMarkerList.add(midpointmarker);
                }
                // Entries only get markers in a redraw, so the hit tests cannot find a new vertex
                // before this call.
                addPolygon();
            }
        }
        // A selection made just now by checkMarkerExistNear, or earlier by setMarkerSelected,
        // starts a drag when the touch is within 100 px of that marker on each axis and fewer than
        // two fingers are down.
        if (position != -1) {
            Point m_points = new Point(x_y_points);
            if (dragMarkerList.get(position).marker != null) {
                Point l_points = mMap.getProjection().toScreenLocation(dragMarkerList.get(position).marker.getPosition());

                if (pointHitsPoint(m_points, l_points, 100)) {
                    if (event.getPointerCount() < 2 && !isdragging) {
                        Log.i("  Down point ", "" + m_points.x);
                        // Records the vertex's screen position, not the finger's, as the origin of
                        // the handle hit box.
                        lastx = l_points.x;
                        lasty = l_points.y;

                        isdragging = true;
                        ontouchmarker = true;
                        // The redraw swaps the selected vertex's icon for the pointer icon that
                        // hangs below it.
                        resetPolygon();
                    }
                }
            }
        }
    }

    /**
     * Returns true when this touch must not add a vertex, and updates the selection as a side
     * effect. The first marker within 50 px on both axes becomes the selection. Entries without a
     * marker, such as midpoints while there are three entries or fewer, cannot be hit.
     */
    private boolean checkMarkerExistNear(Point xy_point) {
        Point l_points;
        for (int i = 0; i < dragMarkerList.size(); i++) {
            if (dragMarkerList.get(i).marker != null) {
                Point m_points = new Point(xy_point);

                l_points = mMap.getProjection().toScreenLocation(dragMarkerList.get(i).marker.getPosition());

                if (pointHitsPoint(m_points, l_points, 50)) {
                    position = i;
                    isMarkerSelected = true;
                    return true;
                }

            }

        }

        // While dragging, every touch returns true so no vertex is added: a touch on the handle
        // below the dragged vertex keeps the drag, and any other touch ends it and redraws with
        // the normal icons.
        if (isdragging) {
            // With lastx = 300 and lasty = 500, the handle box is x in (258, 342) and y in (500,
            // 668).
            if (lastx - hitRadius < xy_point.x && lastx + hitRadius > xy_point.x && lasty < xy_point.y && lasty + hitRadius * 4 > xy_point.y) { //hitRadius*4 used to point marker
                offset_x = xy_point.x - lastx;
                offset_y = xy_point.y - lasty;
                return true;
            } else {
                position = -1;
                isdragging = false;
                ontouchmarker = false;
                isMarkerSelected = false;
                resetPolygon();
                return true;
            }
        }
        // Nothing was hit and no drag is active: all selection state is cleared and the shape is
        // redrawn, so any pointer icon is replaced.
        position = -1;
        isdragging = false;
        ontouchmarker = false;
        isMarkerSelected = false;
        resetPolygon();
        return false;
    }

    /**
     * Selects the entry whose marker id matches the given marker. With a null marker, or when no
     * id matches, only the flag changes and position keeps its old value.
     */
    public void setMarkerSelected(Marker marker, boolean ismarkerselected) {
        isMarkerSelected = ismarkerselected;
        if (marker != null) {
            for (int i = 0; i < dragMarkerList.size(); i++) {
                if (dragMarkerList.get(i).marker != null) {
                    if (dragMarkerList.get(i).marker.getId().equalsIgnoreCase(marker.getId())) {
                        position = i;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Second down handler. It first refreshes the handle state of a drag in progress, then, if the
     * selected entry is a midpoint, promotes it to a vertex. Promotion inserts a new midpoint on
     * each side, which keeps the vertex/midpoint alternation and leaves position on the touched
     * entry.
     */
    public void down(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        int x_co = Math.round(x);
        int y_co = Math.round(y);

        Point x_y_points = new Point(x_co, y_co);
        SelectMarkerExistNear(x_y_points, x_co, y_co);

        // touching a midpoint turns it into a vertex with new midpoints on both sides
        if (position != -1 && dragMarkerList.get(position).ismidpoint) {
            // The touched entry is the closing midpoint: a midpoint to the last vertex is inserted
            // before it and a new closing midpoint to v0 is appended. E.g. touching index 5 in
            // [v0, m01, v1, m12, v2, m20] gives [v0, m01, v1, m12, v2, n, m20', c] with position
            // 6.
            if (position == dragMarkerList.size() - 1) {
                Joy_DragMarker midpointmarker = new Joy_DragMarker();
                midpointmarker.point = getMidPoint(dragMarkerList.get(dragMarkerList.size() - 2).point, dragMarkerList.get(dragMarkerList.size() - 1).point);
                midpointmarker.ismidpoint = true;
                dragMarkerList.add(dragMarkerList.size() - 1, midpointmarker);
                // The insert shifted the touched entry one place right, so position follows it.
                position += 1;

                dragMarkerList.get(dragMarkerList.size() - 1).ismidpoint = false;

                midpointmarker = new Joy_DragMarker();
                midpointmarker.point = getMidPoint(dragMarkerList.get(dragMarkerList.size() - 1).point, dragMarkerList.get(0).point);
                midpointmarker.ismidpoint = true;
                dragMarkerList.add(midpointmarker);
                resetPolygon();

            } else {
                // Inner midpoint: touching m01 at index 1 inserts n between v0 and m01 at index 1
                // and moves position to 2. It then inserts n2 between the new vertex and v1 at
                // index 3, giving [v0, n, m01', n2, v1, ...].
                Joy_DragMarker midpointmarker = new Joy_DragMarker();
                midpointmarker.point = getMidPoint(dragMarkerList.get(position - 1).point, dragMarkerList.get(position).point);
                midpointmarker.ismidpoint = true;
                dragMarkerList.add(position, midpointmarker);
                position += 1;
                dragMarkerList.get(position).ismidpoint = false;

                midpointmarker = new Joy_DragMarker();
                midpointmarker.point = getMidPoint(dragMarkerList.get(position).point, dragMarkerList.get(position + 1).point);
                midpointmarker.ismidpoint = true;
                dragMarkerList.add(position + 1, midpointmarker);
                resetPolygon();
            }
        }
    }

    /**
     * Drags only when an entry is selected; otherwise it turns the map's scrolling and zooming
     * back on, which dragMarker switches off.
     */
    public void move(MotionEvent event) {
        if (isMarkerSelected && position != -1)
            dragMarker(event);
        else {
            setMapSettings(true);
        }
    }

    /**
     * Moves the selected vertex to follow the finger, refits the one or two midpoints next to it,
     * then redraws. Nothing moves unless downEvent started the drag and the touch is on the
     * handle.
     */
    public void dragMarker(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        int x_co = Math.round(x);
        int y_co = Math.round(y);

        if (dragMarkerList.get(position).marker != null) {

            if (isdragging && ontouchmarker) {
                // Map panning and zooming are disabled so the same gesture does not also move the
                // camera.
                setMapSettings(false);

                // The vertex is placed 50 px left of and 100 px above the finger so it stays
                // visible; a touch at (400, 800) puts it at screen (350, 700).
                Point x_y_points1 = new Point(x_co - 50, y_co - 100);
                LatLng latLng1 = mMap.getProjection()
                        .fromScreenLocation(x_y_points1);


                dragMarkerList.get(position).marker.setPosition(latLng1);
                lastx = x_y_points1.x;
                lasty = x_y_points1.y;
                // The stored point is read back from the marker so the list and the map agree.
                dragMarkerList.get(position).point = dragMarkerList.get(position).marker.getPosition();

                int length = dragMarkerList.size();

                // With more than three entries there is a closing midpoint at length-1, and each
                // vertex has a midpoint on both sides.
                if (length > 3) {
                    // First vertex: its neighbours are the closing midpoint, which joins v0 to the
                    // last vertex at length-2, and the midpoint at index 1, which joins v0 to the
                    // vertex at index 2.
                    if (position == 0) {
                        LatLng midpoint = getMidPoint(dragMarkerList.get(0).point, dragMarkerList.get(length - 2).point);
                        dragMarkerList.get(length - 1).point = midpoint;
                        if (dragMarkerList.get(length - 1).marker != null) {
                            dragMarkerList.get(length - 1).marker.setPosition(midpoint);
                        }

                        midpoint = getMidPoint(dragMarkerList.get(0).point, dragMarkerList.get(position + 2).point);
                        dragMarkerList.get(position + 1).point = midpoint;
                        if (dragMarkerList.get(position + 1).marker != null) {
                            dragMarkerList.get(position + 1).marker.setPosition(midpoint);
                        }
                    } else if (position == length - 2) {
                        LatLng midpoint = getMidPoint(dragMarkerList.get(position).point, dragMarkerList.get(0).point);
                        dragMarkerList.get(length - 1).point = midpoint;
                        if (dragMarkerList.get(length - 1).marker != null) {
                            dragMarkerList.get(length - 1).marker.setPosition(midpoint);
                        }
                        midpoint = getMidPoint(dragMarkerList.get(position - 2).point, dragMarkerList.get(position).point);
                        dragMarkerList.get(position - 1).point = midpoint;
                        if (dragMarkerList.get(position - 1).marker != null) {
                            dragMarkerList.get(position - 1).marker.setPosition(midpoint);
                        }

                    } else {
                        // Inner vertex: the midpoints at position-1 and position+1 are recomputed
                        // from the vertices two steps away on each side.
                        LatLng midpoint = getMidPoint(dragMarkerList.get(position - 2).point, dragMarkerList.get(position).point);
                        dragMarkerList.get(position - 1).point = midpoint;
                        if (dragMarkerList.get(position - 1).marker != null) {
                            dragMarkerList.get(position - 1).marker.setPosition(midpoint);
                        }
                        if (length > 3) {
                            midpoint = getMidPoint(dragMarkerList.get(position).point, dragMarkerList.get(position + 2).point);
                            dragMarkerList.get(position + 1).point = midpoint;
                            if (dragMarkerList.get(position + 1).marker != null) {
                                dragMarkerList.get(position + 1).marker.setPosition(midpoint);
                            }
                        }
                    }
                } else if (length > 1) {
                    // Two vertices with one midpoint, [v0, m, v1]: index 1 is refitted between the
                    // two vertices, whichever one moved.
                    if (position == 0) {
                        LatLng midpoint = getMidPoint(dragMarkerList.get(0).point, dragMarkerList.get(length - 1).point);
                        dragMarkerList.get(length - 2).point = midpoint;
                        if (dragMarkerList.get(length - 2).marker != null) {
                            dragMarkerList.get(length - 2).marker.setPosition(midpoint);
                        }

                    } else {
                        LatLng midpoint = getMidPoint(dragMarkerList.get(length - 1).point, dragMarkerList.get(0).point);
                        dragMarkerList.get(length - 2).point = midpoint;
                        if (dragMarkerList.get(length - 2).marker != null) {
                            dragMarkerList.get(length - 2).marker.setPosition(midpoint);
                        }

                    }

                }

                // The redraw shows the moved vertex, the refitted midpoints and the new area.
                resetPolygon();

            } else {
                // The finger is not on the handle, so the gesture goes back to the map.
                setMapSettings(true);
            }
        }
    }

    /**
     * Switches the map's own scroll and zoom gestures on or off together.
     */
    private void setMapSettings(boolean isactive) {
        mMap.getUiSettings().setScrollGesturesEnabled(isactive);
        mMap.getUiSettings().setZoomGesturesEnabled(isactive);
    }

    /**
     * Redraws the shape from dragMarkerList. All old markers are removed first, because each
     * entry's marker field is about to be overwritten. A marker is then added for each vertex, and
     * for each midpoint too once there are more than three entries. The polygon runs through every
     * entry, midpoints included, and replaces the previous one. With an empty list nothing is
     * drawn and the listener is not called.
     */
    public void addPolygon() {
        varPoint.clear();
        removeMarker();
        int vallength = dragMarkerList.size();
        if (vallength > 0) {
            for (int i = 0; i < vallength; i++) {
                varPoint.add(dragMarkerList.get(i).point);

                // With three entries or fewer the lone midpoint gets no marker, so it cannot be
                // selected and promoted by down until a third vertex exists.
                if (vallength > 3 || !dragMarkerList.get(i).ismidpoint) {
                    if (dragMarkerList.get(i).ismidpoint) {
                        dragMarkerList.get(i).marker = mMap.addMarker(new MarkerOptions().position(dragMarkerList.get(i).point).flat(true).draggable(false).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.marker_midpoint)));
                    } else
                        dragMarkerList.get(i).marker = mMap.addMarker(new MarkerOptions().position(dragMarkerList.get(i).point).flat(true).draggable(false).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.marker_point)));
                }
            }

            PolygonOptions rectOptions = new PolygonOptions();
            rectOptions.addAll(varPoint);
            rectOptions.fillColor(mapContext.getResources().getColor(R.color.map_polygon_fill));
            rectOptions.strokeColor(mapContext.getResources().getColor(R.color.map_polygon_stroke));
            rectOptions.strokeWidth(4);


            if (polygon != null) {
                polygon.remove();
                polygon = mMap.addPolygon(rectOptions);
            } else {
                polygon = mMap.addPolygon(rectOptions);
            }
            refreshListener.displayArea();


        }
    }

    /**
     * Removes every entry's marker from the map but keeps the fields and the list, so it must run
     * before the markers are replaced or the list is cleared.
     */
    void removeMarker() {

        for (int i = 0; i < dragMarkerList.size(); i++) {
            if (dragMarkerList.get(i).marker != null)
                dragMarkerList.get(i).marker.remove();
        }
    }

    /**
     * Same redraw as addPolygon, except that while dragging, the selected vertex gets the pointer
     * icon, so the finger's handle below the point is visible.
     */
    private void resetPolygon() {
        varPoint.clear();
        removeMarker();
        int vallength = dragMarkerList.size();
        if (vallength > 0) {
            for (int i = 0; i < vallength; i++) {
                varPoint.add(dragMarkerList.get(i).point);
                if (vallength > 3 || !dragMarkerList.get(i).ismidpoint) {

                    if (dragMarkerList.get(i).ismidpoint) {
                        dragMarkerList.get(i).marker = mMap.addMarker(new MarkerOptions().position(dragMarkerList.get(i).point).flat(true).draggable(false).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.marker_midpoint)));
                    } else if (position == i && isdragging) {
                        // Anchor (0.5, 0.0) pins the icon's top centre to the point, so the image
                        // hangs below it, unlike the centred anchor of the other icons.
                        dragMarkerList.get(position).marker = mMap.addMarker(new MarkerOptions().position(dragMarkerList.get(i).point).flat(true).draggable(false).anchor(0.5f, 0.0f).icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.map_marker)));

                    } else
                        dragMarkerList.get(i).marker = mMap.addMarker(new MarkerOptions().position(dragMarkerList.get(i).point).flat(true).draggable(false).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.marker_point)));
                }
            }

            PolygonOptions rectOptions = new PolygonOptions();
            rectOptions.addAll(varPoint);
            rectOptions.fillColor(mapContext.getResources().getColor(R.color.map_polygon_fill));
            rectOptions.strokeColor(mapContext.getResources().getColor(R.color.map_polygon_stroke));
            rectOptions.strokeWidth(4);


            if (polygon != null) {
                polygon.remove();
                polygon = mMap.addPolygon(rectOptions);
            } else {
                polygon = mMap.addPolygon(rectOptions);
            }
            refreshListener.displayArea();

        }
    }

    /**
     * During a drag, decides whether this touch grabs the handle. That is true when the finger is
     * within 50 px sideways of the dragged vertex and up to 400 px below it, measured from the
     * marker's current screen location. Outside a drag nothing changes.
     */
    private void SelectMarkerExistNear(Point xy_point, int x_co, int y_co) {
        if (isdragging) {

            Point m_points = new Point(xy_point);
            Point l_points;
            Log.i(" offset drag", " " + xy_point.x + " l " + lastx);
            if (position != -1 && dragMarkerList.get(position).marker != null) {
                l_points = mMap.getProjection().toScreenLocation(dragMarkerList.get(position).marker.getPosition());

                if (pointHitsPoint(m_points, l_points, 50, 100)) {
                    ontouchmarker = true;
                    Log.i(" offset ", " " + xy_point.x + " l " + lastx);
                    // The offset is measured from the recorded vertex position, not from the
                    // marker's projected position used for the hit test.
                    offset_x = xy_point.x - lastx;
                    offset_y = xy_point.y - lasty;
                } else {
                    ontouchmarker = false;
                }
            }
        }
    }

    /**
     * Area in square metres on the sphere, as SphericalUtil returns it; 0.0 while varPoint is
     * empty, which it stays until the first redraw.
     */
    public double computeArea() {
        // postcondition: returns the area of a closed path
        double area = 0.0;
        if (varPoint.size() > 0) {
            area = SphericalUtil.computeArea(varPoint);
        }
        return area;
    }

    public double computePerimeter() {
        return 0.0;
    }


    /**
     * Midpoint on the great-circle arc. Both points become unit vectors on the sphere, the vectors
     * are averaged, and the average is turned back into latitude and longitude; atan2 depends only
     * on ratios, so no normalisation is needed. E.g. (0, 0) and (0, 90) give vectors (1, 0, 0) and
     * (0, 1, 0), average (0.5, 0.5, 0), so latitude 0 and longitude 45.
     */
    public LatLng getMidPoint(LatLng point1, LatLng point2) {
        double x = Math.cos(Math.toRadians(point1.latitude)) * Math.cos(Math.toRadians(point1.longitude));
        double y = Math.cos(Math.toRadians(point1.latitude)) * Math.sin(Math.toRadians(point1.longitude));
        double z = Math.sin(Math.toRadians(point1.latitude));
        double x2 = Math.cos(Math.toRadians(point2.latitude)) * Math.cos(Math.toRadians(point2.longitude));
        double y2 = Math.cos(Math.toRadians(point2.latitude)) * Math.sin(Math.toRadians(point2.longitude));
        double z2 = Math.sin(Math.toRadians(point2.latitude));
        x = (x + x2) / 2.0;
        y = (y + y2) / 2.0;
        z = (z + z2) / 2.0;
        // Working on vectors handles the antimeridian: (0, 170) and (0, -170) average to x ≈
        // -0.985 and y ≈ 0, giving a longitude of magnitude 180 rather than 0.
        return new LatLng(Math.toDegrees(Math.atan2(z, Math.sqrt(x * x + y * y))), Math.toDegrees(Math.atan2(y, x)));
    }

    /**
     * Strict bounds: with t_icon_width = 90, the x difference must lie strictly between -50 and
     * 50. The y difference must be greater than t_offset_y and less than t_icon_height.
     */
    public static boolean isMarkerTouched(Point markerLocation, Point eventLocation, int t_icon_width, int t_icon_height, int t_offset_y) {
        // Dividing by the double 1.8 makes the bound fractional for most widths, e.g. a width of
        // 100 gives about ±55.6 px.
        return (markerLocation.x - eventLocation.x < t_icon_width / 1.8) && (markerLocation.x - eventLocation.x > -t_icon_width / 1.8) && (markerLocation.y - eventLocation.y < t_icon_height) && (markerLocation.y - eventLocation.y > t_offset_y);
    }

    /**
     * Strict square box: with offset = 50, points exactly 50 px apart on either axis do not hit.
     */
    public static boolean pointHitsPoint(Point p, Point point, int offset) {
        // Each axis is tested separately, so the area is a square, not a circle: p = (149, 149)
        // hits point = (100, 100) with offset 50 even though it is about 69 px away.
        return (p.x < point.x + offset) && (p.x > point.x - offset) && (p.y < point.y + offset) && (p.y > point.y - offset);
    }

    /**
     * Box below point only: ±offset sideways, and strictly between 0 and offsetBelow × 4 px
     * downward.
     */
    public static boolean pointHitsPoint(Point p, Point point, int offset, int offsetBelow) {
        // For point (100, 100), offset 50 and offsetBelow 100, p needs x in (50, 150) and y in
        // (100, 500); a touch level with or above the point never hits.
        return (p.x < point.x + offset) && (p.x > point.x - offset) && (p.y < point.y + offsetBelow * 4) && (p.y > point.y);
    }


    /**
     * Builds one Joy_PolygonData per entry, midpoints included and flagged, each tagged with
     * measureid. Concatenating with an empty string turns the coordinates into Double.toString
     * text.
     */
    public void addMeasureData(int measureid, Joy_AssetsDataBaseHelper joy_assetsDataBaseHelper) {


        ArrayList<Joy_PolygonData> polygonDataList = new ArrayList<>();
        int length = dragMarkerList.size();
        for (int i = 0; i < length; i++) {

            Joy_PolygonData obj = new Joy_PolygonData();
            obj.setMeasureid(measureid);
            obj.setLatitude("" + dragMarkerList.get(i).point.latitude);
            obj.setLongitude("" + dragMarkerList.get(i).point.longitude);
            obj.setIsmidpoint(dragMarkerList.get(i).ismidpoint);
            polygonDataList.add(obj);
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller change the shape, and the
     * map only shows them after the next redraw.
     */
    public ArrayList<Joy_DragMarker> getDragMaker() {
        return dragMarkerList;
    }

    /**
     * Replaces the shape with the given entries and redraws. Old markers are removed before clear,
     * since they could no longer be reached afterwards. The list then holds the same
     * Joy_DragMarker objects as markerlist, and the other methods index into them assuming the
     * vertex/midpoint layout.
     */
    public void setEditData(ArrayList<Joy_DragMarker> markerlist) {
        removeMarker();
        dragMarkerList.clear();
        dragMarkerList.addAll(markerlist);
        addPolygon();
    }

    /**
     * Deletes the selected vertex with its adjoining midpoints, keeps the alternation, clears the
     * selection and redraws, returning true. When nothing is selected, or the index lies past the
     * list, it only clears the selection and returns false. The three size ranges are one or two
     * vertices, three vertices, and four or more.
     */
    public boolean deleteMarkerByUser() {
        if (position != -1) {
            int length = dragMarkerList.size();
            if (length > 0 && position <= length) {
                // One or two vertices: the entry is removed, then every midpoint; e.g. deleting v1
                // from [v0, m, v1] leaves [v0].
                if (length <= 3) {
                    if (dragMarkerList.get(position).marker != null)
                        dragMarkerList.get(position).marker.remove();
                    dragMarkerList.remove(position);
                    for (int i = 0; i < dragMarkerList.size(); i++) {
                        if (dragMarkerList.get(i).ismidpoint) {
                            if (dragMarkerList.get(i).marker != null)
                                dragMarkerList.get(i).marker.remove();
                            dragMarkerList.remove(i);

                        }
                    }
                    position = -1;
                    resetPolygon();
                    return true;
                } else if (length <= 6) {
                    // Three vertices: deleting one leaves two vertices and the midpoint already
                    // between them, with no closing midpoint, so nothing is recomputed. Removals
                    // run from the highest index down so the lower indices stay valid; e.g.
                    // deleting v2 from [v0, m01, v1, m12, v2, m20] removes indices 5, 4 and 3,
                    // leaving [v0, m01, v1].
                    if (position == length - 2) {
                        if (dragMarkerList.get(length - 1).marker != null)
                            dragMarkerList.get(length - 1).marker.remove();
                        dragMarkerList.remove(length - 1);

                        if (dragMarkerList.get(position).marker != null)
                            dragMarkerList.get(position).marker.remove();
                        dragMarkerList.remove(position);

                        if (dragMarkerList.get(position - 1).marker != null)
                            dragMarkerList.get(position - 1).marker.remove();
                        dragMarkerList.remove(position - 1);

                    } else if (position == 0) {

                        // Deleting v0 removes m20, m01 and v0, leaving [v1, m12, v2].
                        if (dragMarkerList.get(length - 1).marker != null)
                            dragMarkerList.get(length - 1).marker.remove();
                        dragMarkerList.remove(length - 1);

                        if (dragMarkerList.get(position + 1).marker != null)
                            dragMarkerList.get(position + 1).marker.remove();
                        dragMarkerList.remove(position + 1);

                        if (dragMarkerList.get(position).marker != null)
                            dragMarkerList.get(position).marker.remove();
                        dragMarkerList.remove(position);


                    } else {
                        // Deleting v1 removes m12, v1 and m01, leaving [v0, v2, m20] before the
                        // reorder below.
                        if (dragMarkerList.get(position + 1).marker != null)
                            dragMarkerList.get(position + 1).marker.remove();
                        dragMarkerList.remove(position + 1);

                        if (dragMarkerList.get(position).marker != null)
                            dragMarkerList.get(position).marker.remove();
                        dragMarkerList.remove(position);


                        if (dragMarkerList.get(position - 1).marker != null)
                            dragMarkerList.get(position - 1).marker.remove();
                        dragMarkerList.remove(position - 1);
                        // The closing midpoint, which joins the two vertices left, goes between them.
                        dragMarkerList.add(position - 1, dragMarkerList.remove(dragMarkerList.size() - 1));
                    }

                } else {


                    // Four or more vertices: the midpoint before the vertex is moved to join the
                    // vertex's two neighbours, then the vertex and the midpoint after it are
                    // removed, higher index first. E.g. deleting v3 from [v0, m01, v1, m12, v2,
                    // m23, v3, m30] turns index 5 into the midpoint of v2 and v0, then removes
                    // indices 7 and 6.
                    if (position == length - 2) {
                        LatLng midpoint = getMidPoint(dragMarkerList.get(position - 2).point, dragMarkerList.get(0).point);
                        dragMarkerList.get(position - 1).point = midpoint;
                        if (dragMarkerList.get(position - 1).marker != null) {
                            dragMarkerList.get(position - 1).marker.setPosition(midpoint);
                        }

                        if (dragMarkerList.get(position + 1).marker != null)
                            dragMarkerList.get(position + 1).marker.remove();
                        dragMarkerList.remove(position + 1);

                        if (dragMarkerList.get(position).marker != null)
                            dragMarkerList.get(position).marker.remove();
                        dragMarkerList.remove(position);

                    } else if (position == 0) {
                        // Deleting v0: the closing midpoint is refitted between the last vertex
                        // and v1, which becomes the new first vertex once indices 1 and 0 are
                        // removed.
                        LatLng midpoint = getMidPoint(dragMarkerList.get(length - 2).point, dragMarkerList.get(position + 2).point);
                        dragMarkerList.get(length - 1).point = midpoint;
                        if (dragMarkerList.get(length - 1).marker != null) {
                            dragMarkerList.get(length - 1).marker.setPosition(midpoint);
                        }
                        if (dragMarkerList.get(position + 1).marker != null)
                            dragMarkerList.get(position + 1).marker.remove();
                        dragMarkerList.remove(position + 1);

                        if (dragMarkerList.get(position).marker != null)
                            dragMarkerList.get(position).marker.remove();
                        dragMarkerList.remove(position);


                    } else {

                        // Inner vertex: deleting v1 sets index 1 to the midpoint of v0 and v2,
                        // then removes indices 3 and 2, giving [v0, m02, v2, m23, v3, m30].
                        LatLng midpoint = getMidPoint(dragMarkerList.get(position - 2).point, dragMarkerList.get(position + 2).point);
                        dragMarkerList.get(position - 1).point = midpoint;
                        if (dragMarkerList.get(position - 1).marker != null) {
                            dragMarkerList.get(position - 1).marker.setPosition(midpoint);
                        }

                        if (dragMarkerList.get(position + 1).marker != null)
                            dragMarkerList.get(position + 1).marker.remove();
                        dragMarkerList.remove(position + 1);

                        if (dragMarkerList.get(position).marker != null)
                            dragMarkerList.get(position).marker.remove();
                        dragMarkerList.remove(position);

                    }
                    position = -1;
                    resetPolygon();
                    return true;

                }


            } else {
                // Empty list, or an index beyond the list: nothing is deleted.
                position = -1;
                return false;

            }
        } else {
            position = -1;
            return false;
        }
        // Reached only from the three-vertex branch, which does not return on its own.
        position = -1;
        resetPolygon();
        return true;

    }

    /**
     * Finger lifted: redraws with the current drag state. The drag stays armed until a later touch
     * lands away from the vertex and its handle.
     */
    public void up(MotionEvent event) {
        isup = true;
        resetPolygon();

    }

    /**
     * True from six entries on, which in the layout built by the touch methods means three
     * vertices with their three midpoints, the smallest closed polygon.
     */
    public boolean getPointCount() {
        return dragMarkerList.size() >= 6;
    }
}
