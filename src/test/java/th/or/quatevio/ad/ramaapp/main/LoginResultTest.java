/*
 * Starts MainActivity with the intent extras that a login or a verification hands it, and checks
 * what the app stores, which server calls it makes and in what order, and what it opens next. Each
 * test first calls MainScreen.newProcess so that singletons left over from an earlier test are
 * reset. The profile helper builds the account JSON that goes into EGA_USER_PROFILE or
 * EGA_VERIFY_RESULT, and EGA_CUSTOM_FIELD carries the hospital number. The four cases are a login
 * by an existing member, a verified citizen id added as a member, an unverified citizen id put in
 * the queue, and a membership the server refuses.
 */
package th.or.quatevio.ad.ramaapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.HelpActivity;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.RegisterNameActivity;
import th.or.quatevio.ad.ramaapp.callback.auth.AuthTokenManager;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.websocket.RamaSocketClientService;

/** MainActivity takes the profile that a login or a verification hands it in the intent. */
@RunWith(RobolectricTestRunner.class)
public class LoginResultTest {

    /**
     * Robolectric keeps static fields between tests, so this clears the app's singletons, while
     * the stored database and preferences stay.
     */
    @Before
    public void newProcess() throws Exception {
        MainScreen.newProcess();
    }

    @Test
    public void loginResultStoresTheUserSyncsAppointmentsAndStartsChat() throws Exception {
        StandInServer server = TestSupport.server();
        // The user already has a member record, so membership/get can return the hospital number.
        server.members.addPatient("U1", "HN-1001", "1100700000001", "Somchai", "Jaidee");

        // What LoginCallback starts once the policy is accepted.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("EGA_USER_PROFILE", profile("U1", "Somchai", "Jaidee", "1100700000001", "Verified").toString())
                .putExtra("from_activity", "authen_bylogin");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // A started activity marks the end of the appointment sync; by then the user row and
        // drawer are in place.
        TestSupport.waitFor("the appointment sync", () -> shadowOf(main).peekNextStartedActivity() != null);

        Patient user = new SettingRepository(main).getLatest();
        assertEquals("U1", user.getUserId());
        assertEquals("HN-1001", user.getHospitalNumber());
        // Status 1 here, against 0 in the unverified case below.
        assertEquals(1, user.getStatus());
        // MainScreen.rows joins the row's texts with " / ", so the name and the hospital number
        // appear as one string.
        assertEquals("คุณ Somchai Jaidee / HN HN-1001", MainScreen.rows(main).get(0));
        // The membership must be fetched before appointments are requested.
        assertTrue(server.calls.indexOf("GET /ws/med/v3/membership/get") < server.calls.indexOf("GET /ws/med/v3/appointment/get"));
        // The sync opens Appointments, whose help comes first the first time.
        assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The chat service is started and the chat token fetched for it.
        assertEquals(RamaSocketClientService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // The chat token arrives asynchronously after the service starts, so it is polled for.
        TestSupport.waitFor("the chat token", () -> AuthTokenManager.getInstance().getBearerToken() != null);
        // The server maps the bearer token back to its chat user, which shows that the token was
        // issued for U1.
        assertEquals("U1", server.store.chatUser(AuthTokenManager.getInstance().getBearerToken()));
    }

    @Test
    public void verifiedCitizenIdWithAnHnIsAddedAsMember() throws Exception {
        StandInServer server = TestSupport.server();
        // Only the hospital record exists, with no membership for U2, so the app must add the
        // membership itself.
        server.members.addRecord("HN-2002", "1100700000002", "Suda", "Rakdee");

        // A verification result with the HN given at registration, citizen id verified: membership/add.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("EGA_VERIFY_RESULT", profile("U2", "Suda", "Rakdee", "1100700000002", "Verified").toString())
                .putExtra("EGA_CUSTOM_FIELD", "HN-2002")).setup().get();
        // Both conditions are needed: the membership/get call alone does not mean the drawer row
        // has been drawn yet.
        TestSupport.waitFor("membership/add and get", () -> server.calls.contains("GET /ws/med/v3/membership/get")
                && !MainScreen.rows(main).isEmpty());
        // The server's new member for U2 carries the hospital number from EGA_CUSTOM_FIELD.
        assertEquals("HN-2002", server.members.patient("U2").get("HospitalNumber").getAsString());
        assertEquals("HN-2002", new SettingRepository(main).getLatest().getHospitalNumber());
        assertEquals("คุณ Suda Rakdee / HN HN-2002", MainScreen.rows(main).get(0));
    }

    @Test
    public void unverifiedCitizenIdIsQueuedAndStartsTheVerificationWizard() throws Exception {
        StandInServer server = TestSupport.server();
        // Registration finished with an unverified citizen id: membership/add/queue, status 0, the verification wizard.
        MainActivity next = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("EGA_USER_PROFILE", profile("U3", "Mana", "Deejai", "1100700000003", "Unverified").toString())
                .putExtra("EGA_CUSTOM_FIELD", "HN-3003")).setup().get();
        TestSupport.waitFor("the queue and the wizard", () -> shadowOf(next).peekNextStartedActivity() != null);
        // The queue holds exactly one entry, from user id to hospital number.
        assertEquals(Collections.singletonMap("U3", "HN-3003"), server.members.verificationQueue);
        assertEquals(0, new SettingRepository(next).getLatest().getStatus());
        assertEquals(RegisterNameActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedMembershipShowsTheServersMessageAndStops() throws Exception {
        StandInServer server = TestSupport.server();
        // The record's citizen id differs from the one in the profile, so membership/add for
        // HN-2002 is refused.
        server.members.addRecord("HN-2002", "1100700000009", "Other", "Person");

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("EGA_VERIFY_RESULT", profile("U2", "Suda", "Rakdee", "1100700000002", "Verified").toString())
                .putExtra("EGA_CUSTOM_FIELD", "HN-2002")).setup().get();
        // A progress dialog shows first, while membership/add is on its way.
        TestSupport.waitFor("the error dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && MainScreen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("HN ไม่ตรงกับเลขประจำตัวประชาชน"));

        // After the refusal the app stops: no membership fetch follows.
        assertFalse(server.calls.contains("GET /ws/med/v3/membership/get"));
        assertEquals(null, server.members.patient("U2"));
        // The user row is still saved locally even though the membership was refused.
        assertEquals("U2", new SettingRepository(main).getLatest().getUserId());
    }

    /** The account profile as the login screens put it in the intent (the app's UserProfile JSON). */
    static JsonObject profile(String userId, String first, String last, String citizenId, String citizenIdLevel) {
        // Only the citizen id and the LoginField take the given level; the names are always
        // Unverified and the mobile is always Verified.
        JsonObject p = new JsonObject();
        p.addProperty("UserId", userId);
        p.addProperty("UserName", userId.toLowerCase());
        // The personal token is derived from the user id, for example "token-U1".
        p.addProperty("PersonalToken", "token-" + userId);
        p.addProperty("UserSystemType", 1);
        p.add("FirstName", value(first, "Unverified"));
        p.add("LastName", value(last, "Unverified"));
        p.add("CitizenId", value(citizenId, citizenIdLevel));
        p.add("Mobile", value("0812345678", "Verified"));
        JsonObject login = new JsonObject();
        // States that login was verified through UserName, at the same level as the citizen id.
        login.addProperty("VerifiedField", "UserName");
        login.addProperty("VerifiedLevel", citizenIdLevel);
        p.add("LoginField", login);
        return p;
    }

    /**
     * Each verifiable field is an object pairing its Value with a VerifiedLevel.
     */
    private static JsonObject value(String value, String level) {
        JsonObject v = new JsonObject();
        v.addProperty("Value", value);
        v.addProperty("VerifiedLevel", level);
        return v;
    }
}
