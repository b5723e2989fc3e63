/*
 * Tests Joy_MapArea on a map from MapScreen.start, with the camera fixed at (51.5, -0.12), zoom
 * 17. Touches are ACTION_DOWN events at the pixel corners in CORNERS. downEvent adds vertices,
 * setMarkerSelected followed by down promotes a midpoint, and deleteMarkerByUser removes the
 * selected vertex. assertLayout checks the list shape after each step, and refreshes counts the
 * displayArea callbacks.
 */
package bailey.gpsfield.areameasure.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.MotionEvent;

import bailey.gpsfield.areameasure.MapScreen;
import bailey.gpsfield.areameasure.activity.Joy_MapsActivity;
import bailey.gpsfield.areameasure.floatbutton.RefreshListener;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Joy_MapArea keeps vertices at even indices, a midpoint between each pair of neighbours and,
 * once closed, a closing midpoint last, while vertices are added, promoted and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class Joy_MapAreaTest {

    /**
     * A 200-pixel screen square, in the order top-left, top-right, bottom-right, bottom-left.
     */
    private static final int[][] CORNERS = {{60, 120}, {260, 120}, {260, 320}, {60, 320}};

    private GoogleMap map;
    private Joy_MapArea area;
    private int refreshes;

    @Before
    public void setUp() {
        Joy_MapsActivity activity = MapScreen.start();
        map = MapScreen.map(activity);
        // The camera is fixed before the area is built, so the same pixels always map to the same
        // LatLng, and the later round trip through the projection holds.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(51.5, -0.12), 17));
        area = new Joy_MapArea(map, new RefreshListener() {
            @Override
            public void displayArea() {
                refreshes++;
            }
        }, activity);
    }

    @Test
    public void addingVerticesKeepsLayout() {
        // Expected sizes: one vertex gives 1; a second gives vertex, midpoint, vertex, which is 3;
        // a third closes the shape with 3 vertices and 3 midpoints, which is 6; a fourth gives 8.
        int[] sizes = {1, 3, 6, 8};
        for (int i = 0; i < 4; i++) {
            int before = refreshes;
            area.downEvent(touch(CORNERS[i]));
            assertLayout(sizes[i]);
            assertTrue(refreshes > before);
        }
        // Index 6 is the fourth vertex; turning it back into screen pixels gives exactly the
        // touched corner.
        Point last = map.getProjection().toScreenLocation(area.dragMarkerList.get(6).point);
        assertEquals(new Point(60, 320), last);
    }

    @Test
    public void promotingMidpointInsertsVertexBetweenNewMidpoints() {
        addSquare();
        // Promoting midpoint 1 replaces it with a vertex and two new midpoints, a net gain of 2,
        // so the size goes from 8 to 10.
        area.setMarkerSelected(area.dragMarkerList.get(1).marker, true);
        area.down(touch(CORNERS[0]));
        assertLayout(10);
        // Index 9 is the closing midpoint; after it is promoted, the new vertex sits at 10, before
        // the new closing midpoint at 11.
        area.setMarkerSelected(area.dragMarkerList.get(9).marker, true);
        area.down(touch(CORNERS[0]));
        assertLayout(12);
        assertEquals(10, area.position);
    }

    @Test
    public void deletingVerticesKeepsLayout() {
        // With no vertices there is nothing to delete, so the call returns false.
        assertFalse(area.deleteMarkerByUser());
        addSquare();
        // Deleting vertex 6 of 8 leaves three vertices with their closing midpoint, which is 6;
        // deleting vertex 2 then leaves two vertices and one midpoint, which is 3, with no closing
        // midpoint. A further call with no new selection returns false.
        area.setMarkerSelected(area.dragMarkerList.get(6).marker, true);
        assertTrue(area.deleteMarkerByUser());
        assertLayout(6);
        area.setMarkerSelected(area.dragMarkerList.get(2).marker, true);
        assertTrue(area.deleteMarkerByUser());
        assertLayout(3);
        assertFalse(area.deleteMarkerByUser());
    }

    private void addSquare() {
        for (int[] corner : CORNERS) {
            area.downEvent(touch(corner));
        }
    }

    private static MotionEvent touch(int[] xy) {
        // Down time and event time are 0, the coordinates are screen pixels, and metaState is 0.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0);
    }

    /** Vertices at even indices; each midpoint is getMidPoint of its neighbours, the last one closing. */
    private void assertLayout(int size) {
        ArrayList<Joy_DragMarker> list = area.dragMarkerList;
        assertEquals(size, list.size());
        for (int i = 0; i < size; i++) {
            assertEquals("entry " + i, i % 2 == 1, list.get(i).ismidpoint);
            if (i % 2 == 1) {
                // Using (i + 1) % size wraps the last odd entry back to vertex 0, which is how the
                // closing midpoint gets checked; for size 3, midpoint 1 sits between 0 and 2 with
                // no wrap.
                LatLng expected = area.getMidPoint(list.get(i - 1).point, list.get((i + 1) % size).point);
                assertEquals("midpoint " + i, expected, list.get(i).point);
            }
        }
    }
}
