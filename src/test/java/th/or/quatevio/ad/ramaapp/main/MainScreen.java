package th.or.quatevio.ad.ramaapp.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.neovisionaries.ws.client.WebSocketState;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.AccountPaths;
import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.callback.auth.AuthTokenManager;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.manager.AppSettings;
import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.model2.Item;
import th.or.quatevio.ad.ramaapp.room.AppDatabase;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.websocket.RamaSocketClientService;

/** What the main-shell tests and the start share: the launcher start, a user from an earlier login, the drawer rows. */
public final class MainScreen {
    private MainScreen() {
    }

    /**
     * What a new process of the app starts without: the app's process-wide singletons (Robolectric
     * keeps static fields from test to test). What they stored (database, preferences) stays.
     */
    public static void newProcess() throws Exception {
        MainActivity.currentMenu = 0;
        RamaSocketClientService.state = WebSocketState.CLOSED;
        Field db = AppDatabase.class.getDeclaredField("instance");
        db.setAccessible(true);
        if (db.get(null) != null) {
            ((AppDatabase) db.get(null)).close();
        }
        for (Class<?> c : Arrays.asList(AppDatabase.class, AppPreferences.class, AppSettings.class, ApiRepository.class,
                ApiRepository2.class, AuthTokenManager.class, MainThreadBus.class, RegisterFlow.class)) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Android starts the manifest's content providers with the process (Robolectric doesn't):
        // FirebaseInitProvider sets up the default FirebaseApp that the logout deletes its instance id from.
        Context app = RuntimeEnvironment.getApplication();
        for (FirebaseApp firebase : FirebaseApp.getApps(app)) {
            firebase.delete();
        }
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            if (provider.name.startsWith("com.google.firebase.")) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
        }
    }

    /** Starts the activity that the manifest names MAIN/LAUNCHER, as Android does in a new process. */
    static Activity launch() throws Exception {
        newProcess();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        intent.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
    }

    /** From the launcher to the main screen: the launcher activity opens MainActivity when its check is done. */
    public static MainActivity start() throws Exception {
        Activity splash = launch();
        TestSupport.waitFor("the launcher activity to open the main screen", () -> {
            TestSupport.idleFor(100);
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        return TestSupport.follow(splash);
    }

    /**
     * A user who has logged in before: the account on the account stand-in (unless the test added it),
     * the hospital's member record, and the current user row that the login stored in the app's
     * database, with the account's profile (and so its personal token) as the user info.
     */
    public static Patient signedIn(StandInServer server, String userId, String hospitalNumber, String firstname, String lastname) {
        AccountPaths.Account account = server.accounts.account(userId);
        if (account == null) {
            account = server.accounts.addAccount(userId, userId.toLowerCase(), "secret99", "1100700000001",
                    firstname, lastname, null, "0812345678");
        }
        server.members.addPatient(userId, hospitalNumber, account.citizenId, firstname, lastname);
        Patient user = new Patient();
        user.setUserId(userId);
        user.setUserName(account.userName);
        user.setUserInfo(AccountPaths.profile(account).toString());
        user.setHospitalNumber(hospitalNumber);
        user.setCitizenId(account.citizenId);
        user.setFirstname(firstname);
        user.setLastname(lastname);
        user.setStatus(1);
        user.setUserIsCurrent(1);
        user.setWarningDay(1);
        user.setWarningSound("melody.mp3");
        new SettingRepository(RuntimeEnvironment.getApplication()).save(user);
        return user;
    }

    /** Marks the appointments' help as seen, as the first tap on Appointments in an earlier run did. */
    public static void helpSeen() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getString(R.string.static_pref), Context.MODE_PRIVATE).edit()
                .putBoolean(app.getString(R.string.app_first_click), false).apply();
    }

    /** The drawer's rows as drawn: their texts, and " (badge)" where the badge shows. */
    static List<String> rows(MainActivity main) {
        ListView list = main.findViewById(R.id.list_slidermenu);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** Taps the drawer row with this title. */
    public static void tapRow(MainActivity main, String title) {
        ListView list = main.findViewById(R.id.list_slidermenu);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((Item) list.getAdapter().getItem(i)).getUrl())) {
                list.performItemClick(null, i, i);
                TestSupport.idleFor(0);
                return;
            }
        }
        throw new AssertionError("no drawer row " + title + " in " + rows(main));
    }

    /** The shown texts of a view and its children, " / " between them, buttons in brackets, " (badge)" for a shown badge. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            CharSequence text = ((TextView) view).getText();
            out.append(out.length() > 0 ? " / " : "").append(view instanceof Button ? "[" + text + "]" : text);
        } else if (view instanceof ImageView && view.getId() == R.id.badgeUnreadImageView) {
            out.append(" (badge)");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
