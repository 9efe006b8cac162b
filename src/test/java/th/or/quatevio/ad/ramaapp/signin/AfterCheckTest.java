/*
 * Tests what follows the identity checks in sign-up: the fallback form after a birth date that did
 * not match, the screen for a citizen id that already has an account, and linking a hospital
 * number (HN) to a signed-in account. Every test first resets the app's singletons and server
 * through Steps.server. It then seeds the server and the RegisterFlow registration or the local
 * Patient table, opens the screen under test directly, and follows the activities it starts.
 * Assertions check the server's request log, its records, and what is stored locally.
 */
package th.or.quatevio.ad.ramaapp.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.or.quatevio.ad.ramaapp.signin.Steps.CITIZEN_ID;
import static th.or.quatevio.ad.ramaapp.signin.Steps.FIRST;
import static th.or.quatevio.ad.ramaapp.signin.Steps.LAST;
import static th.or.quatevio.ad.ramaapp.signin.Steps.click;
import static th.or.quatevio.ad.ramaapp.signin.Steps.type;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AccountPaths;
import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.DuplicateCitizenIdActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.LoginActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.RegisterNotCompleteActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.RegisterRamaActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.RegisterUsernameActivity;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;

/** The fallback form after a failed check, the duplicate citizen id, and linking a hospital number. */
@RunWith(RobolectricTestRunner.class)
public class AfterCheckTest {

    @Test
    public void fallbackFormWithTheRightBirthDatePassesTheCheckAndGoesOnToTheUsername() throws Exception {
        StandInServer server = Steps.server();
        Steps.citizen(server);
        Steps.registered(true);
        // What the birth-date step kept when the registry did not match: the 6th, no month.
        RegisterFlow.getInstance().getRegistration().setBirthDay("06");
        RegisterFlow.getInstance().getRegistration().setBirthYear("2533");
        // The form is opened directly. Its citizen id field is filled from the registration held
        // in RegisterFlow, which Steps.registered(true) set.
        RegisterNotCompleteActivity form = Steps.open(RegisterNotCompleteActivity.class);
        assertEquals(CITIZEN_ID, Steps.text(form, R.id.txt_citizen_id));

        // Picking 5 March 2533 matches the registry entry that Steps.citizen added. Submitting
        // first calls the citizen-id check and then posts the verification, and the day kept in
        // the registration changes from 06 to 05.
        Steps.bornOn(form);
        click(form, R.id.btn_submit);
        Steps.awaitStart(form);
        Steps.next(form, RegisterUsernameActivity.class);
        assertTrue(server.calls.indexOf("GET /ws/ega/openid/framework/citizenid/checking")
                < server.calls.indexOf("POST /ws/ega/openid/framework/user/verification/citizenid/v1"));
        assertEquals("05", RegisterFlow.getInstance().getRegistration().getBirthDay());
    }

    @Test
    public void duplicateCitizenIdListsItsApplicationsAndRetrySignsInWithTheId() throws Exception {
        StandInServer server = Steps.server();
        Steps.account(server);
        // The account from Steps.account holds CITIZEN_ID. The duplicate screen is built with that
        // id in its citizenId extra, the same extra the citizen-id step sends.
        DuplicateCitizenIdActivity duplicate = Robolectric.buildActivity(DuplicateCitizenIdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DuplicateCitizenIdActivity.class)
                        .putExtra("citizenId", CITIZEN_ID)).setup().get();
        ListView apps = duplicate.findViewById(R.id.lv_application);
        // The applications arrive from the server after setup, so the test waits for the adapter
        // before reading its first row.
        TestSupport.waitFor("the applications", () -> apps.getAdapter() != null);
        assertEquals("แอปพลิเคชันนัดหมาย", TestSupport.texts(apps.getAdapter().getView(0, null, apps)));

        click(duplicate, R.id.tv_back_to_login);
        Intent started;
        // The back-to-login click may start other activities first, so started intents are drained
        // until one targets LoginActivity.
        do {
            started = shadowOf(duplicate).getNextStartedActivity();
        } while (!LoginActivity.class.getName().equals(started.getComponent().getClassName()));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        // The login screen opens with the citizen id already in the username field. Signing in
        // with that id and the account's password reaches the main screen with the user's name in
        // the drawer.
        assertEquals(CITIZEN_ID, Steps.text(login, R.id.txt_username));
        MainActivity main = SignInTest.signIn(login, CITIZEN_ID, "secret99");
        TestSupport.waitFor("the signed-in user", () -> Steps.drawerUser(main).contains(FIRST + " " + LAST));
    }

    /** A signed-in account whose citizen id is verified but that has no hospital number yet (status 0). */
    private static Patient withoutHospitalNumber(AccountPaths.Account a) {
        // The user info holds UserId, PersonalToken and a CitizenId object with its value and
        // verified level. The Patient is saved as the current user, and its status is not set
        // here.
        JsonObject citizenId = new JsonObject();
        citizenId.addProperty("Value", a.citizenId);
        citizenId.addProperty("VerifiedLevel", AccountPaths.VERIFIED);
        JsonObject profile = new JsonObject();
        profile.addProperty("UserId", a.userId);
        profile.addProperty("PersonalToken", a.personalToken);
        profile.add("CitizenId", citizenId);
        Patient user = new Patient();
        user.setUserId(a.userId);
        user.setUserName(a.userName);
        user.setCitizenId(a.citizenId);
        user.setFirstname(a.firstName);
        user.setLastname(a.lastName);
        user.setMobile(a.mobile);
        user.setUserInfo(profile.toString());
        user.setUserIsCurrent(1);
        new SettingRepository(RuntimeEnvironment.getApplication()).save(user);
        return user;
    }

    /** The HN screen as the drawer's Appointments row opens it for such an account. */
    private static RegisterRamaActivity hnScreen() throws Exception {
        // With that user saved as current, the main screen's Appointments row is expected to start
        // RegisterRamaActivity.
        MainActivity main = Steps.open(MainActivity.class);
        Steps.tapRow(main, R.string.menu_appointment);
        return Steps.next(main, RegisterRamaActivity.class);
    }

    @Test
    public void hospitalNumberIsLinkedToTheAccountAndTheUserBecomesAMember() throws Exception {
        StandInServer server = Steps.server();
        AccountPaths.Account a = Steps.account(server);
        // The server's hospital record ties HN 1234567 to the same citizen id and names as the
        // account, so the link is accepted.
        server.members.addRecord("1234567", CITIZEN_ID, FIRST, LAST);
        withoutHospitalNumber(a);

        RegisterRamaActivity hn = hnScreen();
        type(hn, R.id.txt_hn, "1234567");
        click(hn, R.id.btn_next);
        Steps.awaitStart(hn);
        Steps.next(hn, MainActivity.class);

        // The link shows on both sides: the server's patient for this user holds the HN, and the
        // latest local Patient holds it with the citizen id and status 1.
        assertEquals("1234567", server.members.patient(a.userId).get("HospitalNumber").getAsString());
        Patient user = new SettingRepository(hn).getLatest();
        assertEquals("1234567", user.getHospitalNumber());
        assertEquals(CITIZEN_ID, user.getCitizenId());
        assertEquals(1, user.getStatus());
    }

    @Test
    public void hospitalNumberThatAnotherMemberHoldsIsRefused() throws Exception {
        StandInServer server = Steps.server();
        AccountPaths.Account a = Steps.account(server);
        // Here HN 1234567 already belongs to another patient, U9, who has a different citizen id.
        server.members.addPatient("U9", "1234567", "3100700000009", "สมหญิง", "รักดี");
        withoutHospitalNumber(a);

        RegisterRamaActivity hn = hnScreen();
        type(hn, R.id.txt_hn, "1234567");
        click(hn, R.id.btn_next);
        Steps.awaitDialog(hn.getString(R.string.warn_duplicate_hn));
        // The refusal comes before any membership add request, and the local user keeps status 0.
        assertTrue(!server.calls.contains("POST /ws/med/v3/membership/add"));
        assertEquals(0, new SettingRepository(hn).getLatest().getStatus());
    }
}
