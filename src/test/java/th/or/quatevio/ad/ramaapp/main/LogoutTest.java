/*
 * Checks the drawer's logout on MainActivity. Both tests reset the process singletons, then seed a
 * signed-in user with MainScreen.signedIn. The first test starts through the launcher, so the
 * launch's membership/get registers a device token. Its logout must then clear notifications, the
 * server's device token, the local user row and the bearer token. The second test opens
 * MainActivity directly, so no device is registered and the server refuses the logout. The app
 * still shows the user as logged out and keeps the row with status 2.
 */
package th.or.quatevio.ad.ramaapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.callback.auth.AuthTokenManager;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;

/** Logout from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    public void newProcess() throws Exception {
        // Resets the singletons that Robolectric keeps from the previous test.
        MainScreen.newProcess();
    }

    @Test
    public void logoutClearsTheServersDeviceAndTheLocalData() throws Exception {
        StandInServer server = TestSupport.server();
        // Seeds the account, the hospital member record and the current user row in the app's
        // database.
        MainScreen.signedIn(server, "U1", "HN-1001", "Somchai", "Jaidee");
        // Going through the launcher runs the launch refresh that gives the server a device token.
        MainActivity main = MainScreen.start();
        // Leaves an unread notification, so the notification clear has something to remove.
        server.content.addUnread("U1");
        assertTrue(server.members.patient("U1").has("DeviceToken")); // set by the launch's membership/get

        MainScreen.tapRow(main, main.getString(R.string.menu_logout));
        // The first drawer row stops showing the signed-in user once the logout finishes, which is
        // what the wait polls for.
        TestSupport.waitFor("the logout", () -> !MainScreen.rows(main).get(0).startsWith("คุณ"));

        assertTrue(server.calls.contains("PUT /ws/med/v3/notification/clear"));
        assertEquals(0, server.content.unread("U1"));
        assertFalse(server.members.patient("U1").has("DeviceToken"));
        // No current user row is left in the database.
        assertNull(new SettingRepository(main).getLatest());
        assertNull(AuthTokenManager.getInstance().getBearerToken());
        // The logout row disappears from the drawer along with the user.
        assertFalse(MainScreen.rows(main).contains(main.getString(R.string.menu_logout)));
    }

    @Test
    public void refusedLogoutKeepsTheUserAsLoggedOut() throws Exception {
        StandInServer server = TestSupport.server();
        MainScreen.signedIn(server, "U1", "HN-1001", "Somchai", "Jaidee");
        // Opened without the launch's refresh, so the server holds no device for this app.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();

        MainScreen.tapRow(main, main.getString(R.string.menu_logout));
        TestSupport.waitFor("the refused logout", () -> !MainScreen.rows(main).get(0).startsWith("คุณ"));

        assertTrue(server.calls.contains("GET /ws/med/v3/appointment/logout"));
        // Unlike a completed logout, the row is kept under the user id with status 2 instead of
        // being removed.
        assertEquals(2, new SettingRepository(main).getByCode("U1").getStatus());
        // The drawer shows the logged-out state even though the server refused the logout.
        assertFalse(MainScreen.rows(main).contains(main.getString(R.string.menu_logout)));
    }
}
