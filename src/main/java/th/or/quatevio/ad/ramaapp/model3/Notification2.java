/*
 * Gson wrapper for a notification payload. "NotiData" holds an envelope with a numeric Type and a
 * Data object. That object carries the values under the short keys "s" and "apt".
 */
package th.or.quatevio.ad.ramaapp.model3;

import com.google.gson.annotations.SerializedName;

public class Notification2 {

    @SerializedName("NotiData")
    private NotificationEnvelope notiData;

    public NotificationEnvelope getNotiData() {
        return notiData;
    }

    public class NotificationEnvelope {
        @SerializedName("Type")
        private Integer type;

        @SerializedName("Data")
        private NotificationAppointment data;

        public NotificationAppointment getData() {
            return data;
        }
        /**
         * Boxed Integer, so callers get null when "Type" is absent.
         */
        public Integer getType() {
            return type;
        }
    }

    public class NotificationAppointment {
        /**
         * The short JSON keys map to readable names: "s" becomes code and "apt" becomes
         * appointmentRef.
         */
        @SerializedName("s")
        private String code;

        @SerializedName("apt")
        private String appointmentRef;

        public String getAppointmentRef() {
            return appointmentRef;
        }

        public String getCode() {
            return code;
        }
    }
}
