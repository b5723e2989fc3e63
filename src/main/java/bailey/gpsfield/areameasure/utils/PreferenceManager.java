/*
 * Reads and writes the chosen area and distance unit names in one private preferences file,
 * through the Application instance that Joy_Application keeps. Calls made before that
 * Application's onCreate get a null instance and fail. Keys that were never set read as "square
 * meter" and "meter".
 */
package bailey.gpsfield.areameasure.utils;

import android.content.Context;
import android.content.SharedPreferences;

import bailey.gpsfield.areameasure.Joy_Application;

/**
 * The chosen area and distance units, kept in SharedPreferences.
 */
public class PreferenceManager {

    private static final String PREFS_NAME = "areameasure";
    private static final String KEY_UNIT_AREA = "unittypearea";
    private static final String KEY_UNIT_DISTANCE = "unittypedistance";

    private static SharedPreferences getPreferences() {
        return Joy_Application.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getUnitTypeArea() {
        return getPreferences().getString(KEY_UNIT_AREA, "square meter");
    }

    public static void setUnitTypeArea(String unitType) {
        // apply changes the in-memory values at once and writes them to disk in the background.
        getPreferences().edit().putString(KEY_UNIT_AREA, unitType).apply();
    }

    public static String getUnittypeDistance() {
        return getPreferences().getString(KEY_UNIT_DISTANCE, "meter");
    }

    public static void setUnitTypeDistance(String unitType) {
        getPreferences().edit().putString(KEY_UNIT_DISTANCE, unitType).apply();
    }
}
