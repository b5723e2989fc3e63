/*
 * Lists saved measurements from the database in a RecyclerView and returns the one the user picks
 * to the caller. A spinner sets the filter index and a toolbar search view supplies a text filter.
 * Both feed setAdapterData, which queries the helper with the current index and text and swaps in
 * a fresh adapter. Picking an item through ViewSavedMeasure returns RESULT_OK with "measureid",
 * while back returns RESULT_CANCELED. In both cases an interstitial ad is shown if it has loaded.
 * The database helper is created on the first query and reused after that.
 */
package bailey.gpsfield.areameasure.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import bailey.gpsfield.areameasure.R;
import bailey.gpsfield.areameasure.adapter.Joy_MeasureListAdapter;
import bailey.gpsfield.areameasure.dbhelper.Joy_AssetsDataBaseHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Joy_SavedMeasureListActivity extends AppCompatActivity {
    Joy_AssetsDataBaseHelper dataBaseHelper;
    RecyclerView recyclerView;
    Joy_MeasureListAdapter adapter;
    /**
     * Last selected spinner position, passed by setAdapterData as the query's filter argument.
     */
    int filter = 0;
    /**
     * Starts loading in onCreate so it can be ready by the time the user leaves the screen.
     */
    private InterstitialAd iad;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_measure_list);

        iad=new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.interestial));
        AdRequest adRequestNew = new AdRequest.Builder().build();
        iad.loadAd(adRequestNew);

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adViewRequest = new AdRequest.Builder().build();

        adView.loadAd(adViewRequest);


        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.search_measure);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                int id = item.getItemId();
                // The search view is styled and its listener attached each time the search item is
                // clicked. Returning true marks every toolbar menu click as handled.
                if (id == R.id.action_search) {

                    SearchView searchView = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));

                    SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
                    searchAutoComplete.setHintTextColor(Color.WHITE);
                    searchAutoComplete.setTextColor(Color.WHITE);
                    View searchplate = searchView.findViewById(R.id.search_plate);
                    searchplate.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    searchView.setQueryHint("Search Measure");

                    ((ImageView) searchView.findViewById(R.id.search_close_btn)).setImageResource(R.drawable.ic_close);
                    ((ImageView) searchView.findViewById(R.id.search_button)).setImageResource(R.drawable.ic_search);

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        // Each text change reruns the query with the current spinner filter and
                        // the typed text, so the list narrows as the user types. Submit is left to
                        // the default handling.
                        setAdapterData("" + s);
                        return false;
                    }
                });

                }
                return true;
            }
        });

        ImageButton btn_back = (ImageButton) findViewById(R.id.ivbtn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ArrayAdapter<CharSequence> spadpater = ArrayAdapter.createFromResource(this, R.array.measure_entry, android.R.layout.simple_list_item_1);
        AppCompatSpinner spinner = (AppCompatSpinner) findViewById(R.id.spinner_filter);
        spinner.setAdapter(spadpater);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            spinner.getBackground().setColorFilter(getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_ATOP);
        }

        // Changing the filter queries with empty text, so the list shows all rows for the new
        // filter even if search text is still in the box.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                filter = position;
                setAdapterData("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        setupRecyclerFeed();

        // Posts an unfiltered load to this thread's message queue 100 ms after onCreate, after
        // setupRecyclerFeed has attached the layout manager.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setAdapterData("");
            }
        }, 100);

    }

    private void setupRecyclerFeed() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // Lays out 300 extra pixels of items beyond the visible area, so rows just off
                // screen are ready before scrolling reaches them.
                return 300;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Builds the helper on first use. If construction throws, the helper stays null, this call
     * loads nothing, and the next call tries again.
     */
    private void setAdapterData(String filterval) {
        if (dataBaseHelper == null) {
            try {
                dataBaseHelper = new Joy_AssetsDataBaseHelper(this);
            } catch (Exception ex) {
                dataBaseHelper = null;
            }
        }
        if (dataBaseHelper != null) {
            Cursor cursor = dataBaseHelper.getMeasureData(filter, filterval);

            // A new adapter is built whether or not rows came back, so an empty result replaces
            // the previous list with an empty one instead of leaving old rows.
            if (cursor.getCount() > 0) {
                adapter = new Joy_MeasureListAdapter(this, cursor);
                recyclerView.setAdapter(adapter);
            } else {
                if (cursor != null) {
                    adapter = new Joy_MeasureListAdapter(this, cursor);
                    recyclerView.setAdapter(adapter);
                }

            }


        }
    }

    /**
     * Returns the given id to the caller with RESULT_OK and closes the screen. The interstitial,
     * if loaded, is shown as the activity finishes.
     */
    public void ViewSavedMeasure(int id) {
        Intent intent = new Intent();
        intent.putExtra("measureid", id);
        setResult(RESULT_OK, intent);
        finish();
        if(iad.isLoaded())
        {
            iad.show();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
        if(iad.isLoaded())
        {
            iad.show();
        }
    }
}
