/*
 * Clinic data nested under "ClinicDetail" in each appointment item, filled by Gson and read only
 * through getters. AppointmentItem.toRoomEntity copies every field into a Clinic entity. It
 * converts the int codes to strings and the boolean flag to 1 or 0.
 */
package th.or.quatevio.ad.ramaapp.appointment.model;

import com.google.gson.annotations.SerializedName;

public class ClinicDetail {
    /**
     * An absent ClinicCode or DepartmentCode leaves 0, which reaches the entity as the string "0".
     */
    @SerializedName("ClinicCode")
    private int clinicCode;

    @SerializedName("Name")
    private String name;

    @SerializedName("Location")
    private String location;

    @SerializedName("PhoneNo")
    private String phoneNo;

    @SerializedName("LastUpdateTH")
    private String lastUpdateTh;

    /**
     * Start, end and check-in times stay as the strings the API sends. Nothing here parses or
     * compares them.
     */
    @SerializedName("StartTime")
    private String startTime;

    @SerializedName("EndTime")
    private String endTime;

    @SerializedName("DepartmentCode")
    private int departmentCode;

    @SerializedName("DepartmentName")
    private String departmentName;

    @SerializedName("ChangeMessage")
    private String changeMessage;

    @SerializedName("CheckInStartDateTH")
    private String checkInStartDateTh;

    @SerializedName("CheckInEndDateTH")
    private String checkInEndDateTh;

    @SerializedName("IsShowRoomWhenCheckInOnly")
    private Boolean showRoomWhenCheckInOnly;

    public String getChangeMessage() {
        return changeMessage;
    }

    public String getCheckInEndDateTh() {
        return checkInEndDateTh;
    }

    public String getCheckInStartDateTh() {
        return checkInStartDateTh;
    }

    public int getClinicCode() {
        return clinicCode;
    }

    public int getDepartmentCode() {
        return departmentCode;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLastUpdateTh() {
        return lastUpdateTh;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    /**
     * Returns the boxed value exactly as stored, including null. A caller that needs a primitive
     * must check for null first.
     */
    public Boolean getShowRoomWhenCheckInOnly() {
        return showRoomWhenCheckInOnly;
    }

    public String getStartTime() {
        return startTime;
    }
}
