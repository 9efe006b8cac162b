/*
 * Checks the reminders that a sync schedules through AlarmManager, read through Robolectric's
 * ShadowAlarmManager. The value passed to Fixture.loggedIn is used as WarningDay: the number of
 * days before an appointment that its alarm rings. One test fires the earliest alarm by hand and
 * follows the notification it posts back to the detail screen. The other test shows the cases that
 * schedule nothing.
 */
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
import th.or.quatevio.ad.ramaapp.activity.AppDetailActivity;
import th.or.quatevio.ad.ramaapp.localnotificationservice.AlarmReceiver;

/** After a sync, each future appointment's own reminder is set WarningDay days before it, and it shows when it goes off. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * Reads the shadow of the app's AlarmManager, which records every alarm the sync set without
     * firing any of them.
     */
    private static ShadowAlarmManager alarms() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void aSyncedAppointmentRingsWarningDayDaysBefore() throws Exception {
        // With a WarningDay of 2, A1 (day 10, 09:30) rings on day 8 at 09:30, and A2 (day 12,
        // 14:00) rings on day 10 at 14:00. PAST (day -3) gets no alarm.
        StandInServer server = Fixture.loggedIn(2);
        server.appointments.addAppointment(USER, "A1", Fixture.at(10, "09:30"), "นพ.กมล", "คลินิกตา");
        server.appointments.addAppointment(USER, "A2", Fixture.at(12, "14:00"), "นพ.กมล", "คลินิกตา");
        server.appointments.addAppointment(USER, "PAST", Fixture.at(-3, "09:30"), "นพ.กมล", "คลินิกตา");
        Fixture.synced();

        // Each future appointment keeps its own alarm; the past one has none.
        assertEquals(2, alarms().getScheduledAlarms().size());
        long second = DateTime.now().plusDays(10).withTime(14, 0, 0, 0).getMillis();
        assertTrue(alarms().getScheduledAlarms().stream().anyMatch(a -> Math.abs(a.getTriggerAtMs() - second) < 1000));
        // The next scheduled alarm is the earliest one, A1's.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // RTC_WAKEUP counts wall-clock time and wakes the device when it rings.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        long expected = DateTime.now().plusDays(8).withTime(9, 30, 0, 0).getMillis();
        assertEquals(expected, alarm.getTriggerAtMs(), 1000);

        // The alarm goes off: the receiver shows the reminder, which opens the appointment.
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric never fires alarms, so the intent saved in the alarm's PendingIntent is
        // handed to the receiver directly.
        new AlarmReceiver().onReceive(context, shadowOf(alarm.operation).getSavedIntent());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is posted with the appointment id as its tag and 1 as its id.
        Notification reminder = shadowOf(manager).getNotification("A1", 1);
        assertEquals("อายุรกรรม", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(reminder.extras.getString(Notification.EXTRA_TEXT).startsWith("มีนัดหมายวัน "));
        // The content intent may hold several intents; the last of them is the screen that opens
        // on top. The id travels under the extra "id".
        Intent opens = shadowOf(reminder.contentIntent).getSavedIntents()[shadowOf(reminder.contentIntent).getSavedIntents().length - 1];
        assertEquals(AppDetailActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("A1", opens.getStringExtra("id"));
    }

    @Test
    public void noReminderWhenSwitchedOffAlreadyPastOrCancelled() throws Exception {
        // A WarningDay of -1 switches reminders off: no alarm is set even for an appointment ten
        // days ahead.
        StandInServer server = Fixture.loggedIn(-1);
        server.appointments.addAppointment(USER, "OFF", Fixture.at(10, "09:30"), "นพ.กมล", "คลินิกตา");
        Fixture.synced();
        assertEquals(0, alarms().getScheduledAlarms().size());

        // Three days before an appointment due tomorrow has already passed, so no alarm is set.
        server = Fixture.loggedIn(3);
        server.appointments.addAppointment(USER, "SOON", Fixture.at(1, "09:30"), "นพ.กมล", "คลินิกตา");
        Fixture.synced();
        assertEquals(0, alarms().getScheduledAlarms().size());

        server = Fixture.loggedIn(1);
        server.appointments.addAppointment(USER, "CANCELLED", Fixture.at(10, "09:30"), "นพ.กมล", "คลินิกตา");
        // A status of 0 cancels A1, and a cancelled appointment gets no alarm even with a valid
        // WarningDay.
        server.appointments.update("CANCELLED", "Status", 0);
        Fixture.synced();
        assertEquals(0, alarms().getScheduledAlarms().size());
    }
}
