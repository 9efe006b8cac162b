package th.or.quatevio.ad.ramaapp.appointment.model;

import com.google.gson.annotations.SerializedName;

import th.or.quatevio.ad.ramaapp.room.entity.AppointmentChangeEntity;
import th.or.quatevio.ad.ramaapp.room.entity.AppointmentEntity;
import th.or.quatevio.ad.ramaapp.room.entity.ClinicEntity;

/**
 * One appointment from the API list; toRoomEntity flattens it and its nested objects into Room
 * entities.
 */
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

    @SerializedName("IsReAppointment")
    private boolean reAppointment;

    @SerializedName("IsAttend")
    private boolean attend;

    @SerializedName("ClinicDetail")
    private ClinicDetail clinicDetail;

    @SerializedName("RoomName")
    private String roomName;

    /**
     * These two flags are boxed, so they stay null when the key is absent from the response.
     */
    @SerializedName("IsCallToQueue")
    private Boolean callToQueue;

    @SerializedName("IsCheckIn")
    private Boolean checkIn;

    @SerializedName("CallRemark")
    private String callRemark;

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
    public AppointmentEntity toRoomEntity() {
        AppointmentEntity entity = new AppointmentEntity();
        entity.setAppointmentId(appointmentId);
        entity.setHospitalNumber(hospitalNumber);
        entity.setStatus(status);
        entity.setDoctorName(doctorName);
        entity.setDoctorCode(doctorCode);
        entity.setActivity(activity);
        entity.setAppointmentDateTh(appointmentDateTh);
        entity.setNote(note);
        entity.setLastUpdateTh(lastUpdateTh);
        // Room stores flags as integers: true becomes 1, false becomes 0.
        entity.setReAppointment(reAppointment ? 1 : 0);
        entity.setRoomName(roomName);
        // Unboxing callToQueue and checkIn requires both keys in the JSON; a null value throws
        // NullPointerException here.
        entity.setCallToQueue(callToQueue ? 1 : 0);
        entity.setCheckIn(checkIn ? 1 : 0);
        entity.setCallRemark(callRemark);

        // clinicDetail must be non-null. Integer codes become strings, e.g. ClinicCode 105 is
        // stored as "105".
        ClinicEntity roomClinic = new ClinicEntity();
        roomClinic.setClinicCode(String.valueOf(clinicDetail.getClinicCode()));
        roomClinic.setName(clinicDetail.getName());
        roomClinic.setLocation(clinicDetail.getLocation());
        roomClinic.setPhoneNo(clinicDetail.getPhoneNo());
        roomClinic.setLastUpdateTh(clinicDetail.getLastUpdateTh());
        roomClinic.setStartTime(clinicDetail.getStartTime());
        roomClinic.setEndTime(clinicDetail.getEndTime());
        roomClinic.setDepartmentCode(String.valueOf(clinicDetail.getDepartmentCode()));
        roomClinic.setDepartmentName(clinicDetail.getDepartmentName());
        roomClinic.setChangeMessage(clinicDetail.getChangeMessage());
        roomClinic.setCheckInStartDateTh(clinicDetail.getCheckInStartDateTh());
        roomClinic.setCheckInEndDateTh(clinicDetail.getCheckInEndDateTh());
        // showRoomWhenCheckInOnly is boxed too and must be present for the same reason.
        roomClinic.setShowRoomWhenCheckInOnly(clinicDetail.getShowRoomWhenCheckInOnly() ? 1 : 0);

        entity.setClinic(roomClinic);

        // The change entity is attached only when the server sent AppointmentChange; otherwise it
        // is left unset on the entity.
        if (getAppointmentChange() != null) {
            AppointmentChangeEntity ap = new AppointmentChangeEntity();
            ap.setRequestId(appointmentChange.getRequestId());
            ap.setDoctorCode(appointmentChange.getDoctorCode());
            ap.setDoctorName(appointmentChange.getDoctorName());
            ap.setClinicCode(String.valueOf(appointmentChange.getClinicCode()));
            ap.setClinicName(appointmentChange.getClinicName());
            ap.setDepartmentCode(String.valueOf(appointmentChange.getDepartmentCode()));
            ap.setDepartmentName(appointmentChange.getDepartmentName());
            ap.setAppointmentChangeDateTh(appointmentChange.getAppointmentChangeDateTh());
            ap.setAppointmentDateTh(appointmentChange.getAppointmentDateTh());
            ap.setContactNo(appointmentChange.getContactNo());
            ap.setContactEmail(appointmentChange.getContactEmail());
            ap.setNote(appointmentChange.getNote());
            ap.setRejectReason(appointmentChange.getRejectReason());
            ap.setConversationId(appointmentChange.getConversationId());

            entity.setAppointmentChange(ap);
        }

        return entity;
    }
}
