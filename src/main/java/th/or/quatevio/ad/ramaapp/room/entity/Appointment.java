/*
 * Holds one appointment as Gson binds it from JSON, plus a Clinic and an AppointmentChange held by
 * reference. Several server flags arrive as ints and are exposed twice: the raw number through
 * getIsX(), and a boolean through isX() that is true only for the value 1. Setters store whatever
 * they are given. A caller that sets a flag to 2 therefore gets false from the boolean form, while
 * the int getter still returns 2.
 */
package th.or.quatevio.ad.ramaapp.room.entity;

import com.google.gson.annotations.SerializedName;

public class Appointment {
    @SerializedName("AppointmentId")
    private String appointmentId;
    @SerializedName("HospitalNumber")
    private String hospitalNumber;
    @SerializedName("DoctorCode")
    private String doctorCode;
    @SerializedName("Activity")
    private String activity;
    @SerializedName("Status")
    private int status;
    /**
     * The appointment date comes in under AppointmentDateTH as an unparsed string. Nothing here
     * keeps it consistent with the separate appDate and appTime strings.
     */
    @SerializedName("AppointmentDateTH")
    private String appointmentDate;
    @SerializedName("LastUpdateTH")
    private String lastUpdate;
    @SerializedName("IsReAppointment")
    private int isReAppointment;
    @SerializedName("Badge")
    private int badge;
    @SerializedName("IsCheckIn")
    private int isCheckIn;
    @SerializedName("DoctorName")
    private String doctorName;
    @SerializedName("RoomName")
    private String roomName;
    AppointmentChange appointmentChange;
    @SerializedName("isNew")
    private int isNew;

    @SerializedName("Note")
    private String note;

    @SerializedName("IsCallToQueue")
    private int isCallToQueue;

    /**
     * Stored and returned unchanged; this class derives nothing from it.
     */
    @SerializedName("alarmRequestCode")
    private int alarmRequestCode;

    @SerializedName("CallRemark")
    private String callRemark;


    Clinic clinic;

    /**
     * Fed by the separate keys AppDateIs and AppTimeIs, kept as plain strings with no parsing.
     */
    @SerializedName("AppDateIs")
    private String appDate;

    @SerializedName("AppTimeIs")
    private String appTime;

    /**
     * Stored as a real boolean rather than an int flag, so it has no int getter and no == 1
     * conversion.
     */
    @SerializedName("isTabEMR")
    private boolean isTabEmr;

    /**
     * Like isTabEmr, a plain boolean read directly by isHead().
     */
    @SerializedName("IsHead")
    private boolean isHead;

    public String getActivity() {
        return activity;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public void setIsCallToQueue(int isCallToQueue) {
        this.isCallToQueue = isCallToQueue;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setDoctorCode(String doctorCode) {
        this.doctorCode = doctorCode;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setHospitalNumber(String hospitalNumber) {
        this.hospitalNumber = hospitalNumber;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getDoctorCode() {
        return doctorCode;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getHospitalNumber() {
        return hospitalNumber;
    }

    /**
     * Returns the raw number, which may be any int from the payload; isCallToQueue() collapses it
     * to a boolean.
     */
    public int getIsCallToQueue() {
        return isCallToQueue;
    }

    public int getIsCheckIn() {
        return isCheckIn;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getIsReAppointment() {
        return isReAppointment;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public String getNote() {
        return note;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getStatus() {
        return status;
    }

    /**
     * True only when the stored flag is exactly 1; 0, 2 and -1 all yield false. For example,
     * setIsCallToQueue(1) makes this true and setIsCallToQueue(2) makes it false.
     */
    public boolean isCallToQueue() {
        return isCallToQueue == 1;
    }

    /**
     * Same rule as isCallToQueue(): only the value 1 counts as checked in.
     */
    public boolean isCheckIn() {
        return isCheckIn == 1;
    }

    /**
     * Same == 1 rule, so a value other than 1 in this field reads as false here.
     */
    public boolean isReAppointment() {
        return isReAppointment == 1;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public int getAlarmRequestCode() {
        return alarmRequestCode;
    }

    public String getAppDate() {
        return appDate;
    }

    public void setIsCheckIn(int isCheckIn) {
        this.isCheckIn = isCheckIn;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public void setIsReAppointment(int isReAppointment) {
        this.isReAppointment = isReAppointment;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBadge() {
        return badge;
    }

    public String getCallRemark() {
        return callRemark;
    }

    public Clinic getClinic() {
        return clinic;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setClinic(Clinic clinic) {
        this.clinic = clinic;
    }

    public void setAppDate(String appDate) {
        this.appDate = appDate;
    }

    public void setAppTime(String appTime) {
        this.appTime = appTime;
    }

    public String getAppTime() {
        return appTime;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setCallRemark(String callRemark) {
        this.callRemark = callRemark;
    }

    public AppointmentChange getAppointmentChange() {
        return appointmentChange;
    }

    public void setAppointmentChange(AppointmentChange appointmentChange) {
        this.appointmentChange = appointmentChange;
    }

    public boolean isHead() {
        return isHead;
    }

    public boolean isTabEmr() {
        return isTabEmr;
    }

    public void setIsTabEmr(boolean isTabEmr) {
        this.isTabEmr = isTabEmr;
    }

    public void setAlarmRequestCode(int alarmRequestCode) {
        this.alarmRequestCode = alarmRequestCode;
    }

    public void setIsHead(boolean isHead) {
        this.isHead = isHead;
    }
}
