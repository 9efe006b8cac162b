package th.or.quatevio.ad.ramaapp.settings;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.AccountPaths;
import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.main.MainScreen;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.model2.Item;
import th.or.quatevio.ad.ramaapp.room.AppDatabase;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;

/** The settings and help tests' start: the stand-ins, a user who signed in before, the main screen and its drawer. */
final class Fixture {
    private Fixture() {
    }

    /**
     * A new process of the app, the stand-ins and the app's database emptied. The main screen opens on
     * About us, where the user left it: a screen that calls no server, so the calls are the tests' own.
     */
    static StandInServer server() throws Exception {
        MainScreen.newProcess();
        StandInServer server = TestSupport.server();
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables();
        MainActivity.currentMenu = 7;
        return server;
    }

    /**
     * A user who signed in before: the account (with its personal token) on the account stand-in, the
     * hospital's member record, and the current user that the login stored (reminders on, by email too,
     * one day ahead), with the appointments' help already seen.
     */
    static AccountPaths.Account signedIn(StandInServer server) {
        AccountPaths.Account a = server.accounts.addAccount("somchai", "secret123", "1100700000001", "สมชาย", "ใจดี",
                "somchai@mail.example", "0812345678");
        server.members.addPatient(a.userId, "HN100", a.citizenId, a.firstName, a.lastName);
        JsonObject profile = new JsonObject();
        profile.addProperty("UserId", a.userId);
        profile.addProperty("UserName", a.userName);
        profile.addProperty("PersonalToken", a.personalToken);
        Patient user = new Patient();
        user.setUserId(a.userId);
        user.setUserName(a.userName);
        user.setHospitalNumber("HN100");
        user.setCitizenId(a.citizenId);
        user.setFirstname(a.firstName);
        user.setLastname(a.lastName);
        user.setUserInfo(profile.toString());
        user.setStatus(1);
        user.setUserIsCurrent(1);
        user.setIsNotification(1);
        user.setIsEmail(1);
        user.setWarningDay(1);
        user.setWarningSound("melody.mp3");
        Context app = RuntimeEnvironment.getApplication();
        new SettingRepository(app).save(user);
        AppPreferences.getInstance().setUserId(a.userId);
        app.getSharedPreferences(app.getString(R.string.static_pref), Context.MODE_PRIVATE).edit()
                .putBoolean(app.getString(R.string.app_first_click), false).apply();
        return a;
    }

    static Patient storedUser() {
        return new SettingRepository(RuntimeEnvironment.getApplication()).getLatest();
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the drawer row with this title (not a group header, which may carry the same text). */
    static void tapRow(MainActivity main, int title) {
        ListView list = main.findViewById(R.id.list_slidermenu);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Item item = (Item) list.getAdapter().getItem(i);
            if (main.getString(title).equals(item.getUrl()) && !item.isHidden()) {
                list.performItemClick(null, i, i);
                TestSupport.idleFor(0);
                return;
            }
        }
        throw new AssertionError("no drawer row " + main.getString(title));
    }

    /** The shown texts of the dialog shown last, or "" when none shows. */
    static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : TestSupport.lines(dialog.getWindow().getDecorView());
    }
}
