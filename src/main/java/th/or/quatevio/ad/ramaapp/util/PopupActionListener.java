/*
 * Handles a tap on the in-app overlay built by AppUtils.showPopupNotification. It dismisses the
 * popup first, then picks a destination from the action string and, for postpone, from the status
 * code. Most actions build an Intent carrying appId and start it from the held activity. Verify
 * instead passes the latest stored patient's user info to RegisterFlow with MainActivity as the
 * target class.
 */
package th.or.quatevio.ad.ramaapp.util;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import th.or.quatevio.ad.ramaapp.activity.AnnounceDetailActivity;
import th.or.quatevio.ad.ramaapp.activity.AppDetailActivity;
import th.or.quatevio.ad.ramaapp.activity.ChatActivity;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;

final class PopupActionListener implements View.OnClickListener {
    final PopupWindow window;
    final String action;
    final android.support.v4.app.FragmentActivity activity;
    final String appId;
    final int status;
    /**
     * This is a field rather than a local, so it keeps the last Intent built. On a later click,
     * verify or an unlisted action builds nothing new, and the held value decides what starts.
     */
    Intent intent;

    PopupActionListener(PopupWindow window, String action, android.support.v4.app.FragmentActivity activity, String appId, int status) {
        this.window = window;
        this.action = action;
        this.activity = activity;
        this.appId = appId;
        this.status = status;
    }
    
    @Override
    public void onClick(View view) {
        // Dismissed before the switch so that the overlay never remains on screen above the next
        // activity.
        window.dismiss();
        switch (action) {
            case "announce": {
                intent = new Intent(activity, AnnounceDetailActivity.class);
                intent.putExtra("AdvID", appId);
                break;
            }
            case "postpone": {
                // Status 3 opens the chat screen and any other status opens the appointment
                // detail, both keyed by the same AppSelectedId extra.
                if(status==3){
                    intent = new Intent(activity, ChatActivity.class);
                    intent.putExtra("AppSelectedId", appId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }else{
                    intent = new Intent(activity, AppDetailActivity.class);
                    intent.putExtra("AppSelectedId", appId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                break;
            }
            case "callqueue": {
                intent = new Intent(activity, AppDetailActivity.class);
                intent.putExtra("AppSelectedId", appId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }
            case "chat":{
                intent = new Intent(activity, ChatActivity.class);
                intent.putExtra("AppSelectedId", appId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }
            case "verify": {
                // The MainActivity class is resolved by name. A ClassNotFoundException is only
                // printed, and the flow is not started.
                Patient patient = new SettingRepository(activity).getLatest();
                try {
                    RegisterFlow.getInstance().startWithUser(activity,
                            Class.forName("th.or.quatevio.ad.ramaapp.activity.MainActivity"),
                            patient.getUserInfoJson());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        // Null only when no branch has ever built an intent, for example on a first click for
        // verify.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
