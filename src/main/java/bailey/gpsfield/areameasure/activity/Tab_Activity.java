/*
 * Tab switches change visibility only: the inherited recyclerView holds the measure list, and a
 * ThreeFragment added into distance_container holds distances. Both stay alive the whole time, so
 * each keeps its own state across switches. Position 0 is Measures and 1 is Distance, because that
 * is the order the tabs are added in.
 */
package bailey.gpsfield.areameasure.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;

import bailey.gpsfield.areameasure.R;

/**
 * Saved measures with two tabs: Measures (the inherited list, filtered by its spinner) and Distance
 * (a ThreeFragment).
 */
public class Tab_Activity extends Joy_SavedMeasureListActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText("Measures"));
        tabLayout.addTab(tabLayout.newTab().setText("Distance"));
        getSupportFragmentManager().beginTransaction().add(R.id.distance_container, new ThreeFragment()).commit();
        // The listener is attached after both addTab calls, and TabLayout selects the first tab as
        // it is added, so onTabSelected does not run at startup. What shows first therefore comes
        // from the layout's own visibility settings.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                boolean distance = tab.getPosition() == 1;
                // The inherited field, not findViewById: ThreeFragment's layout has a recyclerview too.
                recyclerView.setVisibility(distance ? View.GONE : View.VISIBLE);
                findViewById(R.id.distance_container).setVisibility(distance ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
