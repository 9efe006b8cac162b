package th.or.quatevio.ad.ramaapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.activity.AnnounceDetailActivity;
import th.or.quatevio.ad.ramaapp.adapters.AnnounceAdapter;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.model.PhotoDetail;
import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.room.UserRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Advertisement;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

/**
 * Shows announcements fragment.
 */
public class AnnounceFragment extends Fragment
{
	/**
	 * Items per page, used both for the server request and for reading a page from the local
	 * database.
	 */
	private final int pageSize = 7;
	private FragmentActivity activity;
	private View rootView;

	/**
	 * Pages start at 1. The value is reset to 1 on pull-to-refresh and on an announce event,
	 * incremented by the scroll listener, and decremented when a load fails.
	 */
	int page = 1;
	private TextView emptyText;
	ListView listView;
	private CardView alertCard;
	TextView alertText;
	boolean atBottom;
	private Context context;

	private AnnounceAdapter adapter;

	// Position to restore in the list view after loading items.
	int firstVisiblePosition;

	SwipeRefreshLayout swipeRefresh;

	/**
	 * For navigating between activities.
	 *
	 * @param context The parent context.
	 */
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		activity = (AppCompatActivity) context;
	}

	/**
	 * Load content for the view.
	 *
	 * @return The inflated view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_news_announce, container, false);

		bindViews();
		setupListeners();

		// context is assigned in bindViews, so that call must come before the adapter is created.
		adapter = new AnnounceAdapter(context, new ArrayList<Advertisement>());
		listView.setAdapter(adapter);
		fetchAnnounces(true);
		return rootView;
	}

	/**
	 * Binds UI elements.
	 */
	private void bindViews() {
		context = getActivity();
		swipeRefresh = rootView.findViewById(R.id.swiperefresh);
		listView = swipeRefresh.findViewById(R.id.AnnounceListView);
		emptyText = rootView.findViewById(R.id.noItems);
		alertCard = rootView.findViewById(R.id.AlertCardView);
		alertText = rootView.findViewById(R.id.tvAlertAppt);
	}

	/**
	 * Sets up listeners for the UI.
	 */
	private void setupListeners() {
		swipeRefresh.setOnRefreshListener(() -> {
            // Resets the page number.
            emptyText.setVisibility(View.GONE);
            page = 1;
            // Gets the page from the server.
            fetchAnnounces(true);
        });

		// Sets item click listener.
		listView.setOnItemClickListener((adapterView, view, i, l) -> {
            AnnounceAdapter adapter = (AnnounceAdapter) adapterView.getAdapter();
            Advertisement announce = adapter.getItem(i);
            if (announce != null) {
                // An unread item is marked read and written back through UserRepository before the
                // detail screen opens.
                if (announce.getIsNew() == 1) {
                    announce.setIsNew(0);
                    UserRepository repository = new UserRepository(context);
                    repository.insert(announce);
                }
                Intent intent = new Intent(activity, AnnounceDetailActivity.class);
                // The detail activity receives only the advertisement id, under "AdvID".
                intent.putExtra("AdvID", announce.getAdvertisementId());
                startActivity(intent);
            }
        });

		// Sets scroll listener for refreshing items from server.
		listView.setOnScrollListener(new AnnounceScrollListener(this));
		setHasOptionsMenu(false);
	}

	/**
	 * Shows an alert that moves down from the top the top of the screen.
	 * The alert disappears automatically after a few seconds.
	 */
	final void showAlert() {
		// Shown after 1 second and hidden after 4 seconds, so the alert stays up about 3 seconds.
		// The hide Handler binds to the calling thread's looper, so this must run on a thread that
		// has one.
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Starts one card height above its place, so it slides down into view over 500 ms.
            float fromTop = 0 - alertCard.getMeasuredHeight();
            float toTop = 0;
            TranslateAnimation animation = new TranslateAnimation(0, 0, fromTop, toTop);
            animation.setDuration(500);
            alertCard.setAnimation(animation);
            alertCard.setVisibility(View.VISIBLE);
        }, 1000);

		new Handler().postDelayed(() -> {
            float fromTop = 0;
            float toTop = 0 - alertCard.getMeasuredHeight();
            TranslateAnimation animation = new TranslateAnimation(0, 0, fromTop, toTop);
            animation.setDuration(500);
            alertCard.setAnimation(animation);
            alertCard.setVisibility(View.GONE);
        }, 4000);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Refreshes the list adapter.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Registers with the Main Thread Bus.
	 */
	@Override
	public void onStart() {
		MainThreadBus.getInstance().register(this);
		super.onStart();
	}

	/**
	 * Unregisters with the Main Thread Bus.
	 */
	@Override
	public void onStop() {
		super.onStop();
		MainThreadBus.getInstance().unregister(this);
	}

	/**
	 * Show notifications for new messages.
	 *
	 * @param event The bus event.
	 */
	@Subscribe
	public void handleChatMessageBus(PhotoDetail event) {
		Toolbar toolbar = activity.findViewById(R.id.toolbar);
		if (event != null) {
			String summary = null;
			if (!TextUtils.isEmpty(event.getDate())) {
				summary = event.getDate();
			} else if (!TextUtils.isEmpty(event.getSummary())) {
				summary = event.getSummary();
			}
			if (summary != null) {
				AppUtils.showPopupNotification(toolbar, activity, event.getTitle(),
						String.valueOf(event.getIndex()), summary, event.getTag(), event.getCategory());
			}

			// Show a message for chat updates (2) or reload the announcements.
			if (event.getIndex() == 2) {
				alertText.setText(activity.getString(R.string.haveChatUpdate));
				showAlert();
			} else if (event.getTag().equals("announce")) {
				page = 1;
				refreshList(page);
			}
		}
	}

	public void refreshList(int p) {
		// Get a page of do not sort items from database
		UserRepository database = new UserRepository(activity);
		// Reads page p of pageSize items from the local database. The order is applied afterwards.
		List<Advertisement> items = database.getPage(p, pageSize);
		// Sort items from database
		if (items.size() > 0) {
            // Newest first, comparing publish dates as case-insensitive strings. This matches date
            // order only when dates are stored in a sortable text form.
            Collections.sort(items, (a, b) -> b.getPublishDate().compareToIgnoreCase(a.getPublishDate()));
        }
		adapter.updateItems(items, p);
		// Restores the position the scroll listener saved before loading more.
		listView.setSelection(firstVisiblePosition);
	}

	/**
	 * Gets announcements from server.
	 * @param refresh If the page should be refreshed or reset.
	 */
	void fetchAnnounces(Boolean refresh) {
		if (!swipeRefresh.isRefreshing()) {
			swipeRefresh.setRefreshing(true);
		}
		// The callback reads page again when the response arrives, so any change to page in
		// between affects which page is shown.
		ApiRepository2.getInstance().getAdvertisements(refresh, page, pageSize, new AnnounceLoadCallback(this));
	}
}
