/*
 * Supplies a two-page ViewPager. Page 0 is an AppointmentFragment and page 1 an
 * AppointmentListFragment, and getItem creates a new one each time it is asked.
 */
package th.or.quatevio.ad.ramaapp.adapters;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import th.or.quatevio.ad.ramaapp.fragment.AppointmentFragment;
import th.or.quatevio.ad.ramaapp.fragment.AppointmentListFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return new AppointmentFragment();
            case 1:
                return new AppointmentListFragment();
        }
        // Not reached while getCount stays at 2.
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager discard and recreate every page whenever
        // notifyDataSetChanged is called.
        return POSITION_NONE;
    }
}
