/* Part of the stand-in servers (see StandInServer): the appointment API's news, announcement, map, video and activity-log paths. */
package standin;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

public final class ContentPaths implements Paths {
    private final StandInServer server;
    /** Unread notifications (the app icon's count on the server's side), by user id. */
    final Map<String, Integer> unread = new HashMap<>();

    ContentPaths(StandInServer server) {
        this.server = server;
    }

    @Override
    public synchronized void clear() {
        unread.clear();
    }

    /** Counts one more unread notification for the user, as a push would. */
    public synchronized void addUnread(String userId) {
        unread.merge(userId, 1, Integer::sum);
    }

    public synchronized int unread(String userId) {
        return unread.getOrDefault(userId, 0);
    }

    @Override
    public synchronized MockResponse serve(Request request) {
        if (request.is("PUT", "/ws/med/v3/notification/clear")) {
            // The body is the user id as a JSON string.
            String userId = Replies.GSON.fromJson(request.body, String.class);
            unread.remove(userId);
            return Replies.ok(true);
        }
        return null;
    }
}
