/*
 * Opens a screen for the first alert held by the fragment when its view is tapped: code 3 opens
 * chat, and codes 5 or 21 open the appointment detail. The alert's name is passed as the selected
 * appointment id.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.content.Intent;
import android.view.View;

import th.or.quatevio.ad.ramaapp.activity.AppDetailActivity;
import th.or.quatevio.ad.ramaapp.activity.ChatActivity;

class AlertClickListener implements View.OnClickListener {

    final AppointmentListFragment fragment;

    AlertClickListener(AppointmentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // An empty alert list makes the tap do nothing. Only the first alert is read, and any
        // other code is ignored.
        if (fragment.alerts.size() > 0) {
            if (fragment.alerts.get(0).getCode() == 3) {
                Intent chatIntent = new Intent(fragment.activity, ChatActivity.class);
                chatIntent.putExtra("AppSelectedId", fragment.alerts.get(0).getName());
                fragment.startActivity(chatIntent);
            } else if ((fragment.alerts.get(0).getCode() == 5)
                        || (fragment.alerts.get(0).getCode() == 21)) {
                Intent detailIntent = new Intent(fragment.activity, AppDetailActivity.class);
                detailIntent.putExtra("AppSelectedId", fragment.alerts.get(0).getName());
                fragment.startActivity(detailIntent);
            }
        }
    }

}
