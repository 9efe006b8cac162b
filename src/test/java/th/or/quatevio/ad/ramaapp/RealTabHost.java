package th.or.quatevio.ad.ramaapp;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost run (named in robolectric.properties): Robolectric's ShadowTabHost
 * keeps the added tabs to itself, so the TabWidget that the app's tab screens style would be missing.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The framework's own TabSpec, for the same reason. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
