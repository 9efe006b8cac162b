package th.or.quatevio.ad.ramaapp.util;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives each tab an empty view: the tabs only switch the ViewPager's pages, which show the content.
 */
public class TabContentFactory implements TabHost.TabContentFactory {
    private final Context context;

    public TabContentFactory(Context context) {
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        View v = new View(context);
        v.setMinimumWidth(0);
        v.setMinimumHeight(0);
        return v;
    }
}
