/*
 * A Gson body for an appointment change request, with each field bound to a capitalised JSON key.
 * Callers fill it through the setters. Every field except requestId has a setter, and every field
 * except requestId and appointmentId has a getter.
 */
package th.or.quatevio.ad.ramaapp.model3;

import com.google.gson.annotations.SerializedName;

public class AppointmentRequest {

    /**
     * No method here sets or reads requestId, so it stays null unless Gson fills it.
     */
    @SerializedName("RequestId")
    private String requestId;

    @SerializedName("AppointmentId")
    private String appointmentId;

    @SerializedName("DoctorCode")
    private String doctorCode;

    /**
     * Clinic and department codes are primitive ints, so if they are never set they are written as
     * 0 instead of being left out of the JSON.
     */
    @SerializedName("ClinicCode")
    private int clinicCode;

    @SerializedName("DepartmentCode")
    private int departmentCode;

    /**
     * Stored as a plain string; this class enforces no date format.
     */
    @SerializedName("AppointmentChangeDate")
    private String appointmentChangeDate;

    @SerializedName("ContactNo")
    private String contactNo;

    @SerializedName("ContactEmail")
    private String contactEmail;

    @SerializedName("Note")
    private String note;

    /**
     * Null unless setConversationId is called; Gson leaves null fields out of its output by
     * default.
     */
    @SerializedName("ConversationId")
    private String conversationId;

    public String getAppointmentChangeDate() {
        return appointmentChangeDate;
    }

    public int getClinicCode() {
        return clinicCode;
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

    public int getDepartmentCode() {
        return departmentCode;
    }

    public String getDoctorCode() {
        return doctorCode;
    }

    public String getNote() {
        return note;
    }

    public void setClinicCode(int clinicCode) {
        this.clinicCode = clinicCode;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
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

    public void setDoctorCode(String doctorCode) {
        this.doctorCode = doctorCode;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setAppointmentChangeDate(String appointmentChangeDate) {
        this.appointmentChangeDate = appointmentChangeDate;
    }

    public void setDepartmentCode(int departmentCode) {
        this.departmentCode = departmentCode;
    }

}
