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
    /** The hospital's records that no member is linked to yet, by hospital number. */
    final Map<String, JsonObject> records = new LinkedHashMap<>();
    /** Members whose hospital number staff still have to verify (membership/add/queue): user id to the number given. */
    public final Map<String, String> verificationQueue = new LinkedHashMap<>();

    MemberPaths(StandInServer server) {
        this.server = server;
    }

    @Override
    public synchronized void clear() {
        patients.clear();
        records.clear();
        verificationQueue.clear();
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

    /** Adds a hospital record that no app user is linked to yet (as registration finds it by its HN). */
    public synchronized void addRecord(String hospitalNumber, String citizenId, String firstname, String lastname) {
        JsonObject r = new JsonObject();
        r.addProperty("HospitalNumber", hospitalNumber);
        r.addProperty("CitizenId", citizenId);
        r.addProperty("Firstname", firstname);
        r.addProperty("Lastname", lastname);
        records.put(hospitalNumber, r);
    }

    /** Takes the device token off every member that holds it; false when none does. */
    synchronized boolean removeDeviceToken(String deviceToken) {
        boolean found = false;
        for (JsonObject p : patients.values()) {
            if (deviceToken != null && deviceToken.equals(text(p, "DeviceToken")) && p.has("DeviceToken")) {
                p.remove("DeviceToken");
                found = true;
            }
        }
        return found;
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
        if (request.is("POST", "/ws/med/v3/membership/edit")) {
            // The app sends its stored Patient: its keys are the record's, with 0/1 for the flags.
            JsonObject body = request.json();
            JsonObject p = body.has("UserId") ? patients.get(body.get("UserId").getAsString()) : null;
            if (p == null) {
                return Replies.error(404, 404, "ไม่พบข้อมูลสมาชิก");
            }
            for (String key : new String[]{"Initial", "Firstname", "MiddleName", "Lastname", "Email", "Mobile", "WarningDay"}) {
                if (body.has(key)) {
                    p.add(key, body.get(key));
                }
            }
            for (String key : new String[]{"isSMS", "isNotification", "isEmail"}) {
                if (body.has(key)) {
                    p.addProperty(key, body.get(key).getAsInt() != 0);
                }
            }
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
            return addMember(request.json(), false);
        }
        if (request.is("POST", "/ws/med/v3/membership/add/queue")) {
            return addMember(request.json(), true);
        }
        return null;
    }

    /**
     * membership/add and add/queue (DeviceRegistration body; the hospital number is its
     * HospitalNumber when set (the HN screen), else PersonalToken, the number that the user gave at
     * registration). add, for a verified citizen id, links the user to the
     * hospital record with that number when the record's citizen id is the user's, and the member
     * gets status 1 and the number. add/queue, for a citizen id not verified yet, makes the user a
     * member with status 0 ("incomplete") and no number, and puts it in the staff's verification
     * queue. The result is the member's hospital number.
     */
    private MockResponse addMember(JsonObject body, boolean queue) {
        String userId = text(body, "UserId");
        if (userId.isEmpty() && server.accounts.account(text(body, "Username")) != null) {
            // The HN screen names the member by the account's username.
            userId = server.accounts.account(text(body, "Username")).userId;
        }
        String hn = text(body, "HospitalNumber").isEmpty() ? text(body, "PersonalToken") : text(body, "HospitalNumber");
        if (userId.isEmpty()) {
            return Replies.error(400, 400, "ไม่พบรหัสผู้ใช้");
        }
        JsonObject record = records.get(hn);
        if (!queue) {
            if (record == null) {
                return Replies.error(404, 404, "ไม่พบข้อมูลผู้ป่วย HN " + hn);
            }
            if (!text(record, "CitizenId").equals(text(body, "CitizenId"))) {
                return Replies.error(409, 409, "HN ไม่ตรงกับเลขประจำตัวประชาชน");
            }
        }
        JsonObject p = patients.get(userId);
        if (p == null) {
            p = addPatient(userId, null, text(body, "CitizenId"), text(body, "Firstname"), text(body, "Lastname"));
            p.addProperty("Status", 0);
            p.addProperty("Username", text(body, "Username"));
            p.addProperty("Initial", text(body, "Initial"));
            p.addProperty("MiddleName", text(body, "MiddleName"));
            p.addProperty("Mobile", text(body, "Mobile"));
            p.addProperty("Email", text(body, "Email"));
        }
        p.addProperty("DeviceToken", text(body, "Dt"));
        if (queue) {
            verificationQueue.put(userId, hn);
        } else {
            records.remove(hn);
            p.addProperty("HospitalNumber", hn);
            p.addProperty("Status", 1);
        }
        return Replies.ok(text(p, "HospitalNumber"));
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
