/*
 * Shows the signed-in patient's visible appointments as a list grouped under date header rows, and
 * keeps it current from bus events. On each resume the appointments are reloaded from the
 * repository through groupByDate, which also rebuilds the alerts list that drives the
 * approve/reject banner. While started, the fragment is registered on MainThreadBus, so
 * busEventReceiver can patch a matching appointment, reload or redraw the list, and flash a popup
 * and alert text. The appointments and alerts fields are shared with the listener and runnable
 * classes that receive this fragment.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.content.Context;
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
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.adapters.RoomListAdapter;
import th.or.quatevio.ad.ramaapp.model.PhotoDetail;
import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.model3.AlarmAppointment;
import th.or.quatevio.ad.ramaapp.model2.BinaryPayload;
import th.or.quatevio.ad.ramaapp.model2.NamedCode;
import th.or.quatevio.ad.ramaapp.room.AppointmentRepository;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.util.AppUtils;
import th.or.quatevio.ad.ramaapp.util.ChatStorage;
import th.or.quatevio.ad.ramaapp.viewgroup.IconButton;

public class AppointmentListFragment extends Fragment {

    ListView listView;
    SwipeRefreshLayout swipeRefresh;
    TextView emptyView;
    CardView alertCard;
    TextView alertText;
    private LinearLayout approveRejectLayout;
    private TextView approveRejectText;

    private Toolbar toolbar;
    private IconButton teleHelpButton;
    public RoomListAdapter adapter;

    String userId;

    FragmentActivity activity;
    private FirebaseAnalytics analytics;

    /**
     * Holds date header rows (isHead true) mixed with real appointments, in display order, as
     * built by groupByDate; it stays null until a patient is found in onResume.
     */
    public List<Appointment> appointments;
    /**
     * Appointment ids with a status that needs the user's decision; groupByDate replaces this list
     * on every reload, and updateAlertBanner shows its size.
     */
    public List<NamedCode> alerts;

    private ChatStorage messageSender;

    private final String listStateKey = "listState";
    /**
     * Set to true by bindViews once the view references are filled in.
     */
    boolean viewsBound = false;
    /**
     * List scroll position, read from the saved bundle in onActivityCreated and written in
     * onSaveInstanceState.
     */
    private Parcelable savedListState = null;

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        // The host must be an AppCompatActivity, or this cast throws ClassCastException during
        // attach.
        activity = (AppCompatActivity) c;
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_app_current_fragment_v2, container, false);

        // The toolbar belongs to the host activity, not this layout; busEventReceiver anchors its
        // popup notifications to it.
        toolbar = activity.findViewById(R.id.toolbar);

        bindViews(fragmentView);

        messageSender = new ChatStorage(activity);

        setListeners();

        return fragmentView;
    }

    // Posts a message for every appointment in status 2; date headers are skipped.
    final void sendChatReadReceipts() {
        // Needs appointments to be loaded already, so calling this before onResume has found a
        // patient throws NullPointerException.
        for (Appointment a : appointments) {
            if (!a.isHead() && a.getStatus() == 2) {
                MainThreadBus.getInstance().post(new BinaryPayload(messageSender.buildMessageBytes(60, "", UUID.randomUUID().toString(), a.getAppointmentChange().getConversationId())));
            }
        }
    }

    private void setListeners() {
        listView.setOnItemClickListener(new AppointmentItemClickListener(this));

        swipeRefresh.setOnRefreshListener(new RefreshListener(this));

        teleHelpButton.setOnClickListener(new TeleHelpClickListener(this));

        approveRejectText.setOnClickListener(new AlertClickListener(this));
    }

    /**
     * Builds a new adapter over the current appointments on every call, so callers must replace or
     * edit that list before calling; the empty view shows only when the list has no rows, header
     * rows included.
     */
    public void refreshList() {
        adapter = new RoomListAdapter(appointments);
        listView.setAdapter(adapter);
        emptyView.setVisibility(View.GONE);
        if (listView.getCount()==0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.setCurrentScreen(activity, "MyAppointment", null);

        // On the first resume no user id is known yet, so it is taken from the latest stored
        // patient; if there is none, the list and banner are left untouched.
        if (TextUtils.isEmpty(userId)) {
            Patient p = new SettingRepository(activity).getLatest();
            if (p != null) {
                userId = p.getHospitalNumber();

                appointments = groupByDate(new AppointmentRepository(activity).listVisible(userId));
                refreshList();
                updateAlertBanner();

            }
        } else {
            // Later resumes reuse the cached id and reload, so changes saved elsewhere show up
            // when the user returns.
            appointments = groupByDate(new AppointmentRepository(activity).listVisible(userId));

            refreshList();
            updateAlertBanner();
        }
    }

    @Override
    public void onStart() {
        if (!viewsBound) {
            if (savedListState != null) {
                listView.onRestoreInstanceState(savedListState);
            }

            savedListState = null;
        }

        // This registration matches the unregister call in onStop().
        MainThreadBus.getInstance().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        MainThreadBus.getInstance().unregister(this);
    }

    /**
     * Receives bus events while the fragment is started. The first non-header appointment whose id
     * equals the event title is updated: a "chat" event with index 2 or 20 sets only badge and
     * status; any other event also copies the date and time fields, and a chat event of another
     * index adds an alert. Afterwards the list is reloaded from the repository, unless the event
     * is a chat with index 2, which only redraws the patched in-memory rows.
     */
    @com.squareup.otto.Subscribe
    public void busEventReceiver(PhotoDetail bm) {
        try {
            if ((appointments != null) && (appointments.size() > 0)) {
                for (int i = 0; i < appointments.size(); i++) {
                    Appointment a = appointments.get(i);
                    if (!a.isHead()) {
                        if (bm.getTitle().equals(a.getAppointmentId())) {
                            if(bm.getTag().equals("chat")){
                                if (bm.getIndex() == 2 || bm.getIndex() == 20) {
                                    a.setBadge(bm.getPageCount());
                                    a.setStatus(bm.getIndex());
                                } else {
                                    a.setStatus(bm.getIndex());
                                    a.setBadge(-1);
                                    a.setAppointmentDate(bm.getSubtitle());
                                    a.setAppDate(bm.getThumbnailUrl());
                                    a.setAppTime(bm.getAuthor());

                                    NamedCode alert = new NamedCode(bm.getTitle(), bm.getIndex());
                                    alerts.add(alert);
                                }
                            }else {
                                a.setStatus(bm.getIndex());
                                a.setBadge(-1);
                                a.setAppointmentDate(bm.getSubtitle());
                                a.setAppDate(bm.getThumbnailUrl());
                                a.setAppTime(bm.getAuthor());
                            }
                            // Only the first matching appointment is changed.
                            break;
                        }
                    }
                }

                // A chat event with index 2 skips the reload, so its badge survives in memory;
                // index 20 still reloads, which replaces the edited row and rebuilds alerts.
                if(!bm.getTag().equals("chat") || (bm.getTag().equals("chat") && bm.getIndex() != 2 )){
                    appointments = groupByDate(new AppointmentRepository(activity).listVisible(userId));
                    updateAlertBanner();
                }
                refreshList();
            }

            // The popup text is the event date, otherwise its summary; when both are empty no
            // popup is shown and the alert text is left as it was.
            String title = null;

            if(!TextUtils.isEmpty(bm.getDate())){
                title = bm.getDate();
            }else if(!TextUtils.isEmpty(bm.getSummary())){
                title = bm.getSummary();
            }


            if (title != null) {
                AppUtils.showPopupNotification(toolbar, activity, bm.getTitle(), String.valueOf(bm.getIndex()), title, bm.getTag(), bm.getCategory());

                // Index 2 or 20 sets the chat-update text, index 10 keeps the current text, and
                // any other index sets the appointment-update text.
                if (bm.getIndex() == 2 || bm.getIndex() == 20) {
                    alertText.setText(activity.getString(R.string.haveChatUpdate));
                } else if(bm.getIndex() != 10){
                    alertText.setText(activity.getString(R.string.haveAppUpdate));
                }

                flashAlertText();
            }

        } catch (Exception e) {
            // Any failure, such as a null tag or title in the event, is logged here and the rest
            // of the handling is skipped.
            Log.e("AppointmentListFragment", "Failed to handle appointment event", e);
        }
    }

    /**
     * Sets the alert text to black straight away, then posts AlertShowRunnable to run after 1
     * second and AlertHideRunnable after 4 seconds, both measured from this call.
     */
    public void flashAlertText() {
        alertText.setTextColor(Color.BLACK);

        int delay = 1000; // delay for 1 sec.

        new Handler(Looper.getMainLooper()).postDelayed(new AlertShowRunnable(this), delay);


        new Handler().postDelayed(new AlertHideRunnable(this), 4000);
    }

    public void updateAlertBanner() {
        // Builds the Thai banner message with the number of pending alerts; the whole layout is
        // hidden when that number is zero.
        String aprrovesCtn = "คุณยังไม่ได้ยืนยันการเลื่อนนัดหมาย "+ alerts.size() +" รายการ";
        approveRejectText.setText(aprrovesCtn);
        approveRejectLayout.setVisibility(alerts.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Inserts an AlarmAppointment header row before each run of appointments that share an
     * appDate, so the input should already be sorted by date. Example: dates A, A, B give header
     * A, a1, a2, header B, b1; the sequence A, B, A would produce two A headers. Alerts are
     * rebuilt as a side effect.
     */
    public List<Appointment> groupByDate(List<Appointment> list) {
        String oldDate = "";

        alerts = new ArrayList<>();
        List<Appointment> retList = new ArrayList<>();

        for (Appointment a : list) {
            if (!oldDate.equals(a.getAppDate())) {
                AlarmAppointment aa = new AlarmAppointment();
                aa.setIsHead(true);
                aa.setAppDate(a.getAppDate());

                retList.add(aa);
                oldDate = a.getAppDate();
            }

            // Repository rows are forced to non-header and non-EMR so that stale flags cannot
            // change how the adapter draws them.
            a.setIsHead(false);
            a.setIsTabEmr(false);

            retList.add(a);

            // Statuses 3, 5 and 21 add an alert, one per appointment.
            if(a.getStatus() == 3 || a.getStatus() == 5 || a.getStatus() == 21){
                NamedCode alert = new NamedCode(a.getAppointmentId(), a.getStatus());
                alerts.add(alert);
            }


        }

        return retList;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only the saved scroll state is kept here; onStart applies it to the list.
        if (savedInstanceState != null) {
            savedListState = savedInstanceState.getParcelable(listStateKey);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // listView must already be bound, because the state is read from it directly.
        savedListState = listView.onSaveInstanceState();

        outState.putParcelable(listStateKey, savedListState);
    }

    private void bindViews(View v) {
        swipeRefresh = v.findViewById(R.id.swiperefresh);
        listView = v.findViewById(R.id.ApptCurrentListView);
        teleHelpButton = v.findViewById(R.id.TeleHelpbutton);
        emptyView = v.findViewById(R.id.noItems);
        alertCard = v.findViewById(R.id.AlertCardView);
        alertText = v.findViewById(R.id.tvAlertAppt);
        approveRejectLayout = v.findViewById(R.id.layoutCntApproveOrReject);
        approveRejectText = v.findViewById(R.id.tvCntAppApproveOrReject);
        viewsBound = true;
    }

    /**
     * A negative badge (-1 is set for non-chat updates) becomes 0 and the new flag is cleared,
     * then the row is written back through the repository.
     */
    void markRead(Appointment appt) {
        if (appt.getBadge() < 0) {
            appt.setBadge(0);
        }

        appt.setIsNew(0);

        new AppointmentRepository(getActivity()).insert(appt);
    }

}
