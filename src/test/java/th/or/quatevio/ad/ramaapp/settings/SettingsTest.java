/*
 * Drives the settings fragment against the test server. openSettings opens the drawer row and
 * waits for one membership get, and idle waits for a call count with no ProgressFragment left. The
 * tests check several paths. A switch or the reminder-day spinner posts an edit that changes both
 * the server's patient record and the stored user. A failed edit reverts the switch without a
 * second post. An outdated token sends the user to login before any membership get. The profile
 * row refreshes the stored profile and opens it. A suspended account that taps appointments lands
 * on settings with a notice.
 */
package th.or.quatevio.ad.ramaapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AccountPaths;
import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.activity.ProfileDetailActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.LoginActivity;
import th.or.quatevio.ad.ramaapp.fragment.ProgressFragment;
import th.or.quatevio.ad.ramaapp.fragment.SettingFragment;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;

/** The settings screen (drawer row Settings), saving each change to the hospital's member record. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The server logs each call as "METHOD path", so calls are counted by string equality against
     * this text.
     */
    private static final String EDIT = "POST /ws/med/v3/membership/edit";

    /** Opens Settings from the drawer and waits until the session check and the reload are done. */
    private static MainActivity openSettings(StandInServer server) throws Exception {
        MainActivity main = Fixture.main();
        Fixture.tapRow(main, R.string.menu_setting);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof SettingFragment);
        idle(main, server, "GET /ws/med/v3/membership/get", 1);
        return main;
    }

    /** Waits until the stand-in has answered this call so many times and the loading is gone. */
    private static void idle(MainActivity main, StandInServer server, String call, int times) throws InterruptedException {
        // The call log grows over the whole test, so the count is compared with >=; for example,
        // the third edit waits for a count of 3. A ProgressFragment still present means the screen
        // has not finished handling the answer.
        TestSupport.waitFor(call + " answered", () -> server.calls.stream().filter(call::equals).count() >= times
                && main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ProgressFragment));
    }

    @Test
    public void switchingNotificationsOffReachesThePatientRecord() throws Exception {
        StandInServer server = Fixture.server();
        AccountPaths.Account a = Fixture.signedIn(server);
        MainActivity main = openSettings(server);
        Switch notifications = main.findViewById(R.id.switch_notification);
        // Checked because signedIn stored isNotification as 1.
        assertTrue(notifications.isChecked());

        notifications.performClick();
        idle(main, server, EDIT, 1);
        // The change must reach the server record (false) and the stored user (0).
        assertFalse(server.members.patient(a.userId).get("isNotification").getAsBoolean());
        assertEquals(0, Fixture.storedUser().getIsNotification());

        // The email switch and the reminder days are saved the same way.
        ((Switch) main.findViewById(R.id.switch_email)).performClick();
        idle(main, server, EDIT, 2);
        ((Spinner) main.findViewById(R.id.spinner_warning_day)).setSelection(3);
        idle(main, server, EDIT, 3);
        assertFalse(server.members.patient(a.userId).get("isEmail").getAsBoolean());
        assertEquals(3, server.members.patient(a.userId).get("WarningDay").getAsInt());
        assertEquals(3, Fixture.storedUser().getWarningDay());
        // Successful saves must show no dialog.
        assertEquals("", Fixture.dialog());
    }

    @Test
    public void aFailedSaveSwitchesBackAndTheNextChangeIsSavedAgain() throws Exception {
        StandInServer server = Fixture.server();
        AccountPaths.Account a = Fixture.signedIn(server);
        MainActivity main = openSettings(server);
        Switch notifications = main.findViewById(R.id.switch_notification);

        // The hospital no longer knows the member: the change fails and the switch goes back on.
        server.members.removePatient(a.userId);
        notifications.performClick();
        idle(main, server, EDIT, 1);
        // The switch is back on and the stored flag is still 1.
        assertTrue(notifications.isChecked());
        assertTrue(Fixture.dialog().contains("ไม่พบข้อมูลสมาชิก"));
        assertEquals(1, Fixture.storedUser().getIsNotification());
        // Only one edit was posted, so turning the switch back on did not post again.
        assertEquals(1, server.calls.stream().filter(EDIT::equals).count());

        // Switching back on made no call; the user's next switch does.
        server.members.addPatient(a.userId, "HN100", a.citizenId, a.firstName, a.lastName);
        notifications.performClick();
        // The second edit succeeds now that the member is back on the server.
        idle(main, server, EDIT, 2);
        assertFalse(server.members.patient(a.userId).get("isNotification").getAsBoolean());
    }

    @Test
    public void anExpiredSessionAsksToSignInAgain() throws Exception {
        StandInServer server = Fixture.server();
        AccountPaths.Account a = Fixture.signedIn(server);
        // Changing the token on the server's account makes the token stored in the user's profile
        // outdated.
        a.personalToken = "renewed-elsewhere";
        MainActivity main = Fixture.main();
        Fixture.tapRow(main, R.string.menu_setting);

        TestSupport.waitFor("the login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("SETTING", login.getStringExtra("returnPage"));
        // The session check comes first: the expired token leads to login before any membership
        // get is made.
        assertFalse(server.calls.contains("GET /ws/med/v3/membership/get"));
    }

    @Test
    public void theProfileRowLoadsTheProfileAndOpensIt() throws Exception {
        StandInServer server = Fixture.server();
        AccountPaths.Account a = Fixture.signedIn(server);
        // The email is changed on the server only, so the new value can appear in the stored
        // profile only if the profile row fetches it.
        a.email = "new@mail.example";
        MainActivity main = openSettings(server);

        main.findViewById(R.id.setting_profile).performClick();
        TestSupport.waitFor("the profile screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(ProfileDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The profile JSON stored on the user now carries the server's new email.
        assertEquals("new@mail.example", Fixture.storedUser().getUserInfoObject().getEmail().getValue());
        assertEquals(a.userId, Fixture.storedUser().getUserInfoObject().getUserId());
    }

    @Test
    public void aSuspendedAccountIsSentToSettingsAndToldSo() throws Exception {
        StandInServer server = Fixture.server();
        AccountPaths.Account a = Fixture.signedIn(server);
        // Status 4 is set both on the server's record and on the stored user.
        server.members.patient(a.userId).addProperty("Status", 4);
        Patient user = Fixture.storedUser();
        user.setStatus(4);
        new SettingRepository(RuntimeEnvironment.getApplication()).save(user);
        MainActivity main = Fixture.main();

        Fixture.tapRow(main, R.string.menu_appointment);
        // Tapping appointments lands on the settings fragment instead.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof SettingFragment);
        idle(main, server, "GET /ws/med/v3/membership/get", 1);
        // Once settings has loaded, the dialog must contain the suspension notice.
        assertTrue(Fixture.dialog().contains(main.getString(R.string.user_suspend_detail)));
    }
}
