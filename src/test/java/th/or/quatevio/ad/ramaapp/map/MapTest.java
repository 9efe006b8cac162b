/*
 * Robolectric tests of the map screen, reached from the drawer's map row. Places added to the
 * server's content come back as markers in the order they were added, and the last place's info
 * window is shown first. Long presses on the info window's website, phone and navigation buttons
 * start a browser view, the dialer or a navigation intent. openMap drives the screen and keeps the
 * activity in main for the later shadow checks. mapsAppFor registers a maps activity that resolves
 * the navigation intent.
 */
package th.or.quatevio.ad.ramaapp.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.fragment.MapFragment;
import th.or.quatevio.ad.ramaapp.main.MainScreen;
import th.or.quatevio.ad.ramaapp.manager.ImageListManager;

/** The hospitals' places on the map, with their info window and its long-press actions. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Before
    public void newProcess() throws Exception {
        // Runs before every test so process-wide state does not carry over from an earlier test.
        MainScreen.newProcess();
        // getInstance returns one shared object, so it is cleared here to keep one test's images
        // out of the next.
        ImageListManager.getInstance().clear();
    }


    /**
     * Set by openMap, then read by the tests and by mapsAppFor, which need the activity's shadow
     * and package manager.
     */
    private MainActivity main;

    /**
     * Starts the main screen, taps the map row and waits until the map holds exactly the given
     * number of markers. The caller must add that many places first, or the wait's condition never
     * holds.
     */
    private GoogleMap openMap(int places) throws Exception {
        main = MainScreen.start();
        MainScreen.tapRow(main, main.getString(R.string.menu_map));
        MapFragment screen = (MapFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // A one-element array lets the lambda hand the map out, since a captured local must be
        // effectively final.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // getMapAsync may deliver later, so the condition covers both the map arriving and the
        // markers being placed.
        TestSupport.waitFor("the places", () -> map[0] != null && map[0].getMarkers().size() == places);
        return map[0];
    }

    @Test
    public void twoPlacesShowAsTwoMarkersWithTheirInfoWindows() throws Exception {
        StandInServer server = TestSupport.server();
        // The last argument is the info window's third line. Its backslash-written \r\n appears in
        // the window as one line break ("8\n92"), as the last assertion shows.
        server.content.addPlace("M1", "Ramathibodi Hospital", "270 Rama VI Road", 13.7659, 100.5262, "022011000",
                "https://hospital.example/", "8\\r\\n92");
        server.content.addPlace("M2", "Chakri Naruebodindra", "111 Bang Pla", 13.6180, 100.7330, "021234567",
                "https://cnmi.example/", "1013");
        GoogleMap map = openMap(2);

        List<Marker> markers = map.getMarkers();
        // Markers keep the order in which the places were added.
        assertEquals(new LatLng(13.7659, 100.5262), markers.get(0).getPosition());
        assertEquals(new LatLng(13.6180, 100.7330), markers.get(1).getPosition());
        // Right after opening, the window shown belongs to the last place; its text joins name,
        // address and the third field with " / ".
        assertTrue(TestSupport.texts(map.getShownInfoWindow()).startsWith("Chakri Naruebodindra / 111 Bang Pla / 1013"));

        // Tapping the first marker moves the info window to it.
        map.tap(markers.get(0));
        assertTrue(markers.get(0).isInfoWindowShown());
        assertTrue(TestSupport.texts(map.getShownInfoWindow()).startsWith("Ramathibodi Hospital / 270 Rama VI Road / 8\n92"));
    }

    @Test
    public void longPressesOpenTheWebsiteTheDialerAndNavigation() throws Exception {
        StandInServer server = TestSupport.server();
        server.content.addPlace("M1", "Ramathibodi Hospital", "270 Rama VI Road", 13.7659, 100.5262, "022011000",
                "https://hospital.example/", "8");
        View info = openMap(1).getShownInfoWindow();

        // Each action fires on the press-and-release that longPress sends, not on a plain click.
        longPress(info.findViewById(R.id.mapimageButtonWebsite));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://hospital.example/", web.getDataString());

        longPress(info.findViewById(R.id.mapimageButtonTel));
        Intent dial = shadowOf(main).getNextStartedActivity();
        // The phone button opens the dialer with a tel: URI for the place's number.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:022011000", dial.getDataString());

        // No maps app to navigate with: the screen says so.
        longPress(info.findViewById(R.id.mapimageButtonNavi));
        // The missing maps app is reported in a dialog rather than by starting an activity.
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(main.getString(R.string.error_no_app_maps)));

        // With one, navigation starts there, to the place (no location permission: no own position).
        mapsAppFor("google.navigation:q=13.7659,100.5262&mode=d");
        longPress(info.findViewById(R.id.mapimageButtonNavi));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("google.navigation:q=13.7659,100.5262&mode=d", started.getDataString());
        // The intent is pinned to the Google Maps package, the only one registered for it.
        assertEquals("com.google.android.apps.maps", started.getPackage());
    }

    @Test
    public void aRefusedLocationOffersTheAppsSettings() throws Exception {
        StandInServer server = TestSupport.server();
        server.content.addPlace("M1", "Ramathibodi Hospital", "270 Rama VI Road", 13.7659, 100.5262, "022011000",
                "https://hospital.example/", "8");
        openMap(1);

        // Opening the map asked for location; the request is answered here with both requested
        // permissions denied.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        int denied = PackageManager.PERMISSION_DENIED;
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{denied, denied});
        // After idling, a Snackbar offers a Settings action.
        TestSupport.idleFor(100);
        View settings = main.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("Settings", ((TextView) settings).getText().toString());
    }

    @Test
    public void navigationFromAnotherPositionLeadsToThePlace() throws Exception {
        StandInServer server = TestSupport.server();
        server.content.addPlace("M1", "Ramathibodi Hospital", "270 Rama VI Road", 13.7659, 100.5262, "022011000",
                "https://hospital.example/", "8");
        // Granting fine location and feeding a GPS fix before the map opens gives the screen a
        // position of its own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(13.7000);
        here.setLongitude(100.5000);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        View info = openMap(1).getShownInfoWindow();
        // getCurrentLatLng must match the simulated latitude exactly (delta 0).
        assertEquals(here.getLatitude(), ((MapFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.frame_container)).getCurrentLatLng().latitude, 0);

        mapsAppFor("google.navigation:q=13.7659,100.5262&mode=d");
        longPress(info.findViewById(R.id.mapimageButtonNavi));
        // With a known position, the link is the same as without one: only the destination goes
        // into it.
        assertEquals("google.navigation:q=13.7659,100.5262&mode=d", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** A maps app that takes this navigation link. */
    private void mapsAppFor(String link) {
        // Robolectric's package manager resolves this exact intent, data and package included, to
        // a maps activity it is told about.
        Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage("com.google.android.apps.maps");
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new android.content.pm.ActivityInfo();
        maps.activityInfo.packageName = "com.google.android.apps.maps";
        maps.activityInfo.name = "com.google.android.maps.MapsActivity";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(navigation, maps);
    }

    /** A press and release on the button, as the info window passes them on. */
    private static void longPress(View button) {
        // The down and up events come 100 ms apart at coordinates 0,0; idleFor then lets the work
        // the handlers posted run.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 0, 0, 0));
        TestSupport.idleFor(200);
    }
}
