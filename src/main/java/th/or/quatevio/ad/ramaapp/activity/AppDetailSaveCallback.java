/*
 * Handles the reply to a request that returns an appointment list, and clears the local badge once
 * the server has answered. On success it dismisses the progress fragment and reads the local
 * Appointment record for the activity's appointmentId. It sets that record's badge to 0, writes it
 * back through insert and re-renders with loadDetail. The response body itself is not read.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.view.View;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentList;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;
import th.or.quatevio.ad.ramaapp.room.AppointmentRepository;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class AppDetailSaveCallback implements TimedResultCallback<TimedApiResponse<AppointmentList>> {

    final AppDetailActivity activity;

    AppDetailSaveCallback(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TimedApiResponse<AppointmentList> response) {
        saveAppAndFinish(response);
    }

    @Override
    public void onApiError(TimedApiResponse response) {
        // API errors and failures both show the detail layout again.
        activity.progressFragment.dismiss();
        activity.detailLayout.setVisibility(View.VISIBLE);
        AppUtils.showMessageDialog(activity,activity.getString(R.string.title_error), response.getMessage());
    }

    @Override
    public void onFailure(Throwable t) {
        activity.progressFragment.dismiss();
        activity.detailLayout.setVisibility(View.VISIBLE);
        AppUtils.showMessageDialog(activity,activity.getString(R.string.title_error), t.getMessage());
    }

    public void saveAppAndFinish(TimedApiResponse<AppointmentList> timedApiResponse) {
        activity.progressFragment.dismiss();

        // A new repository is built on each call, and the returned record is used at once. The
        // record for appointmentId must already exist locally for setBadge to work.
        AppointmentRepository appointmentRepository = new AppointmentRepository(activity);
        Appointment appointment = appointmentRepository.getAppointment(activity.appointmentId);
        appointment.setBadge(0);
        appointmentRepository.insert(appointment);
        activity.loadDetail();
    }
}
