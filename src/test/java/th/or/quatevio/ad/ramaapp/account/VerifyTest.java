/*
 * Robolectric tests that drive the email and mobile verification screens, mostly reached from the
 * account checklist (UserStatusActivity), against a StandInServer. They check both what the
 * screens show and what the server recorded: the mails sent, the account's mobile number and its
 * verified level. Each test takes a fresh server from TestSupport.server(), builds an account and
 * signs it in through Screens. It then clicks through the screens and uses waitFor for each
 * asynchronous reply before asserting. The helpers checklist and newNumber hold the shared steps:
 * reaching a drawn checklist, and reaching a mobile screen that waits for its SMS code. The mobile
 * tests read the code the server issued for the number, so no code is fixed in the test.
 */
package th.or.quatevio.ad.ramaapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static th.or.quatevio.ad.ramaapp.TestSupport.waitFor;
import static th.or.quatevio.ad.ramaapp.account.Screens.EMAIL;
import static th.or.quatevio.ad.ramaapp.account.Screens.USER;
import static th.or.quatevio.ad.ramaapp.account.Screens.click;
import static th.or.quatevio.ad.ramaapp.account.Screens.dialog;
import static th.or.quatevio.ad.ramaapp.account.Screens.press;
import static th.or.quatevio.ad.ramaapp.account.Screens.shown;
import static th.or.quatevio.ad.ramaapp.account.Screens.text;
import static th.or.quatevio.ad.ramaapp.account.Screens.type;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AccountPaths;
import standin.AccountPaths.Account;
import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.ProfileDetailActivity;
import th.or.quatevio.ad.ramaapp.activity.UserStatusActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.VerifyEmailActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.VerifyMobileActivity;
import th.or.quatevio.ad.ramaapp.fragment.ProgressFragment;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;

/** Verifying the email and the mobile number, from the account checklist. */
@RunWith(RobolectricTestRunner.class)
public class VerifyTest {

    /** The account checklist of the signed-in account, once it has drawn its rows. */
    private static UserStatusActivity checklist(Account a) throws Exception {
        // The account is signed in before the activity is built, so the checklist opens on this
        // account rather than on none.
        Screens.signedIn(a);
        UserStatusActivity status = Screens.open(UserStatusActivity.class);
        // The checklist counts as drawn only when both the mobile and the email progress bars are
        // hidden. Waiting on one alone could return a screen whose other row is still loading.
        waitFor("the checklist", () -> !shown(status, R.id.mobile_progressbar) && !shown(status, R.id.email_progressbar));
        return status;
    }

    @Test
    public void anUnverifiedEmailGetsAVerificationMail() throws Exception {
        // Each test gets its own server, so the mails() and account state checked below come only
        // from this test.
        StandInServer server = TestSupport.server();
        UserStatusActivity status = checklist(Screens.account(server));
        click(status, R.id.email_layout);
        VerifyEmailActivity verify = Screens.follow(status, VerifyEmailActivity.class);
        // The screen opens with the account's current address, Screens.EMAIL, already in the
        // field.
        assertEquals(EMAIL, text(verify, R.id.txt_email));
        click(verify, R.id.btn_submit);
        // Submitting sends a request and the reply comes later. The wait ends when the shown
        // dialog carries the check-your-mail string.
        waitFor("the mail sent", () -> dialog().contains(verify.getString(R.string.warn_check_confirm_email)));
        // Once the reply has arrived, no ProgressFragment may still be attached, so the progress
        // indicator was taken down.
        assertTrue(verify.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ProgressFragment));
        // The server logs each mail as "address: email verification", so this entry shows a mail
        // went to the address on screen.
        assertTrue(server.accounts.mails().contains(EMAIL + ": email verification"));
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming the dialog leads on to the profile detail; follow checks that the verify
        // screen started it.
        Screens.follow(verify, ProfileDetailActivity.class);
    }

    @Test
    public void aNewEmailOfAHospitalPatientGetsTheVerificationMail() throws Exception {
        StandInServer server = TestSupport.server();
        Account a = Screens.account(server);
        // The account is registered on the server's member list as a hospital patient with
        // hospital number HN100, and the local user gets the same number below.
        server.members.addPatient(a.userId, "HN100", a.citizenId, a.firstName, a.lastName);
        Patient user = Screens.signedIn(a);
        user.setHospitalNumber("HN100");
        // The hospital number is saved through SettingRepository, so the verify screen opened next
        // finds it on the stored user.
        new SettingRepository(Screens.app()).save(user);
        // Opened directly rather than through the checklist, with a different address typed over
        // the prefilled one.
        VerifyEmailActivity verify = Screens.open(VerifyEmailActivity.class);
        type(verify, R.id.txt_email, "new@mail.example");
        click(verify, R.id.btn_submit);
        waitFor("the mail sent", () -> dialog().contains(verify.getString(R.string.warn_check_confirm_email)));
        // Exactly one mail is recorded, and it went to the new address, not to the old one.
        assertEquals(List.of("new@mail.example: email verification"), server.accounts.mails());
        // The new address is also written to the latest stored user.
        assertEquals("new@mail.example", new SettingRepository(Screens.app()).getLatest().getEmail());
    }

    @Test
    public void anEmailInTheWrongFormIsRefusedBeforeSending() throws Exception {
        StandInServer server = TestSupport.server();
        UserStatusActivity status = checklist(Screens.account(server));
        click(status, R.id.email_layout);
        VerifyEmailActivity verify = Screens.follow(status, VerifyEmailActivity.class);
        // An address with no '@' sign must fail the form check.
        type(verify, R.id.txt_email, "somchai.mail.example");
        click(verify, R.id.btn_submit);
        // Asserted right after the click, with no wait, because the format check runs before any
        // request is made.
        assertTrue(dialog().contains(verify.getString(R.string.err_email_wrong_l)));
        // No mail was logged, so nothing reached the server.
        assertTrue(server.accounts.mails().isEmpty());
    }

    /** From the checklist's mobile row: a new number, then the SMS code asked for. */
    private static VerifyMobileActivity newNumber(StandInServer server, String number) throws Exception {
        Account a = Screens.account(server);
        a.email = null;
        UserStatusActivity status = checklist(a);
        click(status, R.id.mobile_layout);
        VerifyMobileActivity verify = Screens.follow(status, VerifyMobileActivity.class);
        // From the checklist only the change of number is offered.
        assertFalse(shown(verify, R.id.tv_confirm_sms));
        click(verify, R.id.tv_change_mobile);
        // Tapping the change link opens a dialog, and getLatestDialog returns that dialog.
        Dialog change = ShadowDialog.getLatestDialog();
        EditText field = change.findViewById(R.id.txt_mobile_number);
        // The dialog's field starts with the account's current number, Screens.MOBILE.
        assertEquals(Screens.MOBILE, field.getText().toString());
        field.setText(number);
        press(DialogInterface.BUTTON_POSITIVE);
        // Ready once the submit button shows and the OTP reference text is non-empty, which means
        // the server has issued a code.
        waitFor("the SMS reference", () -> shown(verify, R.id.btn_submit) && !text(verify, R.id.tv_otp_refer).isEmpty());
        // The server already holds the new number before any code is entered.
        assertEquals(number, server.accounts.account(USER).mobile);
        return verify;
    }

    @Test
    public void aNewMobileNumberIsVerifiedWithItsSmsCode() throws Exception {
        StandInServer server = TestSupport.server();
        VerifyMobileActivity verify = newNumber(server, "0898765432");
        // The code the server issued for this number, read back from it, so the test enters the
        // right code without knowing it beforehand.
        type(verify, R.id.txt_otp, server.accounts.smsCode("0898765432"));
        click(verify, R.id.btn_submit);
        // Success is judged on the server: the account's mobileLevel becomes VERIFIED.
        waitFor("the number verified", () -> AccountPaths.VERIFIED.equals(server.accounts.account(USER).mobileLevel));
        // The reply's callback fetches the profile and opens it a second later.
        waitFor("the stored profile", () -> AccountPaths.VERIFIED.equals(
                new SettingRepository(Screens.app()).getLatest().getUserInfoObject().getMobile().getVerifiedLevel()));
        // Runs the clock one second ahead so the delayed start of the profile screen has happened
        // before follow looks for it.
        TestSupport.idleFor(1000);
        Screens.follow(verify, ProfileDetailActivity.class);
    }

    @Test
    public void aWrongSmsCodeLeavesTheNumberUnverified() throws Exception {
        StandInServer server = TestSupport.server();
        VerifyMobileActivity verify = newNumber(server, "0898765432");
        String code = server.accounts.smsCode("0898765432");
        // Picks a code sure to be wrong: "000000", or "111111" if the issued code happens to be
        // "000000".
        type(verify, R.id.txt_otp, code.equals("000000") ? "111111" : "000000");
        click(verify, R.id.btn_submit);
        // Waits for the server's refusal text in a dialog.
        waitFor("the refusal", () -> dialog().contains("รหัส OTP ไม่ถูกต้อง"));
        // After a wrong code the server keeps the level at UNVERIFIED.
        assertEquals(AccountPaths.UNVERIFIED, server.accounts.account(USER).mobileLevel);
    }
}
