/*
 * Stand-in for the servers that the app calls (the appointment API /ws/med/v3, the account API
 * /ws/ega/openid/framework, the gateway /ws/auth and the chat websocket /messenger): one okhttp3
 * MockWebServer on 127.0.0.1 that keeps its data in memory (Store) and does each endpoint's work.
 * Its data comes from calls that a test or the start makes on it. start() points the app at it
 * through the system property "ramaapp.server".
 */
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class StandInServer {
    /** The setting that the app reads where it builds each base URL. */
    public static final String SETTING = "ramaapp.server";

    private static StandInServer running;

    public final Store store = new Store();
    public final MemberPaths members = new MemberPaths(this);
    public final AppointmentPaths appointments = new AppointmentPaths(this);
    public final ContentPaths content = new ContentPaths(this);
    public final AccountPaths accounts = new AccountPaths(this);
    public final ChatServer chat = new ChatServer(store);
    /** "METHOD /path" of every request served, in order; safe to read while requests arrive. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private final MockWebServer server = new MockWebServer();
    private final List<Paths> paths = new ArrayList<>();

    private StandInServer() {
        paths.add(new GatewayPaths(store));
        paths.add(members);
        paths.add(appointments);
        paths.add(content);
        paths.add(accounts);
        paths.add(chat);
    }

    /** The one server of this process, started on first use; its data is emptied by each call. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            running = new StandInServer();
            running.server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest recorded) {
                    return running.serve(new Request(recorded));
                }
            });
            running.server.start(InetAddress.getByName("127.0.0.1"), 0);
        }
        System.setProperty(SETTING, running.url());
        running.store.clear();
        for (Paths p : running.paths) {
            p.clear();
        }
        running.calls.clear();
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    private MockResponse serve(Request request) {
        calls.add(request.method + " " + request.path);
        try {
            for (Paths p : paths) {
                MockResponse response = p.serve(request);
                if (response != null) {
                    return response;
                }
            }
            return new MockResponse().setResponseCode(404);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }
}
