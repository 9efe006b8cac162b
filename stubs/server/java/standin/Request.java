/* Part of the stand-in servers (see StandInServer): a request as the endpoints read it. */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

final class Request {
    final String method;
    final String path;
    final String body;
    private final HttpUrl url;
    private final RecordedRequest recorded;

    Request(RecordedRequest recorded) {
        this.recorded = recorded;
        this.url = recorded.getRequestUrl();
        this.method = recorded.getMethod();
        this.path = url.encodedPath();
        this.body = recorded.getBody().readUtf8();
    }

    String query(String name) {
        return url.queryParameter(name);
    }

    String header(String name) {
        return recorded.getHeader(name);
    }

    boolean is(String method, String path) {
        return this.method.equals(method) && this.path.equals(path);
    }

    /** The body as a JSON object (empty when there is none). */
    JsonObject json() {
        if (body.isEmpty()) {
            return new JsonObject();
        }
        JsonElement element = new JsonParser().parse(body);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }
}
