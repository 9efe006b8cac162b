/*
 * A Gson-mapped subclass of Appointment. Each accessor it overrides reads and writes this class's
 * own fields, which are bound to the JSON keys given below. The nested appointment item is filled
 * only by deserialization, because no accessor here touches it.
 */
package th.or.quatevio.ad.ramaapp.model3;

import com.google.gson.annotations.SerializedName;

import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentItem;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;

public class AlarmAppointment extends Appointment {

    /**
     * Filled from the "alarmRequestCode" key; getAlarmRequestCode and setAlarmRequestCode use this
     * field.
     */
    @SerializedName("alarmRequestCode")
    private int alarmRequestCode2;

    /**
     * No method in this class reads or writes this field; only Gson fills it.
     */
    @SerializedName("appointment")
    private AppointmentItem appointment;

    /**
     * Date and time stay as the strings received under "AppDateIs" and "AppTimeIs", with no
     * parsing or format check.
     */
    @SerializedName("AppDateIs")
    private String appDate2;

    @SerializedName("AppTimeIs")
    private String appTime2;

    @SerializedName("Badge")
    private int badge2;

    /**
     * isNew is held as an int, while isHead and isTabEmr are booleans. Each setter stores its
     * value as given, with no range check.
     */
    @SerializedName("isNew")
    private int isNew2;

    @SerializedName("IsHead")
    private boolean isHead2;

    @SerializedName("isTabEMR")
    private boolean isTabEmr2;

    @Override
    public void setAlarmRequestCode(int alarmRequestCode) {
        this.alarmRequestCode2 = alarmRequestCode;
    }

    @Override
    public void setBadge(int badge) {
        this.badge2 = badge;
    }

    @Override
    public String getAppDate() {
        return appDate2;
    }

    @Override
    public String getAppTime() {
        return appTime2;
    }

    @Override
    public void setIsNew(int isNew) {
        this.isNew2 = isNew;
    }

    @Override
    public int getBadge() {
        return badge2;
    }

    @Override
    public int getIsNew() {
        return isNew2;
    }

    @Override
    public boolean isHead() {
        return isHead2;
    }

    @Override
    public boolean isTabEmr() {
        return isTabEmr2;
    }

    @Override
    public void setIsHead(boolean isHead) {
        this.isHead2 = isHead;
    }

    @Override
    public int getAlarmRequestCode() {
        return alarmRequestCode2;
    }

    @Override
    public void setAppTime(String appTime) {
        this.appTime2 = appTime;
    }

    @Override
    public void setAppDate(String appDate) {
        this.appDate2 = appDate;
    }

    @Override
    public void setIsTabEmr(boolean isTabEmr) {
        this.isTabEmr2 = isTabEmr;
    }
}
