/*
 * Robolectric tests of the announcements tab in the news screen and of AnnounceDetailActivity. The
 * list shows current announcements newest first, seven per page, loads the next page when scrolled
 * to the end, and never shows one whose end has passed. A new announcement is marked in its row
 * and stored in UserRepository until its detail is opened, which also calls PUT
 * notification/clear. The detail activity can also fetch an announcement by its AdvID extra, and
 * it shows a red error when the server has none.
 */
package th.or.quatevio.ad.ramaapp.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.AnnounceDetailActivity;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.main.MainScreen;
import th.or.quatevio.ad.ramaapp.manager.ImageListManager;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.room.UserRepository;

/** Hospital announcements, and an announcement's detail. */
@RunWith(RobolectricTestRunner.class)
public class AnnounceTest {

    @Before
    public void newProcess() throws Exception {
        MainScreen.newProcess();
        // getInstance returns one shared object, so it is cleared to keep one test's images out of
        // the next.
        ImageListManager.getInstance().clear();
    }


    /**
     * Taps the news row, then the tab at index 1, and returns the announcements list. The list may
     * still be empty, so callers wait on its rows.
     */
    private static ListView openAnnouncements(MainActivity main) {
        MainScreen.tapRow(main, main.getString(R.string.menu_news));
        ((TabHost) main.findViewById(R.id.mytabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        TestSupport.idleFor(100);
        return main.findViewById(R.id.AnnounceListView);
    }

    @Test
    public void currentAnnouncementsShowSevenAtATimeAndExpiredOnesNever() throws Exception {
        StandInServer server = TestSupport.server();
        // Nine current announcements, A9 newest and A1 oldest, all ending in the future; their
        // creation times give the newest-first order the assertions rely on.
        for (int i = 9; i >= 1; i--) {
            server.content.addAnnouncement("A" + i, "Notice " + i, "Text " + i, "2019-05-0" + i + "T10:00:00", "2099-01-01T00:00:00");
        }
        // A0's end has already passed, so it must never appear.
        server.content.addAnnouncement("A0", "Old fair", "Over", "2018-01-01T10:00:00", "2018-02-01T00:00:00");
        ListView list = openAnnouncements(MainScreen.start());
        // Ten are stored, but the first page holds only seven.
        TestSupport.waitFor("the first page", () -> Lists.rows(list).size() == 7);
        List<String> rows = Lists.rows(list);
        assertTrue(rows.get(0), rows.get(0).startsWith("Notice 9 / "));
        // The part between the title and the text is not checked.
        assertTrue(rows.get(0), rows.get(0).endsWith(" / Text 9"));

        // Scrolling to the end loads the two remaining current ones and not the expired one.
        Lists.scrollToEnd(list);
        TestSupport.waitFor("the second page", () -> Lists.rows(list).size() == 9);
        assertTrue(Lists.rows(list).get(8).startsWith("Notice 1 / "));
        assertFalse(Lists.rows(list).toString().contains("Old fair"));
    }

    @Test
    public void tappedNewAnnouncementOpensItsDetailAndIsNoLongerNew() throws Exception {
        StandInServer server = TestSupport.server();
        server.content.addAnnouncement("A1", "Parking moved", "Use building 2", "2019-05-01T10:00:00", "2099-01-01T00:00:00")
                .addProperty("IsNew", 1);
        MainActivity main = MainScreen.start();
        ListView list = openAnnouncements(main);
        TestSupport.waitFor("the announcement", () -> Lists.rows(list).size() == 1);
        assertTrue(Lists.rows(list).get(0).startsWith("[ ใหม่ ] Parking moved / "));
        // The one new announcement is stored in UserRepository.
        assertEquals(1, new UserRepository(main).count());

        // A null view at position 0 stands for a tap on the first row.
        list.performItemClick(null, 0, 0);
        AnnounceDetailActivity detail = TestSupport.follow(main);
        assertEquals("Parking moved", text(detail, R.id.tvAnnounceTitle));
        assertEquals("Use building 2", text(detail, R.id.tvAnnounceDetail));
        assertTrue(text(detail, R.id.tvAnnounceDate).startsWith(detail.getString(R.string.annouce_createdate) + " : "));
        // Opening the detail calls PUT notification/clear; the stored entry is gone once that call
        // has been made.
        TestSupport.waitFor("the notifications' clear", () -> server.calls.contains("PUT /ws/med/v3/notification/clear"));
        assertEquals(0, new UserRepository(RuntimeEnvironment.getApplication()).count());
        assertTrue(Lists.rows(list).get(0).startsWith("Parking moved / ")); // the list's row, on return
    }

    @Test
    public void announcementNotStoredYetIsFetchedAndAnUnknownOneSaysSo() throws Exception {
        StandInServer server = TestSupport.server();
        // The unread count is kept per user id, so the preferences' id must match the one given to
        // addUnread.
        AppPreferences.getInstance().setUserId("U1");
        server.content.addUnread("U1");
        server.content.addAnnouncement("A7", "Flu shots", "Monday to Friday", "2019-05-07T10:00:00", "2099-01-01T00:00:00");

        // Started directly with only the AdvID extra, so the announcement is not yet in the local
        // store.
        AnnounceDetailActivity fetched = Robolectric.buildActivity(AnnounceDetailActivity.class,
                new Intent().putExtra("AdvID", "A7")).setup().get();
        TestSupport.waitFor("the announcement", () -> "Flu shots".equals(text(fetched, R.id.tvAnnounceTitle)));
        assertEquals("Monday to Friday", text(fetched, R.id.tvAnnounceDetail));
        // The fetched announcement is stored under its id, and the server's unread count for U1
        // drops to 0.
        assertEquals("Flu shots", new UserRepository(fetched).findById("A7").getSubject());
        assertEquals(0, server.content.unread("U1"));

        AnnounceDetailActivity unknown = Robolectric.buildActivity(AnnounceDetailActivity.class,
                new Intent().putExtra("AdvID", "A8")).setup().get();
        // An id the server does not have fills the detail with a fixed error message followed by a
        // line break.
        TestSupport.waitFor("the error", () -> text(unknown, R.id.tvAnnounceDetail).startsWith("ไม่สามารถแสดงข้อมูลได้\n"));
        assertEquals(Color.RED, ((TextView) unknown.findViewById(R.id.tvAnnounceDetail)).getCurrentTextColor());
    }

    /**
     * Reads a TextView's text from any activity by view id.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
