/*
 * Robolectric test of the new-app banner on the main screen. The banner shows when the main
 * activity starts and hides when its download or close button is tapped. The test checks three
 * things: showing the banner leaves AppPreferences.isNeedShowPopup false, download starts a view
 * intent for a Play store link, and a pause and resume of the same activity keep the banner hidden
 * while a fresh start shows it again.
 */
package th.or.quatevio.ad.ramaapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;

/** The "new app" banner that each launch brings up once. */
@RunWith(RobolectricTestRunner.class)
public class NewAppBannerTest {

    @Before
    public void newProcess() throws Exception {
        MainScreen.newProcess();
    }

    @Test
    public void bannerShowsOncePerLaunchAndDownloadOpensTheStore() throws Exception {
        TestSupport.server();
        MainActivity main = MainScreen.start();
        View banner = main.findViewById(R.id.new_app_layout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The flag is already false while the banner is visible.
        assertFalse(AppPreferences.getInstance().isNeedShowPopup());

        main.findViewById(R.id.btn_download).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());

        // Back from the store: the banner stays away until the next launch.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        // A pause then resume stands for coming back from the store. The banner is looked up again
        // rather than reusing the earlier view.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(View.GONE, main.findViewById(R.id.new_app_layout).getVisibility());

        // A fresh activity from MainScreen.start stands for the next launch and brings the banner
        // back; close hides it just as download does.
        MainActivity again = MainScreen.start();
        assertEquals(View.VISIBLE, again.findViewById(R.id.new_app_layout).getVisibility());
        again.findViewById(R.id.btn_close).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.new_app_layout).getVisibility());
    }
}
