/*
 * Reaches the forgotten-password screen from the main screen's appointments row through the login
 * screen. It then opens the contact sheet twice, picking row 0 and then row 1, and checks each
 * started intent. Row 0 must give a dial intent for the help-line number. Row 1 must give a
 * chooser that wraps a SENDTO mail intent carrying the address and subject from resources.
 */
package th.or.quatevio.ad.ramaapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.ForgetPasswordActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.LoginActivity;

/** The contact-staff sheet, here on the forgotten-password screen that the login screen opens. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    /** Opens the contact sheet and picks its row at this position. */
    private static void pick(ForgetPasswordActivity forget, int position) {
        // Each pick reopens the sheet, so the latest dialog is always the one just opened.
        forget.findViewById(R.id.tv_contact_us).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(Fixture.dialog().contains(forget.getString(R.string.contact_us)));
        // The rows are found by searching the dialog's view tree, not by an id.
        AdapterView<?> rows = find(sheet.getWindow().getDecorView());
        // Passes the row view, position and id, the same arguments a real tap on that row gives
        // the listener.
        rows.performItemClick(rows.getChildAt(position), position, rows.getItemIdAtPosition(position));
        TestSupport.idleFor(0);
    }

    /**
     * A depth-first search that returns the first AdapterView found, or null. A view that is not a
     * ViewGroup fails the loop condition at once, so leaves end the search.
     */
    private static AdapterView<?> find(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdapterView<?> found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theContactSheetDialsTheHelpLineOrWritesAnEmail() throws Exception {
        Fixture.server();
        MainActivity main = Fixture.main();
        // No user is stored after the reset, and here the appointments row is expected to open the
        // login screen.
        Fixture.tapRow(main, R.string.menu_appointment);
        LoginActivity login = TestSupport.follow(main);
        login.findViewById(R.id.tv_forget).performClick();
        ForgetPasswordActivity forget = TestSupport.follow(login);

        pick(forget, 0);
        // getNextStartedActivity removes the intent it returns, so the second pick reads only its
        // own intent.
        Intent dial = shadowOf(forget).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + forget.getString(R.string.telehelp), dial.getDataString());

        pick(forget, 1);
        Intent chooser = shadowOf(forget).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // In a mailto: URI, the scheme-specific part is the address itself.
        assertEquals(forget.getString(R.string.send_email_to_us), mail.getData().getSchemeSpecificPart());
        assertEquals(forget.getString(R.string.email_subject_duplicate_id), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
