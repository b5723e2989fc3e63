/*
 * Settings screen where the user picks the units used for area and distance. Each row opens a
 * single-choice dialog, and choosing an entry stores a fixed key string through PreferenceManager.
 * setDisplayText then reads the keys back, updates the row labels and records the matching index,
 * so the next dialog opens with the current choice checked. The label arrays, the switch cases and
 * setDisplayText share one order, so all three must be edited together. Leaving the screen shows
 * an interstitial ad if it has loaded.
 */
package bailey.gpsfield.areameasure.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bailey.gpsfield.areameasure.R;
import bailey.gpsfield.areameasure.utils.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Joy_SettingActivity extends AppCompatActivity {

    /**
     * Labels that show the current area and distance units; setDisplayText rewrites them.
     */
    TextView tvAreaUnits, tvDistanceUnits;
    /**
     * Holds the dialog most recently shown by either unit picker.
     */
    Dialog dialog;
    /**
     * Index into items_area of the stored area unit, passed as the checked item when the area
     * dialog opens.
     */
    int areaposition = 0;
    /**
     * Index into items_distance of the stored distance unit, used the same way by the distance
     * dialog.
     */
    int distanceposition = 0;

    private InterstitialAd iad;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        iad=new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.interestial));
        AdRequest adRequestNew = new AdRequest.Builder().build();
        iad.loadAd(adRequestNew);

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adViewRequest = new AdRequest.Builder().build();

        adView.loadAd(adViewRequest);


        RelativeLayout ll_distance_unit = (RelativeLayout) findViewById(R.id.ll_distance_units);
        ll_distance_unit.setOnClickListener(onclickDistanceUnit);
        RelativeLayout ll_area_unit = (RelativeLayout) findViewById(R.id.ll_area_units);
        ll_area_unit.setOnClickListener(onclickAreaUnit);

        tvAreaUnits = (TextView) findViewById(R.id.tv_area_units);
        tvDistanceUnits = (TextView) findViewById(R.id.tv_distance_units);

        // Fills the labels and both positions from stored preferences before any dialog can open.
        setDisplayText();

        ImageButton btn_back = (ImageButton) findViewById(R.id.ivbtn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        if(iad.isLoaded())
        {
            iad.show();
        }
    }

    View.OnClickListener onclickDistanceUnit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openDistanceUnitDialog();
        }
    };

    View.OnClickListener onclickAreaUnit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openAreaUnitDialog();
        }
    };

    /**
     * Position i here must match case i in openAreaUnitDialog and the index set in setDisplayText.
     * The initializer calls subScriptString, giving labels such as "Square Kilometer (km²)".
     */
    CharSequence[] items_area = { "Hectare (ha)", "Acre (ac)", "Square Meter (m²)",
            "Square Kilometer (" + subScriptString("km") + ")" , "Square Feet (" + subScriptString("ft") + ")",
            "Square Yard (" + subScriptString("yd") + ")", "Square Mile (" + subScriptString("mi") + ")" };

    /**
     * Position i here must match case i in openDistanceUnitDialog and the index set in
     * setDisplayText.
     */
    CharSequence[] items_distance = { "Meter (m)", "Kilo Meter (km)", "Feet (ft)", "Yard (yd)", "Mile (mi)" };

    void openAreaUnitDialog() {

        AlertDialog.Builder adb = new AlertDialog.Builder(this, R.style.AppAlertDialogTheme);
        adb.setSingleChoiceItems(items_area, areaposition, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Maps the tapped row to its stored key. For example, row 3 "Square Kilometer
                // (km²)" stores "square km", which setDisplayText maps back to index 3.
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
                // Refreshes the labels and positions at once, then closes the dialog, so one tap
                // both selects and confirms.
                setDisplayText();
                dialog.dismiss();
            }

        });

        // Cancel has no listener, so it only closes the dialog and leaves the stored unit
        // unchanged.
        adb.setNegativeButton("Cancel", null);
        adb.setTitle("Choose units");
        dialog = adb.show();

    }

    void openDistanceUnitDialog() {

        AlertDialog.Builder adb = new AlertDialog.Builder(this, R.style.AppAlertDialogTheme);
        adb.setSingleChoiceItems(items_distance, distanceposition, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Same mapping for distance: for example, row 2 "Feet (ft)" stores "feet", which
                // setDisplayText maps back to index 2.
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
                setDisplayText();
                dialog.dismiss();
            }

        });

        adb.setNegativeButton("Cancel", null);
        adb.setTitle("Choose units");
        dialog = adb.show();

    }

    /**
     * Appends a superscript two to the unit abbreviation; for example, "ft" becomes "ft²".
     */
    public String subScriptString(String string)
    {
        return string + "²";
    }

    /**
     * Compares the stored keys with the exact strings the dialogs write. A key that matches none
     * of them leaves that label and its position unchanged, so the position keeps its previous
     * value (0 on the first call).
     */
    public void setDisplayText() {

        // Each branch calls getUnitTypeArea again. The first equal key wins, and it sets both the
        // label and the index the dialog will check.
        if (PreferenceManager.getUnitTypeArea().equals("square meter")) {

            tvAreaUnits.setText("" + items_area[2]);
            areaposition = 2;

        } else if (PreferenceManager.getUnitTypeArea().equals("square km")) {

            tvAreaUnits.setText("" + items_area[3]);
            areaposition = 3;

        } else if (PreferenceManager.getUnitTypeArea().equals("square feet")) {

            tvAreaUnits.setText("" + items_area[4]);
            areaposition = 4;

        } else if (PreferenceManager.getUnitTypeArea().equals("square yard")) {

            tvAreaUnits.setText("" + items_area[5]);
            areaposition = 5;
        } else if (PreferenceManager.getUnitTypeArea().equals("square mile")) {

            tvAreaUnits.setText("" + items_area[6]);
            areaposition = 6;

        } else if (PreferenceManager.getUnitTypeArea().equals("hectare")) {

            tvAreaUnits.setText("" + items_area[0]);
            areaposition = 0;

        } else if (PreferenceManager.getUnitTypeArea().equals("acre")) {

            tvAreaUnits.setText("" + items_area[1]);
            areaposition = 1;

        }


        // Distance keys are handled the same way; for example, "km" gives index 1 and the label
        // "Kilo Meter (km)".
        if (PreferenceManager.getUnittypeDistance().equals("meter")) {

            tvDistanceUnits.setText("" + items_distance[0]);
            distanceposition = 0;

        } else if (PreferenceManager.getUnittypeDistance().equals("km")) {

            tvDistanceUnits.setText("" + items_distance[1]);
            distanceposition = 1;

        } else if (PreferenceManager.getUnittypeDistance().equals("feet")) {

            tvDistanceUnits.setText("" + items_distance[2]);
            distanceposition = 2;

        } else if (PreferenceManager.getUnittypeDistance().equals("yard")) {

            tvDistanceUnits.setText("" + items_distance[3]);
            distanceposition = 3;

        } else if (PreferenceManager.getUnittypeDistance().equals("mile")) {

            tvDistanceUnits.setText("" + items_distance[4]);
            distanceposition = 4;

        }

    }


}
