/*
 * Builds the postpone notification once the appointment request sent for a postpone push
 * completes. As in the call-queue flow, it ignores the response body: it takes the ref, code and
 * push text from the envelope and enriches the event from the local appointment store. It then
 * posts the PhotoDetail, shows a notification that opens the appointment detail over MainActivity,
 * and logs the ref.
 */
package th.or.quatevio.ad.ramaapp.fcm;

import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.activity.AppDetailActivity;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.model.PhotoDetail;
import th.or.quatevio.ad.ramaapp.localnotificationservice.NotificationHelper;
import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.model3.Notification2;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentItem;
import th.or.quatevio.ad.ramaapp.room.AppointmentRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;

class PostponeCallback implements TimedResultCallback<TimedApiResponse<AppointmentItem>> {
    final MyFirebaseMessagingService service;
    final Notification2.NotificationEnvelope action;
    final String message;

    PostponeCallback(MyFirebaseMessagingService context, Notification2.NotificationEnvelope action, String message) {
        this.service = context;
        this.action = action;
        this.message = message;
    }

    @Override
    public void onSuccess(TimedApiResponse<AppointmentItem> response) {
        AppointmentRepository repository = new AppointmentRepository(service.getBaseContext());
        // A ref missing from the local store gives null, which leaves only the envelope values in
        // the event.
        Appointment appointment = repository.getAppointment(action.getData().getAppointmentRef());

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(service.getBaseContext());

        Intent intent = new Intent(service.getBaseContext(), MainActivity.class);

        Intent resultIntent = new Intent(service.getBaseContext(), AppDetailActivity.class);
        resultIntent.putExtra("AppSelectedId", action.getData().getAppointmentRef());
        resultIntent.putExtra("viewType", "notifyCenter");

        // currentMenu is static, so this value persists for later readers until something else
        // changes it.
        MainActivity.currentMenu = 1;
        stackBuilder.addNextIntent(intent);
        // MainActivity goes first, so it sits beneath AppDetailActivity in the back stack the
        // notification launches.
        stackBuilder.addNextIntent(resultIntent);

        PhotoDetail detail = new PhotoDetail();
        detail.setTitle(action.getData().getAppointmentRef());
        // The code is parsed before the stored status is consulted, so a non-numeric code throws
        // NumberFormatException even when the appointment exists; for example, "3" gives 3 until a
        // stored status replaces it.
        detail.setIndex(Integer.parseInt(action.getData().getCode()));
        detail.setSummary(message);
        detail.setTag("postpone");

        // When the appointment is stored, its status replaces the parsed code as the index, and its
        // date, time and clinic name fill the remaining fields.
        if (appointment != null) {
            detail.setIndex(appointment.getStatus());
            detail.setThumbnailUrl(appointment.getAppDate());
            detail.setAuthor(appointment.getAppTime());
            // A stored appointment must have a clinic, since its name is read without a null
            // check.
            detail.setCategory(appointment.getClinic().getClinicName());
        }

        MainThreadBus.getInstance().post(detail);
        // The event is posted before the notification is shown, and the same ref is passed to
        // both.
        NotificationHelper.showNotification(service.getBaseContext(), service.getString(R.string.app_name_full),
                message, action.getData().getAppointmentRef(), stackBuilder, null);
        Log.e(service.tag, "onSuccess: " + action.getData().getAppointmentRef());
    }

    @Override
    public void onApiError(TimedApiResponse error) {

    }

    @Override
    public void onFailure(Throwable t) {

    }
}
