/*
 * Shows the user's active appointments under date headers. On resume it loads them from the local
 * repository, and it fetches from the server through AppointmentLoadCallback when none are stored
 * or on pull-to-refresh. filterAppointments builds both the display list and pendingApprovals,
 * which the approve/reject bar and its click handler read, so it must run before them. A load mode
 * shared through AppSettings decides whether a fetch happens. Shared preferences keep the last
 * tapped row so the list can scroll back to it after a reload. Status events from the bus update
 * rows between onStart and onStop.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.adapters.RoomListAdapter;
import th.or.quatevio.ad.ramaapp.activity.AppDetailActivity;
import th.or.quatevio.ad.ramaapp.activity.ChatActivity;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.model.PhotoDetail;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.manager.AppSettings;
import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.model3.AlarmAppointment;
import th.or.quatevio.ad.ramaapp.model2.BinaryPayload;
import th.or.quatevio.ad.ramaapp.model2.LoadMode;
import th.or.quatevio.ad.ramaapp.model2.NamedCode;
import th.or.quatevio.ad.ramaapp.room.AppointmentRepository;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.util.ChatStorage;
import th.or.quatevio.ad.ramaapp.util.AppUtils;
import th.or.quatevio.ad.ramaapp.viewgroup.IconButton;

public class AppointmentFragment extends Fragment {

    /**
     * Hospital number of the current patient. It stays empty until onResume takes it from the
     * latest stored Patient, and AppointmentLoadCallback reads it.
     */
    String userId;
    /**
     * Display list returned by filterAppointments, with date header rows between appointments. The
     * load callback replaces it.
     */
    List<Appointment> appointments;
    TextView alertText;
    FragmentActivity activity;
    SwipeRefreshLayout refreshLayout;
    private CardView alertCard;
    private LinearLayout approveRejectLayout;
    private TextView approveRejectText;
    private IconButton teleHelpButton;
    private ListView appointmentList;
    private RoomListAdapter appointmentAdapter;
    private FirebaseAnalytics analytics;
    private ChatStorage itemHelper;
    /**
     * Id/status pairs for rows in status 3 or 5, taken from the last filterAppointments call. It
     * is null until that first call.
     */
    private List<NamedCode> pendingApprovals;
    private TextView emptyView;
    private final String listStateKey = "listState";
    /**
     * Set true when the view is bound and false on a row tap. onStart applies savedListState only
     * while this is false.
     */
    private boolean restoreScrollPending = false;
    private Parcelable savedListState = null;

    /**
     * Builds a new adapter on every call. The empty view is shown only when the list has no rows,
     * and header rows count, so any appointment keeps it hidden.
     */
    final void updateList() {
        appointmentAdapter = new RoomListAdapter(appointments);
        appointmentList.setAdapter(appointmentAdapter);

        emptyView.setVisibility(View.GONE);

        if (appointmentList.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For each non-header row in status 2, posts a message on the main-thread bus. ChatStorage
     * builds it with type 60, a fresh random id and the row's conversation id.
     */
    final void requestPendingStatus() {
        for (Appointment item : appointments) {
            if (!item.isHead() && item.getStatus() == 2) {
                BinaryPayload payload = new BinaryPayload(itemHelper.buildMessageBytes(60, "", UUID.randomUUID().toString(), item.getAppointmentChange().getConversationId()));
                MainThreadBus.getInstance().post (payload);
            }
        }
    }

    /**
     * Fetches only when the load mode is LOAD_ALL. Any other mode is just reset to LOAD_ALL, so
     * the first call after a row tap (which sets NONE) skips the fetch and the next call fetches.
     */
    private void loadAppointments() {
        switch (AppSettings.getInstance().getLoadMode()) {
            case LOAD_ALL:
                ApiRepository2.getInstance().getAppointmentList(AppPreferences.getInstance().getUserId(),
                                                        new AppointmentLoadCallback(this));
                break;
            default:
                AppSettings.getInstance().setLoadMode(LoadMode.LOAD_ALL);
        }
    }

    /**
     * Selects the row saved by the last tap, then deletes the key so it is used only once. A saved
     * value above 1 moves up one row, e.g. 5 selects 4, while 0 and 1 stay as they are. With
     * nothing saved it selects 0.
     */
    final void restoreScrollPosition() {
        SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        int selectedPosition = preferences.getInt("ApptPosition", 0);
        if (selectedPosition > 1) {
            selectedPosition = selectedPosition - 1;
        }
        appointmentList.setSelection(selectedPosition);
        preferences.edit().remove("ApptPosition").apply();
    }

    private void setupListeners() {
        // Header rows are ignored. A real row has its unread state cleared and its position stored
        // for restoreScrollPosition. The mode is set to NONE so the next loadAppointments call
        // does not refetch. Status 3 opens chat and any other status opens the detail screen.
        appointmentList.setOnItemClickListener((parent, view, position, id) -> {
            Appointment selectedAppointment = (Appointment)parent.getItemAtPosition(position);
            if (!selectedAppointment.isHead()) { // Not separator
                markAsSeen(selectedAppointment);
                SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit();
                editor.putInt("ApptPosition", position);
                editor.apply();
                AppSettings.getInstance().setLoadMode(LoadMode.NONE);
                restoreScrollPending = false;
                if (selectedAppointment.getStatus() == 3) {
                    Intent chatIntent = new Intent(activity, ChatActivity.class);
                    chatIntent.putExtra("AppSelectedId", selectedAppointment.getAppointmentId());
                    chatIntent.putExtra("AppSelectedPosition", position);
                    startActivity(chatIntent);
                } else {
                    Intent detailIntent = new Intent(activity, AppDetailActivity.class);
                    detailIntent.putExtra("AppSelectedId", selectedAppointment.getAppointmentId());
                    detailIntent.putExtra("AppSelectedPosition", position);
                    startActivity(detailIntent);
                }
            }
        });

        appointmentList.setOnScrollListener(new EmptyScrollListener(this));

        // Refresh items on demand
        refreshLayout.setOnRefreshListener(() -> {
            // Load new items
            AppSettings.getInstance().setDataLoaded(true);
            // Forcing LOAD_ALL first makes loadAppointments fetch even if a row tap left the mode
            // at NONE.
            AppSettings.getInstance().setLoadMode(LoadMode.LOAD_ALL);
            emptyView.setVisibility(View.GONE);
            loadAppointments();
        });

        teleHelpButton.setOnClickListener(view -> AppUtils.dialPhone(activity, activity.getString(R.string.telehelp)));

        // Only the first pending approval is opened: code 3 opens chat and code 5 opens the detail
        // screen. An empty list does nothing.
        approveRejectText.setOnClickListener(view -> {
            if (pendingApprovals.size() > 0) {
                AppSettings.getInstance().setLoadMode(LoadMode.NONE);
                if (pendingApprovals.get(0).getCode() == 3) {
                    Intent intent = new Intent(activity, ChatActivity.class);
                    intent.putExtra("AppSelectedId", pendingApprovals.get(0).getName());
                    startActivity(intent);
                } else if (pendingApprovals.get(0).getCode() == 5) {
                    Intent intent = new Intent(activity, AppDetailActivity.class);
                    intent.putExtra("AppSelectedId", pendingApprovals.get(0).getName());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The card appears one second after the call and hides four seconds after the call, so it
     * shows for about three seconds. Each slide lasts 500 ms and uses the card height measured at
     * that moment.
     */
    final void showAlertAnimation() {
        alertText.setTextColor(Color.BLACK);
        // slide in from above
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            TranslateAnimation animate = new TranslateAnimation(
                                                                0, 0, 0 - alertCard.getMeasuredHeight(), 0
            );
            animate.setDuration(500);
            alertCard.setAnimation(animate);
            alertCard.setVisibility(View.VISIBLE);
        }, 1000); // 1000ms delay


        // slide back out after 4 seconds
        new Handler().postDelayed(() -> {
            TranslateAnimation animate = new TranslateAnimation(
                                                                0, 0, 0, 0 - alertCard.getMeasuredHeight()
            );
            animate.setDuration(500);
            alertCard.setAnimation(animate);
            alertCard.setVisibility(View.GONE);
        }, 4000); // 4000ms delay
    }

    /**
     * With no user id, the id is taken from the latest stored Patient, and nothing loads if none
     * is stored. An empty local result starts a server fetch. A non-empty result is shown at once,
     * its pending status requests are sent and the approve/reject bar is updated. The shortcut
     * badge is refreshed either way.
     */
    @Override
    public void onResume() {
        super.onResume();
        analytics.setCurrentScreen(activity, "MyAppointment", null);
        if (TextUtils.isEmpty(userId)) {
            SettingRepository settingRepo = new SettingRepository(activity);
            Patient patient = settingRepo.getLatest();
            if (patient != null) {
                userId = patient.getHospitalNumber();
                appointments = filterAppointments((new AppointmentRepository(activity).listActive(userId)));
                if (appointments.size() == 0) {
                    AppSettings.getInstance().setDataLoaded(true);
                    // The spinner is shown only on the fetch that follows finding the user id.
                    // AppointmentLoadCallback stops it.
                    refreshLayout.setRefreshing(true);
                    loadAppointments();
                }
                else {
                    requestPendingStatus();
                    updateList();
                    updateApproveRejectBar();
                }
                AppPreferences.getInstance().updateShortcutBadge();
            }
        }
        else {
            appointments = filterAppointments((new AppointmentRepository(activity).listActive(userId)));
            if (appointments.size() == 0) {
                AppSettings.getInstance().setDataLoaded(true);
                loadAppointments();
            }
            else {
                requestPendingStatus();
                updateList();
                updateApproveRejectBar();
            }
            AppPreferences.getInstance().updateShortcutBadge();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // While a restore is pending, the saved state is kept for later, neither applied nor
        // cleared.
        if (!restoreScrollPending) {
            if (savedListState != null) {
                appointmentList.onRestoreInstanceState(savedListState);
            }
            savedListState = null;
        }

        // This must stay paired with the unregister call in onStop().
        MainThreadBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MainThreadBus.getInstance().unregister(this);
    }

    /**
     * Updates the first row whose appointment id equals the event title. A chat event with index 2
     * or 20 sets only the status and sets the badge to the page count. Any other event sets the
     * status, resets the badge to -1, and copies subtitle, thumbnail URL and author into the
     * appointment date, app date and app time.
     */
    @com.squareup.otto.Subscribe
    public void busEventReceiver(PhotoDetail busEvent) {
        try {
            if (appointments != null && appointments.size() > 0) {
                for (int i = 0; i < appointments.size(); i++) {
                    Appointment item = appointments.get(i);
                    if (!item.isHead()) { // No separator
                        if (busEvent.getTitle().equals(item.getAppointmentId())) {
                            if (busEvent.getTag().equals("chat")) {
                                if ((busEvent.getIndex() != 2) && (busEvent.getIndex() != 20)) {
                                    item.setStatus(busEvent.getIndex());
                                    item.setBadge(-1);
                                    item.setAppointmentDate(busEvent.getSubtitle());
                                    item.setAppDate(busEvent.getThumbnailUrl());
                                    item.setAppTime(busEvent.getAuthor());
                                } else {
                                    item.setBadge(busEvent.getPageCount());
                                    item.setStatus(busEvent.getIndex());
                                }
                            } else {
                                item.setStatus(busEvent.getIndex());
                                item.setBadge(-1);
                                item.setAppointmentDate(busEvent.getSubtitle());
                                item.setAppDate(busEvent.getThumbnailUrl());
                                item.setAppTime(busEvent.getAuthor());
                            }
                            break;
                        }
                    }
                }
                // Reloads from the repository and rebuilds pendingApprovals for every event except
                // a chat event with index 2. A chat event with index 20 still reloads.
                if (!busEvent.getTag().equals("chat") || busEvent.getTag().equals("chat") && busEvent.getIndex() != 2) {
                    appointments = filterAppointments((new AppointmentRepository(activity).listActive(userId)));
                    updateApproveRejectBar();
                }
                // The list is redrawn even when no row matched, but only when the list is non-null
                // and non-empty. Any exception in this handler is caught and ignored.
                updateList();
            }
            AppPreferences.getInstance().updateShortcutBadge();
        } catch (Exception ignored) {
        }
    }

    /**
     * Needs pendingApprovals, which filterAppointments sets. The text shows the count, and the bar
     * is hidden when the count is zero.
     */
    public void updateApproveRejectBar() {
        String message = "คุณยังไม่ได้ยืนยันการเลื่อนนัดหมาย " + pendingApprovals.size() + " รายการ";
        approveRejectText.setText(message);
        approveRejectLayout.setVisibility((pendingApprovals.size() > 0) ? View.VISIBLE : View.GONE);
    }

    private void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.swiperefresh);
        appointmentList = refreshLayout.findViewById(R.id.ApptCurrentListView);
        teleHelpButton = view.findViewById(R.id.TeleHelpbutton);
        emptyView = view.findViewById(R.id.noItems);
        alertCard = view.findViewById(R.id.AlertCardView);
        alertText = view.findViewById(R.id.tvAlertAppt);
        approveRejectLayout = view.findViewById(R.id.layoutCntApproveOrReject);
        approveRejectText = view.findViewById(R.id.tvCntAppApproveOrReject);
        // A freshly bound view starts with a restore pending, so onStart does not apply
        // savedListState to it.
        restoreScrollPending = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            savedListState = savedInstanceState.getParcelable(listStateKey);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        savedListState = appointmentList.onSaveInstanceState();
        outState.putParcelable(listStateKey, savedListState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_app_current_fragment_v2, parent, false);
        bindViews(view);
        // activity is already set here because onAttach runs before onCreateView.
        itemHelper = new ChatStorage(activity);
        setupListeners();
        return view;
    }

    /**
     * Rebuilds pendingApprovals and returns a new list. A header row is inserted whenever an
     * item's date differs from the previous item's date, so input sorted by date gets one header
     * per date: dates D1, D1, D2 give header D1, a, b, header D2, c. Each real item is changed in
     * place to non-header, with setIsTabEmr(true).
     */
    public List<Appointment> filterAppointments(List<Appointment> appointments) {

        pendingApprovals = new ArrayList<>();
        List<Appointment> listAppointment = new ArrayList<>();
        String currentDate = "";

        for (Appointment detail : appointments) {
            String date = detail.getAppDate();
            if (!currentDate.equals(date)) {
                // Add "header" for current date
                AlarmAppointment head = new AlarmAppointment();
                head.setIsHead(true);
                head.setAppDate(detail.getAppDate());
                listAppointment.add(head);
                currentDate = date;
            }
            detail.setIsHead(false);
            detail.setIsTabEmr(true);
            listAppointment.add(detail);
            if ((detail.getStatus() == 3) || (detail.getStatus() == 5)) {
                pendingApprovals.add(new NamedCode(detail.getAppointmentId(), detail.getStatus()));
            }
        }

        return listAppointment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not an AppCompatActivity throws ClassCastException here.
        activity = (AppCompatActivity) context;
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    /**
     * Turns a negative badge into 0 and the new flag into 0, then writes the row back through the
     * repository.
     */
    private void markAsSeen(Appointment item) {
        // reset unread counters
        if (item.getBadge() < 0) {
            item.setBadge(0);
        }
        item.setIsNew(0);
        (new AppointmentRepository(getActivity())).insert(item);
    }
}
