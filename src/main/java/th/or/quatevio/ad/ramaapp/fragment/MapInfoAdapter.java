package th.or.quatevio.ad.ramaapp.fragment;

import android.view.View;

import com.google.android.gms.maps.c_2;

class MapInfoAdapter implements c_2.a_2 {
    final MapFragment screen;

    MapInfoAdapter(MapFragment screen) {
        this.screen = screen;
    }

    /**
     * Binds the marker into the one shared infoLayout and returns it, so every marker reuses the
     * same view.
     */
    @Override
    public View a(com.google.android.gms.maps.model.c_2 marker) {
        screen.mapLayout.bindInfoWindow(marker, screen.infoLayout);
        return screen.infoLayout;
    }

    @Override
    public View b(com.google.android.gms.maps.model.c_2 marker) {
        return null;
    }
}
