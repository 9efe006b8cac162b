/*
 * Checks the activity log of signed-in user "U1", built from the server's notifications as a list
 * of day headers, each followed by that day's entries, newest first. openLog signs the user in,
 * starts MainActivity, taps the log row and keeps the activity in the main field, which later
 * asserts and tap checks read. Entries of other users are left out, and the log loads twenty
 * entries a page, the next page coming on a scroll to the end. A tap routes by the entry's type:
 * type 3 opens its announcement, type 1 the profile, while a header or a type 4 entry starts
 * nothing.
 */
package th.or.quatevio.ad.ramaapp.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.AnnounceDetailActivity;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.activity.ProfileDetailActivity;
import th.or.quatevio.ad.ramaapp.main.MainScreen;
import th.or.quatevio.ad.ramaapp.manager.ImageListManager;
import th.or.quatevio.ad.ramaapp.news.Lists;

/** The user's activity log, grouped by day, whose entries lead to what they are about. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLogTest {

    /**
     * Every test starts as a newly started app with no news images in memory.
     */
    @Before
    public void newProcess() throws Exception {
        MainScreen.newProcess();
        ImageListManager.getInstance().clear();
    }

    /**
     * Today's date, taken once when the class loads, so entries stamped with it fall in the first
     * day group.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

    /**
     * Set anew by every openLog call; a second call replaces it, so later asserts read the latest
     * screen.
     */
    private MainActivity main;

    /**
     * The server must be filled before this call, since the log loads when the row is tapped.
     */
    private ListView openLog(StandInServer server) throws Exception {
        MainScreen.signedIn(server, "U1", "", "Somchai", "Jaidee");
        main = MainScreen.start();
        MainScreen.tapRow(main, main.getString(R.string.menu_log));
        return main.findViewById(R.id.MyExpListView);
    }

    @Test
    public void logShowsTheUsersEntriesByDayAndAnAnnouncementEntryOpensIt() throws Exception {
        StandInServer server = TestSupport.server();
        server.content.addNotification("N1", "U1", 4, "Your record was updated", "", "0", "2019-05-01T08:30:00");
        server.content.addNotification("N2", "U1", 3, "Clinic closed on Friday", "A5", "0", TODAY + "T09:00:00");
        server.content.addNotification("N3", "U1", 1, "Please check your profile", "", "0", TODAY + "T10:00:00");
        server.content.addNotification("N4", "U2", 3, "Someone else's", "A6", "0", TODAY + "T11:00:00");
        ListView list = openLog(server);

        // Five rows: a header, N3 (10:00) and N2 (09:00) for today, another header, then N1; N4
        // belongs to U2 and is left out.
        TestSupport.waitFor("the log", () -> Lists.rows(list).size() == 5);
        List<String> rows = Lists.rows(list);
        // The first row is the header alone, with no entry text.
        assertEquals("วันนี้", rows.get(0));
        assertTrue(rows.get(1), rows.get(1).startsWith("Please check your profile"));
        assertTrue(rows.get(2), rows.get(2).startsWith("Clinic closed on Friday"));
        // The second header shows the older entry's day, checked by its digits 01.
        assertTrue(rows.get(3), rows.get(3).contains("01"));
        assertTrue(rows.get(4), rows.get(4).startsWith("Your record was updated"));
        // The count label counts U1's three entries, not U2's.
        assertEquals("มีรายการทั้งหมด 3 รายการ", ((TextView) main.findViewById(R.id.tvAlertAppt)).getText().toString());

        // Position 2 is N2, type 3 with "A5", so it opens that announcement.
        list.performItemClick(null, 2, 2);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AnnounceDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("A5", opened.getStringExtra("AdvID"));
    }

    @Test
    public void logLoadsTwentyEntriesAPage() throws Exception {
        StandInServer server = TestSupport.server();
        // Twenty-one entries, i from 10 to 30, so every minute has two digits; all fall on one
        // day, under one header.
        for (int i = 10; i <= 30; i++) {
            server.content.addNotification("N" + i, "U1", 4, "Update " + i, "", "0", "2019-05-01T08:" + i + ":00");
        }
        ListView list = openLog(server);
        // One header plus the first twenty, newest (Update 30) first.
        TestSupport.waitFor("the first page", () -> Lists.rows(list).size() == 1 + 20);
        assertTrue(Lists.rows(list).get(1).startsWith("Update 30"));

        Lists.scrollToEnd(list);
        // The scroll loads the last entry: 1 + 21 rows, ending with the oldest, Update 10.
        TestSupport.waitFor("the second page", () -> Lists.rows(list).size() == 1 + 21);
        assertTrue(Lists.rows(list).get(21).startsWith("Update 10"));
    }

    @Test
    public void entriesRouteByTypeAndAnEmptyLogSaysSo() throws Exception {
        StandInServer server = TestSupport.server();
        // Rows will be: header, N2 (type 1, 10:00), N1 (type 4, 08:30).
        server.content.addNotification("N1", "U1", 4, "Your record was updated", "", "0", TODAY + "T08:30:00");
        server.content.addNotification("N2", "U1", 1, "Please check your profile", "", "0", TODAY + "T10:00:00");
        ListView list = openLog(server);
        TestSupport.waitFor("the log", () -> Lists.rows(list).size() == 3);

        list.performItemClick(null, 0, 0); // the day's header
        assertNull(shadowOf(main).getNextStartedActivity());
        list.performItemClick(null, 2, 2); // type 4
        assertNull(shadowOf(main).getNextStartedActivity());
        list.performItemClick(null, 1, 1); // type 1
        assertEquals(ProfileDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A second, empty server; openLog starts a new MainActivity against it and replaces main.
        StandInServer empty = TestSupport.server();
        ListView none = openLog(empty);
        // With nothing to show, the no-items view appears and the count label shows the
        // noAppUpdate string.
        TestSupport.waitFor("the empty log", () -> main.findViewById(R.id.noItems).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.noAppUpdate), ((TextView) main.findViewById(R.id.tvAlertAppt)).getText().toString());
        assertEquals(0, Lists.rows(none).size());
    }
}
