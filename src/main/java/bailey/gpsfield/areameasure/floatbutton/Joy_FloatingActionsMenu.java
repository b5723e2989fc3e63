package bailey.gpsfield.areameasure.floatbutton;

import android.content.Context;
import android.util.AttributeSet;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

/**
 * The app's floating actions menu, as the library's.
 */
public class Joy_FloatingActionsMenu extends FloatingActionsMenu {

    public Joy_FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
