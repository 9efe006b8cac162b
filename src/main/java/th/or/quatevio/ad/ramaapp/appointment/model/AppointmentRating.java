/*
 * A request body carrying a score for a request id and a user, filled through setters and written
 * by Gson. Score is boxed, so an unset score stays null and Gson's default settings leave it out
 * of the JSON.
 */
package th.or.quatevio.ad.ramaapp.appointment.model;

import com.google.gson.annotations.SerializedName;

public class AppointmentRating {
    @SerializedName("RequestId")
    private String requestId;

    @SerializedName("UserId")
    private String userId;

    @SerializedName("Score")
    private Integer score;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setScore(Integer score) {
        this.score = score;
    }
}
