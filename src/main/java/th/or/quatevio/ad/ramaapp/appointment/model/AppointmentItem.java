/*
 * Maps one appointment from the API list into the app's Room entities. Gson fills the fields from
 * the JSON keys, including a nested ClinicDetail and an optional AppointmentDetail change request.
 * toRoomEntity then builds an Appointment and attaches a new Clinic built from the clinic detail.
 * When a change request is present, it also attaches an AppointmentChange. Booleans are stored as
 * the integers 1 or 0 and numeric codes as strings, and each call creates a fresh set of entity
 * objects.
 */
package th.or.quatevio.ad.ramaapp.appointment.model;

import com.google.gson.annotations.SerializedName;

import th.or.quatevio.ad.ramaapp.room.entity.AppointmentChange;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;
import th.or.quatevio.ad.ramaapp.room.entity.Clinic;

public class AppointmentItem {
    @SerializedName("AppointmentId")
    private String appointmentId;

    @SerializedName("CitizenId")
    private String citizenId;

    @SerializedName("HospitalNumber")
    private String hospitalNumber;

    @SerializedName("Status")
    private int status;

    @SerializedName("DoctorCode")
    private String doctorCode;

    @SerializedName("DoctorName")
    private String doctorName;

    @SerializedName("Activity")
    private String activity;

    @SerializedName("AppointmentDateTH")
    private String appointmentDateTh;

    @SerializedName("Note")
    private String note;

    @SerializedName("LastUpdateTH")
    private String lastUpdateTh;

    /**
     * IsReAppointment arrives as a JSON boolean. A missing key leaves false, which is stored as 0.
     */
    @SerializedName("IsReAppointment")
    private boolean reAppointment;

    @SerializedName("IsAttend")
    private boolean attend;

    /**
     * ClinicDetail must be present, because toRoomEntity dereferences it without a null check. An
     * item without ClinicDetail throws NullPointerException there.
     */
    @SerializedName("ClinicDetail")
    private ClinicDetail clinicDetail;

    @SerializedName("RoomName")
    private String roomName;

    /**
     * These flags are boxed, unlike reAppointment and attend, so an absent key is null rather than
     * false here. The stored value still ends up the same.
     */
    @SerializedName("IsCallToQueue")
    private Boolean callToQueue;

    @SerializedName("IsCheckIn")
    private Boolean checkIn;

    @SerializedName("CallRemark")
    private String callRemark;

    /**
     * The change request is optional. When the key is absent, this field is null and no change
     * record is attached to the entity.
     */
    @SerializedName("AppointmentChange")
    private AppointmentDetail appointmentChange;

    public AppointmentDetail getAppointmentChange() {
        return appointmentChange;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public boolean isReAppointment() {
        return reAppointment;
    }

    /**
     * Converts this API item, its clinic and its optional change request into Room entities.
     */
    public Appointment toRoomEntity() {
        // Builds the appointment first, then the clinic, then the change record. Each is built
        // only from this object's fields, and nothing is read from storage.
        Appointment entity = new Appointment();
        entity.setAppointmentId(appointmentId);
        // Each appointment's reminder gets its own request code, stable across syncs.
        entity.setAlarmRequestCode(appointmentId.hashCode());
        entity.setHospitalNumber(hospitalNumber);
        entity.setStatus(status);
        entity.setDoctorName(doctorName);
        entity.setDoctorCode(doctorCode);
        entity.setActivity(activity);
        entity.setAppointmentDate(appointmentDateTh);
        entity.setNote(note);
        entity.setLastUpdate(lastUpdateTh);
        // The entity columns are integers, so true becomes 1 and false becomes 0. For example,
        // IsReAppointment true is stored as 1.
        entity.setIsReAppointment(reAppointment ? 1 : 0);
        entity.setRoomName(roomName);
        // callToQueue and checkIn may be absent from the JSON; a null value is stored as 0.
        entity.setIsCallToQueue(Boolean.TRUE.equals(callToQueue) ? 1 : 0);
        entity.setIsCheckIn(Boolean.TRUE.equals(checkIn) ? 1 : 0);
        entity.setCallRemark(callRemark);

        Clinic roomClinic = new Clinic();
        // Clinic and department codes are ints in the JSON but strings in the entity. A code of
        // 305 becomes "305", and a missing code becomes "0".
        roomClinic.setClinicCode(String.valueOf(clinicDetail.getClinicCode()));
        roomClinic.setClinicName(clinicDetail.getName());
        roomClinic.setLocation(clinicDetail.getLocation());
        roomClinic.setPhoneNo(clinicDetail.getPhoneNo());
        roomClinic.setLastUpdate(clinicDetail.getLastUpdateTh());
        roomClinic.setStartTime(clinicDetail.getStartTime());
        roomClinic.setEndTime(clinicDetail.getEndTime());
        roomClinic.setDepartmentCode(String.valueOf(clinicDetail.getDepartmentCode()));
        roomClinic.setDepartmentName(clinicDetail.getDepartmentName());
        roomClinic.setChangeMessage(clinicDetail.getChangeMessage());
        roomClinic.setCheckInStartDate(clinicDetail.getCheckInStartDateTh());
        roomClinic.setCheckInEndDate(clinicDetail.getCheckInEndDateTh());
        // showRoomWhenCheckInOnly is boxed too and must be present; unboxing null throws here.
        roomClinic.setIsShowRoomWhenCheckInOnly(clinicDetail.getShowRoomWhenCheckInOnly() ? 1 : 0);

        entity.setClinic(roomClinic);

        // Only a present change request produces an AppointmentChange. Otherwise
        // setAppointmentChange is never called.
        if (getAppointmentChange() != null) {
            AppointmentChange ap = new AppointmentChange();
            ap.setRequestId(appointmentChange.getRequestId());
            // The request's doctor, clinic and department go into the postpone-prefixed fields.
            // This keeps them apart from the appointment's current doctor and clinic set above.
            ap.setPostponeDoctorCode(appointmentChange.getDoctorCode());
            ap.setPostponeDoctorName(appointmentChange.getDoctorName());
            ap.setPostponeClinicCode(String.valueOf(appointmentChange.getClinicCode()));
            ap.setPostponeClinicName(appointmentChange.getClinicName());
            ap.setPostponeDepartmentCode(String.valueOf(appointmentChange.getDepartmentCode()));
            ap.setPostponeDepartmentName(appointmentChange.getDepartmentName());
            ap.setChangeDate(appointmentChange.getAppointmentChangeDateTh());
            // The request's AppointmentDateTH becomes the postponed appointment date, while
            // AppointmentChangeDateTH becomes the change date.
            ap.setPostponeAppointmentDate(appointmentChange.getAppointmentDateTh());
            ap.setContactNo(appointmentChange.getContactNo());
            ap.setContactEmail(appointmentChange.getContactEmail());
            ap.setPostponeNote(appointmentChange.getNote());
            ap.setRejectReason(appointmentChange.getRejectReason());
            ap.setConversationId(appointmentChange.getConversationId());

            entity.setAppointmentChange(ap);
        }

        return entity;
    }
}
