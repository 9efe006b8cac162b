/*
 * Tests the profile screen and the screens it opens under Robolectric against StandInServer. Each
 * test builds the fixed account and signs it in through Screens.signedIn, which fetches the
 * profile over the network and stores it as the current patient. The profile screen is then opened
 * from its own intent. The edit, status and password screens are reached only by their buttons,
 * and follow checks each started class. Results are read both from the screens and dialogs and
 * from the server's account record, its sent mails, SMS codes and served calls.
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
import static th.or.quatevio.ad.ramaapp.account.Screens.shown;
import static th.or.quatevio.ad.ramaapp.account.Screens.text;
import static th.or.quatevio.ad.ramaapp.account.Screens.type;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountPaths;
import standin.AccountPaths.Account;
import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.ProfileDetailActivity;
import th.or.quatevio.ad.ramaapp.activity.UserStatusActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.EditPasswordActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.EditProfileActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.VerifyEmailActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.VerifyMobileActivity;

/**
 * The signed-in user's profile, its edit, the account checklist and the password change.
 * The profile screen is opened from its own intent, as the settings screen opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The account must already be on the server, because signedIn fetches its profile with the
     * account's personal token before the screen opens.
     */
    private static ProfileDetailActivity profile(Account a) throws Exception {
        Screens.signedIn(a);
        return Screens.open(ProfileDetailActivity.class);
    }

    /** The edit screen, opened from the signed-in user's profile. */
    private static EditProfileActivity edit(Account a) throws Exception {
        // Any changes to the account's levels must be made before this call, because they are read
        // into the profile that signedIn stores.
        ProfileDetailActivity detail = profile(a);
        click(detail, R.id.buttonEditProfile);
        return Screens.follow(detail, EditProfileActivity.class);
    }

    @Test
    public void profileShowsTheSignedInUserAndOpensItsScreens() throws Exception {
        StandInServer server = TestSupport.server();
        Account a = Screens.account(server);
        ProfileDetailActivity detail = profile(a);
        // The fields show the stored user, and the full name adds a title before the first and
        // last names given in Screens.account.
        assertEquals(USER, text(detail, R.id.tvUserName));
        assertEquals("คุณ สมชาย ใจดี", text(detail, R.id.tvFullName));
        assertEquals(Screens.CITIZEN_ID, text(detail, R.id.tvCitizenId));
        assertEquals(EMAIL, text(detail, R.id.tvEmail));
        assertEquals(MOBILE, text(detail, R.id.tvMobile));
        // No hospital number: its name cannot be pulled from the hospital.
        assertFalse(shown(detail, R.id.buttonEditNameLname));

        // follow consumes each started intent in turn, so the same profile screen can open all
        // three screens one after another.
        click(detail, R.id.buttonEditProfile);
        Screens.follow(detail, EditProfileActivity.class);
        click(detail, R.id.buttonViewUserStatus);
        Screens.follow(detail, UserStatusActivity.class);
        click(detail, R.id.buttonChangePWD);
        Screens.follow(detail, EditPasswordActivity.class);
    }

    @Test
    public void changingThePasswordNeedsTheCurrentOne() throws Exception {
        StandInServer server = TestSupport.server();
        Account a = Screens.account(server);
        ProfileDetailActivity detail = profile(a);
        click(detail, R.id.buttonChangePWD);
        EditPasswordActivity edit = Screens.follow(detail, EditPasswordActivity.class);

        // A wrong current password together with a valid new one.
        type(edit, R.id.edtCurrentPWD, "notMine1");
        type(edit, R.id.edtNewPWD, "newPass44");
        click(edit, R.id.btnNext);
        // The server refuses the change, and the stored password below stays the original.
        waitFor("the refusal", () -> dialog().contains("รหัสผ่านเดิมไม่ถูกต้อง"));
        assertEquals(PASSWORD, server.accounts.account(USER).password);

        // Only the current password is retyped; the new-password field still holds newPass44 from
        // the first try.
        type(edit, R.id.edtCurrentPWD, PASSWORD);
        click(edit, R.id.btnNext);
        waitFor("the change", () -> dialog().contains("เปลี่ยนรหัสผ่านแล้ว !"));
        assertEquals("newPass44", server.accounts.account(USER).password);
    }

    @Test
    public void aTooShortNewPasswordIsRefusedBeforeSending() throws Exception {
        StandInServer server = TestSupport.server();
        ProfileDetailActivity detail = profile(Screens.account(server));
        click(detail, R.id.buttonChangePWD);
        EditPasswordActivity edit = Screens.follow(detail, EditPasswordActivity.class);
        type(edit, R.id.edtCurrentPWD, PASSWORD);
        // A two-character new password, which breaks the length rule.
        type(edit, R.id.edtNewPWD, "ab");
        click(edit, R.id.btnNext);
        assertTrue(dialog().contains(edit.getString(R.string.err_password_req_l)));
        // The password-changing path was never served, so the rule is checked in the app.
        assertFalse(Screens.called(server, "POST /ws/ega/openid/framework/user/password/changing"));
    }

    @Test
    public void editingTheEmailUpdatesTheAccountAndSendsAVerificationMail() throws Exception {
        StandInServer server = TestSupport.server();
        Account a = Screens.account(server);
        // With both contacts marked verified, this test sees whether an email edit lowers the
        // email level again.
        a.emailLevel = AccountPaths.VERIFIED;
        a.mobileLevel = AccountPaths.VERIFIED;
        EditProfileActivity edit = edit(a);
        assertEquals(EMAIL, text(edit, R.id.txt_email));
        // A verified name is not edited here: only the contact fields show.
        assertFalse(shown(edit, R.id.txt_name));

        type(edit, R.id.txt_email, "new@mail.example");
        click(edit, R.id.btn_edit);
        waitFor("the mail sent", () -> dialog().contains("ส่งอีเมลแล้ว"));
        // The server stores the new address, lowers its level to unverified and mails a
        // verification to it.
        assertEquals("new@mail.example", server.accounts.account(USER).email);
        assertEquals(AccountPaths.UNVERIFIED, server.accounts.account(USER).emailLevel);
        assertTrue(server.accounts.mails().contains("new@mail.example: email verification"));
        Screens.press(android.content.DialogInterface.BUTTON_POSITIVE);
        // Confirming the mail dialog returns to the profile screen.
        Screens.follow(edit, ProfileDetailActivity.class);
    }

    @Test
    public void afterAnEditTheSmsCodeGoesToTheNewNumber() throws Exception {
        StandInServer server = TestSupport.server();
        // The default account keeps its contacts unverified, so a changed mobile is followed by
        // its verification screen.
        EditProfileActivity edit = edit(Screens.account(server));
        type(edit, R.id.txt_email, "new@mail.example");
        // Both contacts are changed in one save.
        type(edit, R.id.txt_mobile, "0898765432");
        click(edit, R.id.btn_edit);
        waitFor("the mail sent", () -> dialog().contains("ส่งอีเมลแล้ว"));
        Screens.press(android.content.DialogInterface.BUTTON_POSITIVE);
        // After the mail dialog, the mobile verification screen is started.
        VerifyMobileActivity verify = Screens.follow(edit, VerifyMobileActivity.class);
        click(verify, R.id.btn_confirm_sms);
        waitFor("the SMS reference", () -> !text(verify, R.id.tv_otp_refer).isEmpty());
        // The server now holds a code for the new number, so the request went there.
        assertNotNull(server.accounts.smsCode("0898765432"));
    }

    @Test
    public void anEmailInTheWrongFormIsRefusedBeforeSending() throws Exception {
        StandInServer server = TestSupport.server();
        EditProfileActivity edit = edit(Screens.account(server));
        // An address with nothing after the @ sign.
        type(edit, R.id.txt_email, "somchai@");
        click(edit, R.id.btn_edit);
        assertTrue(dialog().contains(edit.getString(R.string.err_email_wrong_l)));
        // The user-updating path was never served, so the format check happens in the app.
        assertFalse(Screens.called(server, "POST /ws/ega/openid/framework/user/updating"));
    }

    @Test
    public void accountStatusMarksWhatIsMissingAndOpensItsFix() throws Exception {
        StandInServer server = TestSupport.server();
        Account a = Screens.account(server);
        // Only the mobile is verified, which leaves the email as the missing item.
        a.mobileLevel = AccountPaths.VERIFIED;
        ProfileDetailActivity detail = profile(a);
        click(detail, R.id.buttonViewUserStatus);
        UserStatusActivity status = Screens.follow(detail, UserStatusActivity.class);
        // Both status checks finish before their progress bars hide, so the test waits for both.
        waitFor("the checklist", () -> !shown(status, R.id.mobile_progressbar) && !shown(status, R.id.email_progressbar));
        // For this mix of levels, the user-data and mobile markers and the email and first-time
        // alerts are all shown.
        assertTrue(shown(status, R.id.imvUserdata));
        assertTrue(shown(status, R.id.tvEmailDataAlert));
        assertTrue(shown(status, R.id.imvMobileData));
        assertTrue(shown(status, R.id.tvFirstTimeDataAlert));

        // Tapping the email row opens email verification, the fix for the missing item.
        click(status, R.id.email_layout);
        Screens.follow(status, VerifyEmailActivity.class);
    }
}
