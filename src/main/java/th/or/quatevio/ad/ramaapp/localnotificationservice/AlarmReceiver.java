/*
 * Turns an alarm broadcast into a posted notification. onReceive reads five string extras that
 * NotificationHelper.scheduleAlarm put on the intent. It builds a back stack that opens either the
 * appointment detail screen or the main screen with the id, maps the sound name to a bundled raw
 * resource URI, and hands everything to NotificationHelper.showNotification.
 */
package th.or.quatevio.ad.ramaapp.localnotificationservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.TaskStackBuilder;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.activity.AppDetailActivity;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri soundUri;
        // These extra keys must match the ones written in scheduleAlarm; a key that was never
        // written reads as null here.
        final  String title=intent.getStringExtra("title");
        final  String description=intent.getStringExtra("description");
        final  String activityname=intent.getStringExtra("activityname");
        final  String id=intent.getStringExtra("id");
        final  String sound=intent.getStringExtra("sound");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        Intent resultIntent;
        // Only the exact value "appointment" opens AppDetailActivity, and every other value goes
        // to MainActivity. Both targets get the same id extra.
        if(activityname.equals("appointment")){
            resultIntent = new Intent(context, AppDetailActivity.class);
            resultIntent.putExtra("id", id);
            // addParentStack puts the activity's declared parents before the target, so Back from
            // the opened screen returns through them instead of leaving the app.
            stackBuilder.addParentStack(AppDetailActivity.class);
        }else{
            resultIntent = new Intent(context, MainActivity.class);
            resultIntent.putExtra("id", id);
            stackBuilder.addParentStack(MainActivity.class);

        }
        stackBuilder.addNextIntent(resultIntent);
        String packgeName=context.getPackageName();
        switch (sound){

            case "arpeggio.mp3":
                soundUri=Uri.parse("android.resource://" + packgeName + "/" + R.raw.arpeggio);
                break;
            case "drum.mp3":
                soundUri=Uri.parse("android.resource://" +packgeName+ "/" + R.raw.drum);
                break;
            case "guitar.mp3":
                soundUri=Uri.parse("android.resource://" + packgeName + "/" + R.raw.guitar);
                break;
            case "piano1.mp3":
                soundUri=Uri.parse("android.resource://" + packgeName + "/" + R.raw.piano1);
                break;
            case "piano2.mp3":
                soundUri=Uri.parse("android.resource://" + packgeName + "/" + R.raw.piano2);
                break;
            case "violin.mp3":
                soundUri=Uri.parse("android.resource://" + packgeName + "/" + R.raw.violin);
                break;
            // Any other name, including an empty one, uses a hard-coded numeric id instead of an
            // R.raw field, so that number must still name a raw resource in the built app.
            default:
                // fallback raw sound resource
                soundUri=Uri.parse("android.resource://" + packgeName + "/2131623939");
                break;
        }
        // id becomes the notification tag, so a second alarm with the same id replaces the earlier
        // notification instead of adding another one.
        NotificationHelper.showNotification(context, title, description,id,stackBuilder,soundUri);
    }


}
