/*
 * Runs the map screen where the user draws an area polygon or a distance polyline, saves it to a
 * local database, and later picks, edits, renames or deletes a saved one. The int currenttask (0
 * idle, 1 area, 2 distance) decides where raw touches from the map wrapper and confirmed single
 * taps go: to the live Joy_MapArea or Joy_MapDistance helper, or to a hit test against saved
 * shapes. A saved measure counts as chosen when selectMeasureid is not -1, with its record in the
 * static Utils.selectedData; Utils.commonList holds the loaded measures that displayMap draws.
 * Saving and renaming go through Joy_SaveMeasureActivity, and picking from the list goes through
 * Tab_Activity; both results come back in onActivityResult. Each mode swaps in its own toolbar
 * menu, and the map-type highlight and the arrow icons for the visibility toggles are then put
 * back.
 */
package bailey.gpsfield.areameasure.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import bailey.gpsfield.areameasure.R;
import bailey.gpsfield.areameasure.dbhelper.Joy_AssetsDataBaseHelper;
import bailey.gpsfield.areameasure.drawerview.Joy_BaseActivity;
import bailey.gpsfield.areameasure.drawerview.Joy_GlobalMenuView;
import bailey.gpsfield.areameasure.floatbutton.Joy_FloatingActionButton;
import bailey.gpsfield.areameasure.floatbutton.Joy_FloatingActionsMenu;
import bailey.gpsfield.areameasure.floatbutton.RefreshListener;
import bailey.gpsfield.areameasure.map.Joy_DataInstance;
import bailey.gpsfield.areameasure.map.Joy_DragMarker;
import bailey.gpsfield.areameasure.map.Joy_MapArea;
import bailey.gpsfield.areameasure.map.Joy_MapDistance;
import bailey.gpsfield.areameasure.map.Joy_MapWrapperLayout;
import bailey.gpsfield.areameasure.map.Joy_Mathematics;
import bailey.gpsfield.areameasure.map.Joy_MeasureData;
import bailey.gpsfield.areameasure.map.Joy_MySupportMapFragment;
import bailey.gpsfield.areameasure.utils.PreferenceManager;
import bailey.gpsfield.areameasure.utils.Utils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;


/**
 * The activity is the map-ready callback, the drawer header listener and a Play services location
 * listener. It is also passed as both context arguments when the measure helpers are built, so
 * helper code can reach its public methods such as displayArea.
 */
public class Joy_MapsActivity extends Joy_BaseActivity
        implements OnMapReadyCallback, Joy_GlobalMenuView.OnHeaderClickListener, RefreshListener,
        LocationListener {

    /**
     * Request code for the saved-measure list screen. A result with RESULT_OK and an int
     * "measureid" extra selects that measure on the map.
     */
    public static final int RESULT_FROM_SAVEDMEASURELIST = 98;
    /**
     * Request code for the save/rename screen. It is also the idle value of backpage, meaning Back
     * finishes the activity instead of leaving a mode.
     */
    public static final int RESULT_FROM_SAVEMEASURE = 99;

    /**
     * Null until onMapReady runs. setMapType and setSelectedMenuItem check for null, but most
     * other methods call it directly and so need the map to be ready.
     */
    private GoogleMap mMap;
    /**
     * Holds the unit-choice dialog shown last, so the choice callbacks can dismiss it after a unit
     * is picked.
     */
    Dialog dialog;
    Toolbar toolbar;

    //Class Instance
    Joy_MapArea mArea = null;
    /**
     * At most one of mArea and mDistance is built at a time, matching currenttask. Both are null
     * when idle or while a saved measure is only being viewed.
     */
    Joy_MapDistance mDistance = null;

    /**
     * 0 means no live measure, 1 area, 2 distance. The same number is stored as the saved record's
     * measuretype, which is why displayMap and displayAreaSelected test measuretype against 1 and
     * 2.
     */
    int currenttask = 0;
    /**
     * -1 means no saved measure is selected. Any other value is the database id used by edit,
     * update and delete.
     */
    int selectMeasureid = -1;
    /**
     * Read only by onBackPressed. The value 1 (any value other than RESULT_FROM_SAVEMEASURE) makes
     * Back leave the current mode and return to the plain map instead of finishing.
     */
    int backpage = RESULT_FROM_SAVEMEASURE;

    /**
     * When false, displayMap skips saved area polygons and the toolbar area item shows no arrow
     * icon.
     */
    boolean measureindexarea = true;
    /**
     * Same toggle as measureindexarea, for saved distance polylines.
     */
    boolean measureindexdistance = true;

    /**
     * Recreated and reloaded on every onResume. The area and distance buttons show it when it has
     * loaded and start measuring when it closes.
     */
    private InterstitialAd iad;

    /**
     * Receives every raw event from the drag listener, so MapGestureListener can report single
     * taps that are confirmed as not the start of a double tap.
     */
    private GestureDetectorCompat mDetector; // Declare Detector
    /**
     * Position of the latest ACTION_DOWN. Each ACTION_MOVE is compared against it to drop small
     * jitter.
     */
    private float mDownX;
    private float mDownY;
    /**
     * A move is handled once it has gone at least 10 px from the down point on either axis. Only
     * when both axes are under 10 px is the event dropped, so 50 px right and 3 px down is handled.
     */
    private final float SCROLL_THRESHOLD = 10;

    /**
     * A new ad object is built and loaded each time the screen resumes. So after an ad has been
     * shown, a later resume gets a fresh one.
     */
    @Override
    protected void onResume() {
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.interestial));
        AdRequest adRequest = new AdRequest.Builder().build();
        iad.loadAd(adRequest);
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the layout, clears the shared static selection and list, checks Play services,
        // starts loading the map, installs the raw touch router, and then wires the toolbar and
        // buttons.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maps);
        // These statics outlive the activity, so any selection or list left from an earlier
        // instance is cleared before anything reads them.
        Utils.selectedData = null;
        Utils.commonList = new ArrayList<>();
        selectMeasureid = -1;
        // When Play services is missing or outdated, a toast is shown and the Play Store page for
        // it is opened. If no market app handles the market URI, the web store page is opened
        // instead, and then finish() is called.
        if (!isGooglePlayServicesAvailable()) {
            Toast.makeText(getApplicationContext(), " Update  or Install Google Play Service...", Toast.LENGTH_SHORT).show();
            Uri marketUri = Uri.parse("market://details?id=com.google.android.gms");
            Intent myIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(myIntent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms")));
            }
            finish();
        }
        // The map arrives later through onMapReady. Until then mMap is null, and touches that
        // reach the handler below throw inside its catch-all.
        Joy_MySupportMapFragment mapView = (Joy_MySupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        mapView.getMapAsync(this);
        mDetector =new GestureDetectorCompat(this, new MapGestureListener());

        // The wrapper layout hands over every raw MotionEvent. One handler serves three cases:
        // down picks or forwards, move forwards past the threshold, and up forwards, each routed
        // by currenttask.
        mapView.setOnDragListener(new Joy_MapWrapperLayout.OnDragListener() {

            @Override
            public void onDrag(MotionEvent motionEvent) {
                try {
                    // The detector sees every event before the switch below, so tap detection does
                    // not depend on which branch runs.
                    mDetector.onTouchEvent(motionEvent);
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        mDownX = motionEvent.getX();
                        mDownY = motionEvent.getY();
                        // When idle, a press is a hit test against the saved shapes. The pixel is
                        // turned into a LatLng using the current projection, and that point is
                        // checked at the current zoom.
                        if (currenttask == 0) {
                            /*select on saved map measurent*/
                            float x = motionEvent.getX(); // Gets the touch ...
                            float y = motionEvent.getY(); // positions on the Screen

                            int x_co = Math.round(x);
                            int y_co = Math.round(y);
                            Point x_y_points = new Point(x_co, y_co);
                            LatLng latLng = mMap.getProjection().fromScreenLocation(x_y_points);

                            // A result of -1 means nothing was hit. On a hit, the code below reads
                            // Utils.selectedData.units, the string written at save time from
                            // computeArea(), and parses it back to a double for display.
                            selectMeasureid = Joy_DataInstance.checkTouchPolygonExist(latLng, mMap.getCameraPosition().zoom);
                            if (selectMeasureid != -1) {
                                // Keeps the current zoom and only recentres the camera on the
                                // touched point.
                                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, mMap.getCameraPosition().zoom);
                                mMap.animateCamera(cameraUpdate);
                                resetLayoutForMapSavedMeasure();
                                double area = Double.parseDouble(Utils.selectedData.units);
                                displayAreaSelected(area);
                            } else {
                                Utils.selectedData = null;
                                resetLayoutForMap();
                                resetVartoManage();
                            }

                        } else if (currenttask == 1) { // task Map Area

                            mArea.down(motionEvent);

                        } else if (currenttask == 2) { // task Map Distance

                            mDistance.down(motionEvent);
                        }

                    } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                        // The drop happens only when the finger is inside the 10 px square on both
                        // axes. For example, a down at (100,100) and a move to (105,108) differ by
                        // 5 and 8, so it is dropped.
                        if (Math.abs(mDownX - motionEvent.getX()) < SCROLL_THRESHOLD && Math.abs(mDownY - motionEvent.getY()) < SCROLL_THRESHOLD) {
                            return;
                        }

                        if (currenttask == 1) { // task Map Area

                            mArea.move(motionEvent);

                        } else if (currenttask == 2) { // task Map Distance

                            mDistance.move(motionEvent);
                        }


                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                        if (currenttask == 1) { // task Map Area

                            mArea.up(motionEvent);

                        } else if (currenttask == 2) { // task Map Distance

                            mDistance.up();
                        }

                    }
                } catch (Exception e) {

                }

            }
        });
        FindbyID();

    }

    /**
     * Must run after setContentView. It looks up the toolbar and buttons by id and attaches all
     * their click handlers, including the floating mini buttons that start measuring.
     */
    private void FindbyID() {
        // get toolbar and customize buttons
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.map_menu);
        // This single listener stays on the toolbar while menus are cleared and re-inflated. So it
        // handles items from map_menu, savemeasure_menu, editmeasure_menu and editsavemeasure_menu
        // alike, and it only ever receives the ids the current menu has.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                final int id = item.getItemId();

                //noinspection SimplifiableIfStatement
                if (id == R.id.action_normalmap) {
                    // The map-type checks are a separate if-chain from the actions below. A
                    // map-type id matches none of the later ids and falls through to return true.
                    setMapType(GoogleMap.MAP_TYPE_NORMAL);
                } else if (id == R.id.action_satelitemap) {
                    setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                } else if (id == R.id.action_terrianmap) {
                    setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                } else if (id == R.id.action_hybridmap) {
                    setMapType(GoogleMap.MAP_TYPE_HYBRID);
                }

                if (id == R.id.action_map_search) {
                    searchAutoComplete();
                } else if (id == R.id.action_area) {
                    // Flips whether saved areas are drawn, shows or removes the arrow icon to
                    // match, and redraws the saved shapes.
                    if (measureindexarea) {
                        measureindexarea = false;
                        MenuItem settingsItem = toolbar.getMenu().findItem(R.id.action_area);
                        settingsItem.setIcon(null);
                    } else {
                        measureindexarea = true;
                        MenuItem settingsItem = toolbar.getMenu().findItem(R.id.action_area);
                        settingsItem.setIcon(getResources().getDrawable(R.drawable.ic_arrow));
                    }
                    displayMap();
                } else if (id == R.id.action_distance) {
                    if (measureindexdistance) {
                        measureindexdistance = false;
                        MenuItem settingsItem = toolbar.getMenu().findItem(R.id.action_distance);
                        settingsItem.setIcon(null);
                    } else {
                        measureindexdistance = true;
                        MenuItem settingsItem = toolbar.getMenu().findItem(R.id.action_distance);
                        settingsItem.setIcon(getResources().getDrawable(R.drawable.ic_arrow));
                    }
                    displayMap();
                } else if (id == R.id.action_save) {
                    // Save is acted on only while measuring. getPointCount is used as a boolean;
                    // when it is false, a toast names the minimum, three points for an area or two
                    // for a distance. The "-1" extra is a String here, while editSelectionDialog
                    // passes an int.
                    if (currenttask == 1) {
                        if (mArea != null && mArea.getPointCount()) {
                            Intent intent = new Intent(Joy_MapsActivity.this, Joy_SaveMeasureActivity.class);
                            intent.putExtra("measureid", "-1");
                            startActivityForResult(intent, RESULT_FROM_SAVEMEASURE);
                        } else {
                            Toast.makeText(getApplicationContext(), "Minimum three points require for save area...", Toast.LENGTH_SHORT).show();
                        }
                    } else if (currenttask == 2) {
                        if (mDistance != null && mDistance.getPointCount()) {
                            Intent intent = new Intent(Joy_MapsActivity.this, Joy_SaveMeasureActivity.class);
                            intent.putExtra("measureid", "-1");
                            startActivityForResult(intent, RESULT_FROM_SAVEMEASURE);
                        } else {
                            Toast.makeText(getApplicationContext(), "Minimum two points require for save distance...", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (id == R.id.action_close) {
                    confirmExitMeasureDialog();
                } else if (id == R.id.action_delete) {
                    confirmDeleteMeasureDialog();
                } else if (id == R.id.action_edit) {
                    // Editing keeps the saved measure selected but changes the toolbar to the
                    // edit-save menu. Re-inflating loses the earlier title and icon changes, so
                    // the map-type highlight and arrows are applied again before the user chooses
                    // what to edit.
                    toolbar.getMenu().clear();
                    toolbar.inflateMenu(R.menu.editsavemeasure_menu);
                    setSelectedMenuItem();
                    if (!measureindexarea) {
                        MenuItem settingsItem = toolbar.getMenu().findItem(R.id.action_area);
                        settingsItem.setIcon(null);
                    } else {
                        MenuItem settingsItem = toolbar.getMenu().findItem(R.id.action_area);
                        settingsItem.setIcon(getResources().getDrawable(R.drawable.ic_arrow));
                    }
                    if (!measureindexdistance) {
                        MenuItem settingsItem = toolbar.getMenu().findItem(R.id.action_distance);
                        settingsItem.setIcon(null);
                    } else {
                        MenuItem settingsItem = toolbar.getMenu().findItem(R.id.action_distance);
                        settingsItem.setIcon(getResources().getDrawable(R.drawable.ic_arrow));
                    }

                    editSelectionDialog();

                } else if (id == R.id.action_edit_save) {
                    updateMeasurement();
                } else if (id == R.id.action_edit_close) {
                    // Clearing isedit before displayMap lets the measure that was being edited be
                    // drawn again with the other saved shapes.
                    isedit = false;
                    selectMeasureid = -1;
                    Utils.selectedData = null;
                    displayMap();
                    resetLayoutForMap();
                    resetVartoManage();
                }
                return true;
            }
        });

        // Button A starts a distance measure and button B an area measure. Both are shown as mini
        // buttons.
        Joy_FloatingActionButton actionA = (Joy_FloatingActionButton) findViewById(R.id.action_a);
        actionA.setSize(Joy_FloatingActionButton.SIZE_MINI);
        Joy_FloatingActionButton actionB = (Joy_FloatingActionButton) findViewById(R.id.action_b);
        actionB.setSize(Joy_FloatingActionButton.SIZE_MINI);

        actionA.setOnClickListener(onclickDistance);
        actionB.setOnClickListener(onclickArea);

        ImageButton ivbtnLocation = (ImageButton) findViewById(R.id.btn_location);
        ivbtnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLoactionService();
            }
        });

        ImageButton ivbtnchangemeasureunit = (ImageButton) findViewById(R.id.ivbtn_edit_measure);
        ivbtnchangemeasureunit.setOnClickListener(onclickChangeMeasureUnit);

        ImageButton ivbtn_delete_marker = (ImageButton) findViewById(R.id.ivbtn_delete_marker);
        ivbtn_delete_marker.setOnClickListener(onclickDeleteMarker);
    }
    //View to save measure
    void resetLayoutForSaveMeasure() {
        backpage = 1;
        findViewById(R.id.multiple_actions).setVisibility(View.GONE);
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.savemeasure_menu);
        setSelectedMenuItem();
        // After clear() and inflate, the menu items are new objects. The arrow icons therefore
        // have to be set again from the two visibility flags.
        if (!measureindexarea) {
            MenuItem settingsItem = toolbar.getMenu().findItem(R.id.action_area);
            settingsItem.setIcon(null);
        } else {
            MenuItem settingsItem = toolbar.getMenu().findItem(R.id.action_area);
            settingsItem.setIcon(getResources().getDrawable(R.drawable.ic_arrow));
        }
        if (!measureindexdistance) {
            MenuItem settingsItem = toolbar.getMenu().findItem(R.id.action_distance);
            settingsItem.setIcon(null);
        } else {
            MenuItem settingsItem = toolbar.getMenu().findItem(R.id.action_distance);
            settingsItem.setIcon(getResources().getDrawable(R.drawable.ic_arrow));
        }

    }

    //View to Map Layout
    void resetLayoutForMap() {
        backpage = RESULT_FROM_SAVEMEASURE;
        setDrawerLocked(false);
        findViewById(R.id.ll_delete_marker).setVisibility(View.GONE);
        mMap.getUiSettings().setScrollGesturesEnabled(true);
        mMap.getUiSettings().setZoomGesturesEnabled(true);

        findViewById(R.id.multiple_actions).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_show_area).setVisibility(View.GONE);
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.map_menu);
        setSelectedMenuItem();

        if (!measureindexarea) {
            MenuItem settingsItem = toolbar.getMenu().findItem(R.id.action_area);
            settingsItem.setIcon(null);
        } else {
            MenuItem settingsItem = toolbar.getMenu().findItem(R.id.action_area);
            settingsItem.setIcon(getResources().getDrawable(R.drawable.ic_arrow));
        }
        if (!measureindexdistance) {
            MenuItem settingsItem = toolbar.getMenu().findItem(R.id.action_distance);
            settingsItem.setIcon(null);
        } else {
            MenuItem settingsItem = toolbar.getMenu().findItem(R.id.action_distance);
            settingsItem.setIcon(getResources().getDrawable(R.drawable.ic_arrow));
        }
    }
    //map loaded saved measure
    void resetLayoutForMapSavedMeasure() {
        mArea = null;
        mDistance = null;
        backpage = 1;

        findViewById(R.id.multiple_actions).setVisibility(View.GONE);
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.editmeasure_menu);
        setSelectedMenuItem();

        if (!measureindexarea) {
            MenuItem settingsItem = toolbar.getMenu().findItem(R.id.action_area);
            settingsItem.setIcon(null);
        } else {
            MenuItem settingsItem = toolbar.getMenu().findItem(R.id.action_area);
            settingsItem.setIcon(getResources().getDrawable(R.drawable.ic_arrow));
        }
        if (!measureindexdistance) {
            MenuItem settingsItem = toolbar.getMenu().findItem(R.id.action_distance);
            settingsItem.setIcon(null);
        } else {
            MenuItem settingsItem = toolbar.getMenu().findItem(R.id.action_distance);
            settingsItem.setIcon(getResources().getDrawable(R.drawable.ic_arrow));
        }
    }


    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * Sets up map type, settings, current location, saved measures and the click listeners.
     */

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Hybrid is the starting map type. The built-in map controls are turned off, a camera move
        // to the device location is tried, and the saved shapes are drawn.
        if (googleMap != null) {
            mMap = googleMap;

            setMapType(GoogleMap.MAP_TYPE_HYBRID);

            setMapSettings(false);

            getLoactionService();
            mMap.clear();
            displayMap();
            // A tap on empty map clears the helper's selected point. When no task is active the
            // tap does nothing.
            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    if (currenttask == 1) { // task Map Area
                        mArea.setMarkerSelected(null, false);

                    } else if (currenttask == 2) { // task Map Distance
                        mDistance.setMarkerSelected(null, false);
                    }

                }
            });
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    return true;
                }
            });
            //marker select
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    if (currenttask == 1) {
                        mArea.setMarkerSelected(marker, true);
                    } else if (currenttask == 2) {
                        mDistance.setMarkerSelected(marker, true);
                    }
                    return false;

                }
            });


        } else {
            // Without a map the screen cannot work, so it closes.
            finish();
        }
    }


    /**
     * The layout is reset before the list opens, so a chosen measure is shown from the plain map
     * state.
     */
    public void MenuSavedMeasureList() {
        resetLayoutForMap();
        Intent intent = new Intent(this, Tab_Activity.class);
        startActivityForResult(intent, RESULT_FROM_SAVEDMEASURELIST);
    }

    /**
     * Leaves any measure layout before opening settings. The unit preferences read by the display
     * methods are likely changed there.
     */
    public void MenuSetting() {
        resetLayoutForMap();
        Intent intent = new Intent(this, Joy_SettingActivity.class);
        startActivity(intent);
    }


    @Override
    public void onGlobalMenuHeaderClick(final View v) {
        // A header tap only closes the start drawer.
        drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public void displayArea() {
        if (selectMeasureid != -1) {
            double area;
            if (mArea != null) {
                area = mArea.computeArea();
            } else if (mDistance != null) {
                area = mDistance.computeArea();
            } else {
                area = Double.parseDouble(Utils.selectedData.units);
            }
            displayAreaSelected(area);
        } else {
            findViewById(R.id.ll_show_area).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_measure_name).setVisibility(View.GONE);

            if (currenttask == 1) {
                // The "square meter" branch prints computeArea() unconverted with an m² label, so
                // the helper's value is treated as square metres and the other branches convert
                // from that.
                if (PreferenceManager.getUnitTypeArea().equals("square meter")) {
                    ((TextView) findViewById(R.id.tv_area_display)).setText("Area: " + mArea.computeArea() + " " + subScriptString("m"));
                } else if (PreferenceManager.getUnitTypeArea().equals("square km")) {
                    ((TextView) findViewById(R.id.tv_area_display)).setText("Area: " + Joy_Mathematics.getMeter2toKiloMeter2(mArea.computeArea()) + " " + subScriptString("km"));
                } else if (PreferenceManager.getUnitTypeArea().equals("square feet")) {
                    ((TextView) findViewById(R.id.tv_area_display)).setText("Area: " + Joy_Mathematics.getMeter2toFeet2(mArea.computeArea()) + " " + subScriptString("ft"));
                } else if (PreferenceManager.getUnitTypeArea().equals("square yard")) {
                    ((TextView) findViewById(R.id.tv_area_display)).setText("Area: " + Joy_Mathematics.getMeter2toYard2(mArea.computeArea()) + " " + subScriptString("yd"));
                } else if (PreferenceManager.getUnitTypeArea().equals("square mile")) {
                    ((TextView) findViewById(R.id.tv_area_display)).setText("Area: " + Joy_Mathematics.getMeter2toMile2(mArea.computeArea()) + " " + subScriptString("mi"));
                } else if (PreferenceManager.getUnitTypeArea().equals("hectare")) {
                    ((TextView) findViewById(R.id.tv_area_display)).setText("Area: " + Joy_Mathematics.getMeter2toHacter(mArea.computeArea()) + " ha");
                } else if (PreferenceManager.getUnitTypeArea().equals("acre")) {
                    ((TextView) findViewById(R.id.tv_area_display)).setText("Area: " + Joy_Mathematics.getMeter2toAcer(mArea.computeArea()) + " ac");
                }

            } else if (currenttask == 2) {

                // Same scheme for distance. The raw value is taken as metres and shown with "m" or
                // passed to a metre-based conversion.
                if (PreferenceManager.getUnittypeDistance().equals("meter")) {
                    ((TextView) findViewById(R.id.tv_area_display)).setText("Distance: " + mDistance.computeArea() + " m");
                } else if (PreferenceManager.getUnittypeDistance().equals("km")) {
                    ((TextView) findViewById(R.id.tv_area_display)).setText("Distance: " + Joy_Mathematics.getMetertoKm(mDistance.computeArea()) + " km");
                } else if (PreferenceManager.getUnittypeDistance().equals("feet")) {
                    ((TextView) findViewById(R.id.tv_area_display)).setText("Distance: " + Joy_Mathematics.getMetertoFeet(mDistance.computeArea()) + " ft");
                } else if (PreferenceManager.getUnittypeDistance().equals("yard")) {
                    ((TextView) findViewById(R.id.tv_area_display)).setText("Distance: " + Joy_Mathematics.getMetertoYard(mDistance.computeArea()) + " yd");
                } else if (PreferenceManager.getUnittypeDistance().equals("mile")) {
                    ((TextView) findViewById(R.id.tv_area_display)).setText("Distance: " + Joy_Mathematics.getMetertoMile(mDistance.computeArea()) + " mi");
                }

            }
        }
    }




    /**
     * Despite its name, this appends a superscript two (U+00B2), so "km" becomes "km²".
     */
    public String subScriptString(String string) {
        return string + "\u00b2";
    }

    //select Map type
    private void UnSelectMapType() {
        Menu menu = toolbar.getMenu();
        MenuItem menuitem = menu.findItem(R.id.action_normalmap);
        SpannableString title = new SpannableString(getResources().getString(R.string.map_normal));
        title.setSpan(new ForegroundColorSpan(Color.BLACK), 0, title.length(), 0);
        menuitem.setTitle(title);
        menuitem.setIcon(getResources().getDrawable(R.drawable.ic_normal_normal));


        MenuItem menuitem1 = menu.findItem(R.id.action_satelitemap);
        SpannableString title1 = new SpannableString(getResources().getString(R.string.map_satelite));
        title1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, title1.length(), 0);
        menuitem1.setTitle(title1);
        menuitem1.setIcon(getResources().getDrawable(R.drawable.ic_satellite_normal));

        MenuItem menuitem2 = menu.findItem(R.id.action_terrianmap);
        SpannableString title2 = new SpannableString(getResources().getString(R.string.map_terrian));
        title2.setSpan(new ForegroundColorSpan(Color.BLACK), 0, title2.length(), 0);
        menuitem2.setTitle(title2);
        menuitem2.setIcon(getResources().getDrawable(R.drawable.ic_terrain_normal));

        MenuItem menuitem3 = menu.findItem(R.id.action_hybridmap);
        SpannableString title3 = new SpannableString(getResources().getString(R.string.map_hybrid));
        title3.setSpan(new ForegroundColorSpan(Color.BLACK), 0, title3.length(), 0);
        menuitem3.setTitle(title3);
        menuitem3.setIcon(getResources().getDrawable(R.drawable.ic_distances_normal));
    }

    /**
     * Marks the current map type in the toolbar with the primary colour. It does nothing before
     * the map is ready, which is why it is called again after each menu re-inflate.
     */
    public void setSelectedMenuItem() {

        if (mMap != null && toolbar.getMenu() != null) {

            if (mMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                UnSelectMapType();
                MenuItem menuitem = toolbar.getMenu().findItem(R.id.action_normalmap);
                SpannableString title = new SpannableString(getResources().getString(R.string.map_normal));
                title.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 0, title.length(), 0);
                menuitem.setTitle(title);
                menuitem.setIcon(getResources().getDrawable(R.drawable.ic_normal_normal));
            } else if (mMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE) {
                UnSelectMapType();
                MenuItem menuitem = toolbar.getMenu().findItem(R.id.action_satelitemap);
                SpannableString title = new SpannableString(getResources().getString(R.string.map_satelite));
                title.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 0, title.length(), 0);
                menuitem.setTitle(title);
                menuitem.setIcon(getResources().getDrawable(R.drawable.ic_satellite_normal));
            } else if (mMap.getMapType() == GoogleMap.MAP_TYPE_TERRAIN) {
                UnSelectMapType();
                MenuItem menuitem = toolbar.getMenu().findItem(R.id.action_terrianmap);
                SpannableString title = new SpannableString(getResources().getString(R.string.map_terrian));
                title.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 0, title.length(), 0);
                menuitem.setTitle(title);
                menuitem.setIcon(getResources().getDrawable(R.drawable.ic_terrain_normal));

            } else if (mMap.getMapType() == GoogleMap.MAP_TYPE_HYBRID) {
                UnSelectMapType();
                MenuItem menuitem = toolbar.getMenu().findItem(R.id.action_hybridmap);
                SpannableString title = new SpannableString(getResources().getString(R.string.map_hybrid));
                title.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 0, title.length(), 0);
                menuitem.setTitle(title);
                menuitem.setIcon(getResources().getDrawable(R.drawable.ic_distances_normal));
            }

        }

    }

    /**
     * Ignored until onMapReady has set mMap. Each change also refreshes the menu highlight.
     */
    private void setMapType(int mapType) {
        if (mMap != null) {
            mMap.setMapType(mapType);
            setSelectedMenuItem();
        }
    }

    public void HideArea() {
        findViewById(R.id.ll_show_area).setVisibility(View.GONE);
    }

    /**
     * One flag switches all five built-in map controls. onMapReady passes false because the screen
     * has its own location button.
     */
    private void setMapSettings(boolean isactive) {
        mMap.getUiSettings().setZoomControlsEnabled(isactive);
        mMap.getUiSettings().setMyLocationButtonEnabled(isactive);
        mMap.getUiSettings().setIndoorLevelPickerEnabled(isactive);
        mMap.getUiSettings().setMapToolbarEnabled(isactive);
        mMap.getUiSettings().setCompassEnabled(isactive);

    }


    /**
     * Request code for the place search. It is compared first in onActivityResult, before the two
     * measure request codes.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A cancelled result from any screen first drops the selection, redraws and returns to
        // idle. Then the request code is checked, and the branches below require RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            selectMeasureid = -1;
            Utils.selectedData = null;
            displayMap();
            resetLayoutForMap();
            resetVartoManage();
        }
        // Moves the camera to the chosen place and then zooms to four levels below the maximum.
        // For example, a maximum of 21 gives a target zoom of 17.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode==RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                //sets the camera to the found map location
                mMap.moveCamera(CameraUpdateFactory.newLatLng(place.getLatLng()));
                //zooms in on the map
                mMap.animateCamera(CameraUpdateFactory.zoomTo(mMap.getMaxZoomLevel() - 4));
            }
        } else if (requestCode == RESULT_FROM_SAVEMEASURE & resultCode == RESULT_OK) {
            // The map layout is restored at once. The database work runs 100 ms later on the main
            // thread, which still needs the live helper and currenttask set at save time.
            resetLayoutForMap();

            //code for save or update name (measurename)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A non -1 int "measureid" in the result means an existing measure was
                    // renamed, so only its name row is updated. Otherwise the live measure is
                    // inserted as a new record.
                    if (data.getIntExtra("measureid", -1) != -1) { // existing measure: update its name
                        try {
                            Joy_AssetsDataBaseHelper dataBaseHelper = new Joy_AssetsDataBaseHelper(Joy_MapsActivity.this);
                            dataBaseHelper.updateMeasureName("" + data.getStringExtra("measurename"), data.getIntExtra("measureid", -1));
                            selectMeasureid = -1;
                            Utils.selectedData = null;
                            displayMap();
                            resetLayoutForMap();
                            resetVartoManage();
                            dataBaseHelper.close();
                        } catch (Exception e) {
                            resetVartoManage();
                        }
                    } else {
                        try {
                            //Insert data
                            Joy_AssetsDataBaseHelper dataBaseHelper = new Joy_AssetsDataBaseHelper(Joy_MapsActivity.this);
                            Joy_MeasureData obj = new Joy_MeasureData();

                            // The unit type recorded is the preference at save time. The units and
                            // perimeter strings are the helper's raw computed values, which
                            // displayAreaSelected later parses back.
                            obj.setMeasurename("" + data.getStringExtra("measurename"));
                            obj.setMaptype(mMap.getMapType());
                            obj.setMeasuretype(currenttask);

                            if (currenttask == 1) {//measure area
                                obj.setUnits("" + mArea.computeArea());
                                obj.setUnittype(PreferenceManager.getUnitTypeArea()); //setting->unit
                                obj.setPerimeter("" + mArea.computePerimeter());
                            } else if (currenttask == 2) { //measure distance
                                obj.setUnits("" + mDistance.computeArea());
                                obj.setUnittype(PreferenceManager.getUnittypeDistance()); //setting->unit
                                obj.setPerimeter("" + mDistance.computePerimeter());
                            }

                            float zoom = mMap.getCameraPosition().zoom;
                            obj.setZoomlevel("" + zoom);
                            // The order of steps matters here. The measure row is inserted first,
                            // then its new id is read back, and only then are the points stored
                            // under that id. Points saved before the id is known could not be
                            // linked to their measure.
                            dataBaseHelper.addMeasureData(obj);

                            int measureid = dataBaseHelper.getLastMeasureid();
                            if (currenttask == 1) { //measure area
                                dataBaseHelper.addPolygonData(mArea.getDragMaker(), measureid);

                            } else if (currenttask == 2) { //measure distance
                                dataBaseHelper.addPolygonData(mDistance.getDragMaker(), measureid);
                            }
                            resetVartoManage();
                            dataBaseHelper.close();
                            displayMap();
                        } catch (Exception e) {
                            // On any failure the live helper is dropped, so the unsaved measure is
                            // lost and the screen returns to idle.
                            resetVartoManage();
                        }
                    }

                }
            }, 100);

        } else if (requestCode == RESULT_FROM_SAVEDMEASURELIST & resultCode == RESULT_OK) {
            //code for display saved measure
            resetLayoutForMapSavedMeasure();

            // Finds the returned id in the loaded list. The camera moves to the measure's first
            // point at its saved zoom, which is stored as a string, and the measure is selected
            // and its value shown. If no entry matches, the edit layout stays with nothing
            // selected.
            final int length = Utils.commonList.size();
            for (int i = 0; i < length; i++) {
                if (Utils.commonList.get(i).measureid == data.getIntExtra("measureid", -1)) {
                    selectMeasureid = Utils.commonList.get(i).measureid;
                    double lat = Utils.commonList.get(i).points.get(0).latitude;
                    double lan = Utils.commonList.get(i).points.get(0).longitude;
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lan), Float.parseFloat("" + Utils.commonList.get(i).zoomlevel));
                    mMap.animateCamera(cameraUpdate);
                    Utils.selectedData = Utils.commonList.get(i);
                    double area = Double.parseDouble(Utils.selectedData.units);
                    displayAreaSelected(area);
                    break;
                }
            }

        }
    }

    /**
     * Drops only the live measuring state. The selection, layout and drawn shapes are left for the
     * caller to reset.
     */
    void resetVartoManage() {
        currenttask = 0;
        mArea = null;
        mDistance = null;
    }

    /**
     * Asks before throwing away a live measure. YES returns to idle and redraws the saved shapes.
     */
    void confirmExitMeasureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppDialogTheme);
        builder.setMessage("End Measuring without Saving?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                resetLayoutForMap();
                resetVartoManage();
                displayMap();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        //Get the alert dialog.
        Dialog alertDialog = builder.create();
        // The window attributes are copied and changed after show(). On wide screens the width is
        // fixed at 320 dp; otherwise the dialog fills the width with a margin.
        alertDialog.show();
        //Initialize the window attribute object.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        //Copy the alert dialog window attributes to new layout parameter instance.
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        //If the screen width is at least 720 use a fixed dialog width in pixels.
        if (Utils.getScreenWidth() >= 720) {
            lp.width = Utils.dpToPx(320);
        } else {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.horizontalMargin = Utils.dpToPx(8);
        }

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        //Set the new layout parameter to alert dialog window.

        alertDialog.getWindow().setAttributes(lp);
    }

    /**
     * Confirms deletion of the selected saved measure. The deletion itself runs delayed in
     * deleteMeasurement.
     */
    void confirmDeleteMeasureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppDialogTheme);
        builder.setMessage("Can you delete measure?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                deleteMeasurement();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        //Get the alert dialog.
        Dialog alertDialog = builder.create();
        alertDialog.show();
        //Initialize the window attribute object.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        //Copy the alert dialog window attributes to new layout parameter instance.
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        //If the screen width is at least 720 use a fixed dialog width in pixels.
        if (Utils.getScreenWidth() >= 720) {
            lp.width = Utils.dpToPx(320);
        } else {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.horizontalMargin = Utils.dpToPx(8);
        }

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        //Set the new layout parameter to alert dialog window.

        alertDialog.getWindow().setAttributes(lp);
    }

    //Display SavedMeasure on maps view
    void displayMap() {
        // The data is reloaded and the map is cleared right away, but drawing waits 100 ms. Shapes
        // a helper adds between these steps survive, which is what editMeasuremnet relies on when
        // it builds its helper after this call.
        Joy_DataInstance.dataCursor(this);
        mMap.clear();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final int length = Utils.commonList.size();
                for (int i = 0; i < length; i++) {
                    // The selected measure is skipped only while it is being edited, so its
                    // editable copy is not drawn twice. Type 1 is drawn as a filled polygon and
                    // type 2 as an open polyline, each only when its toggle is on and it has
                    // points.
                    if (Utils.commonList.get(i).measureid != selectMeasureid || !isedit) {
                        if (Utils.commonList.get(i).measuretype == 1 && measureindexarea) {
                            if (Utils.commonList.get(i).points != null) {
                                PolygonOptions rectOptions = new PolygonOptions();
                                rectOptions.addAll(Utils.commonList.get(i).points);
                                rectOptions.fillColor(Joy_MapsActivity.this.getResources().getColor(R.color.map_polygon_fill));
                                rectOptions.strokeColor(Joy_MapsActivity.this.getResources().getColor(R.color.map_polygon_stroke));
                                rectOptions.strokeWidth(4);
                                mMap.addPolygon(rectOptions);
                            }
                        } else if (Utils.commonList.get(i).measuretype == 2 && measureindexdistance) {
                            if (Utils.commonList.get(i).points != null) {
                                PolylineOptions rectOptions = new PolylineOptions();
                                rectOptions.addAll(Utils.commonList.get(i).points);
                                rectOptions.color(Joy_MapsActivity.this.getResources().getColor(R.color.map_polygon_stroke));
                                rectOptions.width(4);
                                mMap.addPolyline(rectOptions);
                            }
                        }

                    }
                }
            }
        }, 100);
    }


    /**
     * Needs Utils.selectedData to be set. The type comes from the selected record, but the unit
     * comes from the current preference, not the unittype stored with the record.
     */
    public void displayAreaSelected(final double area) {
        findViewById(R.id.ll_show_area).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_measure_name).setVisibility(View.VISIBLE);
        (( TextView )findViewById( R.id.tv_measure_name )).setText(""+ Utils.selectedData.measurename);
        if (Utils.selectedData.measuretype == 1) {
            if (PreferenceManager.getUnitTypeArea().equals("square meter")) {
                ((TextView) findViewById(R.id.tv_area_display)).setText("Area: " + area + " " + subScriptString("m"));
            } else if (PreferenceManager.getUnitTypeArea().equals("square km")) {
                ((TextView) findViewById(R.id.tv_area_display)).setText("Area: " + Joy_Mathematics.getMeter2toKiloMeter2(area) + " " + subScriptString("km"));
            } else if (PreferenceManager.getUnitTypeArea().equals("square feet")) {
                ((TextView) findViewById(R.id.tv_area_display)).setText("Area: " + Joy_Mathematics.getMeter2toFeet2(area) + " " + subScriptString("ft"));
            } else if (PreferenceManager.getUnitTypeArea().equals("square yard")) {
                ((TextView) findViewById(R.id.tv_area_display)).setText("Area: " + Joy_Mathematics.getMeter2toYard2(area) + " " + subScriptString("yd"));
            } else if (PreferenceManager.getUnitTypeArea().equals("square mile")) {
                ((TextView) findViewById(R.id.tv_area_display)).setText("Area: " + Joy_Mathematics.getMeter2toMile2(area) + " " + subScriptString("mi"));
            } else if (PreferenceManager.getUnitTypeArea().equals("hectare")) {
                ((TextView) findViewById(R.id.tv_area_display)).setText("Area: " + Joy_Mathematics.getMeter2toHacter(area) + " ha");
            } else if (PreferenceManager.getUnitTypeArea().equals("acre")) {
                ((TextView) findViewById(R.id.tv_area_display)).setText("Area: " + Joy_Mathematics.getMeter2toAcer(area) + " ac");
            }

        } else if (Utils.selectedData.measuretype == 2) {
            if (PreferenceManager.getUnittypeDistance().equals("meter")) {
                ((TextView) findViewById(R.id.tv_area_display)).setText("Distance: " + area + " m");
            } else if (PreferenceManager.getUnittypeDistance().equals("km")) {
                ((TextView) findViewById(R.id.tv_area_display)).setText("Distance: " + Joy_Mathematics.getMetertoKm(area) + " km");
            } else if (PreferenceManager.getUnittypeDistance().equals("feet")) {
                ((TextView) findViewById(R.id.tv_area_display)).setText("Distance: " + Joy_Mathematics.getMetertoFeet(area) + " ft");
            } else if (PreferenceManager.getUnittypeDistance().equals("yard")) {
                ((TextView) findViewById(R.id.tv_area_display)).setText("Distance: " + Joy_Mathematics.getMetertoYard(area) + " yd");
            } else if (PreferenceManager.getUnittypeDistance().equals("mile")) {
                ((TextView) findViewById(R.id.tv_area_display)).setText("Distance: " + Joy_Mathematics.getMetertoMile(area) + " mi");
            }

        }
    }

    /**
     * If an interstitial has loaded, it is shown and area mode starts when it closes. Otherwise
     * area mode starts at once. Either way the same steps run: drop any distance helper, set task
     * 1, lock the drawer, build a new area helper, collapse the menu and switch to the save
     * layout.
     */
    View.OnClickListener onclickArea = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {

            if (iad.isLoaded()) {
                iad.show();
            } else {
                findViewById(R.id.ll_delete_marker).setVisibility(View.VISIBLE);
                mDistance = null;
                currenttask = 1;
                backpage = 1;
                setDrawerLocked(true);
                mArea = new Joy_MapArea(mMap, Joy_MapsActivity.this, Joy_MapsActivity.this);
                ((Joy_FloatingActionsMenu) findViewById(R.id.multiple_actions)).collapse();
                resetLayoutForSaveMeasure();
            }
            // The listener is set after show() on every click. Its onAdClosed starts the mode when
            // the shown ad is dismissed.
            iad.setAdListener(new AdListener() {

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {

                    findViewById(R.id.ll_delete_marker).setVisibility(View.VISIBLE);
                    mDistance = null;
                    currenttask = 1;
                    backpage = 1;
                    setDrawerLocked(true);
                    mArea = new Joy_MapArea(mMap, Joy_MapsActivity.this, Joy_MapsActivity.this);
                    ((Joy_FloatingActionsMenu) findViewById(R.id.multiple_actions)).collapse();
                    resetLayoutForSaveMeasure();
                }
            });
        }
    };
    /**
     * The dialog is chosen from the live task or, when idle, from the selected saved measure's
     * type. setDisplayText runs first so the dialog opens on the unit currently in use.
     */
    View.OnClickListener onclickChangeMeasureUnit = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (currenttask == 1 || (Utils.selectedData != null && Utils.selectedData.measuretype == 1)) {
                setDisplayText();
                openAreaUnitDialog();
            } else if (currenttask == 2 || (Utils.selectedData != null && Utils.selectedData.measuretype == 2)) {
                setDisplayText();
                openDistanceUnitDialog();
            }
        }
    };
    /**
     * Mirror of onclickArea for distance: task 2 and a new Joy_MapDistance, after the interstitial
     * closes or at once if none has loaded.
     */
    View.OnClickListener onclickDistance = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (iad.isLoaded()) {
                iad.show();
            } else {
                findViewById(R.id.ll_delete_marker).setVisibility(View.VISIBLE);
                mArea = null;
                backpage = 1;
                currenttask = 2;
                setDrawerLocked(true);
                mDistance = new Joy_MapDistance(mMap, Joy_MapsActivity.this, Joy_MapsActivity.this);
                ((Joy_FloatingActionsMenu) findViewById(R.id.multiple_actions)).collapse();
                resetLayoutForSaveMeasure();
            }
            iad.setAdListener(new AdListener() {

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    findViewById(R.id.ll_delete_marker).setVisibility(View.VISIBLE);
                    mArea = null;
                    backpage = 1;
                    currenttask = 2;
                    setDrawerLocked(true);
                    mDistance = new Joy_MapDistance(mMap, Joy_MapsActivity.this, Joy_MapsActivity.this);
                    ((Joy_FloatingActionsMenu) findViewById(R.id.multiple_actions)).collapse();
                    resetLayoutForSaveMeasure();
                }
            });
        }
    };
    /**
     * The area helper is checked first. deleteMarkerByUser returning false means no point was
     * selected, and a toast says so.
     */
    View.OnClickListener onclickDeleteMarker = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (mArea != null) {
                if (!mArea.deleteMarkerByUser()) {
                    Toast.makeText(getApplicationContext(), "No point Selected... ", Toast.LENGTH_SHORT).show();
                }
            } else if (mDistance != null) {
                if (!mDistance.deleteMarkerByUser()) {
                    Toast.makeText(getApplicationContext(), "No point Selected... ", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * True while a saved measure is loaded into a helper for geometry editing. displayMap then
     * leaves out the stored copy of that measure.
     */
    boolean isedit = false;

    /**
     * Loads the selected measure's stored points into a new helper of the matching type. Columns 1
     * and 2 are latitude and longitude strings, and column 3 is "1" for a midpoint. An exception
     * stops the method silently after whatever steps had already run.
     */
    private void editMeasuremnet() {
        try {
            findViewById(R.id.ll_delete_marker).setVisibility(View.VISIBLE);
            isedit = true;
            setDrawerLocked(true);
            // Runs before the helper is built. The map is cleared now, and the delayed redraw
            // leaves out this measure because isedit is already true.
            displayMap();
            Joy_DragMarker dragMaker;
            ArrayList<Joy_DragMarker> dragMarkerList = new ArrayList<Joy_DragMarker>();
            Joy_AssetsDataBaseHelper dataBaseHelper = new Joy_AssetsDataBaseHelper(Joy_MapsActivity.this);
            Cursor cursor = dataBaseHelper.getPolygonlData(selectMeasureid);
            if (cursor.moveToFirst()) {
                do {
                    dragMaker = new Joy_DragMarker();
                    double lat = Double.parseDouble(cursor.getString(1));
                    double lan = Double.parseDouble(cursor.getString(2));
                    dragMaker.point = new LatLng(lat, lan);
                    dragMaker.ismidpoint = cursor.getString(3).equals("1");
                    dragMarkerList.add(dragMaker);
                } while (cursor.moveToNext());
            }
            cursor.close();
            dataBaseHelper.close();
            if (Utils.selectedData.measuretype == 1) {
                mArea = new Joy_MapArea(mMap, Joy_MapsActivity.this, Joy_MapsActivity.this);
                currenttask = 1;
                mArea.setEditData(dragMarkerList);

            } else if (Utils.selectedData.measuretype == 2) {
                mDistance = new Joy_MapDistance(mMap, Joy_MapsActivity.this, Joy_MapsActivity.this);
                currenttask = 2;
                mDistance.setEditData(dragMarkerList);
            }
            Toast.makeText(getApplicationContext(), "Tap to point for Edit", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }
    }

    /**
     * Runs 100 ms later. It builds a record from the live helper without a name, checks the point
     * count, replaces the stored points, then updates the measure row. On success it returns to
     * the idle map with no selection. A toast return leaves edit mode untouched.
     */
    public void updateMeasurement() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Joy_AssetsDataBaseHelper dataBaseHelper = new Joy_AssetsDataBaseHelper(Joy_MapsActivity.this);
                    Joy_MeasureData obj = new Joy_MeasureData();

                    obj.setMaptype(mMap.getMapType());
                    obj.setMeasuretype(currenttask);

                    if (currenttask == 1) {//measure area
                        obj.setUnits("" + mArea.computeArea());
                        obj.setUnittype(PreferenceManager.getUnitTypeArea()); //setting->unit
                        obj.setPerimeter("" + mArea.computePerimeter());
                    } else if (currenttask == 2) { //measure distance
                        obj.setUnits("" + mDistance.computeArea());
                        obj.setUnittype(PreferenceManager.getUnittypeDistance()); //setting->unit
                        obj.setPerimeter("" + mDistance.computePerimeter());

                    }
                    float zoom = mMap.getCameraPosition().zoom;
                    obj.setZoomlevel("" + zoom);
                    if (currenttask == 1) { //measure area
                        if (mArea != null && mArea.getPointCount()) {

                        } else {
                            Toast.makeText(getApplicationContext(), "Minimum three points require for save area...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The points are replaced under the existing id, so the measure keeps its
                        // identity and name row.
                        dataBaseHelper.updatePolygonData(mArea.getDragMaker(), selectMeasureid);
                    } else if (currenttask == 2) { //measure distance

                        if (mDistance != null && mDistance.getPointCount()) {

                        } else {
                            Toast.makeText(getApplicationContext(), "Minimum two points require for save distance...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        dataBaseHelper.updatePolygonData(mDistance.getDragMaker(), selectMeasureid);
                    }

                    dataBaseHelper.updateMeasureData(obj, selectMeasureid);
                    dataBaseHelper.close();

                    resetVartoManage();
                    resetLayoutForMap();
                    isedit = false;
                    selectMeasureid = -1;
                    Utils.selectedData = null;
                    displayMap();
                } catch (Exception e) {
                    resetVartoManage();
                }
            }
        }, 100);
    }

    /**
     * Removes the selected measure by id after a 100 ms delay. Then the selection is cleared, the
     * plain layout is restored and the remaining shapes are redrawn.
     */
    public void deleteMeasurement() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    Joy_AssetsDataBaseHelper dataBaseHelper = new Joy_AssetsDataBaseHelper(Joy_MapsActivity.this);
                    dataBaseHelper.deleteMeasureData(selectMeasureid);
                    selectMeasureid = -1;
                    Utils.selectedData = null;
                    resetVartoManage();
                    dataBaseHelper.close();
                    resetLayoutForMap();
                    displayMap();
                } catch (Exception e) {
                    resetVartoManage();
                }

            }
        }, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // 202 is the code getLoactionService passes with its two-permission request. Both results
        // must be granted before the location lookup is tried again.
        switch (requestCode) {
            case 202: {

                // if request is cancelled, the result arrays are empty
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, load the location
                    getLoactionService();
                } else {
                    Toast.makeText(this, "Permission not Granted", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Warns when offline but still goes on. On API 23 and up, permission is requested only when
     * both fine and coarse location are denied. Otherwise the my-location layer is turned on and a
     * last known fix is read, network first and GPS only if that gave none. A fix found moves the
     * camera.
     */
    public void getLoactionService() {
        if (!Utils.isInternetConnected(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please connect to Internet for location accuracy...", Toast.LENGTH_SHORT).show();
        }
        if (isGooglePlayServicesAvailable()) {
            // The two checks are joined with AND, so one granted permission is enough to go on.
            // For example, coarse granted and fine denied takes the else branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // request permission
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 202);

            } else {
                mMap.setMyLocationEnabled(true);
                LocationManager client = (LocationManager) getSystemService(LOCATION_SERVICE);
                Location location = null;

                try {
                    boolean isGPSEnabled = client.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    // Getting network status
                    boolean isNetworkEnabled = client.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                    // With both providers off, only the settings prompt is shown and no camera
                    // move happens.
                    if (!isGPSEnabled && !isNetworkEnabled) {
                        // no network provider is enabled
                        buildAlertMessageNoGps();
                    } else {
                        // First get location from Network Provider
                        if (isNetworkEnabled) {
                            // A single update is requested for a listener that ignores it; the
                            // request ends with that fix. Only the getLastKnownLocation result
                            // below is used.
                            client.requestSingleUpdate(
                                    LocationManager.NETWORK_PROVIDER,
                                    new android.location.LocationListener() {
                                        @Override
                                        public void onLocationChanged(Location location) {

                                        }

                                        @Override
                                        public void onStatusChanged(String provider, int status, Bundle extras) {

                                        }

                                        @Override
                                        public void onProviderEnabled(String provider) {

                                        }

                                        @Override
                                        public void onProviderDisabled(String provider) {

                                        }
                                    }, null);
                            // The network provider's last known fix is read right away and does
                            // not wait for the single update to arrive.
                            Log.d("Network", "Network Enabled");
                            if (client != null) {
                                location = client
                                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            }
                        }

                        // if GPS Enabled get lat/long using GPS Services
                        if (isGPSEnabled) {
                            // GPS is consulted only when the network provider gave no fix.
                            if (location == null) {
                                client.requestSingleUpdate(
                                        LocationManager.GPS_PROVIDER,
                                        new android.location.LocationListener() {
                                            @Override
                                            public void onLocationChanged(Location location) {

                                            }

                                            @Override
                                            public void onStatusChanged(String provider, int status, Bundle extras) {

                                            }

                                            @Override
                                            public void onProviderEnabled(String provider) {

                                            }

                                            @Override
                                            public void onProviderDisabled(String provider) {

                                            }
                                        }, null);
                                Log.d("GPS", "GPS Enabled");
                                if (client != null) {
                                    location = client
                                            .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                }
                            }
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Arms the one-shot flag so the following call moves the camera. Later calls from
                // any other source do not.
                if (location != null) {
                    istapLocation = true;
                    onLocationChanged(location);
                }
            }
        }
    }

    private void LocationOld() {
    }

    //Location listener
    boolean istapLocation = false;

    @Override
    public void onLocationChanged(Location location) {
        if (istapLocation) {
            istapLocation = false;
            final double latitude = location.getLatitude();
            final double longitude = location.getLongitude();

            LatLng latLng = new LatLng(latitude, longitude);
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(mMap.getMaxZoomLevel() - 4));

        }
    }

    /**
     * Any result other than SUCCESS shows the Play services error dialog. Both onCreate and
     * getLoactionService call it, so the dialog can appear more than once.
     */
    private boolean isGooglePlayServicesAvailable() {
        boolean result = false;
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (status == ConnectionResult.SUCCESS) {
            result = true;
        } else {
            GooglePlayServicesUtil.getErrorDialog(status, this, 0).show();
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        if (((Joy_FloatingActionsMenu) findViewById(R.id.multiple_actions)).isExpanded()) {
            ((Joy_FloatingActionsMenu) findViewById(R.id.multiple_actions)).collapse();
        } else if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (backpage == RESULT_FROM_SAVEMEASURE) {
            finish();
        } else {
            isedit = false;
            selectMeasureid = -1;
            Utils.selectedData = null;
            displayMap();
            resetLayoutForMap();
            resetVartoManage();
        }
    }

    /**
     * The first choice starts geometry editing. The second opens the save screen with the int id,
     * so the result's "measureid" sends onActivityResult down the rename path.
     */
    void editSelectionDialog() {
        CharSequence[] items = new CharSequence[]{"Edit measure", "Edit measure information"};
        AlertDialog.Builder builder1 = new AlertDialog.Builder(Joy_MapsActivity.this, R.style.AppDialogTheme);
        builder1.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    //Edit measurent
                    editMeasuremnet();
                } else {
                    //Edit save measurent
                    Intent intent = new Intent(Joy_MapsActivity.this, Joy_SaveMeasureActivity.class);
                    intent.putExtra("measureid", selectMeasureid);
                    startActivityForResult(intent, RESULT_FROM_SAVEMEASURE);
                }
            }
        });
        builder1.show();
    }

    /**
     * The index order must match the switch in openAreaUnitDialog and the positions set in
     * setDisplayText: hectare 0, acre 1, square metre 2, km² 3, ft² 4, yd² 5, mi² 6.
     */
    CharSequence[] items_area = {"Hectare (ha)", "Acre (ac)", "Square Meter (m" + "\u00b2" + ")", "Square Kilometer (" + subScriptString("km") + ")", "Square Feet (" + subScriptString("ft") + ")", "Square Yard (" + subScriptString("yd") + ")", "Square Mile (" + subScriptString("mi") + ")"};

    /**
     * Indices 0 to 4 match openDistanceUnitDialog and setDisplayText: metre, km, feet, yard, mile.
     */
    CharSequence[] items_distance = {"Meter (m)", "Kilo Meter (km)", "Feet (ft)", "Yard (yd)", "Mile (mi)"};

    /**
     * The preselected rows of the unit dialogs, refreshed from preferences by setDisplayText
     * before each dialog opens.
     */
    int areaposition = 0;
    int distanceposition = 0;

    void openAreaUnitDialog() {

        android.support.v7.app.AlertDialog.Builder adb = new android.support.v7.app.AlertDialog.Builder(Joy_MapsActivity.this, R.style.AppAlertDialogTheme);

        // A tap saves the matching preference name, redraws the value text and closes the dialog.
        // For example, row 3 saves "square km", so displayArea converts with
        // getMeter2toKiloMeter2.
        adb.setSingleChoiceItems(items_area, areaposition, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                switch (which) {
                    case 0:
                        PreferenceManager.setUnitTypeArea("hectare");
                        break;
                    case 1:
                        PreferenceManager.setUnitTypeArea("acre");
                        break;
                    case 2:
                        PreferenceManager.setUnitTypeArea("square meter");
                        break;
                    case 3:
                        PreferenceManager.setUnitTypeArea("square km");
                        break;
                    case 4:
                        PreferenceManager.setUnitTypeArea("square feet");
                        break;
                    case 5:
                        PreferenceManager.setUnitTypeArea("square yard");
                        break;
                    case 6:
                        PreferenceManager.setUnitTypeArea("square mile");
                        break;
                }
                displayArea();
                dialog.dismiss();
            }
        });

        adb.setNegativeButton("Cancel", null);
        adb.setTitle("Choose units");
        // The dialog field is assigned as the dialog is shown, before any row can be tapped, so
        // the callback's dismiss() closes this dialog.
        dialog = adb.show();
    }

    void openDistanceUnitDialog() {
        android.support.v7.app.AlertDialog.Builder adb = new android.support.v7.app.AlertDialog.Builder(Joy_MapsActivity.this, R.style.AppAlertDialogTheme);

        // Same flow for distance units. Row 0 saves "meter", which displayArea shows unconverted.
        adb.setSingleChoiceItems(items_distance, distanceposition, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                switch (which) {
                    case 0:
                        PreferenceManager.setUnitTypeDistance("meter");
                        break;
                    case 1:
                        PreferenceManager.setUnitTypeDistance("km");
                        break;
                    case 2:
                        PreferenceManager.setUnitTypeDistance("feet");
                        break;
                    case 3:
                        PreferenceManager.setUnitTypeDistance("yard");
                        break;
                    case 4:
                        PreferenceManager.setUnitTypeDistance("mile");
                        break;


                }
                displayArea();
                dialog.dismiss();
            }
        });

        adb.setNegativeButton("Cancel", null);
        adb.setTitle("Choose units");
        dialog = adb.show();
    }

    /**
     * Turns the stored unit names into dialog rows, for example "acre" into row 1. A name that
     * matches no branch leaves the previous index in place.
     */
    public void setDisplayText() {

        if (PreferenceManager.getUnitTypeArea().equals("square meter")) {
            areaposition = 2;
        } else if (PreferenceManager.getUnitTypeArea().equals("square km")) {
            areaposition = 3;
        } else if (PreferenceManager.getUnitTypeArea().equals("square feet")) {
            areaposition = 4;
        } else if (PreferenceManager.getUnitTypeArea().equals("square yard")) {
            areaposition = 5;
        } else if (PreferenceManager.getUnitTypeArea().equals("square mile")) {
            areaposition = 6;
        } else if (PreferenceManager.getUnitTypeArea().equals("hectare")) {
            areaposition = 0;
        } else if (PreferenceManager.getUnitTypeArea().equals("acre")) {
            areaposition = 1;
        }
        if (PreferenceManager.getUnittypeDistance().equals("meter")) {
            distanceposition = 0;
        } else if (PreferenceManager.getUnittypeDistance().equals("km")) {
            distanceposition = 1;
        } else if (PreferenceManager.getUnittypeDistance().equals("feet")) {
            distanceposition = 2;
        } else if (PreferenceManager.getUnittypeDistance().equals("yard")) {
            distanceposition = 3;
        } else if (PreferenceManager.getUnittypeDistance().equals("mile")) {
            distanceposition = 4;
        }
    }

    /**
     * Opens the Places autocomplete overlay, and its result comes back under
     * PLACE_AUTOCOMPLETE_REQUEST_CODE. If Play services throws here, the exception is ignored and
     * no search opens.
     */
    public void searchAutoComplete() {
        Intent intent;
        try {
            intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY).build(this);
            startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
        } catch (GooglePlayServicesRepairableException e) {
        } catch (GooglePlayServicesNotAvailableException e) {
        }
    }

    /**
     * Gives confirmed single taps to the active helper's downEvent. Raw presses go to down() from
     * the drag listener instead, so a helper gets both.
     */
    class MapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {

            if (currenttask == 1) { // task Map Area
                mArea.downEvent(motionEvent);

            } else if (currenttask == 2) { // task Map Distance
                mDistance.downEvent(motionEvent);
            }

            // The tap counts as consumed even when no task is active.
            return true;
        }

    }

    /**
     * Shown when neither the network nor the GPS provider is on. It cannot be cancelled by tapping
     * outside. Yes opens the system location settings, and the location lookup is not run again on
     * return.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppDialogTheme);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }
}
