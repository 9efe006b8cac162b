/*
 * Hosts two appointment pages in a ViewPager and keeps a TabHost in step with it, so tapping a tab
 * moves the pager and scrolling the pager selects the tab. styleTabs restyles every tab after each
 * change to highlight the current one, and onTabChanged reports the matching analytics screen
 * name. Selecting a page also clears the shared AppSettings loaded flag and refreshes the pager
 * adapter.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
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

public class AppointmentTabsFragment extends Fragment implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

    private FragmentActivity activity;

    private TabHost tabHost;
    private ViewPager viewPager;
    private MainPagerAdapter pagerAdapter;

    private FirebaseAnalytics analytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_appointment, container, false);
        setHasOptionsMenu(true);

        tabHost = v.findViewById(R.id.mytabhost);
        viewPager = v.findViewById(R.id.myviewpager);

        // Tabs must exist before styleTabs reads the tab widget's children; setupTabs registers
        // the listeners only after both tabs are added, so adding tabs does not call onTabChanged
        // before pagerAdapter is set.
        setupTabs();

        pagerAdapter = new MainPagerAdapter(getChildFragmentManager());

        viewPager.setAdapter(pagerAdapter);

        styleTabs();

        setHasOptionsMenu(true);

        return v;
    }


    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        activity = (AppCompatActivity) c;
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Writes a static field shared through MainActivity each time this fragment pauses.
        MainActivity.currentMenu = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.setCurrentScreen(activity, "MyAppointment", null);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void setupTabs() {
        tabHost.setup();

        // The two tab labels are in Thai; tab 0 holds the current appointments and tab 1 holds the
        // postponement requests, matching the analytics names in onTabChanged.
        addTab(tabHost.newTabSpec("spec1"), "นัดหมายปัจจุบัน");
        addTab(tabHost.newTabSpec("spec2"), "รายการขอเลื่อนนัด");

        viewPager.addOnPageChangeListener(this);
        tabHost.setOnTabChangedListener(this);
    }

    private void addTab(TabHost.TabSpec tabSpec, String label) {
        // Each tab gets a content factory built from the activity; the pages the user sees are
        // supplied by the ViewPager.
        tabSpec.setContent(new TabContentFactory(activity));
        tabSpec.setIndicator(label);
        tabHost.addTab(tabSpec);
    }

    private void styleTabs() {
        // Every tab first gets the primary background and white text; the current tab is then
        // inverted below, so exactly one tab looks selected.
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
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Reads the pager's current item rather than the scroll position, and moves the tab to it;
        // the resulting onTabChanged sets the pager back to that same item.
        int currentTab = viewPager.getCurrentItem();
        tabHost.setCurrentTab(currentTab);
    }

    @Override
    public void onPageSelected(int state) {
        // Runs only when the shared settings report loaded data; the flag is cleared and the load
        // mode reset before the adapter is asked to refresh.
        if (AppSettings.getInstance().isDataLoaded()) {
            AppSettings.getInstance().setLoadMode(LoadMode.NONE);
            AppSettings.getInstance().setDataLoaded(false);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        int selectedtab = tabHost.getCurrentTab();
        viewPager.setCurrentItem(selectedtab);

        styleTabs();

        if(selectedtab == 0){
            analytics.setCurrentScreen(activity, "MyAppointment", null);
        }else{
            analytics.setCurrentScreen(activity, "MyAppointmentChange", null);
        }
    }
}
