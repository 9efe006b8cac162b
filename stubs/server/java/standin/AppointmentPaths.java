/* Part of the stand-in servers (see StandInServer): the appointment API's appointment paths (/ws/med/v3/appointment/..., checkin/procedure). */
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

public final class AppointmentPaths implements Paths {
    private final StandInServer server;
    /** Appointments by hospital number, with the keys of the app's AppointmentItem JSON. */
    final Map<String, List<JsonObject>> appointments = new LinkedHashMap<>();

    AppointmentPaths(StandInServer server) {
        this.server = server;
    }

    @Override
    public synchronized void clear() {
        appointments.clear();
    }

    /** Adds an appointment (AppointmentItem keys) to the patient with this hospital number. */
    public synchronized void addAppointment(String hospitalNumber, JsonObject appointment) {
        appointments.computeIfAbsent(hospitalNumber, k -> new ArrayList<>()).add(appointment);
    }

    @Override
    public MockResponse serve(Request request) {
        if (request.is("GET", "/ws/med/v3/appointment/get")) {
            // The member's appointments, found through the hospital number of its record.
            JsonObject p = server.members.patient(request.query("userId"));
            if (p == null) {
                return Replies.error(404, 404, "ไม่พบข้อมูลสมาชิก");
            }
            List<JsonObject> list;
            synchronized (this) {
                String hn = p.has("HospitalNumber") && !p.get("HospitalNumber").isJsonNull()
                        ? p.get("HospitalNumber").getAsString() : "";
                list = new ArrayList<>(appointments.getOrDefault(hn, new ArrayList<>()));
            }
            JsonObject result = new JsonObject();
            result.add("Appointments", Replies.GSON.toJsonTree(list));
            result.addProperty("Total", list.size());
            result.addProperty("TotalAll", list.size());
            return Replies.ok(result);
        }
        if (request.is("GET", "/ws/med/v3/appointment/logout")) {
            // The device stops getting this member's pushes: its token is taken off the members that hold it.
            boolean found = server.members.removeDeviceToken(request.query("dt"));
            if (!found) {
                return Replies.error(404, 404, "ไม่พบอุปกรณ์ที่ลงทะเบียนไว้");
            }
            return Replies.ok(true);
        }
        return null;
    }
}
