package bailey.gpsfield.areameasure.floatbutton;

import android.content.Context;
import android.util.AttributeSet;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

/**
 * The app's floating actions menu, as the library's.
 */
public class Joy_FloatingActionsMenu extends FloatingActionsMenu {

    public Joy_FloatingActionsMenu(Context context) {
        super(context);
    }

    public Joy_FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Joy_FloatingActionsMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
