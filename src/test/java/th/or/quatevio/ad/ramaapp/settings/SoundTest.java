/*
 * Drives the reminder-sound setting end to end under Robolectric. A signed-in user opens Settings
 * from the drawer, picks the drum entry in the sound list and leaves that screen, and the stored
 * user then holds that key. After a restart the test adds an appointment on the server and syncs.
 * It checks that the scheduled alarm's intent carries the chosen sound and that the alarm receiver
 * posts the appointment's notification.
 */
package th.or.quatevio.ad.ramaapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.AccountPaths;
import standin.StandInServer;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.TestSupport;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.activity.SoundDetailActivity;
import th.or.quatevio.ad.ramaapp.fragment.ProgressFragment;
import th.or.quatevio.ad.ramaapp.localnotificationservice.AlarmReceiver;
import th.or.quatevio.ad.ramaapp.main.MainScreen;
import th.or.quatevio.ad.ramaapp.model2.Setting;

/** The reminder sound, chosen from Settings' sound row. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {

    @Test
    public void theChosenSoundOutlastsARestartAndTheNextReminderRingsWithIt() throws Exception {
        StandInServer server = Fixture.server();
        AccountPaths.Account a = Fixture.signedIn(server);
        // The preview plays the asset; the media player's shadow is told the file is a second long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity main = Fixture.main();
        Fixture.tapRow(main, R.string.menu_setting);
        // Settings counts as ready once the membership request has gone out and no progress
        // fragment is left, so the sound row's click below acts on a loaded screen.
        TestSupport.waitFor("the settings", () -> server.calls.contains("GET /ws/med/v3/membership/get")
                && main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ProgressFragment));

        main.findViewById(R.id.setting_sound).performClick();
        SoundDetailActivity sounds = TestSupport.follow(main);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = sounds.findViewById(R.id.SoundlistView);
        // The loop keeps the index of the row whose Setting key is drum.mp3. The count check after
        // it pins the list at seven sounds, so an asset that is added or removed fails here.
        int drum = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Setting) list.getAdapter().getItem(i)).getKey().equals("drum.mp3")) {
                drum = i;
            }
        }
        assertEquals(7, list.getAdapter().getCount());
        // The row's view is passed with its position and id both set to the same index. Its icon
        // turning visible marks it as selected, and no toast means no message was shown.
        list.performItemClick(list.getChildAt(drum), drum, drum);
        assertEquals(View.VISIBLE, list.getChildAt(drum).findViewById(R.id.icon).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
        // The stored user is read only after back is pressed, so the check covers the choice as it
        // is kept on leaving the screen.
        sounds.onBackPressed();
        assertEquals("drum.mp3", Fixture.storedUser().getWarningSound());
        // A restart: the launcher refreshes the membership before the main screen, keeping the choice.
        MainScreen.start();

        // The next sync sets the appointment's reminder (a day ahead), which rings with the drum.
        server.appointments.addAppointment(a.userId, "A1", DateTime.now().plusDays(10).toString("yyyy-MM-dd") + "T09:30:00",
                "นพ.กมล", "คลินิกตา");
        TestSupport.synced(a.userId);
        Context context = RuntimeEnvironment.getApplication();
        // Syncing for this user schedules the appointment's alarm. The next scheduled alarm's
        // pending intent is opened to reach the intent that the receiver will get.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Intent reminder = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("drum.mp3", reminder.getStringExtra("sound"));
        // When it goes off, the reminder shows (on Android 8 and later its channel, not the file, sets the tone).
        new AlarmReceiver().onReceive(context, reminder);
        // The notification is looked up with the appointment id A1 as its tag and 1 as its id, so
        // this passes only if the receiver posts under those.
        assertNotNull(shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification("A1", 1));
    }
}
