/*
 * A patient's profile: the inherited UserProfile fields plus address, status, three notification
 * flags and a WarningDay integer, all read through getters. The flags come from the lower-camel
 * keys "isSMS", "isNotification" and "isEmail". A missing flag key leaves false, and a missing
 * WarningDay or Status leaves 0.
 */
package th.or.quatevio.ad.ramaapp.appointment.model;

import com.google.gson.annotations.SerializedName;

public class PatientProfile extends UserProfile {
    @SerializedName("Address")
    private String address;

    @SerializedName("Status")
    private int status;

    @SerializedName("isSMS")
    private boolean sms;

    @SerializedName("isNotification")
    private boolean notification;

    @SerializedName("isEmail")
    private boolean emailNotice;

    @SerializedName("WarningDay")
    private int warningDay;

    public String getAddress() {
        return address;
    }

    /**
     * Reads the emailNotice flag, not the inherited email address.
     */
    public boolean isEmail() {
        return emailNotice;
    }

    public boolean isNotification() {
        return notification;
    }

    public boolean isSms() {
        return sms;
    }

    public int getStatus() {
        return status;
    }

    public int getWarningDay() {
        return warningDay;
    }
}
