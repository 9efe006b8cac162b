/*
 * Checks that the Room database gives back the current user saved through SettingRepository, and
 * that AppointmentRepository stores appointment JSON in the API's shape and lists only some of it.
 * The test first resets the app's process state. It then saves a Patient and reads it back with
 * getLatest. Last, it parses four appointment items with Gson, saves them under the read-back
 * user's id and lists the active ones by that user's hospital number.
 */
package th.or.quatevio.ad.ramaapp.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentItem;
import th.or.quatevio.ad.ramaapp.main.MainScreen;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;

/** The Room database "RamaDB" keeps the current user and the appointments, through the repositories. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    /**
     * Builds one appointment's JSON with hospital number "HN1" and clinic 105 fixed. The change
     * text is spliced in raw before the closing brace, so it must be "" or start with a comma, as
     * the AppointmentChange argument below does.
     */
    private static String item(String id, int status, String date, String change) {
        return "{\"AppointmentId\":\"" + id + "\",\"HospitalNumber\":\"HN1\",\"Status\":" + status
                + ",\"DoctorName\":\"Dr. Kamol\",\"AppointmentDateTH\":\"" + date + "\",\"IsCallToQueue\":false,"
                + "\"IsCheckIn\":false,\"ClinicDetail\":{\"ClinicCode\":105,\"Name\":\"Eye clinic\","
                + "\"DepartmentCode\":7,\"IsShowRoomWhenCheckInOnly\":true}" + change + "}";
    }

    @Test
    public void keepsTheCurrentUserAndListsAppointments() throws Exception {
        MainScreen.newProcess(); // no database left open from an earlier test
        Context context = RuntimeEnvironment.getApplication();
        // Asking for a writable database makes Room create the file and its schema before either
        // repository touches it.
        assertTrue(AppDatabase.getInstance(context).getOpenHelper().getWritableDatabase().isOpen());

        // The patient that a login stores, read back the way SplashActivity reads it.
        Patient patient = new Patient();
        patient.setUserId("U1");
        patient.setHospitalNumber("HN1");
        patient.setFirstname("Somchai");
        patient.setUserIsCurrent(1);
        patient.setIsSms(1);
        patient.setWarningDay(2);
        // Saving and reading use two separate repository instances, so the read cannot come from
        // state kept in the instance that saved.
        new SettingRepository(context).save(patient);
        Patient current = new SettingRepository(context).getLatest();
        assertEquals("U1", current.getUserId());
        assertEquals("Somchai", current.getFirstname());
        assertEquals(1, current.getIsSms());
        assertEquals(2, current.getWarningDay());

        // Appointments as the API sends them, saved as the sync saves them and listed as AppointmentFragment lists them.
        List<AppointmentItem> items = new Gson().fromJson("[" + item("A1", 1, "2099-03-02T10:00:00",
                ",\"AppointmentChange\":{\"RequestId\":\"R1\",\"DoctorName\":\"Dr. Suda\",\"ClinicCode\":106}")
                + "," + item("A2", 1, "2001-01-01T08:00:00", "") + "," + item("A3", 3, "2001-02-01T09:00:00", "")
                + "," + item("A4", 0, "2099-01-01T08:00:00", "") + "]", new TypeToken<List<AppointmentItem>>() {}.getType());
        // Saved under the user id read back from the database, not the id set on the unsaved
        // patient.
        new AppointmentRepository(context).saveAll(items, current.getUserId());
        List<Appointment> listed = new AppointmentRepository(context).listActive(current.getHospitalNumber());

        // Of A1 (status 1, 2099), A2 (status 1, 2001), A3 (status 3, 2001) and A4 (status 0,
        // 2099), only A3 and A1 are expected, with the earlier date first.
        assertEquals(2, listed.size());
        assertEquals("A3", listed.get(0).getAppointmentId());
        Appointment a1 = listed.get(1);
        assertEquals("A1", a1.getAppointmentId());
        // "2099-03-02T10:00:00" is expected to be split at the 'T' into a date part and a time
        // part.
        assertEquals("2099-03-02", a1.getAppDate());
        assertEquals("10:00:00", a1.getAppTime());
        assertEquals(1, a1.getIsNew());
        assertEquals("Eye clinic", a1.getClinic().getClinicName());
        // The JSON gives ClinicCode as the number 105, and it is expected back as the text "105";
        // the change's 106 is treated the same way.
        assertEquals("105", a1.getClinic().getClinicCode());
        assertEquals("Dr. Suda", a1.getAppointmentChange().getPostponeDoctorName());
        assertEquals("106", a1.getAppointmentChange().getPostponeClinicCode());
    }
}
