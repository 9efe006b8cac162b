package th.or.quatevio.ad.ramaapp.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.or.quatevio.ad.ramaapp.TestSupport.waitFor;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.neovisionaries.ws.client.WebSocketState;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.ChatServer;
import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.callback.auth.AuthTokenManager;
import th.or.quatevio.ad.ramaapp.main.MainScreen;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.model.PhotoDetail;
import th.or.quatevio.ad.ramaapp.model2.BinaryPayload;
import th.or.quatevio.ad.ramaapp.model2.Label;
import th.or.quatevio.ad.ramaapp.room.AppointmentRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;
import th.or.quatevio.ad.ramaapp.room.entity.AppointmentChange;
import th.or.quatevio.ad.ramaapp.room.entity.Clinic;
import th.or.quatevio.ad.ramaapp.util.ChatStorage;

/** The chat token and the websocket service against the stand-in gateway and chat server. */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<PhotoDetail> events = new ArrayList<>();
    private final Object collector = new Object() {
        @Subscribe
        public void chat(PhotoDetail event) {
            events.add(event);
        }
    };
    private StandInServer server;
    private ServiceController<RamaSocketClientService> service;

    @Before
    public void setUp() throws Exception {
        MainScreen.newProcess(); // no screen of an earlier test on the app's bus, the socket's state CLOSED
        server = TestSupport.server();
        // With no bearer token the service has to fetch one from the gateway, which the first test
        // checks and the last test checks does not happen without a user.
        AuthTokenManager.getInstance().setBearerToken(null);
        AppPreferences.getInstance().setUserId("u1");
        MainThreadBus.getInstance().register(collector);
    }

    @After
    public void tearDown() throws Exception {
        MainThreadBus.getInstance().unregister(collector);
        // The guard covers a test that fails before startService assigns the controller.
        if (service != null) {
            service.destroy();
            // Waits at the server's end: the socket's state callbacks may come out of order (CLOSING after CLOSED).
            waitFor("the socket to close", () -> !server.chat.connected("u1"));
        }
    }

    /** Starts the service the way MainActivity does, and lets Android create it. */
    private void startService() {
        ContextCompat.startForegroundService(app, new Intent(app, RamaSocketClientService.class));
        // startForegroundService only records the Intent in Robolectric's shadow; buildService
        // receives that same Intent and create() runs onCreate, and the controller is kept so
        // tearDown can destroy the service.
        service = Robolectric.buildService(RamaSocketClientService.class, shadowOf(app).getNextStartedService()).create();
    }

    private String storeAppointment(int badge) {
        // Opens a conversation on the server and links appointment A1 to it through
        // AppointmentChange's conversation id; the badge argument is the stored unread count that
        // later tests expect to change.
        String conversation = server.chat.openConversation("u1", "D1|C1");
        Appointment a = new Appointment();
        a.setAppointmentId("A1");
        a.setHospitalNumber("HN1");
        a.setAppointmentDate("2030-01-02T09:00:00");
        a.setStatus(1);
        a.setBadge(badge);
        Clinic clinic = new Clinic();
        clinic.setClinicName("Eye clinic");
        a.setClinic(clinic);
        AppointmentChange change = new AppointmentChange();
        change.setConversationId(conversation);
        a.setAppointmentChange(change);
        new AppointmentRepository(app).insert(a);
        return conversation;
    }

    @Test
    public void serviceWithoutTokenGetsOneFromTheGatewayAndConnects() throws Exception {
        startService();

        // Both sides must be seen: the server can register the connection before the client's
        // state reaches OPEN.
        waitFor("the chat socket", () -> server.chat.connected("u1")
                && RamaSocketClientService.getState() == WebSocketState.OPEN);
        String token = AuthTokenManager.getInstance().getBearerToken();
        // The token the service stored must map back to u1 at the server and must have been used
        // in the websocket upgrade path.
        assertEquals("u1", server.store.chatUser(token));
        assertTrue(server.calls.contains("GET /messenger/" + token));
    }

    @Test
    public void clinicMessageRaisesTheAppointmentBadgeAndAppMessagesReachTheServer() throws Exception {
        String conversation = storeAppointment(0);
        startService();
        waitFor("the chat socket", () -> server.chat.connected("u1"));

        server.chat.sendAsClinic(conversation, "Please come at 9");
        waitFor("the message on the bus", () -> !events.isEmpty());
        // Stored badge 0 becomes 1 after one clinic message, and the event is titled with the
        // appointment id A1, not the conversation id.
        assertEquals(1, new AppointmentRepository(app).getAppointment("A1").getBadge());
        PhotoDetail event = events.get(0);
        assertEquals("A1", event.getTitle());
        assertEquals(1, event.getPageCount());
        assertEquals("Please come at 9", event.getPhotos().get(0).getMessageDao().getData());
        assertFalse(event.getPhotos().get(0).isSelf());

        // Posting a BinaryPayload on the bus hands the service bytes to send; the server echoes
        // the message back, which is why a second event is awaited.
        MainThreadBus.getInstance().post(new BinaryPayload(
                new ChatStorage(app).buildMessageBytes(10, "Thank you", "m-1", conversation)));
        waitFor("the reply relayed back", () -> events.size() == 2);
        // Index 1, because index 0 is the clinic's message.
        ChatServer.Message reply = server.chat.messages(conversation).get(1);
        assertEquals("Thank you", reply.content);
        assertEquals("u1", reply.fromId);
        assertTrue(events.get(1).getPhotos().get(0).isSelf());
    }

    @Test
    public void unreadCountFromTheServerReplacesTheStoredBadge() throws Exception {
        // The badge starts at 7 while the server holds two unread clinic messages; ending at 2
        // rather than 9 shows the server's count replaces the stored one.
        String conversation = storeAppointment(7);
        server.chat.sendAsClinic(conversation, "one");
        server.chat.sendAsClinic(conversation, "two");
        startService();
        waitFor("the chat socket", () -> server.chat.connected("u1"));

        MainThreadBus.getInstance().post(new BinaryPayload(
                new ChatStorage(app).buildMessageBytes(60, "", "m-2", conversation)));
        waitFor("the count on the bus", () -> !events.isEmpty());
        assertEquals(2, new AppointmentRepository(app).getAppointment("A1").getBadge());
    }

    @Test
    public void noUserMeansNoTokenAndABadTokenIsRefused() throws Exception {
        // An empty user id must stop the gateway request; the token then comes through the bus as
        // a Label instead.
        AppPreferences.getInstance().setUserId("");
        startService();
        MainThreadBus.getInstance().post(new Label("not-a-token"));

        waitFor("the refused upgrade", () -> server.calls.contains("GET /messenger/not-a-token")
                && RamaSocketClientService.getState() == WebSocketState.CLOSED);
        // Checked after the wait, so the service has had time to call the gateway had it meant to.
        assertFalse(server.calls.contains("GET /ws/auth/chat"));
    }
}
