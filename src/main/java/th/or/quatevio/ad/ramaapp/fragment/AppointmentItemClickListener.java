/*
 * Handles a tap on a row of AppointmentListFragment's list. Status 3 opens chat and any other
 * status opens the detail screen, each passing the appointment id and row position.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import th.or.quatevio.ad.ramaapp.activity.AppDetailActivity;
import th.or.quatevio.ad.ramaapp.activity.ChatActivity;
import th.or.quatevio.ad.ramaapp.manager.AppSettings;
import th.or.quatevio.ad.ramaapp.model2.LoadMode;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;

class AppointmentItemClickListener implements AdapterView.OnItemClickListener {

    final AppointmentListFragment fragment;

    AppointmentItemClickListener(AppointmentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Appointment selectedAppointment = (Appointment) parent.getItemAtPosition(position);
        // Header rows are ignored. A real row is marked read through the fragment, and its
        // position is saved under ApptPosition in the app's private preferences for a later scroll
        // restore. The load mode is set to NONE so the next load call does not fetch.
        if (!selectedAppointment.isHead()) { // Not separator
            fragment.markRead(selectedAppointment);
            SharedPreferences.Editor editor = fragment.activity.getSharedPreferences(fragment.activity.getPackageName(), Context.MODE_PRIVATE).edit();
            editor.putInt("ApptPosition", position);
            editor.apply();
            AppSettings.getInstance().setLoadMode(LoadMode.NONE);
            // Cleared before the next screen is started.
            fragment.viewsBound = false;
            if (selectedAppointment.getStatus() == 3) {
                Intent chatIntent = new Intent(fragment.activity, ChatActivity.class);
                chatIntent.putExtra("AppSelectedId", selectedAppointment.getAppointmentId());
                chatIntent.putExtra("AppSelectedPosition", position);
                fragment.startActivity(chatIntent);
            } else {
                Intent detailIntent = new Intent(fragment.activity, AppDetailActivity.class);
                detailIntent.putExtra("AppSelectedId", selectedAppointment.getAppointmentId());
                detailIntent.putExtra("AppSelectedPosition", position);
                fragment.startActivity(detailIntent);
            }
        }
    }

}
