/*
 * Lets the user name a measurement and hands that name back to the calling activity as a result.
 * When the activity is started with a "measureid" extra other than -1, the name field is filled
 * with that measurement's stored name. The save button returns the id and the typed name with
 * RESULT_OK. The back button or system back returns RESULT_CANCELED with no data.
 */
package bailey.gpsfield.areameasure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import bailey.gpsfield.areameasure.R;
import bailey.gpsfield.areameasure.dbhelper.Joy_AssetsDataBaseHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Joy_SaveMeasureActivity extends ActionBarActivity{

    EditText edText;
    /**
     * -1 means no existing measurement; it stays -1 when the intent has no "measureid" extra, and
     * save returns it unchanged.
     */
    int measureid = -1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the keyboard when the screen opens and resizes the layout so the name field stays
        // visible above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                setContentView(R.layout.activity_save_measure);

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);


        measureid = getIntent().getIntExtra("measureid", -1);
        edText = (EditText) findViewById(R.id.ed_measure_name);

        if(measureid != -1 ){
            try {
                Joy_AssetsDataBaseHelper dataBaseHelper = new Joy_AssetsDataBaseHelper(this);
                // Any exception while opening the database or reading the name is caught and
                // ignored, so the field is left empty.
                edText.setText("" + dataBaseHelper.getMeasureName(measureid));

                dataBaseHelper.close();
            }catch (Exception e){
            }
        }



        ImageButton ivbtnback = (ImageButton) findViewById(R.id.ivbtn_back);
        ivbtnback.setOnClickListener(onclickBack);

        ImageButton ivbtnsave = (ImageButton) findViewById(R.id.ivbtn_save);
        ivbtnsave.setOnClickListener(onclickSave);

    }


    View.OnClickListener onclickBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    View.OnClickListener onclickSave = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();

            intent.putExtra("measureid",measureid);
            // Concatenating with "" turns the Editable into a plain String for the extra.
            intent.putExtra("measurename",""+edText.getText());

            setResult(RESULT_OK, intent);

            finish();
        }
    };

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
