/* Part of the stand-in servers (see StandInServer): the appointment API's appointment paths (/ws/med/v3/appointment/..., checkin/procedure). */
package standin;

import okhttp3.mockwebserver.MockResponse;

public final class AppointmentPaths implements Paths {
    private final StandInServer server;

    AppointmentPaths(StandInServer server) {
        this.server = server;
    }

    @Override
    public MockResponse serve(Request request) {
        return null;
    }
}
