/*
 * Shows a Google map with a custom info window for a tapped marker, touch actions on its buttons
 * and a navigateTo helper that launches Google Maps navigation. onAttach keeps the host activity,
 * onCreateView asks the nested SupportMapFragment for the map, and onMapReady inflates the
 * info-window views and requests the place list through ApiRepository2, handing this fragment to a
 * DetailsCallback. showPlace then adds a marker, positions the camera and installs the marker
 * listener that fills the info views and sets selectedPlace. Location access is requested on
 * demand, and while started the fragment also receives PhotoDetail events from MainThreadBus to
 * show as popups.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.model.PhotoDetail;
import th.or.quatevio.ad.ramaapp.model3.MapLocation;
import th.or.quatevio.ad.ramaapp.util.AppUtils;
import th.or.quatevio.ad.ramaapp.util.MapWrapperLayout;

public class MapFragment extends Fragment implements OnMapReadyCallback {
    //GoogleMap class for interacting with the main Google Maps functionality
    private GoogleMap googleMap;
    /**
     * The attaching activity, set in onAttach; every permission check, dialog, view lookup and
     * system service call in this fragment goes through it.
     */
    FragmentActivity host;
    private FirebaseAnalytics analytics;
    /**
     * Searched by the marker click listener for an entry whose coordinates exactly equal the
     * tapped marker's position.
     */
    List<MapLocation> places;
    /**
     * The place whose details the info views last showed; getCurrentLatLng reads its coordinates
     * as the fallback, so it must be set before that call.
     */
    MapLocation selectedPlace;
    /**
     * Request code used by every permission request here and matched in
     * onRequestPermissionsResult; results carrying any other code are ignored.
     */
    private final int locationRequestCode = 1002;
    /**
     * Fine location comes first, so in onRequestPermissionsResult grantResults[0] is the
     * fine-location result, and the outcome is judged by it alone.
     */
    private String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Asks for location access only when both fine and coarse are denied; holding either one turns
     * on the map's my-location layer, so googleMap must already be set. Both rationale branches
     * issue the same request. After a grant, onRequestPermissionsResult calls this again, which
     * then takes the enabling branch.
     */
    private void checkLocationPermission() {
        // Do we have location permission?
        // requesting permissions if not available or else enabling the my-location layer
        if (ContextCompat.checkSelfPermission(host, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(host, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Should we provide rationale to user?
            if (!android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(host, Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestPermissions(locationPermissions, locationRequestCode);
            } else {
                // Location permission has not been granted yet, request it
                requestPermissions(locationPermissions,
                        locationRequestCode);
            }
        } else {
            googleMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MainActivity.currentMenu = 2;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen to Firebase Analytics as "Map" each time the fragment resumes.
        analytics.setCurrentScreen(host, "Map", null);
    }

    /**
     * Registering here and unregistering in onStop means PhotoDetail events reach this fragment
     * only while it is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        //register callback
        MainThreadBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        //unregister callback
        MainThreadBus.getInstance().unregister(this);
        MainActivity.currentMenu = 2;
    }
    /**
     * Shows a PhotoDetail event as a popup, passing the host's toolbar to AppUtils. The body is
     * the date if non-empty, else the summary; for example date "" and summary "New photo" give
     * body "New photo". When both are empty, or the event is null, no popup appears.
     */
    @Subscribe
    public void handleChatMessageBus(PhotoDetail photo) {
        Toolbar toolbar = host.findViewById(R.id.toolbar);
        if (photo != null) {
            String body = null;
            if (!TextUtils.isEmpty(photo.getDate()))
                body = photo.getDate();
            else if (!TextUtils.isEmpty(photo.getSummary()))
                body = photo.getSummary();
            if (body != null)
                AppUtils.showPopupNotification(toolbar, host,
                        photo.getTitle(),
                        String.valueOf(photo.getIndex()), body, photo.getTag(), photo.getCategory());
        }
    }

    /**
     * Returns the device's last known position, falling back to selectedPlace's coordinates.
     * Enabled providers are tried in the order LocationManager lists them and the first with a
     * non-null last fix wins. If neither location permission is held, it requests them and stops
     * at once, returning the fallback; no enabled providers or no cached fixes also return it.
     */
    public LatLng getCurrentLatLng() {
        // Built before anything else, so selectedPlace must be non-null even when a live fix is
        // available.
        LatLng result = new LatLng(selectedPlace.getLatitude(), selectedPlace.getLongitude());
        LocationManager locationManager = (LocationManager) host.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            List<String> providers = locationManager.getProviders(true);
            for (int i = 0; i < providers.size(); i++) {
                // Do we have location permission?
                if (ContextCompat.checkSelfPermission(host, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(host, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Should we provide rationale to user?
                    if (!android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(host, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        requestPermissions(locationPermissions, locationRequestCode);
                        break;
                    } else {
                        // Location permission has not been granted yet, request it
                        requestPermissions(locationPermissions,
                                locationRequestCode);
                        break;
                    }
                } else {
                    Location location = locationManager.getLastKnownLocation(providers.get(i));
                    if (location != null) {
                        result = new LatLng(location.getLatitude(), location.getLongitude());
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * This is a simple helper method to convert units from dp to pixels.
     *
     * @param context the Android context to get the current display density from.
     * @param dp      the measurement to convert.
     * @return the measurement in pixel units.
     */
    public static int dpToPx(Context context, float dp) {
        // Get the screen's density scale
        final float scale = context.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Info-window views: inflated and looked up in onMapReady, then filled by the marker click
     * listener set up in showPlace.
     */
    ViewGroup infoLayout;
    MapWrapperLayout mapLayout;
    private Button websiteButton;
    private Button telButton;
    private Button naviButton;
    TextView titleText;
    TextView addressText;
    TextView busText;
    /**
     * Found in the host activity's layout rather than this fragment's view, and made visible
     * before the place request is sent.
     */
    ProgressBar progressBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        host = (AppCompatActivity) context;
        analytics = FirebaseAnalytics.getInstance(host);
    }

    public MapFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(false);
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_map, container, false);
        // The map is a child fragment declared in fragment_map, so it is found through the child
        // fragment manager; if it is absent, getMapAsync is never called and onMapReady does not
        // run.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapLayout = rootView.findViewById(R.id.map_relative_layout);
        if (mapFragment != null) {
            // onMapReady runs later, once the map is available, so googleMap is still null when
            // this method returns.
            mapFragment.getMapAsync((OnMapReadyCallback) this);
        }
        return rootView;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                  @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == locationRequestCode) {
            // Received permission result for LOcation permissions
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // we have permission to access location.
                checkLocationPermission();
            } else {
                // Permission was denied or request was cancelled
                boolean showRationale = android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(host,
                        Manifest.permission.ACCESS_FINE_LOCATION);
                // A denial while the rationale is still offered shows nothing here; the next
                // checkLocationPermission call asks again.
                if (!showRationale) {
                    // The user has also selected never ask again,
                    // so offer a shortcut to the app settings.
                    Snackbar snackbar = Snackbar.make(host.getWindow().getDecorView().getRootView(),
                            "Access Location Denied", Snackbar.LENGTH_LONG);
                    snackbar.setAction("Settings", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The package URI selects this app's own details screen in system
                            // settings.
                            intent.setData(Uri.fromParts("package", host.getPackageName(), null));
                            startActivity(intent);
                        }
                    });
                    snackbar.setActionTextColor(host.getResources().getColor(R.color.colorPrimary));
                    snackbar.show();
                }
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.googleMap = map;
        if (googleMap != null) {
            // Hands the map to the wrapper with 35 dp converted to pixels; dpToPx rounds half up,
            // so density 2.0 gives (int)(70 + 0.5) = 70 and density 1.5 gives (int)(52.5 + 0.5) =
            // 53.
            mapLayout.init(map, dpToPx(host, 35));
            // note that we inflate with "null" as the parent view since we don't use it anywhere
            infoLayout = (ViewGroup) View.inflate(host, R.layout.info_map_layout, null);
            // The info-window views are looked up before the request goes out, because showPlace
            // and the marker listener use them.
            websiteButton = infoLayout.findViewById(R.id.mapimageButtonWebsite);
            telButton = infoLayout.findViewById(R.id.mapimageButtonTel);
            naviButton = infoLayout.findViewById(R.id.mapimageButtonNavi);
            titleText = infoLayout.findViewById(R.id.maptxtTitle);
            addressText = infoLayout.findViewById(R.id.maptxtAddress);
            busText = infoLayout.findViewById(R.id.maptxtBusRAMA6);
            progressBar = host.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);
            // The fetch is asynchronous; DetailsCallback receives this fragment so it can report
            // back to it.
            ApiRepository2.getInstance().getMap(new DetailsCallback(MapFragment.this));
        }
    }

    /**
     * Draws one marker at the given place and sets up the info window adapter, button touch
     * actions, my-location check and marker listener; does nothing until onMapReady has set
     * googleMap. Listeners and the adapter are replaced on every call, while markers are only ever
     * added.
     */
    void showPlace(MapLocation location) {
        if (googleMap != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // The camera centre is moved 0.004225 degrees of latitude north of the marker, so the
            // marker sits below the middle of the screen and its info window has room above it.
            LatLng centerLatLng = new LatLng(location.getLatitude() + 0.004225, location.getLongitude());
            OpenLinkAction webAction = new OpenLinkAction(MapFragment.this, websiteButton);
            DialAction telAction = new DialAction(MapFragment.this, telButton);
            LocateAction naviAction = new LocateAction(MapFragment.this, naviButton);
            websiteButton.setOnTouchListener(webAction);
            telButton.setOnTouchListener(telAction);
            naviButton.setOnTouchListener(naviAction);

            // Setting a custom info window adapter for the google map
            googleMap.setInfoWindowAdapter(new MapInfoAdapter(MapFragment.this));
            // Normal map type
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // Placed here because it needs googleMap set; it either enables the my-location layer
            // or starts a permission request.
            checkLocationPermission();
            // Move the camera above the place with zoom level 15
            googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(centerLatLng, 15));

            // Add the place's marker and show its info window
            googleMap.addMarker(new MarkerOptions()
                    .position(latLng)).showInfoWindow();


            // A tapped marker is matched to a place by exact Double equality of both coordinates;
            // on a match the info views are filled, the camera is recentred with the same
            // northward offset, and selectedPlace is updated. With no match the views keep their
            // last contents, but the info window still opens.
            googleMap.setOnMarkerClickListener(marker -> {
                for(MapLocation mapLocation : places) {
                    if(mapLocation.getLatitude().equals(marker.getPosition().latitude) && mapLocation.getLongitude().equals(marker.getPosition().longitude)) {
                        // Setting the contents of the infoxBox after click
                        titleText.setText(mapLocation.getName());
                        addressText.setText(mapLocation.getDescription());
                        // The pattern is the four literal characters backslash, r, backslash, n,
                        // not a real line break; each occurrence becomes <br/>, which
                        // Html.fromHtml renders as a line break once single-line mode is off.
                        String busNo = mapLocation.getBusNo().replace("\\r\\n", "<br/>");
                        busText.setSingleLine(false);
                        busText.setText(Html.fromHtml(busNo));

                        // Zooming into the desired location
                        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(
                                new LatLng(mapLocation.getLatitude() + 0.004225, mapLocation.getLongitude()), 15));
                        selectedPlace = mapLocation;
                        break;
                    }
                }
                // show the marker's info window
                marker.showInfoWindow();
                // Returning true consumes the click, so the map's default marker handling does not
                // also run; camera and info window are handled above instead.
                return true;
            });
        }
    }

    /**
     * Launches Google Maps navigation to the point in driving mode; for example lat 1.5 and lng
     * 2.25 give google.navigation:q=1.5,2.25&mode=d. If that app cannot handle the intent, an
     * error dialog is shown instead.
     */
    void navigateTo(double lat, double lng) {
        boolean success = false;
        Uri uri = Uri.parse("google.navigation:q=" + lat + "," + lng + "&mode=d");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.google.android.apps.maps");
        // setPackage limits resolution to the Google Maps app, so a null result means no activity
        // there handles this URI, and startActivity is skipped rather than throwing
        // ActivityNotFoundException.
        if (intent.resolveActivity(host.getPackageManager()) != null) {
            startActivity(intent);
            success = true;
        }

        if (!success)
            AppUtils.showErrorDialog(host, host.getString(R.string.error_no_app_maps));
    }
}
