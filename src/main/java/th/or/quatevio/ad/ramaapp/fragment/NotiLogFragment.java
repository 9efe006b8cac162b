/*
 * Shows the user's notification log as a paged list grouped by day. Each fetch increments
 * currentPage, asks the API for that page and hands the reply to NotiLogPageCallback, which then
 * calls showCachedItems to rebuild the list from the local repository. Scrolling to the bottom
 * loads the next page through NotiLogScrollListener and onScrollIdle. Pulling to refresh restarts
 * at page 1. Tapping an unread row opens a profile, an announcement or an appointment depending on
 * its type. An appointment that is not stored locally is fetched first, behind a ProgressFragment.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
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

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.adapters.NotiLogAdapter;
import th.or.quatevio.ad.ramaapp.activity.AnnounceDetailActivity;
import th.or.quatevio.ad.ramaapp.activity.AppDetailActivity;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.activity.ProfileDetailActivity;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.model.PhotoDetail;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.room.AppointmentRepository;
import th.or.quatevio.ad.ramaapp.room.NotiLogRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Notification2;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

public class NotiLogFragment extends Fragment {
    /**
     * Page size sent to the API and to the local repository on every fetch.
     */
    private int pageSize = 20;
    private FirebaseAnalytics analytics;
    private NotiLogAdapter adapter;
    private List<Notification2> items;

    private CardView alertCard;
    TextView alertText;
    ListView listView;
    TextView emptyView;

    /**
     * Set by NotiLogScrollListener while the last row is on screen, and cleared once a load has
     * been triggered from the bottom.
     */
    boolean atEnd;
    /**
     * Last visible row, saved before a next-page fetch so that the list can return to it after it
     * is rebuilt.
     */
    int savedPosition;
    /**
     * One-based page number of the latest request. It is reset to 1 on refresh, and
     * NotiLogPageCallback lowers it again when a page comes back empty.
     */
    int currentPage;
    ProgressFragment progress;
    SwipeRefreshLayout refreshLayout;
    android.support.v4.app.FragmentActivity activity;

    private void fetchPage(boolean reset) {
        // The page number is incremented first; a reset then overrides it. For example,
        // currentPage 2 becomes 3 on a scroll load but 1 on a refresh.
        currentPage++;

        // The swipe spinner is shown only for scroll loads; a pull-to-refresh already shows its
        // own.
        if (reset)
            currentPage = 1;
        else
            refreshLayout.setRefreshing(true);

        // The request carries the reset flag and the computed page number; the new callback keeps
        // the flag to tell a refresh apart from a page load.
        ApiRepository2.getInstance().getNotifications(reset,
                AppPreferences.getInstance().getUserId(),
                null, currentPage, pageSize,
                new NotiLogPageCallback(this, reset));
    }

    void showCachedItems() {
        // Mode 0 is Context.MODE_PRIVATE; the current page number is saved in the preferences file
        // named after the package.
        SharedPreferences pref = activity.getSharedPreferences(activity.getPackageName(), 0);
        SharedPreferences.Editor edit = pref.edit();

        edit.putInt("currentPage", currentPage);
        edit.apply();

        String userId = AppPreferences.getInstance().getUserId();
        NotiLogRepository repo = new NotiLogRepository(activity);

        // If the repository returns null the method exits at once, so the visible list and the
        // scroll position stay unchanged.
        List<Notification2> result = repo.listPage(userId, currentPage, pageSize);
        if (result == null)
            return;

        List<Notification2> grouped = new ArrayList<>();
        // Sorts newest first by comparing the timestamp strings, which gives time order only while
        // every timestamp uses the same fixed-width format.
        Collections.sort(result, (u1, u2) -> u2.getCreateDateTime().compareToIgnoreCase(u1.getCreateDateTime()));

        // Insert a header row before the first entry of each day
        String groupDate = "";
        for (Notification2 u : result) {
            // The day key is the text before the first "T" of the timestamp; a timestamp without a
            // "T" uses the whole string.
            String[] parts = u.getCreateDateTime().split("T", 2);
            if (!groupDate.equals(parts[0])) {
                // The header row is marked read so that the item click handler ignores it. It
                // copies the first entry's timestamp so the adapter can show the day. For example,
                // day keys A, A, B produce: header A, item, item, header B, item.
                Notification2 log = new Notification2();
                log.setRead(true);
                log.setCreateDateTime(u.getCreateDateTime());
                grouped.add(log);
                groupDate = parts[0];
            }

            grouped.add(u);
        }

        // An empty result keeps the previously shown rows rather than clearing the list.
        if (grouped.size() > 0) {
            items.clear();
            items.addAll(grouped);

            // The adapter is created once around the shared items list; later rebuilds change that
            // list in place and only notify it.
            if (adapter == null) {
                adapter = new NotiLogAdapter(items);
                listView.setAdapter(adapter);
            } else
                adapter.notifyDataSetChanged();
        }

        listView.setSelection(savedPosition);
    }

    private void setupListeners() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Notification2 item = (Notification2) parent.getItemAtPosition(position);
            // Only unread rows respond, so header rows and read notifications do nothing when
            // tapped.
            if (!item.isRead()) {
                String data = item.getData();
                // For types other than 1 and 4, the payload is parsed as JSON after single quotes
                // are turned into spaces. The value at Data.apt is taken out, and because toString
                // keeps the JSON string quotes, they are stripped to leave the bare id.
                if (item.getType() != 1 && item.getType() != 4) {
                    data = data.replace("'", " ");

                    data = new JsonParser().parse(data).getAsJsonObject().getAsJsonObject("Data").get("apt").toString();
                    data = data.replace("\"", "");
                }

                // Type 1 opens the profile, type 3 opens the announcement with the extracted id,
                // type 4 does nothing, and every other type is treated as an appointment id.
                switch (item.getType()) {
                    case 1:
                        Intent intent = new Intent(activity, ProfileDetailActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(activity, AnnounceDetailActivity.class);
                        intent.putExtra("AdvID", data);
                        startActivity(intent);
                        break;

                    case 4:
                        break;

                    default:
                        openApp(data);
                        break;
                }
            }
        });

        // Refresh reloads from page 1; the scroll listener drives next-page loads through
        // onScrollIdle.
        refreshLayout.setOnRefreshListener(() -> fetchPage(true));
        listView.setOnScrollListener(new NotiLogScrollListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        MainActivity.currentMenu = 6;
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.setCurrentScreen(activity, "ActivityLog", null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits bus deliveries, such as
        // handleChatMessageBus, to the time while the fragment is started.
        MainThreadBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MainThreadBus.getInstance().unregister(this);
        MainActivity.currentMenu = 6;
    }

    /**
     * Shows an in-app popup anchored to the activity toolbar. The detail text is the message's
     * date if present, otherwise its summary; if both are empty no popup appears.
     */
    @Subscribe
    public void handleChatMessageBus(PhotoDetail message) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);

        if (message != null) {
            String detail = null;
            if (!TextUtils.isEmpty(message.getDate()))
                detail = message.getDate();
            else if (!TextUtils.isEmpty(message.getSummary()))
                detail = message.getSummary();

            if (detail != null)
                AppUtils.showPopupNotification(toolbar, activity, message.getTitle(),
                        String.valueOf(message.getIndex()), detail, message.getTag(),
                        message.getCategory());
        }
    }

    /**
     * Slides the alert card in from above after 1000 ms and back out at 4000 ms, each over 500 ms,
     * moving it by its own measured height. The second, no-argument Handler binds to the calling
     * thread's looper, so this must be called from a looper thread such as the main thread.
     */
    public void showAlertBanner() {
        alertText.setTextColor(Color.BLACK);

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            float y = 0 - alertCard.getMeasuredHeight();
            TranslateAnimation anim = new TranslateAnimation(0, 0, y, 0);

            anim.setDuration(500);
            alertCard.setAnimation(anim);
            alertCard.setVisibility(View.VISIBLE);
        }, 1000);

        new Handler().postDelayed(() -> {
            float y = 0 - alertCard.getMeasuredHeight();
            TranslateAnimation anim = new TranslateAnimation(0, 0, 0, y);

            anim.setDuration(500);
            alertCard.setAnimation(anim);
            alertCard.setVisibility(View.GONE);
        }, 4000);
    }

    /**
     * Opens the appointment detail screen and tags the launch with the caller type in the viewType
     * extra.
     */
    void openAppDetail(String id) {
        Intent intent = new Intent(activity, AppDetailActivity.class);

        intent.putExtra("AppSelectedId", id);
        intent.putExtra("viewType", "notilogFragment");
        startActivity(intent);
    }

    /**
     * A locally stored appointment opens at once. Otherwise the progress dialog is shown and the
     * appointment is requested, and AppDetailCallback dismisses the dialog and opens the detail on
     * success.
     */
    private void openApp(String id) {
        AppointmentRepository repo = new AppointmentRepository(activity);

        if (repo.getAppointment(id) != null)
            openAppDetail(id);
        else {
            progress.showDialog(activity);
            ApiRepository2.getInstance()
                    .getAppointment(false, AppPreferences.getInstance().getUserId(),
                            id, new AppDetailCallback(this, id));
        }
    }

    void onScrollIdle(int scrollState) {
        // Only state 0 loads the next page, which is the value NotiLogScrollListener passes.
        if (scrollState == 0) {
            savedPosition = listView.getLastVisiblePosition();
            fetchPage(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, or the cast fails when the fragment attaches.
        activity = (AppCompatActivity) context;
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    private void initViews(View view) {
        items = new ArrayList<>();
        // One progress dialog instance is created per view and shared with AppDetailCallback
        // through the progress field.
        progress = ProgressFragment.newInstance();
        refreshLayout = view.findViewById(R.id.swiperefresh);
        // The list is looked up inside the swipe layout that wraps it.
        listView = refreshLayout.findViewById(R.id.MyExpListView);
        emptyView = view.findViewById(R.id.noItems);
        alertCard = view.findViewById(R.id.AlertCardView);
        alertText = view.findViewById(R.id.tvAlertAppt);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragement_noti_log,
                container, false);

        initViews(view);
        setupListeners();

        // Starting from 0, the first fetch goes through the reset path and requests page 1.
        currentPage = 0;
        fetchPage(true);

        return view;
    }
}
