/*
 * Base activity whose setContentView, once the layout is set, also finds the toolbar and gives it
 * the menu icon. By default it then installs a 300 dp left drawer holding a Joy_GlobalMenuView and
 * fills the drawer's header and list. drawerLayout and mToolbar are only assigned inside
 * setContentView, so setDrawerLocked and the getters need it to have run first. The subclass must
 * implement Joy_GlobalMenuView.OnHeaderClickListener, because installing the drawer casts the
 * activity to that type.
 */
package bailey.gpsfield.areameasure.drawerview;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;

import bailey.gpsfield.areameasure.R;
import bailey.gpsfield.areameasure.utils.Utils;

/**
 * Common class that sets up the drawer and all the header/drawer linking
 */
public class Joy_BaseActivity extends FragmentActivity {

    Joy_GlobalMenuView menuView;
    Toolbar mToolbar;
    protected DrawerLayout drawerLayout;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The toolbar can only be found after super.setContentView has inflated the layout; if the
        // layout has none, mToolbar stays null.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar();
        if (shouldInstallDrawer()) {
            setupDrawer();
            setDrawerData();
        }
    }

    protected void setupToolbar() {

        if (mToolbar != null) {
            mToolbar.setNavigationIcon(R.drawable.ic_menu_white);
        }
    }

    /**
     * Locking the drawer closed also removes the navigation icon so it can't be used to open the
     * drawer, and unlocking puts the icon back. Both cases need the drawer to be installed.
     */
    public void setDrawerLocked(boolean islocked) {

        if (islocked) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            mToolbar.setNavigationIcon(null);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            mToolbar.setNavigationIcon(R.drawable.ic_menu_white);
        }

    }

    /**
     * Subclasses return false here to skip the drawer; then drawerLayout and menuView stay null.
     */
    protected boolean shouldInstallDrawer() {
        return true;
    }

    private void setupDrawer() {
        menuView = new Joy_GlobalMenuView(this);
        // Casts this activity to OnHeaderClickListener and throws ClassCastException if the
        // subclass doesn't implement it.
        menuView.setOnHeaderClickListener(this);
        drawerLayout = Joy_DrawerLayoutInstaller.from(this).drawerRoot(R.layout.drawer_root).drawerLeftView(menuView)
                .drawerLeftWidth(Utils.dpToPx(300)).withNavigationIconToggler(getToolbar()).build();

    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    protected void setDrawerData() {
        // Only valid after setupDrawer has created menuView.
        menuView.setHeaderData();
    }
}
