/*
 * Long-press handler that dials the phone number of the map screen's currently selected place
 * through AppUtils. It ignores the marker argument and relies on selectedPlace having been set, as
 * DetailsCallback does.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.view.View;

import com.google.android.gms.maps.model.Marker;

import th.or.quatevio.ad.ramaapp.manager.LongPressTouchListener;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class DialAction extends LongPressTouchListener {

    final MapFragment screen;

    DialAction(MapFragment screen, View v) {
        super(v);
        this.screen = screen;
    }

    @Override
    protected void onLongPress(View v, Marker marker) {
        AppUtils.dialPhone(screen.host, screen.selectedPlace.getPhoneNo());
    }
}
