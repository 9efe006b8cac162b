package th.or.quatevio.ad.ramaapp;

import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout of the app inflates with the app's theme; a layout that throws keeps its screen from opening. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // An activity underneath, so that <fragment> tags and the AppCompat widgets inflate as on a phone.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Context context = new ContextThemeWrapper(activity, R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> checked = new ArrayList<>();
        for (Field field : R.layout.class.getFields()) {
            String name = field.getName();
            // R.layout also holds the libraries' layouts: only the app's own are checked.
            if (!new File("src/main/res/layout", name + ".xml").exists()) {
                continue;
            }
            try {
                inflater.inflate(field.getInt(null), new FrameLayout(context), false);
            } catch (Throwable e) {
                throw new AssertionError("layout " + name + " does not inflate: " + e, e);
            }
            checked.add(name);
        }
        assertFalse("no layout found", checked.isEmpty());
    }
}
