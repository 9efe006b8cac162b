/*
 * Checks under Robolectric that the application object built from the manifest is the same object
 * MainApplication hands out as its instance, and that the object carries the app's package name
 * and label.
 */
package th.or.quatevio.ad.ramaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application class named by the manifest starts and keeps itself as the instance. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void applicationStartsFromTheManifest() {
        // assertSame compares identity, so any other MainApplication object would fail here.
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.getInstance());
        assertEquals("th.or.quatevio.ad.ramaapp", MainApplication.getInstance().getPackageName());
        // The label comes from the package manager and must read the same as app_name.
        assertEquals(MainApplication.getInstance().getString(R.string.app_name),
                MainApplication.getInstance().getApplicationInfo().loadLabel(MainApplication.getInstance().getPackageManager()).toString());
    }
}
