package th.or.quatevio.ad.ramaapp.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;

/**
 * The README's start (not a test; its name keeps it out of "mvn test"): starts the stand-in servers,
 * launches the launcher activity under Robolectric, lets it go on to the main screen and prints what
 * that shows, first on a new install, then for a user who has logged in before.
 * Run: mvn -B -o test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        StandInServer server = TestSupport.server();
        System.out.println("Stand-in servers at " + server.url());
        print("First start", MainScreen.start(), server);

        // As an earlier login would have left it: the account and member on the stand-ins, the user
        // (with its profile) in the app's database, the appointments' help seen.
        MainScreen.signedIn(server, "U1", "HN-1001", "Somchai", "Jaidee");
        MainScreen.helpSeen();
        print("Start with a user who has logged in before", MainScreen.start(), server);
    }

    private static void print(String title, MainActivity main, StandInServer server) throws InterruptedException {
        settle(server);
        StringBuilder out = new StringBuilder("\n== " + title + " ==\n");
        out.append("Title: ").append(((Toolbar) main.findViewById(R.id.toolbar)).getTitle()).append('\n');
        ViewGroup content = main.findViewById(R.id.drawer_layout);
        out.append("Screen: ").append(MainScreen.texts(content.getChildAt(0))).append('\n');
        out.append("Drawer (").append(((DrawerLayout) content).isDrawerOpen(GravityCompat.START) ? "open" : "closed").append("):\n");
        for (String row : MainScreen.rows(main)) {
            out.append("  | ").append(row).append('\n');
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("Dialog: ").append(MainScreen.texts(dialog.getWindow().getDecorView())).append('\n');
        }
        Intent next = shadowOf(main).peekNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            out.append("Opened on top: ").append(next.getComponent().getShortClassName()).append('\n');
        }
        out.append("Server calls: ").append(server.calls).append('\n');
        server.calls.clear();
        System.out.println(out);
    }

    /** Lets the screen's network calls and their replies finish: no new call for a while. */
    private static void settle(StandInServer server) throws InterruptedException {
        int quiet = 0;
        int seen = -1;
        while (quiet < 15) {
            TestSupport.idleFor(100);
            Thread.sleep(40);
            quiet = server.calls.size() == seen ? quiet + 1 : 0;
            seen = server.calls.size();
        }
    }
}
