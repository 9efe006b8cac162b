/*
 * Turns touches on a view into a long-press callback that also receives a map marker field. A down
 * event marks the state as pressed, and a release schedules LongPressCheck 150 ms later, which
 * fires only if the press is still active. A cancel event, or any event outside the view's bounds,
 * clears the press and any pending check.
 */
package th.or.quatevio.ad.ramaapp.manager;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

public abstract class LongPressTouchListener implements View.OnTouchListener {

    private final Handler handler = new Handler();
    final View view;
    Marker marker;
    private boolean pressed = false;
    private final Runnable longPressRunnable = new LongPressCheck(this);

    public LongPressTouchListener(View view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The bounds are inclusive in view-local coordinates, so a touch exactly at the width or
        // height still counts as inside.
        if ((0 <= event.getX() && event.getX() <= view.getWidth())
                &&
                (0 <= event.getY() && event.getY() <= view.getHeight())) {

            // ACTION_MOVE and other actions inside the bounds change nothing.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    press();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    cancel();
                    break;
                case MotionEvent.ACTION_UP:
                    handler.postDelayed(longPressRunnable, 150);
                    break;
            }
        } else {
            // User moved outside of the touchview,
            // so cancel
            cancel();
        }

        // Returning false never consumes the event, so the view's own touch handling still runs.
        return false;
    }

    /**
     * Clearing a press also re-shows the marker's info window; a second call finds nothing pressed
     * and returns false.
     */
    final boolean cancel() {
        if (pressed) {
            // In this case, cancel it
            pressed = false;
            handler.removeCallbacks(longPressRunnable);
            if (marker != null) {
                marker.showInfoWindow();
            }

            return true;
        }

        return false;
    }

    private void press() {
        if (!pressed) {
            pressed = true;
            // Drops any check still queued from an earlier release, so a new press starts clean.
            handler.removeCallbacks(longPressRunnable);
            if (marker != null) {
                marker.showInfoWindow();
            }
        }
    }

    protected abstract void
    onLongPress(View longPressedView, Marker marker);
}
