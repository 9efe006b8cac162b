/*
 * Keeps the help pager's indicator views in step with the current page. Each indicator is looked
 * up in the layout by a tag equal to its page index.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

class HelpPageChangeListener implements ViewPager.OnPageChangeListener {
    final HelpActivity activity;
    final LinearLayout indicatorLayout;

    HelpPageChangeListener(HelpActivity activity, LinearLayout indicatorLayout) {
        this.activity = activity;
        this.indicatorLayout = indicatorLayout;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    // Marks only the indicator of the given page as selected
    @Override
    public void onPageSelected(int i) {
        // Pages at or beyond pageImages.length are ignored. Indicators tagged 0 through length-1
        // must exist, since findViewWithTag returns null for a missing tag.
        if (i < activity.pageImages.length) {
            for (int j = 0; j < activity.pageImages.length; j++) {
                if (j != i) {
                    indicatorLayout.findViewWithTag(j).setSelected(false);
                }
            }
            indicatorLayout.findViewWithTag(i).setSelected(true);
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
