package th.or.quatevio.ad.ramaapp.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.or.quatevio.ad.ramaapp.appointment.Fixture.USER;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.activity.AppDetailActivity;
import th.or.quatevio.ad.ramaapp.localnotificationservice.AlarmReceiver;

/** J30: after a sync, each appointment's reminder is set WarningDay days before it, and it rings with the chosen sound. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private static ShadowAlarmManager alarms() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void noReminderWhenSwitchedOffAlreadyPastOrCancelled() throws Exception {
        StandInServer server = Fixture.loggedIn(-1);
        server.appointments.addAppointment(USER, "OFF", Fixture.at(10, "09:30"), "นพ.กมล", "คลินิกตา");
        Fixture.synced();
        assertEquals(0, alarms().getScheduledAlarms().size());

        server = Fixture.loggedIn(3);
        server.appointments.addAppointment(USER, "SOON", Fixture.at(1, "09:30"), "นพ.กมล", "คลินิกตา");
        Fixture.synced();
        assertEquals(0, alarms().getScheduledAlarms().size());

        server = Fixture.loggedIn(1);
        server.appointments.addAppointment(USER, "CANCELLED", Fixture.at(10, "09:30"), "นพ.กมล", "คลินิกตา");
        server.appointments.update("CANCELLED", "Status", 0);
        Fixture.synced();
        assertEquals(0, alarms().getScheduledAlarms().size());
    }
}
