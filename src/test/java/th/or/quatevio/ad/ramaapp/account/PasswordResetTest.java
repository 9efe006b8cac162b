/*
 * Drives the forgot-password screens end to end under Robolectric against StandInServer. Each test
 * empties the server with TestSupport.server and adds the fixed account through Screens.account.
 * It then walks from the sign-in link through the account search and the method list to one reset
 * path. Results are checked on both sides: dialogs and started activities in the app, and the
 * stored password, sent mails or served calls on the server. Idling the looper after each click,
 * and waitFor on each network reply, keep the steps in a set order.
 */
package th.or.quatevio.ad.ramaapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static th.or.quatevio.ad.ramaapp.TestSupport.waitFor;
import static th.or.quatevio.ad.ramaapp.account.Screens.EMAIL;
import static th.or.quatevio.ad.ramaapp.account.Screens.MOBILE;
import static th.or.quatevio.ad.ramaapp.account.Screens.PASSWORD;
import static th.or.quatevio.ad.ramaapp.account.Screens.USER;
import static th.or.quatevio.ad.ramaapp.account.Screens.click;
import static th.or.quatevio.ad.ramaapp.account.Screens.dialog;
import static th.or.quatevio.ad.ramaapp.account.Screens.press;
import static th.or.quatevio.ad.ramaapp.TestSupport.rows;
import static th.or.quatevio.ad.ramaapp.account.Screens.shown;
import static th.or.quatevio.ad.ramaapp.account.Screens.text;
import static th.or.quatevio.ad.ramaapp.account.Screens.type;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountPaths.Account;
import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.ChangePassByLaserCodeActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.ChangePassByMoblieActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.ForgetPasswordActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.LoginActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.RegisterBirthDateActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.RegisterNameActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.SelectChangePassword;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.Registration;

/** A forgotten password found by account, and reset by email, by SMS code or by the ID card's laser code. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    /** The forgot-password screen, from the sign-in screen's link. */
    private static ForgetPasswordActivity forgotPassword() throws Exception {
        LoginActivity login = Screens.open(LoginActivity.class);
        click(login, R.id.tv_forget);
        // follow fails unless the last started activity is ForgetPasswordActivity, and it idles,
        // so the screen has finished its setup.
        return Screens.follow(login, ForgetPasswordActivity.class);
    }

    /** The search for the account with this username, up to the reset methods that the stand-in offers for it. */
    private static SelectChangePassword resetMethods(String account) throws Exception {
        ForgetPasswordActivity forgot = forgotPassword();
        type(forgot, R.id.txt_account, account);
        click(forgot, R.id.btn_next);
        // The account list view appears only after the search reply, so the view itself is polled
        // rather than its adapter.
        waitFor("the accounts found", () -> forgot.findViewById(R.id.lv_accounts) != null);
        ListView accounts = forgot.findViewById(R.id.lv_accounts);
        // rows draws each row through the adapter, so this checks that a shown row names the
        // searched account.
        assertTrue(rows(accounts).contains(account));
        // Row 0 is taken, which is the searched account when the search finds only that one;
        // performItemClick with a null view still reaches the list's item listener.
        accounts.performItemClick(null, 0, 0);
        Screens.idle();
        // Choosing an account first asks for confirmation, and only the positive press leads on to
        // the method screen.
        assertTrue(dialog().contains(forgot.getString(R.string.pass_nextStep)));
        press(DialogInterface.BUTTON_POSITIVE);
        SelectChangePassword select = Screens.follow(forgot, SelectChangePassword.class);
        ListView methods = select.findViewById(R.id.lv_select_change_pass);
        // The method list is filled by a further reply, so waiting for its adapter lets callers
        // read getCount and items straight away.
        waitFor("the reset methods", () -> methods.getAdapter() != null);
        return select;
    }

    @Test
    public void forgotPasswordFindsTheAccountAndOffersItsResetMethods() throws Exception {
        StandInServer server = TestSupport.server();
        Screens.account(server);
        SelectChangePassword select = resetMethods(USER);
        ListView methods = select.findViewById(R.id.lv_select_change_pass);
        // Exact positions are asserted here so a change in order shows up; the other tests pick
        // rows by their text through tapRow.
        assertEquals(4, methods.getAdapter().getCount());
        assertEquals("Email", methods.getItemAtPosition(0));
        assertEquals("Mobile", methods.getItemAtPosition(1));
        assertEquals("LaserCode", methods.getItemAtPosition(2));
        assertEquals("ContactUs", methods.getItemAtPosition(3));
    }

    @Test
    public void anEmptyAccountIsAskedForAndNotSearched() throws Exception {
        StandInServer server = TestSupport.server();
        Screens.account(server);
        ForgetPasswordActivity forgot = forgotPassword();
        // Next is pressed with the account field still blank.
        click(forgot, R.id.btn_next);
        assertTrue(dialog().contains(forgot.getString(R.string.err_fill_data)));
        // The search step was never served, so the blank field is caught before any request is
        // made.
        assertFalse(Screens.called(server, "POST /ws/ega/openid/framework/user/password/resetting/step1"));
    }

    @Test
    public void resetByEmailSendsTheMailAndGoesBackToSignIn() throws Exception {
        StandInServer server = TestSupport.server();
        Screens.account(server);
        SelectChangePassword select = resetMethods(USER);
        // tapRow compares String.valueOf of each item with the label and fails, listing the rows,
        // when none matches.
        Screens.tapRow(select.findViewById(R.id.lv_select_change_pass), "Email");
        // The mail is requested over the network, so the test waits for the confirmation dialog
        // instead of asserting at once.
        waitFor("the mail sent", () -> dialog().contains(select.getString(R.string.please_confirm_your_email_and_login)));
        // The server records each sent mail as "address: subject".
        assertTrue(server.accounts.mails().contains(EMAIL + ": password reset"));
        press(DialogInterface.BUTTON_POSITIVE);
        // started peeks at the application's last started intent, so the sign-in screen is seen
        // without being followed.
        assertEquals(LoginActivity.class.getName(), Screens.started());
    }

    @Test
    public void resetBySmsCodeChangesThePasswordThatSignsIn() throws Exception {
        StandInServer server = TestSupport.server();
        Screens.account(server);
        SelectChangePassword select = resetMethods(USER);
        Screens.tapRow(select.findViewById(R.id.lv_select_change_pass), "Mobile");
        ChangePassByMoblieActivity mobile = Screens.follow(select, ChangePassByMoblieActivity.class);
        // The reference arrives with the OTP reply, and the view may be shown before its text is
        // set, so both conditions are polled.
        waitFor("the SMS reference", () -> shown(mobile, R.id.tv_otp_refer) && !text(mobile, R.id.tv_otp_refer).isEmpty());
        String firstRef = text(mobile, R.id.tv_otp_refer);
        // Asking again sends a new code, with a new reference.
        click(mobile, R.id.tv_req_sms);
        // The code typed below is read from the server after this second request, so it goes with
        // the new reference.
        waitFor("the new SMS reference", () -> !text(mobile, R.id.tv_otp_refer).equals(firstRef));

        type(mobile, R.id.txt_otp, server.accounts.smsCode(MOBILE));
        type(mobile, R.id.txt_new_password, "newPass22");
        click(mobile, R.id.btn_submit);
        // Submit only asks for confirmation, and nothing is sent until the positive button is
        // pressed.
        assertTrue(dialog().contains(mobile.getString(R.string.want_to_change_pass)));
        press(DialogInterface.BUTTON_POSITIVE);
        // The policy to accept is shown inside the same activity, so btn_accept is looked up on
        // it.
        waitFor("the policy to accept", () -> mobile.findViewById(R.id.btn_accept) != null);
        click(mobile, R.id.btn_accept);
        waitFor("the main screen", () -> MainActivity.class.getName().equals(Screens.started()));
        // The main screen is started with the verify-result extra set.
        assertNotNull(Screens.startedIntent().getStringExtra("EGA_VERIFY_RESULT"));

        // signsIn goes through the app's own sign-in call, so this proves the server changed the
        // password: the new one passes and the old one is refused.
        assertTrue(Screens.signsIn(USER, "newPass22"));
        assertFalse(Screens.signsIn(USER, PASSWORD));
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndThePasswordStays() throws Exception {
        StandInServer server = TestSupport.server();
        Screens.account(server);
        SelectChangePassword select = resetMethods(USER);
        Screens.tapRow(select.findViewById(R.id.lv_select_change_pass), "Mobile");
        ChangePassByMoblieActivity mobile = Screens.follow(select, ChangePassByMoblieActivity.class);
        waitFor("the SMS reference", () -> shown(mobile, R.id.tv_otp_refer));
        String code = server.accounts.smsCode(MOBILE);
        // The typed code always differs from the real one: 111111 when the real code is 000000,
        // and 000000 otherwise.
        type(mobile, R.id.txt_otp, code.equals("000000") ? "111111" : "000000");
        type(mobile, R.id.txt_new_password, "newPass22");
        click(mobile, R.id.btn_submit);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the refusal", () -> dialog().contains("รหัส OTP ไม่ถูกต้อง"));
        // The server still holds the original password after the refused code.
        assertEquals(PASSWORD, server.accounts.account(USER).password);
    }

    @Test
    public void resetByLaserCodeChecksTheIdCardThenSetsTheNewPassword() throws Exception {
        StandInServer server = TestSupport.server();
        Account a = Screens.account(server);
        // The citizen record matches the account's id and name, and adds the birth date and laser
        // code that the identity check compares against.
        server.accounts.addCitizen(a.citizenId, a.firstName, a.lastName, "19970415", "JT0123456789", "สมศักดิ์", "สมศรี");
        SelectChangePassword select = resetMethods(USER);
        Screens.tapRow(select.findViewById(R.id.lv_select_change_pass), "LaserCode");
        waitFor("the identity steps", () -> RegisterNameActivity.class.getName().equals(Screens.started()));
        // RegisterFlow reports step 2 once the name screen has started on this path.
        assertEquals(2, RegisterFlow.getInstance().getStep());
        // The name, citizen id and laser code steps leave what the user typed in the flow.
        Registration typed = RegisterFlow.getInstance().getRegistration();
        typed.setFirstName(a.firstName);
        typed.setLastName(a.lastName);
        typed.setCitizenId(a.citizenId);
        typed.setLaserCode("JT0123456789");
        // Only the birth-date screen is driven; the three earlier screens are skipped by the
        // fields set just above.
        RegisterBirthDateActivity birthDate = Screens.open(RegisterBirthDateActivity.class);
        ((Spinner) birthDate.findViewById(R.id.spn_day)).setSelection(15);
        ((Spinner) birthDate.findViewById(R.id.spn_month)).setSelection(4);
        Spinner year = birthDate.findViewById(R.id.spn_year);
        // The year is found by its label, because its position depends on the list the screen
        // builds; 2540 is the Buddhist-era year of the 1997 birth date above.
        for (int i = 0; i < year.getCount(); i++) {
            if ("2540".equals(year.getItemAtPosition(i))) {
                year.setSelection(i);
            }
        }
        click(birthDate, R.id.btn_next);
        // The card check is a network call, so the test waits until the new-password screen has
        // been started.
        waitFor("the new password screen", () -> ChangePassByLaserCodeActivity.class.getName().equals(Screens.started()));
        ChangePassByLaserCodeActivity laser = Screens.follow(birthDate, ChangePassByLaserCodeActivity.class);

        type(laser, R.id.txt_new_password, "byCard33");
        click(laser, R.id.btn_submit);
        // The positive press confirms the change before the policy step.
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the policy to accept", () -> laser.findViewById(R.id.btn_accept) != null);
        click(laser, R.id.btn_accept);
        waitFor("the main screen", () -> MainActivity.class.getName().equals(Screens.started()));
        // The server now holds the password typed on the laser-code screen.
        assertEquals("byCard33", server.accounts.account(USER).password);
    }

    @Test
    public void aNewPasswordOutsideTheRuleIsRefusedBeforeAsking() throws Exception {
        StandInServer server = TestSupport.server();
        Screens.account(server);
        // The screen is opened directly with no reset in progress, since the rule is checked
        // before any request.
        ChangePassByLaserCodeActivity laser = Screens.open(ChangePassByLaserCodeActivity.class);
        // A short value that breaks the password rule.
        type(laser, R.id.txt_new_password, "สั้น");
        click(laser, R.id.btn_submit);
        assertTrue(dialog().contains(laser.getString(R.string.err_password_req_l)));
        // The via-token reset path was never served.
        assertFalse(Screens.called(server, "POST /ws/ega/openid/framework/user/password/resetting/viatoken"));
    }
}
