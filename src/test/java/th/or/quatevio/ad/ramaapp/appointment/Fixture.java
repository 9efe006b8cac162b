package th.or.quatevio.ad.ramaapp.appointment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import java.util.List;

import org.joda.time.DateTime;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.TestSupport;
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
        MainScreen.newProcess();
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

    /** Runs the appointment sync that the lists run (appointment/get), storing what the stand-in holds. */
    static void synced() throws InterruptedException {
        TestSupport.synced(USER);
    }

    /** yyyy-MM-dd'T'HH:mm:ss, days from today at the given time (HH:mm). */
    static String at(int days, String time) {
        return DateTime.now().plusDays(days).toString("yyyy-MM-dd") + "T" + time + ":00";
    }

    /** yyyy-MM-dd'T'HH:mm:ss, hours from now. */
    static String inHours(int hours) {
        return DateTime.now().plusHours(hours).toString("yyyy-MM-dd'T'HH:mm:ss");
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
        return dialog == null ? "" : TestSupport.lines(dialog.getWindow().getDecorView());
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
