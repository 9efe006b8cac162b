/* Part of the stand-in servers (see StandInServer): the appointment API's news, announcement, map, video and activity-log paths. */
package standin;

import okhttp3.mockwebserver.MockResponse;

public final class ContentPaths implements Paths {
    private final StandInServer server;

    ContentPaths(StandInServer server) {
        this.server = server;
    }

    @Override
    public MockResponse serve(Request request) {
        return null;
    }
}
