package bailey.gpsfield.areameasure;

import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bailey.gpsfield.areameasure.activity.Joy_MapsActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): runs the launcher screen under Robolectric with the host's part done
 * (Play services installed, location permission granted, a last known fix) and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MapScreen.grantLocation();
        MapScreen.setLastKnownFix(51.5007, -0.1246);
        Joy_MapsActivity activity = MapScreen.start();

        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            titles.append(i == 0 ? "" : " | ").append(menu.getItem(i).getTitle());
        }
        System.out.println("Toolbar menu: " + titles);
        printTexts(activity.getWindow().getDecorView());

        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map[0] = googleMap;
                    }
                });
        MapScreen.idle(10);
        String[] types = {"none", "normal", "satellite", "terrain", "hybrid"};
        System.out.println("Map type: " + types[map[0].getMapType()]);
        System.out.println("Camera: " + map[0].getCameraPosition().target + " zoom " + map[0].getCameraPosition().zoom);
        System.out.println("Saved areas drawn: " + map[0].getPolygons().size()
                + ", saved distances drawn: " + map[0].getPolylines().size());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
