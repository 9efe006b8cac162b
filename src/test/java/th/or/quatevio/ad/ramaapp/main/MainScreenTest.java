/*
 * Robolectric tests of the main activity's first screen, its navigation drawer and its back
 * handling. Each test prepares the server from TestSupport.server(), sometimes stores a signed-in
 * user and synced appointments, then starts the activity with MainScreen.start() and reads the
 * drawer as a list of row texts from MainScreen.rows. Expected rows are built from the app's
 * string resources through s, so they follow the resources rather than literal text. Started
 * activities come from the Robolectric shadow's queue, where getNextStartedActivity removes the
 * entry it returns, so each check sees only intents started since the one before.
 */
package th.or.quatevio.ad.ramaapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.HelpActivity;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.LoginActivity;
import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentItem;
import th.or.quatevio.ad.ramaapp.fragment.AboutUsFragment;
import th.or.quatevio.ad.ramaapp.fragment.AppointmentTabsFragment;
import th.or.quatevio.ad.ramaapp.fragment.NewsSectionsFragment;
import th.or.quatevio.ad.ramaapp.room.AppointmentRepository;

/** The main screen with its navigation drawer, reached from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Runs before every test, because the tests read process-wide state such as the static
     * MainActivity.currentMenu and stored preferences.
     */
    @Before
    public void newProcess() throws Exception {
        MainScreen.newProcess();
    }

    @Test
    public void firstStartShowsNewsWithTheDrawerOpenAndNoLoginRows() throws Exception {
        // The server is prepared before the activity starts; its handle is not needed in this
        // test.
        TestSupport.server();
        MainActivity main = MainScreen.start();

        // With no user stored, the frame opens on the news sections.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof NewsSectionsFragment);
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        // Logged out, the drawer has nine rows: four group headings and five items. There is no
        // header row and no Settings, Log or Logout rows, which the signed-in test adds.
        assertEquals(Arrays.asList(s(main, R.string.group_appointment), s(main, R.string.menu_appointment),
                s(main, R.string.group_travel), s(main, R.string.menu_map), s(main, R.string.group_news),
                s(main, R.string.menu_news), s(main, R.string.menu_aboutus), s(main, R.string.group_setting),
                s(main, R.string.menu_help)), MainScreen.rows(main));

        // Logged out, Appointments asks for a login; About us shows the app.
        MainScreen.tapRow(main, s(main, R.string.menu_appointment));
        // getNextStartedActivity removes this intent from the queue, so later checks do not see
        // the login screen again.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        MainScreen.tapRow(main, s(main, R.string.menu_aboutus));
        // About us swaps the frame's fragment in place instead of starting an activity.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof AboutUsFragment);
        assertEquals(s(main, R.string.app_name_full), ((TextView) main.findViewById(R.id.txtAboutUs)).getText().toString());
        // The toolbar title follows the row that was chosen.
        assertEquals(s(main, R.string.menu_aboutus), ((android.support.v7.widget.Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void signedInUserHasHeaderLoginRowsAndAppointmentsWhoseHelpOpensOnce() throws Exception {
        // The same server handle goes to signedIn with the user's id, HN, first name and last
        // name; the header row checked below is built from the last three.
        StandInServer server = TestSupport.server();
        MainScreen.signedIn(server, "U1", "HN-1001", "Somchai", "Jaidee");
        // An appointment that an earlier sync stored, not opened yet: the Appointments row shows a badge.
        List<AppointmentItem> synced = new Gson().fromJson("[{\"AppointmentId\":\"A1\",\"HospitalNumber\":\"HN-1001\","
                + "\"Status\":1,\"AppointmentDateTH\":\"2099-03-02T10:00:00\",\"IsCallToQueue\":false,\"IsCheckIn\":false,"
                + "\"ClinicDetail\":{\"ClinicCode\":105,\"Name\":\"Eye clinic\",\"IsShowRoomWhenCheckInOnly\":false}}]",
                new TypeToken<List<AppointmentItem>>() { }.getType());
        // Saved under the same user id U1 before the activity starts, so the main screen finds the
        // appointment on its first load.
        new AppointmentRepository(RuntimeEnvironment.getApplication()).saveAll(synced, "U1");
        MainActivity main = MainScreen.start();

        // Signed in, the list grows to thirteen rows: a header row comes first, Appointments gains
        // a " (badge)" suffix for the unopened appointment, and Settings, Log and Logout are added
        // at the end.
        assertEquals(Arrays.asList("คุณ Somchai Jaidee / HN HN-1001", s(main, R.string.group_appointment),
                s(main, R.string.menu_appointment) + " (badge)", s(main, R.string.group_travel), s(main, R.string.menu_map),
                s(main, R.string.group_news), s(main, R.string.menu_news), s(main, R.string.menu_aboutus),
                s(main, R.string.group_setting), s(main, R.string.menu_help), s(main, R.string.menu_setting),
                s(main, R.string.menu_log), s(main, R.string.menu_logout)), MainScreen.rows(main));
        // With an HN the default is Appointments; the first time, its help opens instead, and only once.
        Intent help = shadowOf(main).getNextStartedActivity();
        // Starting the activity already queued this help intent, before any row was tapped.
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("Appt", help.getStringExtra("helpType"));
        MainScreen.tapRow(main, s(main, R.string.menu_appointment));
        // Tapping Appointments now starts nothing, which shows the help did not open a second
        // time.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof AppointmentTabsFragment);
    }

    @Test
    public void backAsksToExitAndOkLeavesTheApp() throws Exception {
        // Only the server is prepared; no user is stored.
        TestSupport.server();
        MainActivity main = MainScreen.start();
        // currentMenu is static on MainActivity, so it is set directly here and checked at the end
        // to show that leaving resets it to 0.
        MainActivity.currentMenu = 2;

        // Back does not finish the activity at once; it shows a dialog that asks whether to exit.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(s(main, R.string.backProcessAlertText),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // idleFor(0) runs the looper's pending work so the click takes effect before the check;
        // the negative button leaves the activity running.
        TestSupport.idleFor(0);
        assertFalse(main.isFinishing());

        // A second back brings up a new dialog, read again from getLatestDialog; its positive
        // button finishes the activity.
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(0);
        assertTrue(main.isFinishing());
        assertEquals(0, MainActivity.currentMenu);
    }

    /**
     * Reads a string resource through the activity, so expected texts match whatever the resources
     * hold.
     */
    private static String s(MainActivity main, int id) {
        return main.getString(id);
    }
}
