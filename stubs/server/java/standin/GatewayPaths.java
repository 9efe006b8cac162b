/*
 * Part of the stand-in servers (see StandInServer): the gateway (/ws/auth) that issues the API token
 * and the chat token, and the token check that the API paths sit behind.
 */
package standin;

import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

final class GatewayPaths implements Paths {
    private final Store store;

    GatewayPaths(Store store) {
        this.store = store;
    }

    @Override
    public MockResponse serve(Request request) {
        if (request.is("GET", "/ws/auth/validate")) {
            String secret = store.agents.get(request.query("AgentID"));
            if (secret == null || !secret.equals(request.query("ConsumerSecret"))) {
                return Replies.unauthorized();
            }
            return result(store.issueToken());
        }
        if (request.is("GET", "/ws/auth/chat")) {
            String userId = request.query("AgentID");
            if (userId == null || userId.isEmpty() || request.query("ConsumerSecret") == null) {
                return Replies.unauthorized();
            }
            return result(store.issueChatToken(userId));
        }
        if ((request.path.startsWith("/ws/med/") || request.path.startsWith("/ws/ega/"))
                && !store.validToken(request.header("token"))) {
            return Replies.unauthorized();
        }
        return null;
    }

    private static MockResponse result(String token) {
        JsonObject body = new JsonObject();
        body.addProperty("Result", token);
        return Replies.json(200, body);
    }
}
