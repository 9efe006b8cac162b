/*
 * Robolectric tests of the launcher activity's hand-off to the main screen. For a stored user with
 * status 1, the launcher calls GET /ws/med/v3/membership/get, writes the reply into the stored
 * Patient and starts MainActivity with FLAG_ACTIVITY_CLEAR_TASK. A user with status 2 skips the
 * call, and the main screen starts after a delay. A failed call still leads to the main screen and
 * leaves the stored user as it was. The tests poll with TestSupport.waitFor, idling the looper
 * between tries, because the reply's timing is not fixed.
 */
package th.or.quatevio.ad.ramaapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;

/** The launcher activity refreshes a stored user through membership/get, then opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void newProcess() throws Exception {
        MainScreen.newProcess();
    }

    @Test
    public void storedUserIsRefreshedFromTheServerBeforeTheMainScreen() throws Exception {
        StandInServer server = TestSupport.server();
        // signedIn sets up user U1 on the server and in the app's database; the server record is
        // then changed so a refresh shows up in the database.
        MainScreen.signedIn(server, "U1", "HN-1001", "Somchai", "Jaidee");
        // Since that login, the hospital has changed the record.
        server.members.patient("U1").addProperty("Lastname", "Rakdee");
        server.members.patient("U1").addProperty("WarningDay", 3);

        Activity splash = MainScreen.launch();
        // Polls, idling the looper 100 ms per try, until the launcher has queued an activity; peek
        // leaves the intent in the queue for the checks below.
        TestSupport.waitFor("membership/get's reply to open the main screen", () -> {
            TestSupport.idleFor(100);
            return shadowOf(splash).peekNextStartedActivity() != null;
        });

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK starts the main activity in a cleared task, so back from it
        // does not return to the launcher.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(server.calls.contains("GET /ws/med/v3/membership/get"));
        // getLatest reads the stored user back; the new last name and warning day show that the
        // reply was written.
        Patient user = new SettingRepository(RuntimeEnvironment.getApplication()).getLatest();
        assertEquals("Rakdee", user.getLastname());
        assertEquals(3, user.getWarningDay());
        assertEquals("melody.mp3", user.getWarningSound());
        // A successful refresh leaves isNeedShowPopup true, the flag the main screen's banner
        // clears when it shows.
        assertTrue(AppPreferences.getInstance().isNeedShowPopup());
    }

    @Test
    public void loggedOutOrUnknownUsersGoOnToTheMainScreenToo() throws Exception {
        StandInServer server = TestSupport.server();
        // Status 2 (logged out): no refresh, the main screen after 1000 ms.
        Patient user = MainScreen.signedIn(server, "U1", "HN-1001", "Somchai", "Jaidee");
        user.setStatus(2);
        new SettingRepository(RuntimeEnvironment.getApplication()).save(user);
        Activity splash = MainScreen.launch();
        // At 900 ms nothing has started yet, and by 1100 ms the main screen has, which brackets
        // the 1000 ms delay.
        TestSupport.idleFor(900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        TestSupport.idleFor(200);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A logged-out user never reaches the server.
        assertFalse(server.calls.contains("GET /ws/med/v3/membership/get"));

        // A user the server no longer knows: membership/get fails, the main screen opens all the same.
        server = TestSupport.server();
        // The server was replaced by a new one without signing U1 in there, so membership/get
        // fails; status 1 makes the launcher try the refresh anyway.
        user.setStatus(1);
        new SettingRepository(RuntimeEnvironment.getApplication()).save(user);
        Activity again = MainScreen.launch();
        TestSupport.waitFor("the failed refresh to open the main screen", () -> {
            TestSupport.idleFor(100);
            return shadowOf(again).peekNextStartedActivity() != null;
        });
        assertTrue(server.calls.contains("GET /ws/med/v3/membership/get"));
        // After the failed refresh, the stored last name is still the one signedIn set.
        assertEquals("Jaidee", new SettingRepository(RuntimeEnvironment.getApplication()).getLatest().getLastname());
    }
}
