/*
 * Long-press handler that starts navigation toward the map screen's selected place. It compares
 * the user's current position with that place before choosing the coordinates it passes to
 * navigateTo.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import th.or.quatevio.ad.ramaapp.manager.LongPressTouchListener;

class LocateAction extends LongPressTouchListener {

    final MapFragment screen;

    LocateAction(MapFragment screen, View v) {
        super(v);
        this.screen = screen;
    }

    @Override
    protected void onLongPress(View v, Marker marker) {
        // The source comes from the screen's current position; dest is built from the selected
        // place's latitude and longitude.
        LatLng dest, source = screen.getCurrentLatLng();
        dest = new LatLng(screen.selectedPlace.getLatitude(),
                screen.selectedPlace.getLongitude());

        // LatLng equality compares both coordinates exactly, so any difference takes the first
        // branch.
        if (!source.equals(dest))
            screen.navigateTo(screen.selectedPlace.getLatitude(),
                    screen.selectedPlace.getLongitude());
        else
            screen.navigateTo(source.latitude, source.longitude);
    }
}
