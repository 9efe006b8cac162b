package th.or.quatevio.ad.ramaapp.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.o;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.adapters.MainPagerAdapter;
import th.or.quatevio.ad.ramaapp.manager.AppSettings;
import th.or.quatevio.ad.ramaapp.model2.LoadMode;
import th.or.quatevio.ad.ramaapp.util.TabContentFactory;

/**
 * Keeps two tabs and a ViewPager in step. Picking a tab moves the pager, and pager scrolling
 * selects the tab by index.
 */
public class AppointmentTabsFragment extends Fragment implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

    private FragmentActivity activity;

    private TabHost tabHost;
    private ViewPager viewPager;
    private MainPagerAdapter pagerAdapter;

    private FirebaseAnalytics analytics;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_appointment, container, false);
        f(true);

        tabHost = (TabHost) v.findViewById(R.id.mytabhost);
        viewPager = (ViewPager) v.findViewById(R.id.myviewpager);

        setupTabs();

        pagerAdapter = new MainPagerAdapter(k());

        viewPager.setAdapter(pagerAdapter);

        styleTabs();

        f(true);

        return v;
    }


    @Override
    public void a(Context c) {
        super.a(c);
        activity = (o) c;
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    @Override
    public void T() {
        super.T();
        MainActivity.currentPage = 1;
    }

    @Override
    public void U() {
        super.U();
        analytics.setCurrentScreen(activity, "MyAppointment", null);
    }

    @Override
    public void V() {
        super.V();
    }

    @Override
    public void W() {
        super.W();
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        super.a(menu, inflater);
    }

    /**
     * Tab order must match the pager adapter's page order, because tab index and page index are
     * used interchangeably.
     */
    public void setupTabs() {
        tabHost.setup();

        addTab(tabHost.newTabSpec("spec1"), "นัดหมายปัจจุบัน");
        addTab(tabHost.newTabSpec("spec2"), "รายการขอเลื่อนนัด");

        viewPager.a(this);
        tabHost.setOnTabChangedListener(this);
    }

    private void addTab(TabHost.TabSpec tabSpec, String label) {
        tabSpec.setContent(new TabContentFactory(activity));
        tabSpec.setIndicator(label);
        tabHost.addTab(tabSpec);
    }

    /**
     * Resets every tab to the primary background with white text, then inverts the current tab. It
     * must run again after each selection change.
     */
    private void styleTabs() {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.color.colorPrimary);

            TextView myText = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);

            myText.setTextColor(activity.getResources().getColor(R.color.text_white));
            myText.setTextSize(activity.getResources().getInteger(R.integer.text_headertabLong));
            myText.setTypeface(null, Typeface.NORMAL);
        }

        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.color.text_white);
        TextView selectedText = (TextView) tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(android.R.id.title);
        selectedText.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void a(int position) {

    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        // While the pager scrolls, the tab follows the pager's current item.
        int currentTab = viewPager.getCurrentItem();
        tabHost.setCurrentTab(currentTab);
    }

    @Override
    public void b(int state) {
        // The flags are cleared before refreshing, so each completed load triggers only one
        // refresh.
        if (AppSettings.getInstance().isDataLoaded()) {
            AppSettings.getInstance().setLoadMode(LoadMode.NONE);
            AppSettings.getInstance().setDataLoaded(false);
            pagerAdapter.refresh();
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        int selectedtab = tabHost.getCurrentTab();
        viewPager.setCurrentItem(selectedtab);

        styleTabs();

        // Tab 0 is reported as "MyAppointment" and every other tab as "MyAppointmentChange".
        if(selectedtab == 0){
            analytics.setCurrentScreen(activity, "MyAppointment", null);
        }else{
            analytics.setCurrentScreen(activity, "MyAppointmentChange", null);
        }
    }
}
