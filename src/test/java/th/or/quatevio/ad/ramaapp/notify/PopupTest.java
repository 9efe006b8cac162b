/*
 * Checks the in-app pop-up windows that AppUtils.showPopupNotification and announcement pushes put
 * over MainActivity, found through Lists.popups. popupAfter advances the clock before looking, so
 * tests can pin the timing: a pop-up shows after about one second and hides about four seconds
 * after that. tapped shows a pop-up of a given kind and status, taps its top layout and reads
 * which activity started, idling long enough that no pop-up carries over to the next call. Where a
 * tap leads depends on both kind and status, and two chat statuses show nothing.
 */
package th.or.quatevio.ad.ramaapp.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.AnnounceDetailActivity;
import th.or.quatevio.ad.ramaapp.activity.AppDetailActivity;
import th.or.quatevio.ad.ramaapp.activity.ChatActivity;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.main.MainScreen;
import th.or.quatevio.ad.ramaapp.manager.ImageListManager;
import th.or.quatevio.ad.ramaapp.news.Lists;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

/** The in-app pop-up that a push or a chat event shows on the open screen, and where its tap leads. */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {

    @Before
    public void newProcess() throws Exception {
        MainScreen.newProcess();
        ImageListManager.getInstance().clear();
    }


    /**
     * Returns null when nothing is showing, so callers can assert that no pop-up is up at a
     * moment.
     */
    private static View popupAfter(long millis) {
        TestSupport.idleFor(millis);
        return Lists.popups().isEmpty() ? null : Lists.popups().get(0);
    }

    @Test
    public void announcementPushShowsAPopUpThatOpensTheAnnouncement() throws Exception {
        StandInServer server = TestSupport.server();
        server.content.addAnnouncement("A5", "Clinic closed", "Closed on Friday", "2019-05-05T10:00:00", "2099-01-01T00:00:00");
        MainScreen.signedIn(server, "U1", "", "Somchai", "Jaidee");
        MainActivity main = MainScreen.start(); // on the news

        // An announcement push for "A5", built and delivered by PushTest's helpers.
        PushTest.deliver(PushTest.push("มีประกาศใหม่", PushTest.announce("A5")));
        // The pop-up shows after a delay, so each poll advances the clock 100 ms.
        TestSupport.waitFor("the pop-up", () -> popupAfter(100) != null);
        View popup = Lists.popups().get(0);
        // Its text is a label, then the push message.
        assertEquals("ประกาศ / มีประกาศใหม่", TestSupport.texts(popup));

        // The tap closes the pop-up and opens the announcement it is about.
        popup.findViewById(R.id.notiTopLinearLayout).performClick();
        TestSupport.idleFor(0);
        assertTrue(Lists.popups().isEmpty());
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AnnounceDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("A5", opened.getStringExtra("AdvID"));
    }

    @Test
    public void popUpsRouteByKindAndStatusAndHideThemselves() throws Exception {
        // Only the server's setup matters here; the app needs it to start.
        TestSupport.server();
        MainActivity main = MainScreen.start();
        View toolbar = main.findViewById(R.id.toolbar);

        // A chat message for an appointment awaiting (3) or answered (5) confirmation shows none.
        AppUtils.showPopupNotification(toolbar, main, "AP1", "3", "Please confirm", "chat", "Ward 2");
        // Both chat calls are checked at 1.5 s, past the one-second show delay, so neither was
        // merely late.
        AppUtils.showPopupNotification(toolbar, main, "AP1", "5", "Rejected", "chat", "Ward 2");
        assertEquals(null, popupAfter(1500));

        // The same postponement kind leads to the chat with status 3 but to the appointment's
        // details with status 8.
        assertEquals(ChatActivity.class.getName(), tapped(main, "postpone", "3").getComponent().getClassName());
        assertEquals(AppDetailActivity.class.getName(), tapped(main, "postpone", "8").getComponent().getClassName());
        assertEquals(AppDetailActivity.class.getName(), tapped(main, "callqueue", "10").getComponent().getClassName());
        // A chat pop-up passes the appointment id on to the chat.
        Intent chat = tapped(main, "chat", "2");
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("AP1", chat.getStringExtra("AppSelectedId"));

        // Shown after 1 s, gone 4 s later.
        AppUtils.showPopupNotification(toolbar, main, "AP1", "8", "Moved to Friday", "postpone", "Ward 2");
        // Timeline from the call: nothing at 900 ms, shown at 1100, still shown at 4900, gone at
        // 5100.
        assertEquals(null, popupAfter(900));
        assertTrue(popupAfter(200) != null);
        assertTrue(popupAfter(3800) != null);
        assertEquals(null, popupAfter(200));
    }

    /** Shows the pop-up of this kind and status, taps it, and returns what it started. */
    private static Intent tapped(MainActivity main, String kind, String status) {
        // "AP1" is the appointment id the pop-up passes on when tapped.
        AppUtils.showPopupNotification(main.findViewById(R.id.toolbar), main, "AP1", status, "detail", kind, "title");
        // 1100 ms is past the one-second show delay.
        popupAfter(1100).findViewById(R.id.notiTopLinearLayout).performClick();
        // Idling 5 s puts the total at 6.1 s, past the pop-up's hide time, so none is left for the
        // next call.
        TestSupport.idleFor(5000);
        return shadowOf(main).getNextStartedActivity();
    }
}
