/*
 * Schedules, cancels and shows local notifications. scheduleAlarm registers a one-shot wake-up
 * alarm whose broadcast goes to AlarmReceiver, carrying the text, target screen, id and sound as
 * extras, and AlarmReceiver later calls showNotification. cancelAlarm and cancelAlarms rebuild a
 * matching PendingIntent from the same request code to remove alarms. Both show methods post
 * through postNotification, which creates the channel on Android O and later and then notifies
 * under a tag with a fixed id.
 */
package th.or.quatevio.ad.ramaapp.localnotificationservice;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import java.util.Calendar;
import java.util.List;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

public class NotificationHelper {

    /**
     * date is a day of the month and month is 1-based. requestcode identifies the alarm, and the
     * caller must keep it to cancel the alarm later.
     */
    public static void scheduleAlarm(Context context, AlarmManager alarmManager, int requestcode, String sound, int date, int month, int year, int hour, int minute, int second, String title, String description,String activityName,String id) {

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        intent.putExtra("activityname", activityName);
        intent.putExtra("id", id);
        intent.putExtra("sound", sound);
        // Because of FLAG_UPDATE_CURRENT, scheduling again with a request code already in use
        // replaces that PendingIntent's extras. AlarmManager.set with an equal PendingIntent
        // replaces the earlier alarm, so one request code holds one alarm at a time.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestcode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // getInstance starts from the current time, and the milliseconds field is never reset, so
        // it keeps its current value.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, date);
        // Calendar.MONTH counts from 0, so month 3 becomes 2, which is March.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        // RTC_WAKEUP fires at wall-clock time and wakes the device, and AlarmManager delivers a
        // time already in the past at once.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }
    public static void cancelAlarm(Context context, int requestcode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // PendingIntent matching ignores extras, so a bare intent to AlarmReceiver with the same
        // request code finds the alarm made by scheduleAlarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestcode, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmManager!= null) {
            alarmManager.cancel(pendingIntent);
        }
    }
    public static void cancelAlarms(Context context, List<Integer> requestcodesList) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Each code is cancelled the same way as in cancelAlarm; an empty list cancels nothing.
        for (Integer requestcode : requestcodesList){
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestcode, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
            if (alarmManager!= null) {
                alarmManager.cancel(pendingIntent);
            }
        }

    }
    public static void showNotification(Context context, String title, String message,String tag,TaskStackBuilder stackBuilder,  Uri basesound) {
        // The truncated current time serves as a request code that differs between calls. Each
        // notification's content intent therefore gets its own PendingIntent instead of
        // overwriting the extras of an earlier one.
        int noti = (int) System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(noti, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri=basesound;
        // A null sound falls back to the system default notification sound; AlarmReceiver always
        // passes a non-null URI.
        if(defaultSoundUri==null) defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String CHANNEL_ID = context.getString(R.string.rama_notification_channel_id);
        // On Android O and later the channel's settings decide the sound, so setSound here only
        // takes effect on older versions.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(AppUtils.getNotificationIcon())
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setSound(defaultSoundUri)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setContentText(message)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true);
        postNotification(CHANNEL_ID, tag, notificationManager, notificationBuilder);
    }
    /**
     * Follows the same flow as showNotification, but uses the app's full name as the title, a
     * fixed icon, and always the default sound.
     */
    public static void showDefaultNotification(Context context, String message,String tag,TaskStackBuilder stackBuilder ) {
        int noti = (int) System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(noti, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String CHANNEL_ID = context.getString(R.string.rama_notification_channel_id);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.chat_normal)
                .setContentTitle(context.getString(R.string.app_name_full))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setSound(defaultSoundUri)
                .setContentText(message)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true);
        postNotification(CHANNEL_ID, tag, notificationManager, notificationBuilder);
    }
    // Creates the channel on Android O+ and posts the notification under the given tag.
    private static void postNotification(String channelId, String tag, NotificationManager notificationManager, NotificationCompat.Builder notificationBuilder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Repeating this on every post keeps an existing channel with the same id; only its
            // name is updated.
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, "Rama Service...", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The tag together with the fixed id 1 identifies the notification. A post with the same
        // tag replaces the shown one, and a different tag adds a new one.
        notificationManager.notify(tag, 1, notificationBuilder.build());
    }
}
