/*
 * Walks the sign-up wizard one screen at a time: names, citizen id and HN, laser code or parents'
 * names, birth date, username and password, contact, and completion. At the end it runs the whole
 * wizard and signs in with the new account. Each test resets the app and server with Steps.server,
 * and sets up only the registry person, the existing account or the earlier wizard state its step
 * needs. It then checks three things: the dialog or inline error on refusal, the next activity
 * started on success, and what is kept in the RegisterFlow registration. Request order and absence
 * are read from the server's call log.
 */
package th.or.quatevio.ad.ramaapp.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.or.quatevio.ad.ramaapp.signin.Steps.CITIZEN_ID;
import static th.or.quatevio.ad.ramaapp.signin.Steps.FIRST;
import static th.or.quatevio.ad.ramaapp.signin.Steps.LAST;
import static th.or.quatevio.ad.ramaapp.signin.Steps.LASER;
import static th.or.quatevio.ad.ramaapp.signin.Steps.click;
import static th.or.quatevio.ad.ramaapp.signin.Steps.type;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountPaths;
import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.DuplicateCitizenIdActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.RegisterBirthDateActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.RegisterCitizenIdActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.RegisterCompleteActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.RegisterContactActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.RegisterNameActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.RegisterNotCompleteActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.RegisterUsernameActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.VerifyLaserCodeActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.VerifyParentActivity;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.Registration;

/** The registration wizard, step by step, and an account registered through it that then signs in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * The RegisterFlow singleton carries the wizard's answers from screen to screen. Steps.server
     * empties it, so values never leak between tests.
     */
    private static Registration registration() {
        return RegisterFlow.getInstance().getRegistration();
    }

    @Test
    public void namesMustBeThaiAndGoOnToTheCitizenId() throws Exception {
        Steps.server();
        RegisterNameActivity names = Steps.open(RegisterNameActivity.class);
        // A Latin first name is refused with a dialog, and no activity is started. The Thai name
        // typed next passes, and both names are kept.
        type(names, R.id.txt_name, "Somchai");
        type(names, R.id.txt_lastname, LAST);
        click(names, R.id.btn_next);
        assertTrue(Steps.dialog().contains(names.getString(R.string.err_name_not_thai)));
        assertNull(shadowOf(names).peekNextStartedActivity());

        type(names, R.id.txt_name, FIRST);
        click(names, R.id.btn_next);
        Steps.next(names, RegisterCitizenIdActivity.class);
        assertEquals(FIRST, registration().getFirstName());
        assertEquals(LAST, registration().getLastName());
    }

    @Test
    public void citizenIdOfTheWrongLengthIsRefusedBeforeAnyRequest() throws Exception {
        StandInServer server = Steps.server();
        RegisterCitizenIdActivity id = Steps.open(RegisterCitizenIdActivity.class);
        // Twelve digits, one short of CITIZEN_ID's thirteen. The length check sets an inline error
        // on the field's layout and sends no checking request.
        type(id, R.id.txt_citizen_id, "123456789012");
        click(id, R.id.btn_next);
        assertEquals(id.getString(R.string.citizenErrorFormat), Steps.error(id, R.id.til_citizen_id));
        assertFalse(server.calls.contains("GET /ws/ega/openid/framework/citizenid/checking"));
    }

    @Test
    public void freeCitizenIdAndHnAreCheckedAndKeptForTheLaserCodeStep() throws Exception {
        StandInServer server = Steps.server();
        RegisterCitizenIdActivity id = Steps.open(RegisterCitizenIdActivity.class);
        type(id, R.id.txt_citizen_id, CITIZEN_ID);
        type(id, R.id.txt_hn, "1234567");
        click(id, R.id.btn_next);
        Steps.awaitStart(id);
        Steps.next(id, VerifyLaserCodeActivity.class);
        // The citizen id check comes before the HN availability request. Both values are kept for
        // the later steps.
        assertTrue(server.calls.indexOf("GET /ws/ega/openid/framework/citizenid/checking")
                < server.calls.indexOf("GET /ws/med/v3/membership/isavailable"));
        assertEquals(CITIZEN_ID, registration().getCitizenId());
        assertEquals("1234567", registration().getHn());
    }

    @Test
    public void citizenIdThatHasAnAccountOpensTheDuplicateScreen() throws Exception {
        StandInServer server = Steps.server();
        // The existing account holds CITIZEN_ID, so the check reports it as taken and the
        // duplicate screen opens with the id as an extra.
        Steps.account(server);
        RegisterCitizenIdActivity id = Steps.open(RegisterCitizenIdActivity.class);
        type(id, R.id.txt_citizen_id, CITIZEN_ID);
        click(id, R.id.btn_next);
        Steps.awaitStart(id);
        DuplicateCitizenIdActivity duplicate = Steps.next(id, DuplicateCitizenIdActivity.class);
        assertEquals(CITIZEN_ID, duplicate.getIntent().getStringExtra("citizenId"));
    }

    @Test
    public void laserCodeIsRequiredAndKeptOrTheParentsNamesAreOffered() throws Exception {
        Steps.server();
        VerifyLaserCodeActivity laser = Steps.open(VerifyLaserCodeActivity.class);
        // An empty laser code gives a dialog. A typed one moves on to the birth date and is kept,
        // and the parents' names link on the same screen opens the other check.
        click(laser, R.id.btn_next);
        assertTrue(Steps.dialog().contains(laser.getString(R.string.err_laser_code_fill_data_l)));

        type(laser, R.id.txt_laser_code, LASER);
        click(laser, R.id.btn_next);
        Steps.next(laser, RegisterBirthDateActivity.class);
        assertEquals(LASER, registration().getLaserCode());
        click(laser, R.id.tv_verify_parent);
        Steps.next(laser, VerifyParentActivity.class);
    }

    @Test
    public void birthDateMatchingTheRegistryGoesOnToTheUsername() throws Exception {
        StandInServer server = Steps.server();
        // Steps.citizen puts a registry person born 1990-03-05 on the server. Steps.bornOn picks
        // 05, the fourth month entry and 2533, which matches, so the verification request is
        // posted.
        Steps.citizen(server);
        Steps.registered(true);
        RegisterBirthDateActivity born = Steps.open(RegisterBirthDateActivity.class);
        Steps.bornOn(born);
        click(born, R.id.btn_next);
        Steps.awaitStart(born);
        Steps.next(born, RegisterUsernameActivity.class);
        assertTrue(server.calls.contains("POST /ws/ega/openid/framework/user/verification/citizenid/v1"));
    }

    @Test
    public void birthDateThatDoesNotMatchOpensTheFallbackForm() throws Exception {
        StandInServer server = Steps.server();
        Steps.citizen(server);
        Steps.registered(true);
        RegisterBirthDateActivity born = Steps.open(RegisterBirthDateActivity.class);
        // Day 06 with the month left as it opens does not match the registry. The fallback form
        // opens and the day 06 is kept, which is the state the fallback test in AfterCheckTest
        // starts from.
        Steps.select(born, R.id.spn_day, "06");
        Steps.select(born, R.id.spn_year, "2533");
        click(born, R.id.btn_next);
        Steps.awaitStart(born);
        Steps.next(born, RegisterNotCompleteActivity.class);
        assertEquals("06", registration().getBirthDay());
    }

    @Test
    public void fallbackFormWithNoBirthYearAsksForItAndSendsNothing() throws Exception {
        StandInServer server = Steps.server();
        // No registry person is added here. The year check refuses "--" with a dialog before
        // anything is sent, so the call log stays empty.
        Steps.registered(true);
        RegisterNotCompleteActivity form = Steps.open(RegisterNotCompleteActivity.class);
        Steps.select(form, R.id.spn_year, "--");
        click(form, R.id.btn_submit);
        assertTrue(Steps.dialog().contains(form.getString(R.string.err_year_fill_data_l)));
        assertTrue(server.calls.isEmpty());
    }

    @Test
    public void parentsNamesMatchingTheRegistryGoOnAndOthersOpenTheFallbackForm() throws Exception {
        StandInServer server = Steps.server();
        Steps.citizen(server);
        Steps.registered(true);
        VerifyParentActivity parents = Steps.open(VerifyParentActivity.class);
        // With the right father but the wrong mother, the fallback form opens and is flagged with
        // is_verify_parent. Typing the registry mother on the same parents screen then passes,
        // through the registration verification endpoint, which differs from the one the birth
        // date step posts to.
        type(parents, R.id.txt_father_name, Steps.FATHER);
        type(parents, R.id.txt_mother_name, "สมใจ");
        click(parents, R.id.btn_next);
        Steps.awaitStart(parents);
        RegisterNotCompleteActivity fallback = Steps.next(parents, RegisterNotCompleteActivity.class);
        assertTrue(fallback.getIntent().getBooleanExtra("is_verify_parent", false));

        type(parents, R.id.txt_mother_name, Steps.MOTHER);
        click(parents, R.id.btn_next);
        Steps.awaitStart(parents);
        Steps.next(parents, RegisterUsernameActivity.class);
        assertTrue(server.calls.contains("POST /ws/ega/openid/framework/user/registration/verification/citizenid/v1"));
    }

    @Test
    public void usernameAlreadyTakenIsMarkedAndAFreeOneIsKept() throws Exception {
        StandInServer server = Steps.server();
        Steps.account(server);
        RegisterUsernameActivity username = Steps.open(RegisterUsernameActivity.class);
        // somchai is the username of the account from Steps.account, so the reply marks the
        // username field and nothing starts. The free name somsak goes on to the contact step and
        // is kept.
        type(username, R.id.txt_username, "somchai");
        type(username, R.id.txt_password, "newPass1");
        click(username, R.id.btn_next);
        assertEquals(username.getString(R.string.userNameIsExist), Steps.awaitError(username, R.id.til_username));
        assertNull(shadowOf(username).peekNextStartedActivity());

        type(username, R.id.txt_username, "somsak");
        click(username, R.id.btn_next);
        Steps.awaitStart(username);
        Steps.next(username, RegisterContactActivity.class);
        assertEquals("somsak", registration().getUsername());
    }

    @Test
    public void contactSubmitsTheRegistrationAndTheCompletionShowsTheAccount() throws Exception {
        StandInServer server = Steps.server();
        // registered(false) leaves out the citizen id and laser code. The username and password
        // are set directly, as the username step would leave them.
        Steps.registered(false);
        registration().setUsername("somsak");
        registration().setPassword("newPass1");
        RegisterContactActivity contact = Steps.open(RegisterContactActivity.class);
        type(contact, R.id.txt_mobile, "0898765432");
        click(contact, R.id.btn_next);
        Steps.awaitStart(contact);

        // Submitting the contact creates the account on the server with the password and mobile
        // from the registration.
        AccountPaths.Account account = server.accounts.account("somsak");
        assertEquals("newPass1", account.password);
        assertEquals("0898765432", account.mobile);
        RegisterCompleteActivity complete = Steps.next(contact, RegisterCompleteActivity.class);
        assertEquals("คุณ " + FIRST + " " + LAST, Steps.text(complete, R.id.tv_full_name));
        assertEquals("(Username : somsak)", Steps.text(complete, R.id.tv_username));
        click(complete, R.id.btn_next);
        // The completion's next button starts the main screen. Its EGA_USER_PROFILE extra is
        // expected to carry the new account's user id.
        Intent main = shadowOf(complete).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getStringExtra("EGA_USER_PROFILE").contains(account.userId));
    }

    @Test
    public void contactWithAnEmailThatHasAnAccountIsMarkedAndTheLoaderGoes() throws Exception {
        StandInServer server = Steps.server();
        Steps.account(server);
        RegisterContactActivity contact = Steps.open(RegisterContactActivity.class);
        type(contact, R.id.txt_mobile, "0898765432");
        // This email belongs to the account from Steps.account. The reply sets the inline error on
        // the email field, and no dialog is left showing, so the loading dialog has been closed.
        type(contact, R.id.txt_email, "somchai@mail.example");
        click(contact, R.id.btn_next);
        assertEquals("อีเมลนี้มีบัญชีผู้ใช้แล้ว", Steps.awaitError(contact, R.id.til_email));
        assertNull(Steps.dialog());
    }

    @Test
    public void accountRegisteredThroughTheWizardSignsInAndReachesTheMainScreenWithItsName() throws Exception {
        // Only the registry person exists at the start. Every screen is reached through the
        // previous one's started intent, so the whole chain and its carried state are exercised
        // together.
        StandInServer server = Steps.server();
        Steps.citizen(server);
        RegisterNameActivity names = Steps.open(RegisterNameActivity.class);
        type(names, R.id.txt_name, FIRST);
        type(names, R.id.txt_lastname, LAST);
        click(names, R.id.btn_next);
        RegisterCitizenIdActivity id = Steps.next(names, RegisterCitizenIdActivity.class);
        type(id, R.id.txt_citizen_id, CITIZEN_ID);
        click(id, R.id.btn_next);
        Steps.awaitStart(id);
        VerifyLaserCodeActivity laser = Steps.next(id, VerifyLaserCodeActivity.class);
        type(laser, R.id.txt_laser_code, LASER);
        click(laser, R.id.btn_next);
        RegisterBirthDateActivity born = Steps.next(laser, RegisterBirthDateActivity.class);
        Steps.bornOn(born);
        click(born, R.id.btn_next);
        Steps.awaitStart(born);
        RegisterUsernameActivity username = Steps.next(born, RegisterUsernameActivity.class);
        type(username, R.id.txt_username, "somsak");
        type(username, R.id.txt_password, "newPass1");
        click(username, R.id.btn_next);
        Steps.awaitStart(username);
        RegisterContactActivity contact = Steps.next(username, RegisterContactActivity.class);
        type(contact, R.id.txt_mobile, "0898765432");
        type(contact, R.id.txt_email, "somsak@mail.example");
        click(contact, R.id.btn_next);
        Steps.awaitStart(contact);
        Steps.next(contact, RegisterCompleteActivity.class);
        // The account that the wizard created has its citizen id at the verified level. Signing in
        // with it from the drawer shows its name.
        assertEquals(AccountPaths.VERIFIED, server.accounts.account("somsak").citizenIdLevel);

        MainActivity main = SignInTest.signIn(SignInTest.fromDrawer(), "somsak", "newPass1");
        TestSupport.waitFor("the signed-in user", () -> Steps.drawerUser(main).contains(FIRST + " " + LAST));
    }
}
