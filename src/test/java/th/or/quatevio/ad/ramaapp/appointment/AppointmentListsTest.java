/*
 * Robolectric tests that open MainActivity, tap the drawer's Appointments row and inspect the two
 * pages of the resulting AppointmentTabsFragment. The first page, AppointmentFragment, lists
 * current appointments; the second, AppointmentListFragment, lists postponement requests. Unlike
 * AppDetailTest, these tests do not call Fixture.synced(). They wait for the lists' own sync to
 * fetch what the StandInServer holds. openAppointments, page and list find the tabs fragment, a
 * page and its ListView, and TestSupport.rows and lines flatten the visible text so it can be
 * checked with contains.
 */
package th.or.quatevio.ad.ramaapp.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static th.or.quatevio.ad.ramaapp.TestSupport.waitFor;
import static th.or.quatevio.ad.ramaapp.appointment.Fixture.USER;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.AppDetailActivity;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.fragment.AppointmentFragment;
import th.or.quatevio.ad.ramaapp.fragment.AppointmentListFragment;
import th.or.quatevio.ad.ramaapp.fragment.AppointmentTabsFragment;
import th.or.quatevio.ad.ramaapp.model2.Item;

/** The drawer's Appointments row, its two lists against the stand-in, and a row opening the detail. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentListsTest {

    /** The main screen, then its drawer row Appointments (the first tap opens the help once, as it does). */
    private static AppointmentTabsFragment openAppointments() {
        // A fresh main screen per test; Fixture.loggedIn has already stored the current user it
        // shows.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = main.findViewById(R.id.list_slidermenu);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // The row is matched by comparing its Item's getUrl with the appointment menu string,
            // not by its position in the drawer.
            if (main.getString(R.string.menu_appointment).equals(((Item) drawer.getAdapter().getItem(i)).getUrl())) {
                drawer.performItemClick(null, i, i);
                // idleFor(0) runs the fragment transaction the tap posted, so frame_container
                // holds the new fragment before it is read.
                TestSupport.idleFor(0);
            }
        }
        // The cast fails the test if frame_container holds some other fragment.
        return (AppointmentTabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static <T extends Fragment> T page(AppointmentTabsFragment tabs, Class<T> type) {
        // The pages live in the tabs fragment's child manager; the first fragment of the asked
        // type is returned.
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static ListView list(Fragment page) {
        // Both page types keep their list under the same view id, so one helper serves both.
        return page.getView().findViewById(R.id.ApptCurrentListView);
    }

    @Test
    public void theTabsListTheStandInsAppointmentsOfThePatient() throws Exception {
        StandInServer server = Fixture.loggedIn(1);
        server.appointments.addAppointment(USER, "A1", Fixture.at(3, "09:00"), "นพ.กมล", "คลินิกตา");
        server.appointments.addAppointment(USER, "A2", Fixture.at(5, "13:30"), "พญ.สุดา", "คลินิกหู");
        server.members.addPatient("U200", "HN200", "1100000000002", "สมหญิง", "ใจงาม");
        // A second patient's appointment on the same server; it must not show in this user's list.
        server.appointments.addAppointment("U200", "B1", Fixture.at(4, "10:00"), "นพ.วิชัย", "คลินิกฟัน");

        AppointmentTabsFragment tabs = openAppointments();
        TabHost tabHost = tabs.getView().findViewById(R.id.mytabhost);
        // Each tab label is followed by one newline, so the expected text is both labels in order.
        assertEquals("นัดหมายปัจจุบัน\nรายการขอเลื่อนนัด\n", TestSupport.lines(tabHost.getTabWidget()));

        ListView current = list(page(tabs, AppointmentFragment.class));
        // Waits for the clinic of A2, since the test reads the rows only after A2 has arrived.
        waitFor("the synced list", () -> TestSupport.rows(current).contains("คลินิกหู"));
        String rows = TestSupport.rows(current);
        // Each row carries the clinic name with a prefix from the server's data and the time
        // followed by a suffix.
        assertTrue(rows, rows.contains("อายุรกรรม-คลินิกตา") && rows.contains("09:00 น."));
        assertTrue(rows, rows.contains("อายุรกรรม-คลินิกหู") && rows.contains("13:30 น."));
        // The other patient's clinic is absent, so the list holds only this user's appointments.
        assertFalse(rows, rows.contains("คลินิกฟัน"));

        // The second tab lists postponement requests: none yet.
        tabHost.setCurrentTab(1);
        TestSupport.idleFor(0);
        // Switching tabs also moves the ViewPager to page 1.
        assertEquals(1, ((ViewPager) tabs.getView().findViewById(R.id.myviewpager)).getCurrentItem());
        // An empty string means the request list has no rows.
        assertEquals("", TestSupport.rows(list(page(tabs, AppointmentListFragment.class))));
    }

    @Test
    public void theRequestListShowsRequestsAndAPullBringsTheClinicsAnswer() throws Exception {
        StandInServer server = Fixture.loggedIn(1);
        server.appointments.addAppointment(USER, "A1", Fixture.at(3, "09:00"), "นพ.กมล", "คลินิกตา");
        server.appointments.addAppointment(USER, "A2", Fixture.at(5, "13:30"), "พญ.สุดา", "คลินิกหู");
        // Status 2 plus an AppointmentChange record put A2 on the request list; A1 keeps its
        // default and stays off it.
        server.appointments.update("A2", "Status", 2);
        JsonObject change = new JsonObject();
        change.addProperty("RequestId", "R1");
        change.addProperty("ConversationId", "C1");
        server.appointments.update("A2", "AppointmentChange", change);

        AppointmentTabsFragment tabs = openAppointments();
        // The current list is awaited first, so the sync has finished before the request tab is
        // read.
        waitFor("the synced list", () -> TestSupport.rows(list(page(tabs, AppointmentFragment.class))).contains("คลินิกหู"));
        ((TabHost) tabs.getView().findViewById(R.id.mytabhost)).setCurrentTab(1);
        TestSupport.idleFor(0);
        AppointmentListFragment requests = page(tabs, AppointmentListFragment.class);
        String rows = TestSupport.rows(list(requests));
        // Only A2 appears, with the label of a request still pending.
        assertTrue(rows, rows.contains("คลินิกหู") && rows.contains("รออนุมัติ"));
        assertFalse(rows, rows.contains("คลินิกตา"));
        View banner = requests.getView().findViewById(R.id.layoutCntApproveOrReject);
        // The banner stays hidden while nothing waits for the patient's answer.
        assertEquals(View.GONE, banner.getVisibility());

        // The clinic approves the new date; a pull on the list brings it, waiting for the patient's answer.
        server.appointments.update("A2", "Status", 3);
        SwipeRefreshLayout swipe = requests.getView().findViewById(R.id.swiperefresh);
        // The refresh listener is read from SwipeRefreshLayout's private field mListener and
        // called directly, which has the effect of a pull without simulating a touch gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // The banner turning visible marks the refreshed data as applied.
        waitFor("the refreshed list", () -> banner.getVisibility() == View.VISIBLE);
        // The banner counts one unanswered postponement, A2's.
        assertTrue(TestSupport.lines(banner).contains("คุณยังไม่ได้ยืนยันการเลื่อนนัดหมาย 1 รายการ"));
        assertTrue(TestSupport.rows(list(requests)).contains("เลื่อนนัด"));
    }

    @Test
    public void aRowOpensItsAppointmentsDetail() throws Exception {
        StandInServer server = Fixture.loggedIn(1);
        server.appointments.addAppointment(USER, "A1", Fixture.at(3, "09:00"), "นพ.กมล", "คลินิกตา");
        AppointmentTabsFragment tabs = openAppointments();
        ListView current = list(page(tabs, AppointmentFragment.class));
        waitFor("the synced list", () -> TestSupport.rows(current).contains("คลินิกตา"));

        // Row 0 is the date header, row 1 the appointment.
        current.performItemClick(current.getAdapter().getView(1, null, current), 1, 1);
        // follow returns the activity started from the tabs' activity, as an AppDetailActivity.
        AppDetailActivity detail = TestSupport.follow(tabs.getActivity());
        Intent opened = detail.getIntent();
        // The row hands over the appointment's id under the key open in AppDetailTest also uses.
        assertEquals("A1", opened.getStringExtra("AppSelectedId"));
        String shown = TestSupport.lines(detail.findViewById(R.id.layout_before_chckin));
        // The detail shows the doctor, the clinic and the hospital number Fixture.HN.
        assertTrue(shown, shown.contains("นพ.กมล") && shown.contains("คลินิกตา") && shown.contains(Fixture.HN));
        assertTrue(shown, shown.contains("นัดหมายปกติ"));
        // The toolbar carries the detail screen's title.
        assertEquals("รายละเอียดการนัด", ((android.support.v7.widget.Toolbar) detail.findViewById(R.id.toolbar)).getTitle().toString());
    }
}
