package th.or.quatevio.ad.ramaapp.news;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import th.or.quatevio.ad.ramaapp.TestSupport;

/** What the news, map and notification tests share: list rows as shown, the user's scroll and pull, shown pop-ups. */
public final class Lists {
    private Lists() {
    }

    /** Each row of the list as its adapter draws it: its shown texts, " / " between them. */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(TestSupport.texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** The user's finger drags the list up to its end and lets go; the list comes to rest there. */
    public static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        TestSupport.idleFor(100);
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float from = list.getHeight() - 2;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, from - i * (from / 10), 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x, 0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, 0, 0));
        TestSupport.idleFor(1000);
    }

    /**
     * The user's pull-to-refresh: the layout hands the finished pull to its refresh listener (the
     * spinner's end-of-animation step, which nothing draws here).
     */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The root views of the pop-up windows that are showing now. */
    public static List<View> popups() {
        List<View> shown = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root != null && root.getClass().getName().startsWith("android.widget.PopupWindow")) {
                shown.add(root);
            }
        }
        return shown;
    }
}
