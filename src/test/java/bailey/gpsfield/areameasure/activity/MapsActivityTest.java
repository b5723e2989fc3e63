/*
 * Each test starts a fresh activity through MapScreen and acts only through touches, toolbar
 * items, dialog buttons and the results of the screens it starts. Drawing tests enter area mode
 * with action_b or distance mode with action_a, tap points, then check the markers list, the shown
 * text and the shapes on the map. Saved data goes through the real database helper, so a test can
 * reopen the screen or query the tables to see what was stored. Robolectric gives each test a
 * fresh app, so nothing carries over between tests.
 */
package bailey.gpsfield.areameasure.activity;

import static bailey.gpsfield.areameasure.MapScreen.click;
import static bailey.gpsfield.areameasure.MapScreen.map;
import static bailey.gpsfield.areameasure.MapScreen.menu;
import static bailey.gpsfield.areameasure.MapScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import bailey.gpsfield.areameasure.MapScreen;
import bailey.gpsfield.areameasure.R;
import bailey.gpsfield.areameasure.dbhelper.Joy_AssetsDataBaseHelper;
import bailey.gpsfield.areameasure.floatbutton.Joy_FloatingActionsMenu;
import bailey.gpsfield.areameasure.map.Joy_DragMarker;
import bailey.gpsfield.areameasure.map.Joy_MeasureData;
import bailey.gpsfield.areameasure.utils.Utils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The map screen's tasks, driven as a user would: touches through the map's wrapper layout, menu
 * items through the toolbar, dialogs through their buttons, other screens' results back.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    /**
     * Reads the summary line, e.g. "Area: 1234.5 m²".
     */
    private static String shown(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_area_display)).getText().toString();
    }

    /**
     * Takes the second space-separated word, so "Area: 1234.5 m²" gives 1234.5; the number itself
     * must contain no space.
     */
    private static double value(String text) {
        return Double.parseDouble(text.split(" ")[1]);
    }

    private static Joy_MapsActivity startAt(LatLng target) {
        Joy_MapsActivity activity = MapScreen.start();
        // A fixed target and zoom make each pixel tap land on the same coordinates on every run.
        map(activity).moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(target, 17));
        return activity;
    }

    private static List<LatLng> vertices(List<Joy_DragMarker> entries) {
        List<LatLng> points = new ArrayList<>();
        for (Joy_DragMarker entry : entries) {
            // Only corner markers define the shape, so midpoint handles are skipped.
            if (!entry.ismidpoint) {
                points.add(entry.point);
            }
        }
        return points;
    }

    /** Draws a triangle in area mode and returns the activity. */
    private static Joy_MapsActivity drawTriangle() {
        Joy_MapsActivity activity = startAt(new LatLng(51.5, -0.12));
        // action_b starts area mode; the three taps make a triangle with corners at screen pixels
        // (60,100), (260,100) and (160,300).
        click(activity, R.id.action_b);
        tap(activity, 60, 100);
        tap(activity, 260, 100);
        tap(activity, 160, 300);
        return activity;
    }

    /** Saves the drawing under a name through the name screen, as the user would. */
    private static void save(Joy_MapsActivity activity, String name) {
        menu(activity, R.id.action_save);
        // The request is taken from the shadow instead of being run. The test builds the name
        // screen from that same intent and hands its result back with receiveResult.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Joy_SaveMeasureActivity.class.getName(), request.getComponent().getClassName());
        Joy_SaveMeasureActivity saveScreen = Robolectric.buildActivity(Joy_SaveMeasureActivity.class, request).setup().get();
        ((EditText) saveScreen.findViewById(R.id.ed_measure_name)).setText(name);
        saveScreen.findViewById(R.id.ivbtn_save).performClick();
        shadowOf(activity).receiveResult(request, shadowOf(saveScreen).getResultCode(), shadowOf(saveScreen).getResultIntent());
        // Lets the map redraw the saved shape after the result arrives.
        MapScreen.idle(300);
    }

    @Test
    public void startShowsMapMenuButtonsAndSavedMeasures() {
        // Saving first puts one area in the database, so the freshly started activity below must
        // load and draw it.
        Joy_MapsActivity first = drawTriangle();
        save(first, "Field");

        Joy_MapsActivity activity = MapScreen.start();
        GoogleMap map = map(activity);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.action_map_search));
        assertNotNull(activity.getDrawerLayout());
        assertNotNull(activity.findViewById(R.id.action_a));
        assertNotNull(activity.findViewById(R.id.action_b));
        assertNotNull(activity.findViewById(R.id.btn_location));
        // Hybrid is the type a new screen starts with.
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        assertEquals(1, map.getPolygons().size());
    }

    @Test
    public void areaTapsAddVerticesAndShowTheArea() {
        Joy_MapsActivity activity = drawTriangle();
        ArrayList<Joy_DragMarker> entries = activity.mArea.getDragMaker();
        // Three corners make 6 entries: each corner is followed by a midpoint handle, including
        // the one on the closing edge.
        assertEquals(6, entries.size());
        String text = shown(activity);
        assertTrue(text, text.startsWith("Area: ") && text.endsWith(" m\u00b2"));
        double area = SphericalUtil.computeArea(vertices(entries));
        // The allowed error is relative: one millionth of the expected area.
        assertEquals(area, value(text), area * 1e-6);

        // A fourth corner adds one corner and one midpoint, giving 8, and widens the shape, so the
        // area grows.
        tap(activity, 60, 300);
        assertEquals(8, entries.size());
        assertTrue(value(shown(activity)) > area);
    }

    @Test
    public void distanceTapsAddPointsAndShowTheDistance() {
        Joy_MapsActivity activity = startAt(new LatLng(51.5, -0.12));
        click(activity, R.id.action_a);
        tap(activity, 60, 100);
        tap(activity, 260, 300);
        List<Joy_DragMarker> points = activity.mDistance.getDragMaker();
        // Distance mode adds no midpoint handles: two taps give exactly two entries.
        assertEquals(2, points.size());
        String text = shown(activity);
        assertTrue(text, text.startsWith("Distance: ") && text.endsWith(" m"));
        // The shown value is the geodesic distance between the two points, in metres, to within
        // 1e-6.
        assertEquals(SphericalUtil.computeDistanceBetween(points.get(0).point, points.get(1).point), value(text), 1e-6);
    }

    @Test
    public void saveNeedsThreePointsThenStoresTheArea() {
        Joy_MapsActivity activity = startAt(new LatLng(51.5, -0.12));
        click(activity, R.id.action_b);
        tap(activity, 60, 100);
        tap(activity, 260, 100);
        menu(activity, R.id.action_save);
        // With only two corners, saving is refused: a toast appears and no name screen starts.
        assertEquals("Minimum three points require for save area...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(activity, 160, 300);
        save(activity, "North field");
        // currenttask 0 is browse mode; after saving, the drawing is replaced by the stored
        // polygon.
        assertEquals(0, activity.currenttask);
        assertEquals(1, map(activity).getPolygons().size());
        Joy_AssetsDataBaseHelper db = new Joy_AssetsDataBaseHelper(activity);
        android.database.Cursor cursor = db.getMeasureData(1, "");
        assertTrue(cursor.moveToFirst());
        // In the measure table, column 0 is measureid and column 1 is measurename.
        assertEquals("North field", cursor.getString(1));
        // All 6 entries are stored, midpoints included.
        assertEquals(6, db.getPolygonlData(cursor.getInt(0)).getCount());
        db.close();
    }

    @Test
    public void closeWithoutSavingDropsTheDrawing() {
        Joy_MapsActivity activity = drawTriangle();
        menu(activity, R.id.action_close);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("End Measuring without Saving?", shadowOf(dialog).getMessage().toString());
        // The positive button confirms, so the drawing is dropped with nothing saved.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MapScreen.idle(300);
        assertEquals(0, activity.currenttask);
        assertNull(activity.mArea);
        assertTrue(map(activity).getPolygons().isEmpty());
        assertTrue(map(activity).getMarkers().isEmpty());
    }

    @Test
    public void editDrawingSelectsDragsPromotesAndDeletesPoints() {
        Joy_MapsActivity activity = drawTriangle();
        ArrayList<Joy_DragMarker> entries = activity.mArea.getDragMaker();
        click(activity, R.id.ivbtn_delete_marker);
        // Delete with no selection only warns.
        assertEquals("No point Selected... ", ShadowToast.getTextOfLatestToast());

        // The tap on the second corner, entry 2, selects it.
        tap(activity, 260, 100);
        // The drag starts 20 px below the selected corner. The corner ends at screen point
        // (250,24), not under the finger's end point (300,124), as the activity's drag handling
        // places it.
        MapScreen.drag(activity, 260, 120, 300, 124);
        Point moved = MapScreen.screen(activity, entries.get(2).point);
        assertEquals(new Point(250, 24), moved);
        // After the move, the midpoint between corners 0 and 2 is recomputed, so entry 1 is still
        // their midpoint.
        assertEquals(activity.mArea.getMidPoint(entries.get(0).point, entries.get(2).point), entries.get(1).point);

        Point midpoint = MapScreen.screen(activity, entries.get(1).point);
        // The first tap on a midpoint selects it. The second turns it into a corner, which adds a
        // midpoint on each side, so 6 entries become 8.
        tap(activity, midpoint.x, midpoint.y);
        tap(activity, midpoint.x, midpoint.y);
        assertEquals(8, entries.size());
        assertFalse(entries.get(2).ismidpoint);
        assertTrue(entries.get(1).ismidpoint && entries.get(3).ismidpoint);

        click(activity, R.id.ivbtn_delete_marker);
        // Deleting the selected corner removes two entries, 8 back to 6, and the list keeps strict
        // corner-midpoint alternation.
        assertEquals(6, entries.size());
        assertEquals(Arrays.asList(false, true, false, true, false, true), midpointFlags(entries));
    }

    private static List<Boolean> midpointFlags(List<Joy_DragMarker> entries) {
        List<Boolean> flags = new ArrayList<>();
        for (Joy_DragMarker entry : entries) {
            flags.add(entry.ismidpoint);
        }
        return flags;
    }

    /** A saved triangle, selected by a tap inside it in browse mode. */
    private static Joy_MapsActivity selectSavedTriangle(String name) {
        Joy_MapsActivity activity = drawTriangle();
        save(activity, name);
        // (160,170) lies inside the triangle: at y = 170 its left edge is at x = 95 and its right
        // edge at x = 225.
        tap(activity, 160, 170);
        return activity;
    }

    @Test
    public void tapOnSavedAreaSelectsItAndShowsItsValue() {
        Joy_AssetsDataBaseHelper db = new Joy_AssetsDataBaseHelper(MapScreen.app());
        // A stored area with no points and no name is added first, so selection must cope with
        // such a row.
        Joy_MeasureData pointless = new Joy_MeasureData();
        pointless.setMeasuretype(1);
        db.addMeasureData(pointless);
        db.close();
        Joy_MapsActivity activity = selectSavedTriangle("Meadow");
        assertEquals("Meadow", ((TextView) activity.findViewById(R.id.tv_measure_name)).getText().toString());
        // The shown value is the stored units text unchanged, in square metres.
        assertEquals("Area: " + Utils.selectedData.units + " m\u00b2", shown(activity));
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_edit));

        // (300,400) is below the triangle's lowest corner at y = 300, so the tap selects nothing
        // and clears the selection.
        tap(activity, 300, 400);
        assertNull(Utils.selectedData);
        assertEquals(-1, activity.selectMeasureid);
    }

    @Test
    public void deleteSavedMeasureRemovesItFromDatabaseAndMap() {
        Joy_MapsActivity activity = selectSavedTriangle("Meadow");
        menu(activity, R.id.action_delete);
        // Confirming deletes the measure row and its points.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MapScreen.idle(300);
        Joy_AssetsDataBaseHelper db = new Joy_AssetsDataBaseHelper(activity);
        assertEquals(0, db.getMeasureAllData().getCount());
        db.close();
        assertTrue(map(activity).getPolygons().isEmpty());

        // Drawing still works after the delete, and the name line of the removed measure stays
        // hidden.
        click(activity, R.id.action_a);
        tap(activity, 60, 100);
        tap(activity, 260, 300);
        assertTrue(shown(activity), shown(activity).startsWith("Distance: "));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_measure_name).getVisibility());
    }

    @Test
    public void editSavedMeasurePointsSavesOrDiscards() {
        Joy_MapsActivity activity = selectSavedTriangle("Meadow");
        int id = activity.selectMeasureid;
        String before = Utils.selectedData.units;
        menu(activity, R.id.action_edit);
        // Item 0 of the edit dialog edits the points; item 1 renames.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        MapScreen.idle(300);
        // Editing reloads all 6 stored entries as markers.
        assertEquals(6, activity.mArea.getDragMaker().size());
        tap(activity, 60, 300);
        menu(activity, R.id.action_edit_save);

        Joy_AssetsDataBaseHelper db = new Joy_AssetsDataBaseHelper(activity);
        assertEquals(8, db.getPolygonlData(id).getCount());
        android.database.Cursor measure = db.getMeasureData(1, "Meadow");
        assertTrue(measure.moveToFirst());
        // Column 5 is units; the fourth corner makes the stored area larger than before.
        assertTrue(Double.parseDouble(measure.getString(5)) > Double.parseDouble(before));

        // Selects the measure again before the second edit.
        tap(activity, 160, 170);
        menu(activity, R.id.action_distance);
        // Hiding saved distances leaves the saved area drawn.
        assertEquals(1, map(activity).getPolygons().size());
        menu(activity, R.id.action_edit);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        MapScreen.idle(300);
        tap(activity, 300, 450);
        // Closing the edit discards the extra corner: the stored rows stay at 8, and the map still
        // shows one polygon.
        menu(activity, R.id.action_edit_close);
        assertEquals(8, db.getPolygonlData(id).getCount());
        assertEquals(1, map(activity).getPolygons().size());
        db.close();
    }

    @Test
    public void renameSavedMeasure() {
        Joy_MapsActivity activity = selectSavedTriangle("Meadow");
        int id = activity.selectMeasureid;
        menu(activity, R.id.action_edit);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Joy_SaveMeasureActivity nameScreen = Robolectric.buildActivity(Joy_SaveMeasureActivity.class, request).setup().get();
        EditText name = (EditText) nameScreen.findViewById(R.id.ed_measure_name);
        // The name screen opens filled in with the current name.
        assertEquals("Meadow", name.getText().toString());
        name.setText("Orchard");
        nameScreen.findViewById(R.id.ivbtn_save).performClick();
        shadowOf(activity).receiveResult(request, shadowOf(nameScreen).getResultCode(), shadowOf(nameScreen).getResultIntent());
        MapScreen.idle(300);
        Joy_AssetsDataBaseHelper db = new Joy_AssetsDataBaseHelper(activity);
        assertEquals("Orchard", db.getMeasureName(id));
        db.close();
    }

    @Test
    public void unitButtonConvertsTheShownValue() {
        Joy_MapsActivity activity = selectSavedTriangle("Meadow");
        // The value before conversion, in square metres, as stored.
        double squareMetres = Double.parseDouble(Utils.selectedData.units);
        click(activity, R.id.ivbtn_edit_measure);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Item 0 is hectares, so the shown text becomes square metres divided by 10000; e.g.
        // 25000.0 becomes "Area: 2.5 ha".
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        MapScreen.idle(100);
        assertEquals("Area: " + squareMetres / 10000 + " ha", shown(activity));
        // Picking a unit closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void areaAndDistanceItemsHideAndShowSavedShapes() {
        Joy_MapsActivity activity = drawTriangle();
        save(activity, "Meadow");
        Menu items = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertNotNull(items.findItem(R.id.action_area).getIcon());
        // action_area toggles saved areas: turning it off removes both the polygons and the icon,
        // and turning it on restores both.
        menu(activity, R.id.action_area);
        assertTrue(map(activity).getPolygons().isEmpty());
        assertNull(items.findItem(R.id.action_area).getIcon());
        menu(activity, R.id.action_area);
        assertEquals(1, map(activity).getPolygons().size());
        assertNotNull(items.findItem(R.id.action_area).getIcon());

        menu(activity, R.id.action_distance);
        // action_distance toggles saved distances the same way and leaves the areas drawn.
        assertFalse(activity.measureindexdistance);
        assertNull(items.findItem(R.id.action_distance).getIcon());
        assertEquals(1, map(activity).getPolygons().size());
    }

    @Test
    public void mapTypeItemsChangeTheTypeAndTintTheChosenTitle() {
        Joy_MapsActivity activity = MapScreen.start();
        Menu items = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        menu(activity, R.id.action_terrianmap);
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map(activity).getMapType());
        // The chosen type's title is tinted with colorPrimary, and the rest are black.
        int primary = activity.getResources().getColor(R.color.colorPrimary);
        assertEquals(primary, titleColor(items.findItem(R.id.action_terrianmap)));
        assertEquals(Color.BLACK, titleColor(items.findItem(R.id.action_hybridmap)));
        menu(activity, R.id.action_normalmap);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map(activity).getMapType());
        assertEquals(Color.BLACK, titleColor(items.findItem(R.id.action_terrianmap)));
    }

    private static int titleColor(MenuItem item) {
        Spanned title = (Spanned) item.getTitle();
        // The colour is read from the first ForegroundColorSpan on the item's title, so the titles
        // must be Spanned.
        return title.getSpans(0, title.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    @Test
    public void searchResultMovesTheCameraToThePlace() {
        Joy_MapsActivity activity = MapScreen.start();
        menu(activity, R.id.action_map_search);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The search request goes to Play services; its result is faked with latitude and
        // longitude extras.
        assertEquals("com.google.android.gms", request.getPackage());
        Intent result = new Intent().putExtra("latitude", 48.8584).putExtra("longitude", 2.2945);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        CameraPosition camera = map(activity).getCameraPosition();
        assertEquals(new LatLng(48.8584, 2.2945), camera.target);
        // The camera moves to the place at zoom 17.
        assertEquals(17f, camera.zoom, 0);
    }

    @Test
    public void locationButtonAsksPermissionThenMovesToTheLastFix() {
        Joy_MapsActivity activity = MapScreen.start();
        // With permission denied, the location button requests it instead of moving the camera.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        click(activity, R.id.btn_location);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The same code is passed back to onRequestPermissionsResult below.
        assertEquals(202, request.requestCode);

        MapScreen.grantLocation();
        MapScreen.setLastKnownFix(40.6892, -74.0445);
        activity.onRequestPermissionsResult(202, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Once permission is granted, the camera moves to the last known fix.
        assertEquals(new LatLng(40.6892, -74.0445), map(activity).getCameraPosition().target);

        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        // After the fix arrives, no GPS updates remain requested.
        assertTrue(shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With both providers off and no network, the button warns twice: a toast about the
        // connection and a dialog offering to enable GPS.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(activity, R.id.btn_location);
        assertEquals("Please connect to Internet for location accuracy...", ShadowToast.getTextOfLatestToast());
        assertEquals("Your GPS seems to be disabled, do you want to enable it?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    private static void settle(DrawerLayout drawer) {
        // 60 steps of 20 ms give 1200 ms, and computeScroll is called at each step to advance the
        // drawer's settle animation.
        for (int i = 0; i < 60; i++) {
            MapScreen.idle(20);
            drawer.computeScroll();
        }
    }

    private static void openDrawer(Joy_MapsActivity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Clicks each ImageButton directly under the toolbar, which includes the navigation
            // button whose listener toggles the drawer.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(activity.getDrawerLayout());
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        Joy_MapsActivity activity = MapScreen.start();
        DrawerLayout drawer = activity.getDrawerLayout();
        openDrawer(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // llMap closes the drawer and stays on this screen.
        activity.findViewById(R.id.llMap).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        activity.findViewById(R.id.llSavedMeasure).performClick();
        // Saved measures opens Tab_Activity for a result; settings opens without one.
        assertEquals(Tab_Activity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        activity.findViewById(R.id.llSettings).performClick();
        assertEquals(Joy_SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backCollapsesMenuClosesDrawerLeavesDrawingThenFinishes() {
        Joy_MapsActivity activity = MapScreen.start();
        Joy_FloatingActionsMenu buttons = (Joy_FloatingActionsMenu) activity.findViewById(R.id.multiple_actions);
        buttons.expand();
        // Back handles one thing per press, in this order: collapse the buttons menu, close the
        // drawer, leave drawing mode, then finish.
        activity.onBackPressed();
        assertFalse(buttons.isExpanded());

        openDrawer(activity);
        activity.onBackPressed();
        settle(activity.getDrawerLayout());
        assertFalse(activity.getDrawerLayout().isDrawerOpen(Gravity.START));

        click(activity, R.id.action_a);
        tap(activity, 60, 100);
        activity.onBackPressed();
        MapScreen.idle(300);
        assertEquals(0, activity.currenttask);
        assertTrue(map(activity).getMarkers().isEmpty());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingPlayServicesShowsErrorOpensStoreAndFinishes() {
        // installPlayServices is not called here, so Play services is missing: the activity shows
        // an error dialog, starts the store page for Play services and finishes.
        Joy_MapsActivity activity = Robolectric.buildActivity(Joy_MapsActivity.class).setup().get();
        MapScreen.idle(300);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.google.android.gms", store.getData().toString());
        assertTrue(activity.isFinishing());
    }
}
