package bailey.gpsfield.areameasure.floatbutton;

import android.content.Context;
import android.util.AttributeSet;

import com.getbase.floatingactionbutton.FloatingActionButton;

/**
 * The app's floating action button, as the library's.
 */
public class Joy_FloatingActionButton extends FloatingActionButton {

    public Joy_FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
