/* Part of the stand-in servers (see StandInServer): one group of endpoints. */
package standin;

import okhttp3.mockwebserver.MockResponse;

interface Paths {
    /** The response to the request, or null when the path is not one of this group's. */
    MockResponse serve(Request request);

    /** Forgets the data that this group keeps. */
    default void clear() {
    }
}
