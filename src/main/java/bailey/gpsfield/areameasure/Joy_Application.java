package bailey.gpsfield.areameasure;

import android.app.Application;

/**
 * The app's Application (named in the manifest); keeps itself for PreferenceManager.
 */
public class Joy_Application extends Application {

    private static Joy_Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Joy_Application getInstance() {
        return instance;
    }
}
