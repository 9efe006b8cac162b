package th.or.quatevio.ad.ramaapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;

import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentList;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.callback.auth.TokenStore;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;

/** What the jobs' tests share: the stand-in servers, and waiting for network replies on the main looper. */
public final class TestSupport {
    private static Application application;

    private TestSupport() {
    }

    /**
     * Starts (or empties) the stand-in servers and points the app at them. The gateway knows the agent
     * that the app is configured with (TokenStore's client id and AuthInterceptor's consumer secret).
     * In a new test, the calls of the last one that are still on their way end first, and their
     * replies to the main looper are dropped.
     */
    public static StandInServer server() throws Exception {
        StandInServer server = StandInServer.start();
        if (RuntimeEnvironment.getApplication() != application) {
            application = RuntimeEnvironment.getApplication();
            for (int seen = -1; seen != server.calls.size(); ) {
                seen = server.calls.size();
                Thread.sleep(300);
            }
            ShadowPausedLooper.resetLoopers();
            server = StandInServer.start();
        }
        // The token that the app holds stays good on the emptied gateway. Calls refused together race
        // in AuthInterceptor (one's clearToken can drop the token that another has just renewed), so a
        // test wants the refusal of one call at a time (TokenRefreshTest).
        TokenStore.getInstance().setToken(server.store.issueToken());
        server.store.addAgent("YOUR_AGENT_ID", "YOUR_CONSUMER_SECRET");
        return server;
    }

    /** Runs the main looper until the condition holds, letting OkHttp's threads reply meanwhile. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Runs what is due on the main looper, including delayed posts up to the given time. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Starts, as Android would, the activity that the given one started last; fails when there is none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            fail(from.getClass().getSimpleName() + " started no activity");
        }
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the appointment sync that the lists run (appointment/get), storing what the stand-in holds. */
    public static void synced(String userId) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        ApiRepository2.getInstance().getAppointmentList(userId, new TimedResultCallback<TimedApiResponse<AppointmentList>>() {
            @Override
            public void onSuccess(TimedApiResponse<AppointmentList> data) {
                done.set(true);
            }

            @Override
            public void onFailure(Throwable t) {
                throw new AssertionError(t);
            }

            @Override
            public void onApiError(TimedApiResponse apiResponse) {
                throw new AssertionError(apiResponse.getMessage());
            }
        });
        waitFor("the appointment sync", done::get);
    }

    /** The shown texts of a view and its children, " / " between them. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " / " : "").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts that a view and its children show, one a line; a list's rows are left to rows(). */
    public static String lines(View view) {
        StringBuilder out = new StringBuilder();
        collectLines(view, out);
        return out.toString();
    }

    private static void collectLines(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLines(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts of a list's rows, as its adapter draws them. */
    public static String rows(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.append(lines(adapter.getView(i, null, list))).append("--\n");
        }
        return out.toString();
    }
}
