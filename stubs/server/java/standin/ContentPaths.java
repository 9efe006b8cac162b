/* Part of the stand-in servers (see StandInServer): the appointment API's news, announcement, map, video and activity-log paths. */
package standin;

import okhttp3.mockwebserver.MockResponse;

public final class ContentPaths implements Paths {
    private final StandInServer server;

    ContentPaths(StandInServer server) {
        this.server = server;
    }

    /** The registration video that /video names ({"Id", "Url"}), or null while none is set. */
    private volatile com.google.gson.JsonObject video;

    /** Sets the registration video that /video names. */
    public void setVideo(String id, String url) {
        com.google.gson.JsonObject v = new com.google.gson.JsonObject();
        v.addProperty("Id", id);
        v.addProperty("Url", url);
        video = v;
    }

    @Override
    public void clear() {
        video = null;
    }

    @Override
    public MockResponse serve(Request request) {
        if (request.is("GET", "/ws/med/v3/video")) {
            return video == null ? Replies.error(404, 404, "ไม่พบวิดีโอ") : Replies.ok(video);
        }
        return null;
    }
}
