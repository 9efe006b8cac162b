/*
 * A request body holding an AppointmentId, a UserId and an UpdateUserId, built with setters and
 * written by Gson under those capitalised keys. Any field left unset stays null and, with Gson's
 * default settings, is omitted from the output.
 */
package th.or.quatevio.ad.ramaapp.appointment.model;

import com.google.gson.annotations.SerializedName;

public class AppointmentUpdate {
    @SerializedName("AppointmentId")
    private String appointmentId;

    @SerializedName("UserId")
    private String userId;

    @SerializedName("UpdateUserId")
    private String updateUserId;

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setUpdateUserId(String updateUserId) {
        this.updateUserId = updateUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
