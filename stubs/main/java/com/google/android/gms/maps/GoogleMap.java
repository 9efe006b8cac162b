// Stand-in for com.google.android.gms.maps.GoogleMap of the Google Maps SDK (see SupportMapFragment).
// Nothing is drawn: it keeps the markers, the camera and the one shown info window, and asks the
// InfoWindowAdapter for the window's view as the real map does.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final SupportMapFragment fragment;
    private final List<Marker> markers = new ArrayList<>();
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener onMarkerClickListener;
    private CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 2);
    private Marker shownInfoWindow;
    private View shownInfoWindowView;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setMapType(int type) {
        // nothing is drawn
    }

    public void setMyLocationEnabled(boolean enabled) {
        // no location layer is drawn
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public Projection getProjection() {
        View view = fragment.getView();
        return new Projection(camera, view == null ? 0 : view.getWidth(), view == null ? 0 : view.getHeight());
    }

    /** Called by Marker: one info window at a time; the adapter's window, else its contents. */
    public void showInfoWindow(Marker marker) {
        shownInfoWindow = marker;
        shownInfoWindowView = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (infoWindowAdapter != null && shownInfoWindowView == null) {
            shownInfoWindowView = infoWindowAdapter.getInfoContents(marker);
        }
    }

    /** Called by Marker. */
    public boolean isInfoWindowShown(Marker marker) {
        return shownInfoWindow == marker;
    }

    /** What the map shows (for tests and the start): its markers, in the order they were added. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** What the map shows (for tests and the start): the view of the info window shown last, or null. */
    public View getShownInfoWindow() {
        return shownInfoWindowView;
    }

    /** The user taps a marker: the click listener gets it, else the map shows its info window. */
    public void tap(Marker marker) {
        if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
            showInfoWindow(marker);
        }
    }
}
