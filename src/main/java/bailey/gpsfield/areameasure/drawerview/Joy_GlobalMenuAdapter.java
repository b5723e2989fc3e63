package bailey.gpsfield.areameasure.drawerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of the drawer list. It has no rows: the menu entries live in the list's header view.
 */
public class Joy_GlobalMenuAdapter extends BaseAdapter {

    public Joy_GlobalMenuAdapter(Context context) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
