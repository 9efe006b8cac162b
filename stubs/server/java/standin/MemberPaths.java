/* Part of the stand-in servers (see StandInServer): the appointment API's membership paths (/ws/med/v3/membership/...): the hospital's patient records. */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

public final class MemberPaths implements Paths {
    private final StandInServer server;
    /** Patient records by user id, with the keys of the app's Patient/PatientProfile JSON. */
    final Map<String, JsonObject> patients = new LinkedHashMap<>();

    MemberPaths(StandInServer server) {
        this.server = server;
    }

    @Override
    public synchronized void clear() {
        patients.clear();
    }

    /** Adds a patient record (as the hospital holds it) and returns it. */
    public synchronized JsonObject addPatient(String userId, String hospitalNumber, String citizenId,
                                              String firstname, String lastname) {
        JsonObject p = new JsonObject();
        p.addProperty("UserId", userId);
        p.addProperty("HospitalNumber", hospitalNumber);
        p.addProperty("CitizenId", citizenId);
        p.addProperty("Firstname", firstname);
        p.addProperty("Lastname", lastname);
        p.addProperty("Address", "");
        p.addProperty("Status", 1);
        p.addProperty("isSMS", true);
        p.addProperty("isNotification", true);
        p.addProperty("isEmail", true);
        p.addProperty("WarningDay", 1);
        patients.put(userId, p);
        return p;
    }

    public synchronized JsonObject patient(String userId) {
        return patients.get(userId);
    }

    @Override
    public synchronized MockResponse serve(Request request) {
        if (request.is("POST", "/ws/med/v3/membership/edit")) {
            // Changes the member's record to what the app sends (its Patient): the values the record
            // holds, the 0/1 flags kept as booleans; the user id and the status stay the hospital's.
            JsonObject body = request.json();
            JsonObject p = body.has("UserId") ? patients.get(body.get("UserId").getAsString()) : null;
            if (p == null) {
                return Replies.error(404, 404, "ไม่พบข้อมูลสมาชิก");
            }
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                String key = e.getKey();
                if (!p.has(key) || e.getValue().isJsonNull() || key.equals("UserId") || key.equals("Status")) {
                    continue;
                }
                if (p.get(key).isJsonPrimitive() && p.get(key).getAsJsonPrimitive().isBoolean()) {
                    p.addProperty(key, e.getValue().getAsInt() != 0);
                } else {
                    p.add(key, e.getValue());
                }
            }
            return Replies.ok(p);
        }
        if (request.is("GET", "/ws/med/v3/membership/get")) {
            JsonObject p = patients.get(request.query("userId"));
            if (p == null) {
                return Replies.error(404, 404, "ไม่พบข้อมูลสมาชิก");
            }
            p.addProperty("DeviceToken", request.query("dt"));
            return Replies.ok(p);
        }
        return null;
    }
}
