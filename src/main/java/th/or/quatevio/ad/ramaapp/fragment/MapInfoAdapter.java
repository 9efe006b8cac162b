/*
 * Supplies the map's marker info window by reusing one layout owned by the map screen. It binds
 * that layout to the tapped marker through the screen's map layout.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

class MapInfoAdapter implements GoogleMap.InfoWindowAdapter {
    final MapFragment screen;

    MapInfoAdapter(MapFragment screen) {
        this.screen = screen;
    }

    @Override
    public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
        // Because getInfoWindow returns a non-null view, the Maps API uses infoLayout as the
        // entire window and does not call getInfoContents.
        screen.mapLayout.setMarkerInfoWindow(marker, screen.infoLayout);
        return screen.infoLayout;
    }

    @Override
    public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
        return null;
    }
}
