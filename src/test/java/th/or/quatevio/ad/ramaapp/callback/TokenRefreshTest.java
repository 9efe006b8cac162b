/*
 * Checks how AuthInterceptor handles a 401 from StandInServer. A request carrying a rejected token
 * triggers one call to the gateway's validate endpoint, and the request is retried once if that
 * call yields a token. The first test goes through ApiRepository2.getMembership and blocks until
 * its callback answers. The second test uses a bare OkHttp client to count pooled connections. The
 * third test uses a fresh, empty server, so the renewal fails, the first rejection is returned and
 * the stored token is cleared.
 */
package th.or.quatevio.ad.ramaapp.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.appointment.model.PatientProfile;
import th.or.quatevio.ad.ramaapp.callback.auth.AuthInterceptor;
import th.or.quatevio.ad.ramaapp.callback.auth.TokenStore;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;

/** A request that the server answers 401 gets a new token from the gateway and is retried once. */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

    /**
     * outcome keeps whatever the callback received: the response, the throwable or the error
     * response. answered is the flag that waitFor polls. Both are atomic, so a callback running on
     * another thread is seen by the test thread.
     */
    private final AtomicReference<Object> outcome = new AtomicReference<>();
    private final AtomicBoolean answered = new AtomicBoolean();

    /**
     * Asks for U1's membership and blocks until any one of the three callbacks has answered.
     */
    private void loadProfile() throws Exception {
        Patient patient = new Patient();
        patient.setUserId("U1");
        ApiRepository2.getInstance().getMembership(patient, "reg-1", "U1", false,
                new TimedResultCallback<TimedApiResponse<PatientProfile>>() {
                    @Override
                    public void onSuccess(TimedApiResponse<PatientProfile> data) {
                        outcome.set(data);
                        answered.set(true);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        outcome.set(t);
                        answered.set(true);
                    }

                    @Override
                    public void onApiError(TimedApiResponse apiResponse) {
                        outcome.set(apiResponse);
                        answered.set(true);
                    }
                });
        TestSupport.waitFor("the membership reply", answered::get);
    }

    @Test
    public void rejectedTokenIsRenewedAndTheRequestRetried() throws Exception {
        StandInServer server = TestSupport.server();
        server.members.addPatient("U1", "HN1", "1100000000001", "สมชาย", "ใจดี");
        // The server rejects this token with 401, which starts the renewal.
        TokenStore.getInstance().setToken("expired");

        loadProfile();

        // Exactly three calls in this order: the rejected request, one validation at the gateway
        // and a single retry.
        assertEquals(Arrays.asList("GET /ws/med/v3/membership/get", "GET /ws/auth/validate",
                "GET /ws/med/v3/membership/get"), server.calls);
        // The caller receives the retried request's success, and the renewed token stays stored.
        assertEquals(200, ((TimedApiResponse<?>) outcome.get()).getMessageCode());
        assertNotNull(TokenStore.getInstance().getToken());
    }

    @Test
    public void theRetryReusesTheConnectionOfTheRejectedRequest() throws Exception {
        StandInServer server = TestSupport.server();
        server.members.addPatient("U1", "HN1", "1100000000001", "สมชาย", "ใจดี");
        TokenStore.getInstance().setToken("expired");
        // As ApiClient joins the interceptor to its client.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new AuthInterceptor()).build();

        // try-with-resources closes the response, which hands its connection back to OkHttp's
        // pool.
        try (Response retried = client.newCall(new Request.Builder()
                .url(server.url() + "/ws/med/v3/membership/get?userId=U1&dt=reg-1&platform=2&IsPullEMR=0").build()).execute()) {
            assertEquals(200, retried.code());
        }
        // A single pooled connection shows the retry ran on the connection of the rejected request
        // rather than on a second one.
        assertEquals(1, client.connectionPool().connectionCount());
    }

    @Test
    public void refusedRenewalReturnsTheFirstRejectionWithoutRetry() throws Exception {
        TestSupport.server();
        // StandInServer.start() returns a new, empty server, so the gateway cannot validate and
        // the renewal fails.
        StandInServer server = StandInServer.start(); // emptied again: the gateway knows no agent of the app
        server.members.addPatient("U1", "HN1", "1100000000001", "สมชาย", "ใจดี");
        TokenStore.getInstance().setToken("expired");

        loadProfile();

        // Validation fails and there is no retry, and the stored token is dropped to null.
        assertEquals(Arrays.asList("GET /ws/med/v3/membership/get", "GET /ws/auth/validate"), server.calls);
        assertNull(TokenStore.getInstance().getToken());
    }
}
