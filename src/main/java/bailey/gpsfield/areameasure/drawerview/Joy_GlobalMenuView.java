/*
 * The navigation drawer's content: a white ListView with no dividers and single choice mode.
 * setHeaderData inflates a header with map, saved-measure and settings entries, all sent to this
 * view's onClick, then sets the list adapter. A click is first passed to the listener set by
 * setOnHeaderClickListener. Saved-measure and settings clicks then call methods on the context
 * cast to Joy_MapsActivity, while the map entry only reaches the listener. Without a listener no
 * click has any effect.
 */
package bailey.gpsfield.areameasure.drawerview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import bailey.gpsfield.areameasure.R;
import bailey.gpsfield.areameasure.activity.Joy_MapsActivity;

public class Joy_GlobalMenuView extends ListView implements View.OnClickListener {

    /**
     * The context this menu view was created with; its click handling calls that activity.
     */
    private Context mContext;
    ImageView ivmap, ivsettings, ivmeasure;
    public interface OnHeaderClickListener {
        public void onGlobalMenuHeaderClick(View v);
    }

    private OnHeaderClickListener onHeaderClickListener;
    private Joy_GlobalMenuAdapter globalMenuAdapter;

    public Joy_GlobalMenuView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        setChoiceMode(CHOICE_MODE_SINGLE);
        // A transparent divider with zero height hides the lines between list items.
        setDivider(getResources().getDrawable(android.R.color.transparent));
        setDividerHeight(0);
        setBackgroundColor(Color.WHITE);
    }

    private void setupAdapter() {
        globalMenuAdapter = new Joy_GlobalMenuAdapter(getContext());
        setAdapter(globalMenuAdapter);
    }

    private void setupHeader() {
        setHeaderDividersEnabled(true);
        View vHeader = LayoutInflater.from(getContext()).inflate(R.layout.view_global_menu_header, null);
        RelativeLayout llmap = (RelativeLayout) vHeader.findViewById(R.id.llMap);
        llmap.setOnClickListener(this);
        RelativeLayout llsavemeasure = (RelativeLayout) vHeader.findViewById(R.id.llSavedMeasure);
        llsavemeasure.setOnClickListener(this);
        RelativeLayout llsettings = (RelativeLayout) vHeader.findViewById(R.id.llSettings);
        llsettings.setOnClickListener(this);
        // The header is added before the adapter is set, the order setHeaderData keeps; older
        // platform versions reject addHeaderView once an adapter is set.
        addHeaderView(vHeader);
    }


    @Override
    public void onClick(View v) {
        // Every action, including the calls into Joy_MapsActivity, is skipped until a listener has
        // been set.
        if (onHeaderClickListener != null) {
            onHeaderClickListener.onGlobalMenuHeaderClick(v);
            switch (v.getId()) {
                case R.id.llSavedMeasure:
                    ((Joy_MapsActivity) mContext).MenuSavedMeasureList();
                    break;
                case R.id.llSettings:
                    ((Joy_MapsActivity) mContext).MenuSetting();
                    break;
            }
        }
    }

    /**
     * Takes a Joy_BaseActivity but stores it as OnHeaderClickListener, so the activity must
     * implement that interface or the cast fails.
     */
    public void setOnHeaderClickListener(Joy_BaseActivity baseActivity) {
        this.onHeaderClickListener = (OnHeaderClickListener) baseActivity;
    }

    /**
     * Each call adds one more header view and a new adapter, so this is meant to run once per
     * menu.
     */
    public void setHeaderData() {
        setupHeader();
        setupAdapter();
    }
}
