/*
 * Opens the main screen with a fresh process state and asserts that the toolbar's settings item is
 * hidden. It then calls onOptionsItemSelected with that item directly, which a user tap could not
 * do, and checks that the activity started is About, with the about text as its toolbar title.
 */
package th.or.quatevio.ad.ramaapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.AboutActivity;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;

/** About, behind the main menu's settings item, which the main screen always hides. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutIsBehindTheSettingsItemThatIsAlwaysHidden() throws Exception {
        Fixture.server();
        MainActivity main = Fixture.main();
        // Runs the queued main-thread tasks before the toolbar menu is read.
        TestSupport.idleFor(0);
        MenuItem settings = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_settings);
        assertFalse(settings.isVisible());

        // Were it chosen, it would open About.
        main.onOptionsItemSelected(settings);
        // The started intent is followed into a real About activity so that its toolbar can be
        // read.
        AboutActivity about = TestSupport.follow(main);
        assertEquals(about.getString(R.string.about_text), ((Toolbar) about.findViewById(R.id.toolbar)).getTitle().toString());
    }
}
