/*
 * Holds a change request for an appointment as Gson reads it from the JSON object nested under
 * "AppointmentChange" in each appointment item. Gson fills each field from its @SerializedName
 * key, and the getters are the only way to read them back out. AppointmentItem.toRoomEntity reads
 * these getters to build the stored change record. Nothing here validates or converts values.
 */
package th.or.quatevio.ad.ramaapp.appointment.model;

import com.google.gson.annotations.SerializedName;

public class AppointmentDetail {

    @SerializedName("RequestId")
    private String requestId;

    @SerializedName("AppointmentId")
    private String appointmentId;

    @SerializedName("DoctorCode")
    private String doctorCode;

    @SerializedName("DoctorName")
    private String doctorName;

    /**
     * The clinic code is numeric in the JSON, and a missing key leaves 0. toRoomEntity turns the
     * int into a string through String.valueOf, so 12 becomes "12" and a missing code becomes "0".
     */
    @SerializedName("ClinicCode")
    private int clinicCode;

    @SerializedName("ClinicName")
    private String clinicName;

    @SerializedName("DepartmentCode")
    private int departmentCode;

    @SerializedName("DepartmentName")
    private String departmentName;

    /**
     * The date fields stay as the raw strings the API sends. Nothing here parses them, so the
     * stored text is in whatever format the server returns.
     */
    @SerializedName("AppointmentChangeDateTH")
    private String appointmentChangeDateTh;

    @SerializedName("AppointmentDateTH")
    private String appointmentDateTh;

    @SerializedName("ApprovedDateTH")
    private String approvedDateTh;

    @SerializedName("ContactNo")
    private String contactNo;

    @SerializedName("ContactEmail")
    private String contactEmail;

    @SerializedName("Note")
    private String note;

    @SerializedName("Status")
    private int status;

    @SerializedName("CreateDateTimeTH")
    private String createDateTimeTh;

    @SerializedName("RejectReason")
    private String rejectReason;

    @SerializedName("ConversationId")
    private String conversationId;

    public String getAppointmentChangeDateTh() {
        return appointmentChangeDateTh;
    }

    public String getAppointmentDateTh() {
        return appointmentDateTh;
    }

    public int getClinicCode() {
        return clinicCode;
    }

    public String getClinicName() {
        return clinicName;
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

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDoctorCode() {
        return doctorCode;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getNote() {
        return note;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public String getRequestId() {
        return requestId;
    }
}
