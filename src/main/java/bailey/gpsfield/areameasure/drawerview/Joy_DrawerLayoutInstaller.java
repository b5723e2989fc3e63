/*
 * Moves an activity's already-set content view inside an inflated DrawerLayout and adds a side
 * drawer, with a builder that collects the pieces first. The caller sets drawerRoot,
 * drawerLeftView, drawerLeftWidth and the toolbar, then calls build once, after setContentView.
 * build makes every view change and returns the DrawerLayout.
 */
package bailey.gpsfield.areameasure.drawerview;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bailey.gpsfield.areameasure.R;

/**
 * Puts an activity's content into a DrawerLayout with a left drawer view; the toolbar's
 * navigation icon opens and closes the drawer.
 */
public class Joy_DrawerLayoutInstaller {

    public static DrawerBuilder from(Activity activity) {
        return new DrawerBuilder(activity);
    }

    public static class DrawerBuilder {

        private Activity activity;
        private int drawerRootResId;
        private View drawerLeftView;
        /**
         * Stays 0 unless set, which gives a drawer with no width.
         */
        private int drawerLeftWidth;
        private Toolbar toolbar;

        public DrawerBuilder(Activity activity) {
            this.activity = activity;
        }

        public DrawerBuilder drawerRoot(int drawerRootResId) {
            this.drawerRootResId = drawerRootResId;
            return this;
        }

        public DrawerBuilder drawerLeftView(View drawerLeftView) {
            this.drawerLeftView = drawerLeftView;
            return this;
        }

        public DrawerBuilder drawerLeftWidth(int width) {
            this.drawerLeftWidth = width;
            return this;
        }

        public DrawerBuilder withNavigationIconToggler(Toolbar toolbar) {
            this.toolbar = toolbar;
            return this;
        }

        public DrawerLayout build() {
            ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
            // With attachToRoot false, the inflater builds layout params for the content frame
            // without adding the view yet. The view is added only after the old content has moved.
            final DrawerLayout drawerLayout = (DrawerLayout) LayoutInflater.from(activity).inflate(drawerRootResId, rootView, false);
            View content = rootView.getChildAt(0);
            // A view can have only one parent, so the content must leave rootView before it goes
            // into drawer_content; otherwise addView throws.
            rootView.removeView(content);
            ((ViewGroup) drawerLayout.findViewById(R.id.drawer_content)).addView(content);
            // Gravity.START makes DrawerLayout treat this child as the drawer that
            // openDrawer(START) and isDrawerOpen(START) act on.
            drawerLayout.addView(drawerLeftView, new DrawerLayout.LayoutParams(drawerLeftWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
            rootView.addView(drawerLayout);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (drawerLayout.isDrawerOpen(Gravity.START)) {
                        drawerLayout.closeDrawer(Gravity.START);
                    } else {
                        drawerLayout.openDrawer(Gravity.START);
                    }
                }
            });
            return drawerLayout;
        }
    }
}
