// Stand-in for com.google.android.gms.maps.model.Marker of the Google Maps SDK (see
// com.google.android.gms.maps.SupportMapFragment): a marker on the stand-in GoogleMap, holding its options.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final MarkerOptions options;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShown(this);
    }
}
