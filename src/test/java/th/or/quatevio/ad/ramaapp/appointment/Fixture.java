package th.or.quatevio.ad.ramaapp.appointment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.joda.time.DateTime;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentList;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.room.AppDatabase;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.main.MainScreen;

/** The appointment tests' start: a patient who has logged in before, and what the screens show. */
final class Fixture {
    static final String USER = "U100";
    static final String HN = "HN100";

    private Fixture() {
    }

    /**
     * Empties the stand-ins and the app's database, adds the patient to the stand-in and stores it as the
     * current user, as a login does (reminders warningDay days before, with the piano1 sound).
     */
    static StandInServer loggedIn(int warningDay) throws Exception {
        newProcess();
        StandInServer server = TestSupport.server();
        Context context = RuntimeEnvironment.getApplication();
        AppDatabase.getInstance(context).clearAllTables();
        server.members.addPatient(USER, HN, "1100000000001", "สมชาย", "ใจดี");
        Patient patient = new Patient();
        patient.setUserId(USER);
        patient.setHospitalNumber(HN);
        patient.setFirstname("สมชาย");
        patient.setLastname("ใจดี");
        patient.setMobile("0812345678");
        patient.setEmail("somchai@mail.example");
        patient.setUserIsCurrent(1);
        patient.setStatus(1);
        patient.setWarningDay(warningDay);
        patient.setWarningSound("piano1.mp3");
        new SettingRepository(context).save(patient);
        AppPreferences.getInstance().setUserId(USER);
        return server;
    }

    /** The app's process-wide singletons start anew, as in a new process (Robolectric keeps static fields). */
    private static void newProcess() throws Exception {
        MainScreen.newProcess();
    }

    /** Runs the appointment sync that the lists run (appointment/get), storing what the stand-in holds. */
    static void synced() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        ApiRepository2.getInstance().syncRecord(USER, new TimedResultCallback<TimedApiResponse<AppointmentList>>() {
            @Override
            public void onSuccess(TimedApiResponse<AppointmentList> data) {
                done.set(true);
            }

            @Override
            public void onFailure(Throwable t) {
                throw new AssertionError(t);
            }

            @Override
            public void onApiError(TimedApiResponse apiResponse) {
                throw new AssertionError(apiResponse.getMessage());
            }
        });
        TestSupport.waitFor("the appointment sync", done::get);
    }

    /** yyyy-MM-dd'T'HH:mm:ss, days from today at the given time (HH:mm). */
    static String at(int days, String time) {
        return DateTime.now().plusDays(days).toString("yyyy-MM-dd") + "T" + time + ":00";
    }

    /** yyyy-MM-dd'T'HH:mm:ss, hours from now. */
    static String inHours(int hours) {
        return DateTime.now().plusHours(hours).toString("yyyy-MM-dd'T'HH:mm:ss");
    }

    /** The texts that a view and its children show, one a line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts of a list's rows, as its adapter draws them. */
    static String rows(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.append(texts(adapter.getView(i, null, list))).append("--\n");
        }
        return out.toString();
    }

    /** The dialog shown last that still shows (an alert, a picker or the app's message dialog), or null. */
    private static Dialog showing() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The texts of the dialog that shows on top, or "" with none. */
    static String dialog() {
        Dialog dialog = showing();
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the dialog shown last, and runs what it posts. */
    static void press(int which) {
        Dialog dialog = showing();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
