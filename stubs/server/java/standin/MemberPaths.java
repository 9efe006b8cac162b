/* Part of the stand-in servers (see StandInServer): the appointment API's membership paths (/ws/med/v3/membership/...): the hospital's patient records. */
package standin;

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
        if (request.is("GET", "/ws/med/v3/membership/get")) {
            JsonObject p = patients.get(request.query("userId"));
            if (p == null) {
                return Replies.error(404, 404, "ไม่พบข้อมูลสมาชิก");
            }
            p.addProperty("DeviceToken", request.query("dt"));
            return Replies.ok(p);
        }
        if (request.is("GET", "/ws/med/v3/membership/isavailable")) {
            // Available means no member holds it yet; an empty value is always available.
            String citizenId = request.query("citizenId");
            String hn = request.query("HN");
            boolean citizenFree = true;
            boolean hnFree = true;
            for (JsonObject p : patients.values()) {
                citizenFree &= citizenId == null || citizenId.isEmpty() || !citizenId.equals(text(p, "CitizenId"));
                hnFree &= hn == null || hn.isEmpty() || !hn.equals(text(p, "HospitalNumber"));
            }
            JsonObject r = new JsonObject();
            r.addProperty("isCitizenAvailable", citizenFree);
            r.addProperty("isHospitalNoAvailable", hnFree);
            return Replies.ok(r);
        }
        if (request.is("POST", "/ws/med/v3/membership/add")) {
            // Makes the account (its user id) a member, with the hospital number when one is given.
            JsonObject body = request.json();
            String userId = text(body, "UserId");
            if (userId == null || userId.isEmpty()) {
                return Replies.error(400, 400, "ข้อมูลสมาชิกไม่ครบ");
            }
            JsonObject p = addPatient(userId, text(body, "HospitalNumber"), text(body, "CitizenId"),
                    text(body, "Firstname"), text(body, "Lastname"));
            p.addProperty("Username", text(body, "Username"));
            p.addProperty("Mobile", text(body, "Mobile"));
            p.addProperty("Email", text(body, "Email"));
            p.addProperty("DeviceToken", text(body, "Dt"));
            return Replies.ok("");
        }
        return null;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
