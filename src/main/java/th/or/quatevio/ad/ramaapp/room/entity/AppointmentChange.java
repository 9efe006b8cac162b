/*
 * Holds one appointment change request as Gson binds it from JSON. It carries the proposed date,
 * clinic, department and doctor, contact details, a note, a rejection reason and a conversation
 * id. Every field is a String, so codes and dates stay exactly as the payload had them, with no
 * parsing, trimming or checks. The class holds no reference back to an Appointment; an Appointment
 * points to it through setAppointmentChange.
 */
package th.or.quatevio.ad.ramaapp.room.entity;

import com.google.gson.annotations.SerializedName;

public class AppointmentChange {
    @SerializedName("RequestId")
    private String requestId;
    /**
     * Java names drop or change parts of the JSON keys. This field reads
     * PostponeAppointmentDateTH, and changeDate reads AppointmentChangeDateTH, so match server
     * payloads by key, not by field name.
     */
    @SerializedName("PostponeAppointmentDateTH")
    private String postponeAppointmentDate;
    /**
     * Clinic, department and doctor each arrive as a code and name pair. Both halves are stored
     * independently and may disagree or be null without any check here.
     */
    @SerializedName("PostponeClinicCode")
    private String postponeClinicCode;
    @SerializedName("PostponeClinicName")
    private String postponeClinicName;
    @SerializedName("PostponeDepartmentCode")
    private String postponeDepartmentCode;
    @SerializedName("PostponeDepartmentName")
    private String postponeDepartmentName;
    @SerializedName("PostponeNote")
    private String postponeNote;
    @SerializedName("PostponeDoctorCode")
    private String postponeDoctorCode;
    @SerializedName("PostponeDoctorName")
    private String postponeDoctorName;
    /**
     * Contact number and email are free text; no format check happens on get or set.
     */
    @SerializedName("ContactNo")
    private String contactNo;
    @SerializedName("ContactEmail")
    private String contactEmail;
    /**
     * Gson leaves a field untouched when its key is absent, so this and the other strings stay
     * null unless the payload includes them.
     */
    @SerializedName("RejectReason")
    private String rejectReason;
    @SerializedName("AppointmentChangeDateTH")
    private String changeDate;
    @SerializedName("ConversationId")
    private String conversationId;

    public String getChangeDate() {
        return changeDate;
    }

    public String getPostponeAppointmentDate() {
        return postponeAppointmentDate;
    }

    public String getPostponeClinicCode() {
        return postponeClinicCode;
    }

    public String getPostponeClinicName() {
        return postponeClinicName;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getPostponeDepartmentCode() {
        return postponeDepartmentCode;
    }

    public String getPostponeDepartmentName() {
        return postponeDepartmentName;
    }

    public String getPostponeDoctorCode() {
        return postponeDoctorCode;
    }

    public String getPostponeDoctorName() {
        return postponeDoctorName;
    }

    public String getPostponeNote() {
        return postponeNote;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setChangeDate(String changeDate) {
        this.changeDate = changeDate;
    }

    public void setPostponeAppointmentDate(String postponeAppointmentDate) {
        this.postponeAppointmentDate = postponeAppointmentDate;
    }

    public void setPostponeClinicCode(String postponeClinicCode) {
        this.postponeClinicCode = postponeClinicCode;
    }

    public void setPostponeClinicName(String postponeClinicName) {
        this.postponeClinicName = postponeClinicName;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setPostponeDepartmentCode(String postponeDepartmentCode) {
        this.postponeDepartmentCode = postponeDepartmentCode;
    }

    public void setPostponeDepartmentName(String postponeDepartmentName) {
        this.postponeDepartmentName = postponeDepartmentName;
    }

    public void setPostponeDoctorCode(String postponeDoctorCode) {
        this.postponeDoctorCode = postponeDoctorCode;
    }

    public void setPostponeDoctorName(String postponeDoctorName) {
        this.postponeDoctorName = postponeDoctorName;
    }

    public void setPostponeNote(String postponeNote) {
        this.postponeNote = postponeNote;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
