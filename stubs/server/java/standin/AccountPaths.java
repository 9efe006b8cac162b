/* Part of the stand-in servers (see StandInServer): the account API (/ws/ega/openid/framework/...): accounts, sign-in, registration, verification and password reset. */
package standin;

import okhttp3.mockwebserver.MockResponse;

public final class AccountPaths implements Paths {
    private final StandInServer server;

    AccountPaths(StandInServer server) {
        this.server = server;
    }

    @Override
    public MockResponse serve(Request request) {
        return null;
    }
}
