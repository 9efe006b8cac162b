package th.or.quatevio.ad.ramaapp.util;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Content of a TabHost tab whose page is shown by a ViewPager instead: an empty view of no size.
 */
public class TabContentFactory implements TabHost.TabContentFactory {

    private final Context context;

    public TabContentFactory(Context context) {
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        View view = new View(context);
        view.setMinimumWidth(0);
        view.setMinimumHeight(0);
        return view;
    }
}
