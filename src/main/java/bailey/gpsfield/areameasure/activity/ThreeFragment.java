/*
 * Fragment that shows saved measurements for one fixed filter index in a RecyclerView.
 * onCreateView inflates the layout and calls setupRecyclerFeed. setupRecyclerFeed attaches a
 * linear layout manager and then loads rows at once through setAdapterData with empty search text.
 */
package bailey.gpsfield.areameasure.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bailey.gpsfield.areameasure.R;
import bailey.gpsfield.areameasure.adapter.Joy_MeasureListAdapter;
import bailey.gpsfield.areameasure.dbhelper.Joy_AssetsDataBaseHelper;

public class ThreeFragment  extends Fragment {



    Joy_AssetsDataBaseHelper dataBaseHelper;
    RecyclerView recyclerView;
    Joy_MeasureListAdapter adapter;
    /**
     * Every setAdapterData call sets this to 2 before the query.
     */
    int filter = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void setupRecyclerFeed(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // Lays out 300 extra pixels of items beyond the visible area.
                return 300;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        setAdapterData("");
    }

    private void setAdapterData(String filterval) {
        // Setting the filter here means every query from this fragment uses index 2, whatever the
        // field held before.
        filter =2 ;
        // The helper is created on first use and reused. If construction fails, it stays null and
        // nothing is loaded.
        if (dataBaseHelper == null) {
            try {
                dataBaseHelper = new Joy_AssetsDataBaseHelper(getActivity());
            } catch (Exception ex) {
                dataBaseHelper = null;
            }
        }
        if (dataBaseHelper != null) {
            Cursor cursor = dataBaseHelper.getMeasureData(filter, filterval);

            // An empty result still gets an adapter, so the list shows no rows rather than keeping
            // old ones.
            if (cursor.getCount() > 0) {
                adapter = new Joy_MeasureListAdapter(getActivity(), cursor);
                recyclerView.setAdapter(adapter);
            } else {
                if (cursor != null) {
                    adapter = new Joy_MeasureListAdapter(getActivity(), cursor);
                    recyclerView.setAdapter(adapter);
                }

            }


        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.three_layout,container,false);
        setupRecyclerFeed(view);

        return view;
    }

}
