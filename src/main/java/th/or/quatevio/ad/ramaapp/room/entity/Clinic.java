/*
 * Holds a clinic's details as Gson binds them from JSON: codes and names for the clinic and its
 * department, start and end times, location, phone, a check-in window and a change message. All
 * times and dates are kept as unparsed strings. The single int flag is exposed both raw and as a
 * boolean that is true only for the value 1. Appointment holds a Clinic by reference through
 * setClinic, so changes made through either object are seen by both.
 */
package th.or.quatevio.ad.ramaapp.room.entity;

import com.google.gson.annotations.SerializedName;

public class Clinic {
    @SerializedName("ClinicCode")
    private String clinicCode;
    /**
     * Bound to ClinicLastUpdateTH, a different key from Appointment's LastUpdateTH, though both
     * Java fields are named lastUpdate.
     */
    @SerializedName("ClinicLastUpdateTH")
    private String lastUpdate;
    @SerializedName("ClinicName")
    private String clinicName;
    @SerializedName("DepartmentCode")
    private String departmentCode;
    @SerializedName("DepartmentName")
    private String departmentName;
    /**
     * Start and end times are stored exactly as received; any parsing, comparison or range check
     * falls to the caller.
     */
    @SerializedName("StartTime")
    private String startTime;
    @SerializedName("EndTime")
    private String endTime;

    @SerializedName("Location")
    private String location;
    @SerializedName("PhoneNo")
    private String phoneNo;
    /**
     * The check-in window's bounds are two independent strings. Nothing here checks that the start
     * precedes the end or that either one is set.
     */
    @SerializedName("CheckInStartDateTH")
    private String checkInStartDate;
    @SerializedName("CheckInEndDateTH")
    private String checkInEndDate;
    @SerializedName("IsShowRoomWhenCheckInOnly")
    private int isShowRoomWhenCheckInOnly;
    @SerializedName("ChangeMessage")
    private String changeMessage;

    public String getChangeMessage() {
        return changeMessage;
    }

    public String getCheckInEndDate() {
        return checkInEndDate;
    }

    public String getCheckInStartDate() {
        return checkInStartDate;
    }

    public String getClinicCode() {
        return clinicCode;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public String getClinicName() {
        return clinicName;
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * True only for exactly 1. A payload value of 0 or 2, or a missing key that leaves the int at
     * 0, all yield false.
     */
    public boolean isShowRoomWhenCheckInOnly() {
        return isShowRoomWhenCheckInOnly == 1;
    }

    public void setChangeMessage(String changeMessage) {
        this.changeMessage = changeMessage;
    }

    public void setCheckInEndDate(String checkInEndDate) {
        this.checkInEndDate = checkInEndDate;
    }

    public void setCheckInStartDate(String checkInStartDate) {
        this.checkInStartDate = checkInStartDate;
    }

    public void setClinicCode(String clinicCode) {
        this.clinicCode = clinicCode;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setClinicName(String clinicName) {
        this.clinicName = clinicName;
    }

    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Raw counterpart of isShowRoomWhenCheckInOnly(), returning the number unchanged.
     */
    public int getIsShowRoomWhenCheckInOnly() {
        return isShowRoomWhenCheckInOnly;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setIsShowRoomWhenCheckInOnly(int isShowRoomWhenCheckInOnly) {
        this.isShowRoomWhenCheckInOnly = isShowRoomWhenCheckInOnly;
    }
}
