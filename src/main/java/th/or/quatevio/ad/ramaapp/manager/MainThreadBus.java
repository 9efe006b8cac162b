/*
 * Extends Otto's Bus as a lazily created singleton whose post() hands events that arrive off the
 * main thread to a handler bound to the main looper.
 */
package th.or.quatevio.ad.ramaapp.manager;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

public class MainThreadBus extends Bus {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static MainThreadBus instance;

    public static MainThreadBus getInstance() {
        if (instance == null) {
            instance = new MainThreadBus();
        }
        return instance;
    }

    // Events posted from other threads are delivered on the main thread
    @Override
    public void post(Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            // The poster's run() calls this method again on the main thread, where it takes the
            // direct branch.
            mainHandler.post(new MainThreadPoster(this, event));
        }
    }
}
