/*
 * A registration body that sends the inherited UserProfile fields plus a device token under the
 * key "Dt", a platform and a personal token. Gson serializes superclass fields too, so one object
 * carries both the profile and the device data.
 */
package th.or.quatevio.ad.ramaapp.appointment.model;

import com.google.gson.annotations.SerializedName;

public class DeviceRegistration extends UserProfile {
    @SerializedName("Dt")
    private String deviceToken;

    @SerializedName("Platform")
    private String platform;

    @SerializedName("PersonalToken")
    private String personalToken;

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPersonalToken(String personalToken) {
        this.personalToken = personalToken;
    }
}
