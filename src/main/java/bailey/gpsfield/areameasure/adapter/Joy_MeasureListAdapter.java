/*
 * Shows saved measurements from a database cursor in a RecyclerView, one row per cursor row. Each
 * row shows the name from column 1, and column 3 decides whether the number in column 5 is shown
 * as an area (1) or a distance (2), converted to the unit stored in PreferenceManager. A row click
 * reads the row's position from its tag and moves the cursor there. It then passes column 0,
 * parsed as an int, to Tab_Activity.ViewSavedMeasure, so the context must be a Tab_Activity. The
 * item count is read from the cursor only when the adapter is built and in changeCursor.
 */
package bailey.gpsfield.areameasure.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bailey.gpsfield.areameasure.R;
import bailey.gpsfield.areameasure.activity.Tab_Activity;
import bailey.gpsfield.areameasure.map.Joy_Mathematics;
import bailey.gpsfield.areameasure.utils.PreferenceManager;

public class Joy_MeasureListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final int VIEW_TYPE_DEFAULT = 1;
    private static final int VIEW_TYPE_LOADER = 2;
    /**
     * Binding and click handling share this cursor, and each moves it to the needed position
     * before reading, so its position between calls means nothing.
     */
    Cursor myCursor;

    private Context aContext;

    /**
     * Cached row count; if the cursor's rows change without a call to changeCursor, the list keeps
     * showing the old count.
     */
    int cursorlength;

    public Joy_MeasureListAdapter(Context context, Cursor cursor) {

        aContext = context;
        myCursor = cursor;
        cursorlength = myCursor.getCount();
    }

    /**
     * Swaps in a new cursor, recounts its rows and redraws every visible row.
     */
    public void changeCursor(Cursor cursor) {
        this.myCursor = cursor;
        cursorlength = myCursor.getCount();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cursorlength;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CellFeedViewHolder holder = (CellFeedViewHolder) viewHolder;
        bindDefaultFeedItem(position, holder);
    }

    private void bindDefaultFeedItem(int position, CellFeedViewHolder holder) {

        // The cursor is shared with onClick, so it must be repositioned here before any column is
        // read.
        myCursor.moveToPosition(position);
        holder.tvMeasureName.setText("" + myCursor.getString(1));

        // Column 3 selects the formatting: 1 formats column 5 as an area in square meters, 2
        // formats it as a distance in meters, and any other value leaves tvArea showing whatever
        // it held before.
        if (Integer.parseInt(myCursor.getString(3)) == 1) {
            double area = Double.parseDouble(myCursor.getString(5));
            setAreaText(holder.tvArea, area);
        } else if (Integer.parseInt(myCursor.getString(3)) == 2) {
            double area = Double.parseDouble(myCursor.getString(5));
            setDistanceText(holder.tvArea, area);
        }
        // The row position is stored as a string tag so the single shared click listener can find
        // which cursor row was tapped.
        holder.llRowMeasure.setTag("" + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(aContext).inflate(R.layout.row_measure_list, parent, false);
        CellFeedViewHolder cellFeedViewHolder = new CellFeedViewHolder(view);
        cellFeedViewHolder.llRowMeasure = (LinearLayout) view.findViewById(R.id.ll_row_measure);
        // Every row shares this adapter as its click listener, and onClick tells rows apart by
        // their tag.
        cellFeedViewHolder.llRowMeasure.setOnClickListener(this);
        cellFeedViewHolder.tvMeasureName = (TextView) view.findViewById(R.id.tv_measure_name);
        cellFeedViewHolder.tvArea = (TextView) view.findViewById(R.id.tv_area);
        return cellFeedViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Only one view type is returned, so the cast to CellFeedViewHolder in onBindViewHolder
        // always holds.
        return VIEW_TYPE_DEFAULT;
    }

    private void bindLoadingFeedItem(final CellFeedViewHolder holder) {
    }

    public static class CellFeedViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llRowMeasure;
        TextView tvArea, tvMeasureName;

        public CellFeedViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ll_row_measure) {
            // Turns the tag back into an int; the tag was set from the position in
            // bindDefaultFeedItem.
            int position = Integer.parseInt("" + v.getTag());
            myCursor.moveToPosition(position);
            ((Tab_Activity) aContext).ViewSavedMeasure(Integer.parseInt(myCursor.getString(0)));
        }
    }

    /**
     * Converts an area given in square meters to the unit named by the area preference. For
     * example, with "square meter" and 1234.5 the text becomes "Area: 1234.5 m²". If the
     * preference matches none of the seven names, the text is left unchanged.
     */
    public void setAreaText(TextView tvArea, double area) {
        if (PreferenceManager.getUnitTypeArea().equals("square meter")) {
            tvArea.setText("Area: " + area + " " + subScriptString("m"));
        } else if (PreferenceManager.getUnitTypeArea().equals("square km")) {
            tvArea.setText("Area: " + Joy_Mathematics.getMeter2toKiloMeter2(area) + " " + subScriptString("km"));
        } else if (PreferenceManager.getUnitTypeArea().equals("square feet")) {
            tvArea.setText("Area: " + Joy_Mathematics.getMeter2toFeet2(area) + " " + subScriptString("ft"));
        } else if (PreferenceManager.getUnitTypeArea().equals("square yard")) {
            tvArea.setText("Area: " + Joy_Mathematics.getMeter2toYard2(area) + " " + subScriptString("yd"));
        } else if (PreferenceManager.getUnitTypeArea().equals("square mile")) {
            tvArea.setText("Area: " + Joy_Mathematics.getMeter2toMile2(area) + " " + subScriptString("mi"));
        } else if (PreferenceManager.getUnitTypeArea().equals("hectare")) {
            tvArea.setText("Area: " + Joy_Mathematics.getMeter2toHacter(area) + " ha");
        } else if (PreferenceManager.getUnitTypeArea().equals("acre")) {
            tvArea.setText("Area: " + Joy_Mathematics.getMeter2toAcer(area) + " ac");
        }
    }

    /**
     * Does the same as setAreaText for a length in meters, using five distance unit names. For
     * example, with "meter" and 250.0 the text becomes "Distance: 250.0 m". An unmatched
     * preference leaves the text as it was.
     */
    public void setDistanceText(TextView tvArea, double area) {
        if (PreferenceManager.getUnittypeDistance().equals("meter")) {
            tvArea.setText("Distance: " + area + " m");
        } else if (PreferenceManager.getUnittypeDistance().equals("km")) {
            tvArea.setText("Distance: " + Joy_Mathematics.getMetertoKm(area) + " km");
        } else if (PreferenceManager.getUnittypeDistance().equals("feet")) {
            tvArea.setText("Distance: " + Joy_Mathematics.getMetertoFeet(area) + " ft");
        } else if (PreferenceManager.getUnittypeDistance().equals("yard")) {
            tvArea.setText("Distance: " + Joy_Mathematics.getMetertoYard(area) + " yd");
        } else if (PreferenceManager.getUnittypeDistance().equals("mile")) {
            tvArea.setText("Distance: " + Joy_Mathematics.getMetertoMile(area) + " mi");
        }
    }

    /**
     * Appends the superscript two sign, so "km" becomes "km²".
     */
    public String subScriptString(String string) {
        return string + "\u00B2";
    }
}
