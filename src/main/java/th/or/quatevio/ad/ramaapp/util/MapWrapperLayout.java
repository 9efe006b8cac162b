/*
 * Lets a custom view shown as a marker's info window receive touches while it sits over a Google
 * map. Callers supply the map and a vertical offset through init, then the marker and its view
 * through setMarkerInfoWindow. dispatchTouchEvent uses all of these to move each touch into the
 * info window's own coordinates and offer it there first. When the window does not consume the
 * touch, or any piece is missing, the touch goes to the map as usual.
 */
package th.or.quatevio.ad.ramaapp.util;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class MapWrapperLayout extends RelativeLayout {

	private com.google.android.gms.maps.model.Marker marker;
	private com.google.android.gms.maps.GoogleMap map;
	private View infoWindow;
    private int verticalOffset;

	public MapWrapperLayout(Context context) {
	    super(context);
    }

    public void init(com.google.android.gms.maps.GoogleMap map, int verticalOffset) {
	    this.map = map;
        this.verticalOffset = verticalOffset;
    }

    public MapWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapWrapperLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

        boolean handled = false;
        // Forwarding needs all four pieces, and it only happens while the marker's info window is
        // actually shown. Before init or setMarkerInfoWindow, every touch goes straight to the
        // normal dispatch.
        if (marker != null && marker.isInfoWindowShown() && map != null && infoWindow != null) {
            Point point = map.getProjection().toScreenLocation(marker.getPosition());
            MotionEvent newEvent = MotionEvent.obtain(ev);
            // Assumes the window is centred over the marker's screen point, with its bottom edge
            // verticalOffset pixels above it. For a marker at (300,500), a 200x100 window and
            // offset 20, a touch at (250,420) becomes (250-300+100, 420-500+120) = (50,40) inside
            // the window.
            newEvent.offsetLocation(-point.x + (infoWindow.getWidth()/2),
                    -point.y + infoWindow.getHeight() + verticalOffset);
            handled = infoWindow.dispatchTouchEvent(newEvent);
		}
		// The map still gets the original event whenever the info window did not consume the
		// touch.
		return handled || super.dispatchTouchEvent(ev);
	}

	public void setMarkerInfoWindow(com.google.android.gms.maps.model.Marker marker, View infoWindow) {
		this.marker = marker;
		this.infoWindow = infoWindow;
	}
}
