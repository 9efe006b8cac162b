/*
 * Wraps the appointments returned by the API. Gson fills the list from "Appointments", which stays
 * null if the key is absent, and only the list is exposed.
 */
package th.or.quatevio.ad.ramaapp.appointment.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppointmentList {
    @SerializedName("Appointments")
    private List<AppointmentItem> appointments;

    @SerializedName("Total")
    private int total;

    @SerializedName("TotalAll")
    private int totalAll;

    public List<AppointmentItem> getAppointments() {
        return appointments;
    }
}
