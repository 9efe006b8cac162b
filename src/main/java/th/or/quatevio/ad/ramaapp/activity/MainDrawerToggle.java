/*
 * Ties MainActivity's navigation drawer to its toolbar. While the drawer slides open it refreshes
 * the badges and scrolls the slider menu back to the top. Once fully open the toolbar shows
 * originalTitle, once closed it shows title, and both cases rebuild the options menu.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

class MainDrawerToggle
        extends ActionBarDrawerToggle {
    final MainActivity mainActivity;
    /**
     * i and i2 go straight to ActionBarDrawerToggle as its open and close description string
     * resources.
     */
    MainDrawerToggle(MainActivity mainActivity, Activity activity, DrawerLayout drawerLayout, int i, int i2) {
        super(activity, drawerLayout, i, i2);
        this.mainActivity = mainActivity;
    }

    @Override
    public void onDrawerSlide(View view, float f2) {
        // f2 is the slide offset from 0 closed to 1 open, so any visible drawer triggers the
        // refresh, on every slide event.
        if (f2 > 0.0) {
            mainActivity.updateBadges();
            mainActivity.sliderMenu.smoothScrollToPosition(0);
        }
        super.onDrawerSlide(view, f2);
    }

    @Override
    public void onDrawerOpened(View view) {
        mainActivity.toolbar.setTitle(mainActivity.originalTitle);
        mainActivity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View view) {
        mainActivity.toolbar.setTitle(mainActivity.title);
        mainActivity.invalidateOptionsMenu();
    }
}
