package th.or.quatevio.ad.ramaapp.chat;

import static org.robolectric.Shadows.shadowOf;
import static th.or.quatevio.ad.ramaapp.TestSupport.waitFor;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.neovisionaries.ws.client.WebSocketState;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.AppDetailActivity;
import th.or.quatevio.ad.ramaapp.activity.ChatActivity;
import th.or.quatevio.ad.ramaapp.callback.auth.AuthTokenManager;
import th.or.quatevio.ad.ramaapp.main.MainScreen;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.room.AppDatabase;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.websocket.RamaSocketClientService;

/**
 * The chat tests' start: a logged-in patient whose appointment A1 has a postponement request with a
 * conversation at the stand-in chat server, the chat service connected, and what the chat list shows.
 */
final class ChatFixture {
    static final String USER = "U300";
    static final String APPOINTMENT = "A1";
    static final String REQUEST = "R1";

    final StandInServer server;
    final String conversation;
    private ServiceController<RamaSocketClientService> service;
    /** The screens this test opened: they leave the app's bus when the test ends (stopped as on leaving them). */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** The appointment with this status (2 waiting, 3 approved, 5 rejected), stored by a sync as the lists do. */
    ChatFixture(int status) throws Exception {
        MainScreen.newProcess();
        server = TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        AppDatabase.getInstance(app).clearAllTables();
        AuthTokenManager.getInstance().setBearerToken(null);
        server.members.addPatient(USER, "HN300", "1100000000003", "สมหญิง", "ใจงาม");
        Patient patient = new Patient();
        patient.setUserId(USER);
        patient.setHospitalNumber("HN300");
        patient.setFirstname("สมหญิง");
        patient.setLastname("ใจงาม");
        patient.setUserIsCurrent(1);
        patient.setStatus(1);
        new SettingRepository(app).save(patient);
        AppPreferences.getInstance().setUserId(USER);

        String oldDate = DateTime.now().plusDays(3).toString("yyyy-MM-dd") + "T09:00:00";
        String newDate = DateTime.now().plusDays(10).toString("yyyy-MM-dd") + "T13:30:00";
        server.appointments.addAppointment(USER, APPOINTMENT, status == 3 ? newDate : oldDate, "นพ.กมล", "คลินิกตา");
        conversation = server.chat.openConversation(USER, "D1|101");
        JsonObject change = new JsonObject();
        change.addProperty("RequestId", REQUEST);
        change.addProperty("AppointmentId", APPOINTMENT);
        change.addProperty("DoctorCode", "D1");
        change.addProperty("DoctorName", "นพ.กมล");
        change.addProperty("ClinicCode", 101);
        change.addProperty("ClinicName", "คลินิกตา");
        change.addProperty("DepartmentCode", 10);
        change.addProperty("DepartmentName", "อายุรกรรม");
        change.addProperty("AppointmentChangeDateTH", newDate);
        change.addProperty("AppointmentDateTH", oldDate);
        change.addProperty("Status", status);
        change.addProperty("RejectReason", "แพทย์ลาประชุม");
        change.addProperty("ConversationId", conversation);
        server.appointments.update(APPOINTMENT, "AppointmentChange", change);
        server.appointments.update(APPOINTMENT, "Status", status);
        TestSupport.synced(USER);
    }

    /** Starts the chat service as the main screen does, and waits until its socket is open. */
    void connect() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ContextCompat.startForegroundService(app, new Intent(app, RamaSocketClientService.class));
        service = Robolectric.buildService(RamaSocketClientService.class, shadowOf(app).getNextStartedService()).create();
        waitFor("the chat socket", () -> server.chat.connected(USER)
                && RamaSocketClientService.getState() == WebSocketState.OPEN);
    }

    /** Stops the chat service (its socket closes), as when the connection is lost. */
    void disconnect() throws InterruptedException {
        if (service != null) {
            service.destroy();
            service = null;
            waitFor("the socket to close", () -> RamaSocketClientService.getState() == WebSocketState.CLOSED
                    && !server.chat.connected(USER));
        }
    }

    /** Stops the chat service and the screens that the test opened. */
    void close() throws InterruptedException {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
        if (service != null) {
            service.destroy();
            service = null;
            // Only the stand-in's end is waited for: the socket's state callbacks may come out of order
            // (CLOSING after CLOSED), and the next test's new process starts with the state reset.
            waitFor("the stand-in to see the socket close", () -> !server.chat.connected(USER));
        }
    }

    /** Starts a screen with this intent, as Android does. */
    <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        screens.add(controller);
        T screen = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Starts the screen that this one started last. */
    @SuppressWarnings("unchecked")
    <T extends android.app.Activity> T follow(android.app.Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Opens the appointment's detail as a list row does, and taps its chat button. */
    ChatActivity openChat() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class);
        intent.putExtra("AppSelectedId", APPOINTMENT);
        intent.putExtra("AppSelectedPosition", 1);
        AppDetailActivity detail = open(AppDetailActivity.class, intent);
        detail.findViewById(R.id.buttonChat).performClick();
        return follow(detail);
    }

    /** The chat list's rows as its adapter draws them, one message a line ("text | time or state"). */
    static String rows(ChatActivity chat) {
        ExpandableListView list = chat.findViewById(R.id.lvExp);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        StringBuilder out = new StringBuilder();
        for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View row = adapter.getChildView(g, c, false, null, list);
                out.append(texts(row).trim().replace('\n', '|')).append('\n');
            }
        }
        return out.toString();
    }

    /** Taps the message at this place of the list (group, child), as a finger on its row does. */
    static void tap(ChatActivity chat, int group, int child) {
        ExpandableListView list = chat.findViewById(R.id.lvExp);
        list.expandGroup(group);
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts of the dialog shown last, or "" with none showing. */
    static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the alert shown last. */
    static void press(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
