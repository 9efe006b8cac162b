package th.or.quatevio.ad.ramaapp.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.adapters.NewsAdapter;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.manager.ImageListManager;

/**
 * Shows News fragment.
 */
public class NewsFragment extends Fragment {
    /**
     * Starts at 0 because fetchNews increments before requesting, so the first load asks for page
     * 1.
     */
    int page = 0;
    ListView listView;
    boolean atBottom;
    FragmentActivity activity;
    TextView emptyText;
    CardView alertCard;
    TextView alertText;

    NewsAdapter adapter;

    // After a refresh, scroll to the the correct place in the list view.
    int listPosition;

    SwipeRefreshLayout swipeRefresh;

    /**
     * For navigating between activities.
     *
     * @param context The parent context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
    }

    /**
     * Load content for the view.
     *
     * @return The inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_news, container, false);

        bindViews(rootView);
        setupListeners();

        adapter = new NewsAdapter();
        listView.setAdapter(adapter);
        // Items live in the ImageListManager singleton, so a recreated view reuses them and
        // fetches only when the list is empty.
        if (ImageListManager.getInstance().getItems().size() < 1) {
           fetchNews(false);
        } else {
            // Continue after the pages of 5 items already held.
            page = (ImageListManager.getInstance().getItems().size() + 4) / 5;
        }
        return rootView;
    }

    /**
     * Binds UI elements.
     *
     * @param rootView The fragment.
     */
    private void bindViews(View rootView) {
        swipeRefresh = rootView.findViewById(R.id.swiperefresh);
        listView = swipeRefresh.findViewById(R.id.NewsListView);
        alertCard = rootView.findViewById(R.id.AlertCardView);
        alertText = rootView.findViewById(R.id.tvAlertAppt);
        emptyText = rootView.findViewById(R.id.noItems);
    }

    /**
     * Sets up listeners for the UI.
     */
    private void setupListeners() {
        swipeRefresh.setOnRefreshListener(new NewsRefreshListener(this));

        listView.setOnItemClickListener(new NewsItemClickListener(this));

        // Sets scroll listener for refreshing items from server.
        listView.setOnScrollListener(new NewsScrollListener(this));
        setHasOptionsMenu(false);
    }

    /**
     * Loads the next page of news when the list is idle.
     */
    void loadNextIfIdle(int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){ //no movement
            // Saved before the request so the callback can return the list to this row after
            // appending.
            listPosition =  listView.getLastVisiblePosition();
            fetchNews(false);
        }
    }

    /**
     * Fetches the news and updates the refresh view.
     *
     * @param refresh To clear all pages or just append the next page.
     */
    void fetchNews(boolean refresh) {
	    // Progress through pages of news.
        page++;
        // A refresh overrides the increment and restarts at page 1. Only non-refresh loads turn
        // the spinner on here, since a pull gesture already shows it.
        if (refresh) {
            page = 1;
        } else {
            swipeRefresh.setRefreshing(true);
        }
        // News pages hold 5 items each.
        ApiRepository2.getInstance().getNews(page, 5, new NewsLoadCallback(this, refresh));
    }

    /**
     * Shows an alert that moves down from the top of the screen.
     * The alert disappears automatically after a few seconds.
     */
    final void showAlert() {
        alertText.setTextColor(Color.BLACK);

        // Shown after 1 second and hidden after 4. The hide Handler binds to the calling thread's
        // looper.
        new Handler(Looper.getMainLooper()).postDelayed(new ShowAlertRunnable(this), 1000);

        new Handler().postDelayed(new HideAlertRunnable(this), 4000);
    }
}
