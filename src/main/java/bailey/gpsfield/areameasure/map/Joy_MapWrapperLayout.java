package bailey.gpsfield.areameasure.map;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Wraps the map view and hands every touch to its listener before the map gets it.
 */
public class Joy_MapWrapperLayout extends FrameLayout {

    public interface OnDragListener {
        void onDrag(MotionEvent motionEvent);
    }

    private OnDragListener mOnDragListener;

    public Joy_MapWrapperLayout(Context context) {
        super(context);
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        mOnDragListener = onDragListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mOnDragListener != null) {
            mOnDragListener.onDrag(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
