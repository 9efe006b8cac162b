package th.or.quatevio.ad.ramaapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.AccountPaths.Account;
import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.callback.ApiClient;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserProfile;
import th.or.quatevio.ad.ramaapp.model2.api.dto.login.LoginResponse;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.main.MainScreen;

/** What the account tests share: an account on the stand-in, a signed-in user, and reading screens and dialogs. */
final class Screens {
    static final String USER = "somchai";
    static final String PASSWORD = "oldPass1";
    static final String CITIZEN_ID = "1234567890121";
    static final String MOBILE = "0812345678";
    static final String EMAIL = "somchai@mail.example";

    private Screens() {
    }

    /** A new process and empty stand-ins, with the account on them (citizen id verified). */
    static Account account(StandInServer server) throws Exception {
        MainScreen.newProcess();
        Account a = server.accounts.addAccount(USER, PASSWORD, CITIZEN_ID, "สมชาย", "ใจดี", EMAIL, MOBILE);
        a.citizenIdLevel = standin.AccountPaths.VERIFIED;
        return a;
    }

    /** Stores the account as the signed-in user, as the sign-in leaves it: its profile from user/profile. */
    static Patient signedIn(Account a) throws Exception {
        AtomicReference<UserProfile> profile = new AtomicReference<>();
        ApiRepository.getInstance().getProfile(a.personalToken, new ResultCallback<UserProfile>() {
            @Override
            public void onSuccess(UserProfile data) {
                profile.set(data);
            }

            @Override
            public void onFailure(Throwable t) {
                throw new AssertionError(t);
            }

            @Override
            public void onApiError(ApiResponse apiResponse) {
                throw new AssertionError(apiResponse.getMessage());
            }
        });
        TestSupport.waitFor("the profile", () -> profile.get() != null);
        Patient p = new Patient();
        p.setUserId(a.userId);
        p.setUserName(a.userName);
        p.setUserInfo(ApiClient.createGson().toJson(profile.get()));
        p.setUserIsCurrent(1);
        p.setFirstname(a.firstName);
        p.setLastname(a.lastName);
        p.setCitizenId(a.citizenId);
        p.setMobile(a.mobile);
        p.setEmail(a.email);
        p.setStatus(1);
        new SettingRepository(RuntimeEnvironment.getApplication()).save(p);
        AppPreferences.getInstance().setUserId(a.userId);
        return p;
    }

    /** Whether the app's own sign-in (user/authentication) accepts this username and password. */
    static boolean signsIn(String user, String password) throws InterruptedException {
        AtomicReference<Boolean> ok = new AtomicReference<>();
        ApiRepository.getInstance().authenticateUser(user, password, new ResultCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse data) {
                ok.set(true);
            }

            @Override
            public void onFailure(Throwable t) {
                throw new AssertionError(t);
            }

            @Override
            public void onApiError(ApiResponse apiResponse) {
                ok.set(false);
            }
        });
        TestSupport.waitFor("the sign-in", () -> ok.get() != null);
        return ok.get();
    }

    /** Starts a screen from its own intent, as the screen that opens it does. */
    static <T extends Activity> T open(Class<T> cls) {
        T activity = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that the given one started last, checking its class. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) throws ClassNotFoundException {
        T next = TestSupport.follow(from);
        assertEquals(expected, next.getClass());
        idle();
        return next;
    }

    /** The intent of the activity started last (from any screen), or null. */
    static Intent startedIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** The class name of the activity started last (from any screen), or null. */
    static String started() {
        Intent intent = startedIntent();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static boolean shown(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v != null && v.isShown();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the row whose item (as the list holds it) reads the given text. */
    static void tapRow(AdapterView<?> list, String item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + item + " in " + TestSupport.rows(list));
    }

    /** The texts of the dialog shown last (an alert or the app's message dialog), or "" with none. */
    static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : TestSupport.lines(dialog.getWindow().getDecorView());
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the dialog shown last, and runs what it posts. */
    static void press(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        idle();
    }

    /** Whether the stand-in served this path ("METHOD /path") since it was emptied. */
    static boolean called(StandInServer server, String call) {
        return server.calls.contains(call);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
