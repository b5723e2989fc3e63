/*
 * Static holder for the measures loaded for the map and the one currently selected, plus display
 * and network helpers. Every caller shares the fields, and selectedData is null when nothing is
 * selected.
 */
package bailey.gpsfield.areameasure.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import bailey.gpsfield.areameasure.map.Joy_CommonData;

import java.util.ArrayList;

/**
 * Shared state (the saved measures loaded for the map, the selected one) and small helpers.
 */
public class Utils {

    public static ArrayList<Joy_CommonData> commonList = new ArrayList<>();
    public static Joy_CommonData selectedData;

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(int dp) {
        // The result is truncated: at density 1.5, 10 dp is 15 px, while 3 dp is 4.5 and comes
        // back as 4.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
