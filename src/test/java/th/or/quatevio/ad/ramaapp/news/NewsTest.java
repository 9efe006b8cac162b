/*
 * Drives the news part of MainActivity under Robolectric against a local server that each test
 * fills before the screen opens. setUp resets the app to a new process and builds the server;
 * openNews then starts the main screen and taps the news menu row. Loading is asynchronous, so
 * every check first waits for a list adapter to reach a count and then reads rows through Lists.
 * The feed tests depend on the app asking for five news a page: a scroll to the end asks for the
 * next page, and a pull goes back to page one. The article tests check what the detail screen's
 * WebView loads, the browser intent and the screen's error states.
 */
package th.or.quatevio.ad.ramaapp.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.activity.NewsDetailWebViewActivity;
import th.or.quatevio.ad.ramaapp.main.MainScreen;
import th.or.quatevio.ad.ramaapp.manager.ImageListManager;

/** The news and announcement tabs, the news feed, and reading a news article. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Built anew in setUp; tests add news and announcements to its content before opening the
     * screen, and read its recorded calls.
     */
    private StandInServer server;
    /**
     * Running count of news added in this test; JUnit makes a new instance per test, so it starts
     * at 0.
     */
    private int added;

    @Before
    public void setUp() throws Exception {
        // Each test begins as a newly started app with an empty server.
        MainScreen.newProcess();
        server = TestSupport.server();
        ImageListManager.getInstance().clear(); // a new process starts with no news in memory
    }

    /**
     * The news screen lives inside MainActivity, so callers look up the tabs and lists on the
     * returned activity.
     */
    private MainActivity openNews() throws Exception {
        MainActivity main = MainScreen.start();
        MainScreen.tapRow(main, main.getString(R.string.menu_news));
        return main;
    }

    private void addNews(int count) {
        for (int n = 0; n < count; n++) {
            // Pre-increment numbers the first item 1, which the asserts rely on ("News 1 / ...");
            // a second call goes on from where the first stopped.
            int i = ++added;
            // i % 9 + 1 keeps the day a single digit 1 to 9 after the "0": item 3 gets day 04,
            // item 9 wraps to 01.
            server.content.addNews("News " + i, "http://127.0.0.1/news/" + i, "", "2019-05-0" + (i % 9 + 1) + "T10:00:00");
        }
    }

    @Test
    public void tabsShowNewsAndHospitalAnnouncements() throws Exception {
        server.content.addAnnouncement("A1", "Parking moved", "Use building 2", "2019-05-01T10:00:00", "2099-01-01T00:00:00");
        MainActivity main = openNews();

        TabHost tabs = main.findViewById(R.id.mytabhost);
        // TestSupport.texts joins the two tab labels with " / ", news tab first.
        assertEquals("ข่าว / ประกาศโรงพยาบาล", TestSupport.texts(tabs.getTabWidget()));
        // Clicking the second tab must move the ViewPager to page 1; the idle lets the change go
        // through.
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        TestSupport.idleFor(100);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.myviewpager)).getCurrentItem());
        ListView announcements = main.findViewById(R.id.AnnounceListView);
        // The announcements load asynchronously, so the wait polls until the one row is there.
        TestSupport.waitFor("the announcements", () -> Lists.rows(announcements).size() == 1);
        // The row starts with the announcement's title, not its id.
        assertTrue(Lists.rows(announcements).get(0).startsWith("Parking moved"));
    }

    @Test
    public void sevenNewsShowAsAPageOfFiveThenAllSeven() throws Exception {
        addNews(7);
        ListView list = openNews().findViewById(R.id.NewsListView);
        // Seven exist but only the first five arrive at first.
        TestSupport.waitFor("the first page", () -> list.getAdapter().getCount() == 5);
        assertTrue(Lists.rows(list).get(0).startsWith("News 1 / "));

        // The drag to the end makes the feed ask for page 2, which holds the remaining two.
        Lists.scrollToEnd(list);
        TestSupport.waitFor("the second page", () -> list.getAdapter().getCount() == 7);
        assertTrue(Lists.rows(list).get(6).startsWith("News 7 / "));
    }

    @Test
    public void anEmptyPageIsAskedForAgainAndAPullStartsOver() throws Exception {
        addNews(5);
        MainActivity main = openNews();
        ListView list = main.findViewById(R.id.NewsListView);
        TestSupport.waitFor("the first page", () -> list.getAdapter().getCount() == 5);
        SwipeRefreshLayout refresh = main.findViewById(R.id.swiperefresh);
        // Counts feed requests before the scroll so the wait below sees a new one.
        long asked = newsCalls();
        Lists.scrollToEnd(list); // page 2 is empty: the feed keeps asking for page 2
        // Page 2 is still empty here; the wait ends once a new request went out and the spinner is
        // off.
        TestSupport.waitFor("page 2", () -> newsCalls() > asked && !refresh.isRefreshing());
        // Now page 2 has two news, and a second scroll to the end asks for it again and gets them:
        // 5 + 2 = 7 rows.
        addNews(2);
        Lists.scrollToEnd(list);
        TestSupport.waitFor("page 2 again", () -> list.getAdapter().getCount() == 7);

        // The pull drops the loaded pages: only page 1's five rows remain, though seven exist.
        Lists.pull(refresh);
        TestSupport.waitFor("page 1 alone", () -> list.getAdapter().getCount() == 5);
        assertTrue(Lists.rows(list).get(0).startsWith("News 1 / "));
    }

    private long newsCalls() {
        // Counts recorded requests whose path ends in the news endpoint.
        return server.calls.stream().filter(c -> c.endsWith("/news/get")).count();
    }

    @Test
    public void tappedNewsOpensItsPageWhichTheMenuOpensInTheBrowser() throws Exception {
        addNews(2);
        MainActivity main = openNews();
        ListView list = main.findViewById(R.id.NewsListView);
        TestSupport.waitFor("the news", () -> list.getAdapter().getCount() == 2);

        // Position 1 is the second row, "News 2".
        list.performItemClick(null, 1, 1);
        NewsDetailWebViewActivity detail = TestSupport.follow(main);
        // The detail screen loads the link the tapped item was added with.
        assertEquals("http://127.0.0.1/news/2", shadowOf((WebView) detail.findViewById(R.id.webView1)).getLastLoadedUrl());
        // The read-to-web menu item hands the same link to an ACTION_VIEW intent.
        shadowOf(detail).clickMenuItem(R.id.action_readtoweb);
        Intent browser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1/news/2", browser.getDataString());
    }

    @Test
    public void anArticleWithoutLinkOrThatFailsToLoadSaysSo() throws Exception {
        // An empty "Enclosure" and no "LinkURL" leave the article without a link; the screen shows
        // a dialog saying so.
        Robolectric.buildActivity(NewsDetailWebViewActivity.class,
                new Intent().putExtra("Enclosure", "")).setup().get();
        // Runs the posted work so the dialog is showing before its text is read.
        TestSupport.idleFor(0);
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("ไม่พบ URL ของข่าว"));

        NewsDetailWebViewActivity detail = Robolectric.buildActivity(NewsDetailWebViewActivity.class,
                new Intent().putExtra("LinkURL", "http://127.0.0.1/gone")).setup().get();
        WebView web = detail.findViewById(R.id.webView1);
        // The WebView reports that the page could not be loaded.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "http://127.0.0.1/gone");
        // After the error, the no-internet view shows and the WebView is cleared to about:blank.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_nointernet).getVisibility());
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
    }
}
