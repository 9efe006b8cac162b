/* Part of the stand-in servers (see StandInServer): the data they keep, in memory. */
package standin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Store {
    /** Gateway agents: AgentID to ConsumerSecret. */
    final Map<String, String> agents = new HashMap<>();
    /** API tokens that the gateway's validate issued. */
    final Set<String> tokens = new HashSet<>();
    /** Chat bearer tokens that the gateway's chat call issued, to the user id (AgentID). */
    final Map<String, String> chatTokens = new HashMap<>();

    synchronized void clear() {
        agents.clear();
        tokens.clear();
        chatTokens.clear();
    }

    /** Lets an agent (the app's TokenStore client id) get API tokens with its secret. */
    public synchronized void addAgent(String agentId, String consumerSecret) {
        agents.put(agentId, consumerSecret);
    }

    /** Makes every issued API token invalid, as when tokens expire on the server. */
    public synchronized void expireTokens() {
        tokens.clear();
    }

    public synchronized String issueToken() {
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return token;
    }

    synchronized boolean validToken(String token) {
        return token != null && tokens.contains(token);
    }

    synchronized String issueChatToken(String userId) {
        String token = UUID.randomUUID().toString();
        chatTokens.put(token, userId);
        return token;
    }

    /** The user id that a chat bearer token was issued to, or null. */
    public synchronized String chatUser(String token) {
        return chatTokens.get(token);
    }
}
