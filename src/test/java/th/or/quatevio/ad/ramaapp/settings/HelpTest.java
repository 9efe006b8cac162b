/*
 * Tests the Help drawer row's TutorialFragment and the HelpActivity pages it opens. openHelp opens
 * the row and checks the fragment, and shown reads one button's visibility. Which help buttons
 * show depends on whether a user is signed in. Signed in, the appointment, setting and service
 * buttons show and registration hides; with no user, only registration and service show. The tests
 * cover the three-page settings tutorial, the check-in procedure page or its error dialog, the
 * registration video and its open-in-browser item, leaving the screen before the video answer
 * arrives, and the first-time appointments tutorial.
 */
package th.or.quatevio.ad.ramaapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.HelpActivity;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.fragment.TutorialFragment;
import th.or.quatevio.ad.ramaapp.fragment.YouTubeFragment;

/** The help menu (drawer row Help) and the help pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /**
     * Opens Help from a new main screen and fails unless the frame holds the tutorial fragment.
     */
    private static MainActivity openHelp() {
        MainActivity main = Fixture.main();
        Fixture.tapRow(main, R.string.menu_help);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof TutorialFragment);
        return main;
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as not shown.
     */
    private static boolean shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theHelpPagesPageThroughAndCloseBack() throws Exception {
        StandInServer server = Fixture.server();
        // With a stored user, the signed-in set of help buttons shows.
        Fixture.signedIn(server);
        MainActivity main = openHelp();
        assertTrue(shown(main, R.id.btnHelpAppt) && shown(main, R.id.btnHelpSetting) && shown(main, R.id.btnHelpService));
        assertFalse(shown(main, R.id.btnHelpRegister));

        main.findViewById(R.id.btnHelpSetting).performClick();
        HelpActivity help = TestSupport.follow(main);
        Toolbar toolbar = help.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, help.findViewById(R.id.tutorial_layout).getVisibility());
        ViewPager pager = help.findViewById(R.id.tutorialViewPager);
        LinearLayout dots = help.findViewById(R.id.tutorialllDots);
        // The settings help has three pages and one dot for each page, and the first dot is
        // selected on opening.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());

        // Moving to the last page must move the selection to the third dot and clear it from the
        // other two.
        pager.setCurrentItem(2);
        assertTrue(dots.getChildAt(2).isSelected());
        assertFalse(dots.getChildAt(0).isSelected() || dots.getChildAt(1).isSelected());

        // The toolbar's navigation button is an ImageButton child with no id to find it by, so
        // every ImageButton child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(help.isFinishing());
    }

    @Test
    public void theCheckinProcedureShowsTheHospitalsPageOrWhyNot() throws Exception {
        StandInServer server = Fixture.server();
        // The server answers the procedure request with this HTML.
        server.appointments.setCheckinProcedure("<h3>เช็คอินที่ตู้หน้าคลินิก</h3>");
        MainActivity main = openHelp();

        main.findViewById(R.id.btnHelpService).performClick();
        HelpActivity help = TestSupport.follow(main);
        // The progress bar going GONE marks the request as handled.
        TestSupport.waitFor("the procedure", () -> help.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, help.findViewById(R.id.service_layout).getVisibility());
        // The WebView must receive exactly the server's HTML through loadData.
        assertEquals("<h3>เช็คอินที่ตู้หน้าคลินิก</h3>", shadowOf((WebView) help.findViewById(R.id.webView_service)).getLastLoadData().data);

        // Without a page on the server, the screen says so.
        server.appointments.setCheckinProcedure(null);
        // A second tap on the same main screen starts a new HelpActivity, which makes a new
        // request.
        main.findViewById(R.id.btnHelpService).performClick();
        HelpActivity again = TestSupport.follow(main);
        TestSupport.waitFor("the answer", () -> again.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        // The expected message text from the failed lookup.
        assertTrue(Fixture.dialog().contains("ไม่พบขั้นตอนการเช็คอิน"));
    }

    @Test
    public void theRegistrationVideoShowsTheVideosPage() throws Exception {
        StandInServer server = Fixture.server();
        // The server now holds a video with this URL under the key "reg1".
        server.content.setVideo("reg1", "https://video.example/watch?v=reg1");
        MainActivity main = openHelp();
        // No user was signed in for this test, so the signed-out button set shows.
        assertTrue(shown(main, R.id.btnHelpRegister) && shown(main, R.id.btnHelpService));
        assertFalse(shown(main, R.id.btnHelpAppt) || shown(main, R.id.btnHelpSetting));

        main.findViewById(R.id.btnHelpRegister).performClick();
        HelpActivity help = TestSupport.follow(main);
        assertEquals(View.VISIBLE, help.findViewById(R.id.video_container).getVisibility());
        YouTubeFragment video = (YouTubeFragment) help.getSupportFragmentManager().findFragmentById(R.id.video_container);
        // The fragment's own view is the WebView; the test waits until it has loaded a URL.
        TestSupport.waitFor("the video", () -> shadowOf((WebView) video.getView()).getLastLoadedUrl() != null);
        assertEquals("https://video.example/watch?v=reg1", shadowOf((WebView) video.getView()).getLastLoadedUrl());

        // Read on the web opens the same page outside the app.
        shadowOf(help).clickMenuItem(R.id.action_readtoweb);
        Intent web = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://video.example/watch?v=reg1", web.getDataString());
    }

    @Test
    public void leavingTheVideoBeforeTheServerAnswersShowsNoError() throws Exception {
        StandInServer server = Fixture.server(); // no video: the server answers with an error
        MainActivity main = openHelp();
        main.findViewById(R.id.btnHelpRegister).performClick();
        // The intent is taken rather than followed so that the activity can be built inside the
        // lock below.
        Intent opened = shadowOf(main).getNextStartedActivity();
        synchronized (server.content) { // the answer waits until the screen is gone
            ActivityController<HelpActivity> help = Robolectric.buildActivity(HelpActivity.class, opened).setup();
            // The request is logged before its answer is sent, so the screen is destroyed while
            // the answer is still held back.
            TestSupport.waitFor("the video request", () -> server.calls.contains("GET /ws/med/v3/video"));
            help.pause().stop().destroy();
        }
        // After the lock is released, the test waits one second of real time so the late answer
        // can arrive and be handled.
        long answered = System.currentTimeMillis() + 1000;
        TestSupport.waitFor("the answer", () -> System.currentTimeMillis() > answered);
        // An empty result means no dialog is showing, so the late answer raised no error on the
        // destroyed screen.
        assertEquals("", Fixture.dialog());
    }

    @Test
    public void theFirstAppointmentsHelpStartsTheMainScreen() throws Exception {
        StandInServer server = Fixture.server();
        Fixture.signedIn(server);
        Context app = RuntimeEnvironment.getApplication();
        // Clearing these preferences undoes the flag that signedIn set, so the appointments help
        // counts as not yet seen.
        app.getSharedPreferences(app.getString(R.string.static_pref), Context.MODE_PRIVATE).edit().clear().apply();
        MainActivity main = Fixture.main();
        Fixture.tapRow(main, R.string.menu_appointment);

        HelpActivity help = TestSupport.follow(main);
        // The first-time tutorial hides the toolbar and offers a Start button instead.
        assertEquals(View.GONE, help.findViewById(R.id.layout_toolbar).getVisibility());
        assertEquals(3, ((ViewPager) help.findViewById(R.id.tutorialViewPager)).getAdapter().getCount());
        help.findViewById(R.id.btnStart).performClick();
        assertTrue(help.isFinishing());
        // Start closes the help and starts the main screen, with currentMenu left at 0.
        assertEquals(MainActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, MainActivity.currentMenu);
    }
}
