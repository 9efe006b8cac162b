/*
 * A request body naming one appointment and the updating user. Gson writes these fields under the
 * keys "appointmentID" and "updateUserId", and the constructor is the only way to set them.
 */
package th.or.quatevio.ad.ramaapp.appointment.model;

import com.google.gson.annotations.SerializedName;

public class AppointmentKey {

    @SerializedName("appointmentID")
    private String appointmentId;

    @SerializedName("updateUserId")
    private String updateUserId;

    public AppointmentKey(String appointmentId, String userId) {
        this.appointmentId = appointmentId;
        this.updateUserId = userId;
    }
}
