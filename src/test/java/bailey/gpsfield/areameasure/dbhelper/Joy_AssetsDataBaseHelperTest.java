/*
 * Tests the measure database helper against Robolectric's application. Each test adds measures
 * through add, which returns the id from getLastMeasureid. The tests read rows back by column
 * index: for measures, 0 is the id, 1 the name and 5 the units; for points, 1 is the latitude, 2
 * the longitude and 3 the midpoint flag. tearDown closes the helper after each test.
 */
package bailey.gpsfield.areameasure.dbhelper;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import bailey.gpsfield.areameasure.map.Joy_DragMarker;
import bailey.gpsfield.areameasure.map.Joy_MeasureData;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Saved measures and their points: filtering, point order, replacing, deleting and renaming.
 */
@RunWith(RobolectricTestRunner.class)
public class Joy_AssetsDataBaseHelperTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh helper.
     */
    private final Joy_AssetsDataBaseHelper helper = new Joy_AssetsDataBaseHelper(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        helper.close();
    }

    @Test
    public void filterByTypeAndPartOfName() {
        // A type of 0 matches every type, and any other type filters on it; the text matches
        // anywhere in the name, as "orth" matches "North". Ids come back in the order they were
        // added.
        int northField = add("North field", 1, "100");
        int northRoad = add("North road", 2, "50");
        int southField = add("South field", 1, "200");
        assertEquals(Arrays.asList(northField), ids(helper.getMeasureData(1, "orth")));
        assertEquals(Arrays.asList(northRoad), ids(helper.getMeasureData(2, "orth")));
        assertEquals(Arrays.asList(northField, northRoad), ids(helper.getMeasureData(0, "orth")));
        assertEquals(Arrays.asList(northField, southField), ids(helper.getMeasureData(1, "field")));
    }

    @Test
    public void pointsKeepOrderAndBelongToTheirMeasure() {
        int a = add("A", 1, "1");
        int b = add("B", 1, "2");
        helper.addPolygonData(points(false, true, false), a);
        helper.addPolygonData(points(false), b);
        // Each row is latitude:longitude:flag, and the midpoint flag is stored as 0 or 1, so the
        // middle point reads "1.0:11.0:1".
        assertEquals(Arrays.asList("0.0:10.0:0", "1.0:11.0:1", "2.0:12.0:0"), rows(a));

        // Replaces all three of a's points with one point, and leaves b's points as they were.
        helper.updatePolygonData(points(true), a);
        assertEquals(Arrays.asList("0.0:10.0:1"), rows(a));
        assertEquals(Arrays.asList("0.0:10.0:0"), rows(b));

        // Deleting a measure also removes its points, while the other measure and its points stay.
        helper.deleteMeasureData(a);
        assertEquals(Arrays.asList(b), ids(helper.getMeasureAllData()));
        assertEquals(0, rows(a).size());
        assertEquals(Arrays.asList("0.0:10.0:0"), rows(b));
    }

    @Test
    public void updateDataKeepsNameAndRenameKeepsData() {
        int id = add("Field", 1, "100");
        // The name "Other" in the new data is ignored, and only the units change to 250.
        helper.updateMeasureData(measure("Other", 1, "250"), id);
        assertEquals("Field|250", nameAndUnits());
        helper.updateMeasureName("Meadow", id);
        assertEquals("Meadow|250", nameAndUnits());
    }

    private Joy_MeasureData measure(String name, int type, String units) {
        Joy_MeasureData data = new Joy_MeasureData();
        data.setMeasurename(name);
        data.setMeasuretype(type);
        data.setUnits(units);
        return data;
    }

    /**
     * Depends on getLastMeasureid being read straight after the insert.
     */
    private int add(String name, int type, String units) {
        helper.addMeasureData(measure(name, type, units));
        return helper.getLastMeasureid();
    }

    /** Point i is at (i, 10 + i). */
    private static ArrayList<Joy_DragMarker> points(boolean... midpoints) {
        ArrayList<Joy_DragMarker> list = new ArrayList<>();
        for (int i = 0; i < midpoints.length; i++) {
            Joy_DragMarker marker = new Joy_DragMarker();
            marker.point = new LatLng(i, 10 + i);
            // The number of flags decides how many points there are; flag i marks point i as a
            // midpoint.
            marker.ismidpoint = midpoints[i];
            list.add(marker);
        }
        return list;
    }

    private ArrayList<String> rows(int measureid) {
        ArrayList<String> rows = new ArrayList<>();
        Cursor cursor = helper.getPolygonlData(measureid);
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(1) + ":" + cursor.getString(2) + ":" + cursor.getString(3));
        }
        cursor.close();
        return rows;
    }

    private static ArrayList<Integer> ids(Cursor cursor) {
        ArrayList<Integer> ids = new ArrayList<>();
        while (cursor.moveToNext()) {
            ids.add(cursor.getInt(0));
        }
        cursor.close();
        return ids;
    }

    /** The only measure row, as "name|units". */
    private String nameAndUnits() {
        Cursor cursor = helper.getMeasureAllData();
        cursor.moveToFirst();
        // Column 1 is the name and column 5 the units.
        String result = cursor.getString(1) + "|" + cursor.getString(5);
        cursor.close();
        return result;
    }
}
