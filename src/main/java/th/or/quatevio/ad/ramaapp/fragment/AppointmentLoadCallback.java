/*
 * Receives the appointment list result that AppointmentFragment requested and refreshes that
 * fragment. On success the list is rebuilt from the fragment user's active appointments in the
 * local repository, and the alert text reports the repository's count of new items. The alert
 * card, list, approve/reject bar, shortcut badge and scroll position are then updated in turn. An
 * API error shows a message dialog and a failure shows an error dialog, and both stop the spinner
 * first.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import java.util.List;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentList;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.room.AppointmentRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class AppointmentLoadCallback implements TimedResultCallback {

    final AppointmentFragment fragment;

    AppointmentLoadCallback(AppointmentFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onSuccess(Object response) {
        // An unchecked cast, so a response of another type throws ClassCastException here.
        onLoaded((TimedApiResponse<AppointmentList>) response);
    }

    public void onLoaded(TimedApiResponse<AppointmentList> result) {
        fragment.refreshLayout.setRefreshing(false);
        AppointmentRepository appointmentRepo = new AppointmentRepository(fragment.activity);
        List<Appointment> appointmentActive = appointmentRepo.listActive(fragment.userId);
        // This must run before requestPendingStatus and updateApproveRejectBar, which read the
        // lists it sets.
        fragment.appointments = fragment.filterAppointments(appointmentActive);

        int countNew = appointmentRepo.countNew();
        if (countNew == 0) {
            fragment.alertText.setText(fragment.activity.getString(R.string.noAppUpdate));
        } else {
            String alertBarText = fragment.activity.getString(R.string.haveAppUpdate)
                    + " "
                    + countNew
                    + " รายการ";
            fragment.alertText.setText(alertBarText);
        }

        fragment.requestPendingStatus();

        fragment.showAlertAnimation();
        fragment.updateList();
        fragment.updateApproveRejectBar();

        AppPreferences.getInstance().updateShortcutBadge();
        // Runs after updateList so the selection applies to the new adapter.
        fragment.restoreScrollPosition();

    }

    @Override
    public void onApiError(TimedApiResponse result) {
        fragment.refreshLayout.setRefreshing(false);
        AppUtils.showMessageDialog(fragment.activity, fragment.activity.getString(R.string.title_error), result.getMessage());
    }

    @Override
    public void onFailure(Throwable throwable) {
        fragment.refreshLayout.setRefreshing(false);
        AppUtils.showErrorDialog(fragment.activity, throwable.getMessage());
    }

}
