package th.or.quatevio.ad.ramaapp.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.AccountPaths;
import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.model2.Item;
import th.or.quatevio.ad.ramaapp.main.MainScreen;

/** What the sign-in and registration tests share: a person and an account on the stand-in, and working the screens. */
final class Steps {
    static final String CITIZEN_ID = "1234567890121";
    static final String FIRST = "สมชาย";
    static final String LAST = "ใจดี";
    static final String LASER = "JT0123456789";
    /** Born 5 March 1990: 2533 in the Buddhist era, as the year spinner lists it. */
    static final String BORN = "19900305";
    static final String FATHER = "สมปอง";
    static final String MOTHER = "สมศรี";

    private Steps() {
    }

    /** A new process of the app: its singletons (kept by Robolectric from test to test) start empty. */
    static StandInServer server() throws Exception {
        MainScreen.newProcess();
        return TestSupport.server();
    }

    /** The person in the civil registry that the identity checks compare with. */
    static void citizen(StandInServer server) {
        server.accounts.addCitizen(CITIZEN_ID, FIRST, LAST, BORN, LASER, FATHER, MOTHER);
    }

    /** An account that registration made earlier. */
    static AccountPaths.Account account(StandInServer server) {
        return server.accounts.addAccount("somchai", "secret99", CITIZEN_ID, FIRST, LAST, "somchai@mail.example", "0812345678");
    }

    /** The registration so far, as the wizard's earlier steps leave it. */
    static void registered(boolean withIdCheck) {
        RegisterFlow.getInstance().getRegistration().setPrefix("นาย");
        RegisterFlow.getInstance().getRegistration().setFirstName(FIRST);
        RegisterFlow.getInstance().getRegistration().setLastName(LAST);
        if (withIdCheck) {
            RegisterFlow.getInstance().getRegistration().setCitizenId(CITIZEN_ID);
            RegisterFlow.getInstance().getRegistration().setLaserCode(LASER);
        }
    }

    static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** Starts the activity that the given one started last, after checking that it is of the expected class. */
    static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return TestSupport.follow(from);
    }

    /** Waits until the activity starts another one (a reply came back). */
    static void awaitStart(Activity from) throws InterruptedException {
        TestSupport.waitFor(from.getClass().getSimpleName() + " to go on", () -> shadowOf(from).peekNextStartedActivity() != null);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestSupport.idleFor(0);
    }

    static void select(Activity a, int spinnerId, String item) {
        Spinner spinner = a.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no " + item + " in the spinner");
    }

    /** Picks 5 March 2533 (1990) on a birth-date screen. */
    static void bornOn(Activity a) {
        select(a, R.id.spn_day, "05");
        Spinner month = a.findViewById(R.id.spn_month);
        month.setSelection(3);
        select(a, R.id.spn_year, "2533");
    }

    /** The texts of the dialog showing last, or null when none shows. */
    static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? TestSupport.texts(d.getWindow().getDecorView()) : null;
    }

    static void awaitDialog(String containing) throws InterruptedException {
        TestSupport.waitFor("a dialog with " + containing, () -> dialog() != null && dialog().contains(containing));
    }

    /** The inline error of a text field's layout. */
    static String error(Activity a, int layoutId) {
        CharSequence e = ((android.support.design.widget.TextInputLayout) a.findViewById(layoutId)).getError();
        return e == null ? null : e.toString();
    }

    /** Waits for the inline error that a reply sets on a text field's layout, and returns it. */
    static String awaitError(Activity a, int layoutId) throws InterruptedException {
        TestSupport.waitFor("an error on the field", () -> error(a, layoutId) != null);
        return error(a, layoutId);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The drawer's first row: the signed-in user's name (and HN). */
    static String drawerUser(MainActivity main) {
        ListView list = main.findViewById(R.id.list_slidermenu);
        return list.getAdapter() == null || list.getAdapter().getCount() == 0 ? "" : TestSupport.texts(list.getAdapter().getView(0, null, list));
    }

    /** Taps the drawer row with this title. */
    static void tapRow(MainActivity main, int title) {
        ListView list = main.findViewById(R.id.list_slidermenu);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (main.getString(title).equals(((Item) list.getAdapter().getItem(i)).getUrl())) {
                list.performItemClick(null, i, i);
                TestSupport.idleFor(0);
                return;
            }
        }
        throw new AssertionError("no drawer row " + main.getString(title));
    }

}
