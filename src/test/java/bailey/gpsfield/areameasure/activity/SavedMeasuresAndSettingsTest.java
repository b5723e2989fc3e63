/*
 * Tests the saved-measures screen and the settings screen through Robolectric. The first test
 * writes three measures straight into the database and opens the saved-measures screen from the
 * map's drawer entry. It then checks the rendered rows as the type filter, the search query and
 * the tab change, and hands the chosen row back to the map. The second test picks units in the
 * settings dialogs and checks that a newly built settings activity still shows them.
 */
package bailey.gpsfield.areameasure.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import bailey.gpsfield.areameasure.MapScreen;
import bailey.gpsfield.areameasure.R;
import bailey.gpsfield.areameasure.dbhelper.Joy_AssetsDataBaseHelper;
import bailey.gpsfield.areameasure.map.Joy_DragMarker;
import bailey.gpsfield.areameasure.map.Joy_MeasureData;
import bailey.gpsfield.areameasure.utils.PreferenceManager;
import bailey.gpsfield.areameasure.utils.Utils;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * The saved-measures screen reached from the drawer, and the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedMeasuresAndSettingsTest {

    /**
     * Saves the measure first and its points second, because getLastMeasureid is read right after
     * the insert to tie the points to that new row. A type of 1 gets "square meter" as its unit
     * type and any other type gets "meter".
     */
    private static void store(Joy_AssetsDataBaseHelper db, String name, int type, String value, LatLng first) {
        Joy_MeasureData measure = new Joy_MeasureData();
        measure.setMeasurename(name);
        measure.setMaptype(4);
        measure.setMeasuretype(type);
        measure.setZoomlevel("16.0");
        measure.setUnits(value);
        measure.setUnittype(type == 1 ? "square meter" : "meter");
        measure.setPerimeter("0.0");
        db.addMeasureData(measure);
        ArrayList<Joy_DragMarker> points = new ArrayList<>();
        // The three points form a small right triangle: the given point, one 0.001 degrees north
        // of it and one 0.001 degrees east of it.
        for (LatLng point : new LatLng[]{first, new LatLng(first.latitude + 0.001, first.longitude),
                new LatLng(first.latitude, first.longitude + 0.001)}) {
            Joy_DragMarker marker = new Joy_DragMarker();
            marker.point = point;
            points.add(marker);
        }
        db.addPolygonData(points, db.getLastMeasureid());
    }

    /**
     * Builds "name = area; " for each child the RecyclerView has laid out, in order, so the
     * asserted lists must be short enough to be laid out fully.
     */
    private static String rows(RecyclerView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            text.append(((TextView) row.findViewById(R.id.tv_measure_name)).getText()).append(" = ")
                    .append(((TextView) row.findViewById(R.id.tv_area)).getText()).append("; ");
        }
        return text.toString();
    }

    @Test
    public void savedMeasuresListSearchTabsAndSelectOnMap() {
        Joy_AssetsDataBaseHelper db = new Joy_AssetsDataBaseHelper(MapScreen.app());
        store(db, "North meadow", 1, "20000.0", new LatLng(51.5, -0.12));
        store(db, "South field", 1, "5000.0", new LatLng(51.4, -0.12));
        store(db, "Fence", 2, "300.0", new LatLng(51.45, -0.1));
        db.close();
        // Sets the area unit to hectare before the map starts, so the stored 20000.0 square meters
        // shows as "2.0 ha" (20000 / 10000) and 5000.0 shows as "0.5 ha", while the distance stays
        // in "m".
        PreferenceManager.setUnitTypeArea("hectare");

        Joy_MapsActivity map = MapScreen.start();
        map.findViewById(R.id.llSavedMeasure).performClick();
        // The drawer click only records a start-for-result, so Tab_Activity is built by hand from
        // that same intent.
        Intent request = shadowOf(map).getNextStartedActivityForResult().intent;
        Tab_Activity tabs = Robolectric.buildActivity(Tab_Activity.class, request).setup().get();
        MapScreen.idle(300);
        RecyclerView areas = (RecyclerView) tabs.findViewById(R.id.recyclerview);
        // With no filter, all three rows show in the order they were stored, with area measures
        // labelled "Area" and the distance labelled "Distance".
        assertEquals("North meadow = Area: 2.0 ha; South field = Area: 0.5 ha; Fence = Distance: 300.0 m; ", rows(areas));
        ((Spinner) tabs.findViewById(R.id.spinner_filter)).setSelection(1);
        MapScreen.idle(300);
        // Filter position 1 keeps only the two measures of type 1.
        assertEquals("North meadow = Area: 2.0 ha; South field = Area: 0.5 ha; ", rows((RecyclerView) tabs.findViewById(R.id.recyclerview)));

        ((Toolbar) tabs.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        // The search item's action view is read after its action is performed; a query of "mead"
        // with submit set to false narrows the rows to names that contain it.
        SearchView search = (SearchView) ((Toolbar) tabs.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        search.setQuery("mead", false);
        MapScreen.idle(300);
        assertEquals("North meadow = Area: 2.0 ha; ", rows((RecyclerView) tabs.findViewById(R.id.recyclerview)));

        ((TabLayout) tabs.findViewById(R.id.tabs)).getTabAt(1).select();
        MapScreen.idle(300);
        // The distance list is looked up inside distance_container so that the area tab's list,
        // which has the same id, is not picked.
        RecyclerView distances = (RecyclerView) tabs.findViewById(R.id.distance_container).findViewById(R.id.recyclerview);
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.distance_container).getVisibility());
        assertEquals("Fence = Distance: 300.0 m; ", rows(distances));

        distances.getChildAt(0).performClick();
        // Robolectric does not route the result back by itself, so the tab screen's result code
        // and intent are passed to the map against the original request.
        shadowOf(map).receiveResult(request, shadowOf(tabs).getResultCode(), shadowOf(tabs).getResultIntent());
        MapScreen.idle(300);
        assertEquals("Fence", Utils.selectedData.measurename);
        // The camera centres on the first stored point of "Fence", which is (51.45, -0.1).
        assertEquals(new LatLng(51.45, -0.1), MapScreen.map(map).getCameraPosition().target);
        assertEquals("Fence", ((TextView) map.findViewById(R.id.tv_measure_name)).getText().toString());
        assertEquals("Distance: 300.0 m", ((TextView) map.findViewById(R.id.tv_area_display)).getText().toString());
    }

    /**
     * Clicks a row of the newest AlertDialog through performItemClick, which goes through the
     * list's item-click listener just as a tap would.
     */
    private static void choose(int row) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
    }

    @Test
    public void settingsChooseUnitsAndKeepThem() {
        Joy_SettingActivity settings = Robolectric.buildActivity(Joy_SettingActivity.class).setup().get();
        // Before anything is chosen, the area unit shows square meter.
        assertEquals("Square Meter (m\u00b2)", ((TextView) settings.findViewById(R.id.tv_area_units)).getText().toString());
        settings.findViewById(R.id.ll_area_units).performClick();
        // Row 1 of the area dialog gives acre, and row 2 of the distance dialog gives feet, as the
        // asserts below show.
        choose(1);
        settings.findViewById(R.id.ll_distance_units).performClick();
        choose(2);
        assertEquals("Acre (ac)", ((TextView) settings.findViewById(R.id.tv_area_units)).getText().toString());
        assertEquals("Feet (ft)", ((TextView) settings.findViewById(R.id.tv_distance_units)).getText().toString());

        // A second activity instance reads the units back, which shows that the choice outlives
        // the activity that made it.
        Joy_SettingActivity again = Robolectric.buildActivity(Joy_SettingActivity.class).setup().get();
        assertEquals("Acre (ac)", ((TextView) again.findViewById(R.id.tv_area_units)).getText().toString());
        assertEquals("Feet (ft)", ((TextView) again.findViewById(R.id.tv_distance_units)).getText().toString());
    }
}
