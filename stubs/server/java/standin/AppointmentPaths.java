/* Part of the stand-in servers (see StandInServer): the appointment API's appointment paths (/ws/med/v3/appointment/..., checkin/procedure). */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

public final class AppointmentPaths implements Paths {
    private final StandInServer server;
    /** Appointments by id, with the keys of the app's AppointmentItem JSON (ClinicDetail, AppointmentChange). */
    final Map<String, JsonObject> appointments = new LinkedHashMap<>();
    /** The user id of the patient that each appointment belongs to. */
    private final Map<String, String> owners = new HashMap<>();
    /** The check-in procedure page (HTML) that checkin/procedure hands out, or null while none is set. */
    private String checkinProcedure;
    /** The feedback scores (1 to 5) that users gave, by the postponement request (RequestId) they rate. */
    public final Map<String, Integer> feedback = new HashMap<>();

    AppointmentPaths(StandInServer server) {
        this.server = server;
    }

    @Override
    public synchronized void clear() {
        appointments.clear();
        owners.clear();
        checkinProcedure = null;
        feedback.clear();
    }

    /** Sets the check-in procedure page (HTML) that checkin/procedure hands out. */
    public synchronized void setCheckinProcedure(String html) {
        checkinProcedure = html;
    }

    /**
     * Adds an appointment (status 1, postponable, not checked in) for the patient with this user id, at
     * dateTime (yyyy-MM-dd'T'HH:mm:ss), and returns it. Its hospital number is the patient's record's in
     * MemberPaths; the clinic's check-in window runs from 06:00 of that day to the appointment time.
     */
    public synchronized JsonObject addAppointment(String userId, String appointmentId, String dateTime,
                                                  String doctorName, String clinicName) {
        JsonObject patient = server.members.patient(userId);
        JsonObject clinic = new JsonObject();
        clinic.addProperty("ClinicCode", 101);
        clinic.addProperty("Name", clinicName);
        clinic.addProperty("Location", "อาคาร 1 ชั้น 2");
        clinic.addProperty("PhoneNo", "022011000");
        clinic.addProperty("LastUpdateTH", now());
        clinic.addProperty("StartTime", "08:00:00");
        clinic.addProperty("EndTime", "16:00:00");
        clinic.addProperty("DepartmentCode", 10);
        clinic.addProperty("DepartmentName", "อายุรกรรม");
        clinic.addProperty("ChangeMessage", "");
        clinic.addProperty("CheckInStartDateTH", dateTime.substring(0, 10) + "T06:00:00");
        clinic.addProperty("CheckInEndDateTH", dateTime);
        clinic.addProperty("IsShowRoomWhenCheckInOnly", false);
        JsonObject a = new JsonObject();
        a.addProperty("AppointmentId", appointmentId);
        a.addProperty("CitizenId", patient == null ? "" : patient.get("CitizenId").getAsString());
        a.addProperty("HospitalNumber", patient == null ? "" : patient.get("HospitalNumber").getAsString());
        a.addProperty("Status", 1);
        a.addProperty("DoctorCode", "D" + appointmentId);
        a.addProperty("DoctorName", doctorName);
        a.addProperty("Activity", "ตรวจ");
        a.addProperty("AppointmentDateTH", dateTime);
        a.addProperty("Note", "");
        a.addProperty("LastUpdateTH", now());
        a.addProperty("IsReAppointment", true);
        a.addProperty("IsAttend", false);
        a.add("ClinicDetail", clinic);
        a.addProperty("RoomName", "");
        a.addProperty("IsCallToQueue", false);
        a.addProperty("IsCheckIn", false);
        a.addProperty("CallRemark", "");
        appointments.put(appointmentId, a);
        owners.put(appointmentId, userId);
        return a;
    }

    public synchronized JsonObject appointment(String appointmentId) {
        return appointments.get(appointmentId);
    }

    /** Changes a field of a stored appointment, as the hospital would (the next sync brings it). */
    public synchronized void update(String appointmentId, String key, Object value) {
        JsonObject a = appointments.get(appointmentId);
        a.add(key, Replies.GSON.toJsonTree(value));
        a.addProperty("LastUpdateTH", now());
    }

    @Override
    public synchronized MockResponse serve(Request request) {
        if (request.is("GET", "/ws/med/v3/checkin/procedure")) {
            return checkinProcedure == null ? Replies.error(404, 404, "ไม่พบขั้นตอนการเช็คอิน") : Replies.ok(checkinProcedure);
        }
        if (request.is("GET", "/ws/med/v3/appointment/get")) {
            // Only what changed since the last sync's request time (the first 19 characters compare).
            String since = request.query("lastUpdateDate");
            JsonArray list = new JsonArray();
            for (JsonObject a : appointments.values()) {
                if (request.query("userId") != null && request.query("userId").equals(owners.get(a.get("AppointmentId").getAsString()))
                        && (since == null || a.get("LastUpdateTH").getAsString().compareTo(since.substring(0, Math.min(19, since.length()))) >= 0)) {
                    list.add(a);
                }
            }
            JsonObject result = new JsonObject();
            result.add("Appointments", list);
            result.addProperty("Total", list.size());
            result.addProperty("TotalAll", list.size());
            return Replies.ok(result);
        }
        if (request.is("GET", "/ws/med/v3/appointment/logout")) {
            // The device stops getting its member's pushes: its token is taken off the members that hold it.
            if (!server.members.removeDeviceToken(request.query("dt"))) {
                return Replies.error(404, 404, "ไม่พบอุปกรณ์ที่ลงทะเบียนไว้");
            }
            return Replies.ok(true);
        }
        if (request.is("GET", "/ws/med/v3/appointment/get/single")) {
            JsonObject a = owned(request.query("appointmentId"), request.query("userId"));
            return a == null ? notFound() : Replies.ok(a);
        }
        if (request.is("PUT", "/ws/med/v3/appointment/checkin") || request.is("PUT", "/ws/med/v3/appointment/uncheckin")) {
            JsonObject key = request.json();
            JsonObject a = owned(text(key, "appointmentID"), text(key, "updateUserId"));
            if (a == null) {
                return notFound();
            }
            a.addProperty("IsCheckIn", request.path.endsWith("/checkin"));
            a.addProperty("LastUpdateTH", now());
            return Replies.ok(a);
        }
        if (request.is("PUT", "/ws/med/v3/appointment/change/request")) {
            JsonObject body = request.json();
            JsonObject a = owned(text(body, "AppointmentId"), request.query("updateUserId"));
            if (a == null) {
                return notFound();
            }
            JsonObject clinic = a.getAsJsonObject("ClinicDetail");
            JsonObject change = new JsonObject();
            change.addProperty("RequestId", UUID.randomUUID().toString());
            change.addProperty("AppointmentId", text(a, "AppointmentId"));
            change.addProperty("DoctorCode", text(body, "DoctorCode"));
            change.addProperty("DoctorName", text(a, "DoctorName"));
            change.add("ClinicCode", body.get("ClinicCode"));
            change.addProperty("ClinicName", text(clinic, "Name"));
            change.add("DepartmentCode", body.get("DepartmentCode"));
            change.addProperty("DepartmentName", text(clinic, "DepartmentName"));
            change.addProperty("AppointmentChangeDateTH", text(body, "AppointmentChangeDate"));
            change.addProperty("AppointmentDateTH", text(a, "AppointmentDateTH"));
            change.addProperty("ContactNo", text(body, "ContactNo"));
            change.addProperty("ContactEmail", text(body, "ContactEmail"));
            change.addProperty("Note", text(body, "Note"));
            change.addProperty("Status", 2);
            change.addProperty("CreateDateTimeTH", now());
            change.addProperty("ConversationId", text(body, "ConversationId"));
            a.add("AppointmentChange", change);
            a.addProperty("Status", 2);
            a.addProperty("LastUpdateTH", now());
            return Replies.ok(change.get("RequestId").getAsString());
        }
        if (request.method.equals("PUT") && request.path.startsWith("/ws/med/v3/appointment/confirm/")) {
            // approve: the patient takes the approved date (4, waiting for the hospital's update);
            // reject: the patient keeps the old date (6); cancel: the postponement lapsed with the date (-1).
            Integer status = CONFIRM.get(request.path.substring("/ws/med/v3/appointment/confirm/".length()));
            JsonObject body = request.json();
            JsonObject a = status == null ? null : owned(text(body, "AppointmentId"), text(body, "UserId"));
            if (a == null) {
                return notFound();
            }
            a.addProperty("Status", status);
            a.addProperty("LastUpdateTH", now());
            return Replies.ok(true);
        }
        if (request.is("POST", "/ws/med/v3/appointment/feedback")) {
            // A rating of a postponement request of one of this user's appointments.
            JsonObject body = request.json();
            String requestId = text(body, "RequestId");
            for (Map.Entry<String, JsonObject> e : appointments.entrySet()) {
                JsonObject change = e.getValue().getAsJsonObject("AppointmentChange");
                if (change != null && requestId != null && requestId.equals(text(change, "RequestId"))
                        && owned(e.getKey(), text(body, "UserId")) != null) {
                    feedback.put(requestId, body.get("Score").getAsInt());
                    return Replies.ok(true);
                }
            }
            return notFound();
        }
        return null;
    }

    private static final Map<String, Integer> CONFIRM = new HashMap<>();

    static {
        CONFIRM.put("approve", 4);
        CONFIRM.put("reject", 6);
        CONFIRM.put("cancel", -1);
    }

    /** The appointment with this id when it belongs to this user, or null. */
    private JsonObject owned(String appointmentId, String userId) {
        if (appointmentId == null || userId == null || !userId.equals(owners.get(appointmentId))) {
            return null;
        }
        return appointments.get(appointmentId);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static MockResponse notFound() {
        return Replies.error(404, 404, "ไม่พบข้อมูลนัดหมาย");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
    }
}
