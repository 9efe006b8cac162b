/*
 * Long-press handler that opens the selected place's website in whatever app handles a view intent
 * for that URI. It does nothing when the place has no website.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

import th.or.quatevio.ad.ramaapp.manager.LongPressTouchListener;

class OpenLinkAction extends LongPressTouchListener {

    final MapFragment screen;

    OpenLinkAction(MapFragment screen, View v) {
        super(v);
        this.screen = screen;
    }

    @Override
    protected void onLongPress(View v, Marker marker) {
        // Only null is checked here; any other string is parsed as a URI and launched through the
        // map screen.
        if (screen.selectedPlace.getWebsite() == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(screen.selectedPlace.getWebsite()));
        screen.startActivity(intent);
    }
}
