/*
 * Builds the call-queue notification once the appointment request issued for a push completes. The
 * response body is not read: the appointment ref, code and text come from the push envelope, and
 * date, time, clinic and status come from the local appointment store when the ref is found there.
 * The resulting PhotoDetail goes to the bus, then a notification opens the appointment detail
 * above MainActivity.
 */
package th.or.quatevio.ad.ramaapp.fcm;

import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;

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

class CallQueueCallback implements TimedResultCallback<TimedApiResponse<AppointmentItem>> {
    final MyFirebaseMessagingService service;
    final Notification2.NotificationEnvelope action;
    final String message;

    CallQueueCallback(MyFirebaseMessagingService context, Notification2.NotificationEnvelope action, String message) {
        this.service = context;
        this.action = action;
        this.message = message;
    }

    @Override
    public void onSuccess(TimedApiResponse<AppointmentItem> response) {
        // The lookup uses the envelope's ref rather than the response, so an appointment absent
        // from the local store yields null here.
        AppointmentRepository repository = new AppointmentRepository(service.getBaseContext());
        Appointment appointment = repository.getAppointment(action.getData().getAppointmentRef());

        PhotoDetail detail = new PhotoDetail();
        detail.setTitle(action.getData().getAppointmentRef());
        // Integer.parseInt throws NumberFormatException for a non-numeric code; for example, "7"
        // gives 7. A stored appointment's status overrides this value.
        detail.setIndex(Integer.parseInt(action.getData().getCode()));
        detail.setSummary(message);
        detail.setTag("callqueue");

        // The status, date, time and clinic name are filled only when the appointment exists locally.
        // Otherwise the event keeps the parsed code as its index.
        if (appointment != null) {
            detail.setIndex(appointment.getStatus());
            detail.setThumbnailUrl(appointment.getAppDate());
            detail.setAuthor(appointment.getAppTime());
            // A stored appointment must return a non-null clinic, since its name is read without a
            // check.
            detail.setCategory(appointment.getClinic().getClinicName());
        }

        MainThreadBus.getInstance().post(detail);
        Intent intent = new Intent(service.getBaseContext(), MainActivity.class);

        Intent resultIntent = new Intent(service.getBaseContext(), AppDetailActivity.class);
        // Both extras travel to AppDetailActivity: the appointment ref under AppSelectedId and the
        // fixed viewType value notifyCenter.
        resultIntent.putExtra("AppSelectedId", action.getData().getAppointmentRef());
        resultIntent.putExtra("viewType", "notifyCenter");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(service.getBaseContext());

        // currentMenu is static, so setting it to 1 persists for later readers until something
        // else changes it.
        MainActivity.currentMenu = 1;
        stackBuilder.addNextIntent(intent);
        // MainActivity is added first, so it sits below the detail screen in the back stack built
        // for the notification.
        stackBuilder.addNextIntent(resultIntent);

        // The appointment ref is also passed to the notification helper, alongside the full app
        // name as title and the push text.
        NotificationHelper.showNotification(service.getBaseContext(), service.getString(R.string.app_name_full),
                message, action.getData().getAppointmentRef(), stackBuilder, null);
    }

    @Override
    public void onApiError(TimedApiResponse error) {

    }

    @Override
    public void onFailure(Throwable t) {

    }
}
