/*
 * Robolectric keeps the main looper paused, so each helper that acts ends with idle, which
 * advances the looper clock and runs the work that became due, such as map-ready callbacks and
 * gesture timeouts. Touch helpers dispatch straight to the map fragment's root view, the wrapper
 * layout, so its drag listener sees each event before the map does. start must run before the
 * helpers that take an activity.
 */
package bailey.gpsfield.areameasure;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;

import bailey.gpsfield.areameasure.activity.Joy_MapsActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Drives the map screen as a user and the host would: the host's part (Play services, permission,
 * a last known fix) and touches through the map fragment's wrapper layout.
 */
public class MapScreen {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Play services installed on the device, as the host provides it. */
    public static void installPlayServices() {
        PackageInfo info = new PackageInfo();
        // Registers the Play services package with the package manager; without it the map screen
        // shows an error and finishes instead of loading the map.
        info.packageName = "com.google.android.gms";
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    public static void grantLocation() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void setLastKnownFix(double latitude, double longitude) {
        LocationManager manager = (LocationManager) app().getSystemService(Application.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Starts the launcher screen with Play services installed and location allowed, and lets the
     * map become ready.
     */
    public static Joy_MapsActivity start() {
        installPlayServices();
        grantLocation();
        // setup runs create, start, post-create, resume and visible, so the views and the map
        // fragment exist on return.
        ActivityController<Joy_MapsActivity> controller = Robolectric.buildActivity(Joy_MapsActivity.class).setup();
        // 300 ms of looper time lets the map's ready callback and other posted startup work run.
        idle(300);
        return controller.get();
    }

    public static GoogleMap map(Joy_MapsActivity activity) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map[0] = googleMap;
                    }
                });
        // getMapAsync delivers through the main looper. After this idle, map[0] holds the map, or
        // stays null if the map never became ready.
        idle(10);
        return map[0];
    }

    public static Point screen(Joy_MapsActivity activity, LatLng latLng) {
        return map(activity).getProjection().toScreenLocation(latLng);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static View mapTouchLayer(Joy_MapsActivity activity) {
        // The fragment's root view is the Joy_MapWrapperLayout, so events dispatched here reach
        // its drag listener before the map.
        return activity.getSupportFragmentManager().findFragmentById(R.id.map).getView();
    }

    private static void touch(View layer, long down, int action, float x, float y) {
        // Every event of one gesture shares down as its down time; the trailing 0 is the meta
        // state.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        layer.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A single tap, confirmed by the gesture detector once the double-tap time has passed. */
    public static void tap(Joy_MapsActivity activity, float x, float y) {
        View layer = mapTouchLayer(activity);
        long down = SystemClock.uptimeMillis();
        // 50 ms between down and up stays under the long-press delay, and the 400 ms afterwards
        // passes the 300 ms double-tap timeout, so the detector reports a single tap.
        touch(layer, down, MotionEvent.ACTION_DOWN, x, y);
        idle(50);
        touch(layer, down, MotionEvent.ACTION_UP, x, y);
        idle(400);
    }

    public static void drag(Joy_MapsActivity activity, float x, float y, float toX, float toY) {
        View layer = mapTouchLayer(activity);
        long down = SystemClock.uptimeMillis();
        touch(layer, down, MotionEvent.ACTION_DOWN, x, y);
        idle(50);
        // A single move straight to the end point, so the drag listener sees a down, one move and
        // an up.
        touch(layer, down, MotionEvent.ACTION_MOVE, toX, toY);
        idle(50);
        touch(layer, down, MotionEvent.ACTION_UP, toX, toY);
        idle(400);
    }

    public static void menu(Joy_MapsActivity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle(300);
    }

    public static void click(Joy_MapsActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle(300);
    }
}
