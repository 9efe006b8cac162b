/*
 * Gson model for a summary reply. The JSON keys Total, TotalAll and Notification fill the three
 * fields, and getters expose the notification list and TotalAll.
 */
package th.or.quatevio.ad.ramaapp.summary.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import th.or.quatevio.ad.ramaapp.room.entity.Notification2;

public class SummaryResponse {
    /**
     * total has no getter here, so Gson sets it but nothing reads it through this class.
     */
    @SerializedName("Total")
    private int total;
    @SerializedName("TotalAll")
    private int totalAll;
    @SerializedName("Notification")
    private List<Notification2> notifications;

    public List<Notification2> getNotifications() {
        return notifications;
    }

    public int getTotalAll() {
        return totalAll;
    }
}
