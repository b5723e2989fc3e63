/*
 * Returns the map's own view wrapped in a Joy_MapWrapperLayout, so the drag listener sees each
 * touch first. The listener can be set before or after the view exists. It is kept in a field and
 * applied in onCreateView, or pushed to the wrapper at once if the view is already built.
 */
package bailey.gpsfield.areameasure.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment whose view is wrapped in a Joy_MapWrapperLayout, so touches reach the drag listener.
 */
public class Joy_MySupportMapFragment extends SupportMapFragment {

    private Joy_MapWrapperLayout mMapWrapperLayout;
    private Joy_MapWrapperLayout.OnDragListener mOnDragListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        mMapWrapperLayout = new Joy_MapWrapperLayout(inflater.getContext());
        mMapWrapperLayout.addView(mapView);
        mMapWrapperLayout.setOnDragListener(mOnDragListener);
        return mMapWrapperLayout;
    }

    public void setOnDragListener(Joy_MapWrapperLayout.OnDragListener onDragListener) {
        mOnDragListener = onDragListener;
        if (mMapWrapperLayout != null) {
            mMapWrapperLayout.setOnDragListener(onDragListener);
        }
    }
}
