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
import th.or.quatevio.ad.ramaapp.adapters.SectionsAdapter;
import th.or.quatevio.ad.ramaapp.util.TabContentFactory;

/**
 * Shows pages of news sections.
 */
public class NewsSectionsFragment extends Fragment implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener
{
	/**
	 * activity and mFirebaseAnalytics are set in a(Context) and are needed by every tab change and
	 * screen report.
	 */
	private FragmentActivity activity;
	private TabHost tabHost;
	private int currentTab;
	private ViewPager viewPager;
	private FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * Marks the news section as current in the main activity.
	 *
	 * @param bundle The saved state of this fragment.
	 */
	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		MainActivity.currentMenu = 3;
	}

	/**
	 * Inflates the sections view.
	 *
	 * @return The view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_sections_news, container, false);
		setHasOptionsMenu(true);

        // Binds views.
		bindViews(view);

        // Sets up adapter.
        SectionsAdapter adapter = new SectionsAdapter(this.getChildFragmentManager());
        viewPager.setAdapter(adapter);

		styleTabs();

		setHasOptionsMenu(true);

		// currentTab keeps its value while this fragment instance lives, so a rebuilt view reopens
		// the last tab. It is 0 on first creation.
		tabHost.setCurrentTab(currentTab);

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		MainActivity.currentMenu = 3;
	}

	/**
	 * Reports the current screen to analytics.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mFirebaseAnalytics.setCurrentScreen(activity, "News", null);
	}

	/**
	 * @param menu     The menu to inflate into.
	 * @param inflater The inflater to inflate the menu.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Stores the activity and sets up analytics.
	 *
	 * @param context The parent context.
	 */
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		activity = (AppCompatActivity) context;
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
	}

	/**
	 * Initialises the views.
	 *
	 * @param view The view to search.
	 */
	public void bindViews(View view)
	{
		tabHost = view.findViewById(R.id.mytabhost);
		viewPager = view.findViewById(R.id.myviewpager);

		// Tab Initialization
		tabHost.setup();
        // Tab indexes are used directly as ViewPager page indexes in both directions, so the tab
        // order must match the adapter's page order.
        addTab(tabHost.newTabSpec("spec1"), "ข่าว");
        addTab(tabHost.newTabSpec("spec2"), "ประกาศโรงพยาบาล");

		// Keeps up to 2 pages on each side alive, so both tabs keep their views when switching.
		viewPager.setOffscreenPageLimit(2);
		viewPager.addOnPageChangeListener(this);
		tabHost.setOnTabChangedListener(this);
	}

	/**
	 * Set sections of the sectioned news.
	 *
	 * @param spec  The specifications of the tab.
	 * @param title The name of the tab.
	 */
	private void addTab(TabHost.TabSpec spec, String title)
	{
		spec.setContent(new TabContentFactory(activity));
		spec.setIndicator(title);
		tabHost.addTab(spec);
	}

	/**
	 * Shows the page of the selected tab and highlights the tab.
	 *
	 * @param tag The tab identifier.
	 */
	@Override
	public void onTabChanged(String tag)
	{
		currentTab = tabHost.getCurrentTab();
		viewPager.setCurrentItem(currentTab);
		styleTabs();
        // Tab 0 is reported as "News" and any other tab as "Ads".
        if (currentTab == 0) {
            mFirebaseAnalytics.setCurrentScreen(activity, "News", null);
        } else {
            mFirebaseAnalytics.setCurrentScreen(activity, "Ads", null);
        }
	}

	/**
	 * Customise tabs and fonts
	 */
	private void styleTabs()
	{
	    int fontSize = activity.getResources().getInteger(R.integer.text_headertabLong);
		// Every tab is reset to the unselected style first, so an earlier highlight never lingers.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++)
		{
		    tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.color.colorPrimary);
			tabHost.setPadding(0,0,0,0);
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			tv.setTextColor(activity.getResources().getColor(R.color.text_white));
			tv.setTextSize(fontSize);
			tv.setTypeface(null, Typeface.NORMAL);
		}

		// The current tab gets a white background and primary-coloured text, the inverse of the
		// others.
		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.color.text_white);
		TextView tab = (TextView) tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(android.R.id.title);
        tab.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
	}

	/**
	 * When the user swaps pages in the view, tell the view
	 * to also highlight the corresponding tab.
	 */
	@Override
	public void onPageScrolled(int p1,float p2,int newPage)
	{
		// Ignores its arguments and reads the pager's current item. Setting the tab calls
		// onTabChanged, which sets the pager to the same item.
		currentTab = viewPager.getCurrentItem();
		tabHost.setCurrentTab(currentTab);
	}

	@Override
	public void onPageScrollStateChanged(int p1)
	{
	}

	@Override
	public void onPageSelected(int p1)
	{
	}
}
