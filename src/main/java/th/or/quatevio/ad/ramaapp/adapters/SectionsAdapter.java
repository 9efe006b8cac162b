/*
 * Supplies the two pages of a pager. Position 1 is AnnounceFragment, and position 0 or any other
 * position is NewsFragment. getItem creates a new fragment on each call. The state pager adapter
 * saves and restores page state as pages are created and destroyed.
 */
package th.or.quatevio.ad.ramaapp.adapters;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import th.or.quatevio.ad.ramaapp.fragment.AnnounceFragment;
import th.or.quatevio.ad.ramaapp.fragment.NewsFragment;

public class SectionsAdapter extends FragmentStatePagerAdapter {
    public SectionsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 1:
                fragment = new AnnounceFragment();
                break;
            case 0:
            default:
                // News
                fragment = new NewsFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // This must match the cases in getItem. Only positions 0 and 1 are ever requested.
        return 2;
    }
}
