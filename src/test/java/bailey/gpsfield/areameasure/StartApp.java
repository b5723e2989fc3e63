/*
 * Sets up permission and a fixed location before start, reads the toolbar menu and the view tree,
 * then asks the ready map for its type, camera and shape counts. Output goes to standard out and
 * nothing is asserted. The run fails only if a step throws, for example when the map never becomes
 * ready and map returns null.
 */
package bailey.gpsfield.areameasure;

import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bailey.gpsfield.areameasure.activity.Joy_MapsActivity;

import com.google.android.gms.maps.GoogleMap;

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
        // Set before start, so the fix is already there when the activity first asks for a
        // location.
        MapScreen.setLastKnownFix(51.5007, -0.1246);
        Joy_MapsActivity activity = MapScreen.start();

        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            // Titles are joined with " | ", so two items A and B print "A | B".
            titles.append(i == 0 ? "" : " | ").append(menu.getItem(i).getTitle());
        }
        System.out.println("Toolbar menu: " + titles);
        printTexts(activity.getWindow().getDecorView());

        GoogleMap map = MapScreen.map(activity);
        // Indexed by GoogleMap's MAP_TYPE constants, 0 for none through 4 for hybrid.
        String[] types = {"none", "normal", "satellite", "terrain", "hybrid"};
        System.out.println("Map type: " + types[map.getMapType()]);
        System.out.println("Camera: " + map.getCameraPosition().target + " zoom " + map.getCameraPosition().zoom);
        System.out.println("Saved areas drawn: " + map.getPolygons().size()
                + ", saved distances drawn: " + map.getPolylines().size());
    }

    private static void printTexts(View view) {
        // A hidden or fully transparent view is skipped along with its whole subtree, so only
        // texts a user could see are printed.
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) {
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
