/*
 * Covers signing in from the drawer while nobody is signed in, and the consent page that
 * registration starts with. fromDrawer and signIn are shared with the registration tests. signIn
 * must be given the login screen that fromDrawer or another screen opened, and it accepts the
 * policy dialog that the server's reply brings up before the main screen starts. The tests check
 * the request order and the absence of requests in the server's call log.
 */
package th.or.quatevio.ad.ramaapp.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.or.quatevio.ad.ramaapp.signin.Steps.click;
import static th.or.quatevio.ad.ramaapp.signin.Steps.type;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.CommitmentOpenIdActivity;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.LoginActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.RegisterNameActivity;

/** Sign-in from the drawer, and the consent page that registration starts with. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** The sign-in screen as the drawer's Appointments row opens it while nobody is signed in. */
    static LoginActivity fromDrawer() throws Exception {
        MainActivity main = Steps.open(MainActivity.class);
        // With no current user, the Appointments row leads to the sign-in screen. Steps.next fails
        // if anything else was started.
        Steps.tapRow(main, R.string.menu_appointment);
        return Steps.next(main, LoginActivity.class);
    }

    /** Signs in and accepts the policy; returns the main screen it opens. */
    static MainActivity signIn(LoginActivity login, String username, String password) throws Exception {
        type(login, R.id.txt_username, username);
        type(login, R.id.txt_password, password);
        click(login, R.id.btn_ok);
        // The policy's accept button exists only after the authentication reply arrives, so the
        // test waits for it before clicking.
        TestSupport.waitFor("the policy", () -> login.findViewById(R.id.btn_accept) != null);
        click(login, R.id.btn_accept);
        return Steps.next(login, MainActivity.class);
    }

    @Test
    public void accountSignsInFromTheDrawerAndTheMainScreenShowsItsName() throws Exception {
        StandInServer server = Steps.server();
        Steps.account(server);

        MainActivity main = signIn(fromDrawer(), "somchai", "secret99");

        TestSupport.waitFor("the signed-in user", () -> Steps.drawerUser(main).contains(Steps.FIRST + " " + Steps.LAST));
        // Authentication is posted before the profile is fetched.
        assertTrue(server.calls.indexOf("POST /ws/ega/openid/framework/user/authentication")
                < server.calls.indexOf("POST /ws/ega/openid/framework/user/profile"));
    }

    @Test
    public void wrongPasswordIsRefusedAndNothingIsFetched() throws Exception {
        StandInServer server = Steps.server();
        Steps.account(server);
        LoginActivity login = fromDrawer();

        type(login, R.id.txt_username, "somchai");
        type(login, R.id.txt_password, "secret98");
        click(login, R.id.btn_ok);

        // A wrong password gives the error dialog, no profile request and no started activity.
        Steps.awaitDialog("ชื่อผู้ใช้หรือรหัสผ่านไม่ถูกต้อง");
        assertFalse(server.calls.contains("POST /ws/ega/openid/framework/user/profile"));
        assertEquals(null, shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void registerLinkShowsTheConsentPageFromTheServerAndAcceptGoesOnToNames() throws Exception {
        StandInServer server = Steps.server();
        LoginActivity login = fromDrawer();

        click(login, R.id.tv_reg);
        CommitmentOpenIdActivity consent = Steps.next(login, CommitmentOpenIdActivity.class);

        WebView page = consent.findViewById(R.id.webView1);
        // The consent page is loaded from the server's own URL, and a policy dialog shows over it.
        // Accepting moves on to the names step.
        assertEquals(server.url() + "/agreementmobile.aspx", shadowOf(page).getLastLoadedUrl());
        assertTrue(Steps.dialog().contains(consent.getString(R.string.lbl_policy)));
        click(consent, R.id.btn_accept);
        Steps.next(consent, RegisterNameActivity.class);
    }
}
