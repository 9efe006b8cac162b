/*
 * Turns an advertisement lookup result into an in-app event and a system notification for an
 * announcement push. The messaging service creates it with the push text, and onSuccess uses the
 * returned advertisement id both for the posted PhotoDetail and for the detail screen the
 * notification opens.
 */
package th.or.quatevio.ad.ramaapp.fcm;

import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.activity.AnnounceDetailActivity;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.model.PhotoDetail;
import th.or.quatevio.ad.ramaapp.localnotificationservice.NotificationHelper;
import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.room.entity.Advertisement;

class AnnounceCallback implements TimedResultCallback<TimedApiResponse<Advertisement>> {
    final MyFirebaseMessagingService service;
    final String message;

    AnnounceCallback(MyFirebaseMessagingService context, String message) {
        this.service = context;
        this.message = message;
    }

    @Override
    public void onSuccess(TimedApiResponse<Advertisement> response) {
        // Only a message code of 200 proceeds; any other code, for example 404, leaves both the
        // event and the notification unsent.
        if (response.getMessageCode() == 200) {
            PhotoDetail detail = new PhotoDetail();
            detail.setTitle(response.getResult().getAdvertisementId());
            detail.setSummary(message);
            detail.setCategory("ประกาศ");
            detail.setTag("announce");

            // Subscribers on the bus receive the detail tagged as an announcement, titled with the
            // advertisement id and carrying the push text as its summary.
            MainThreadBus.getInstance().post(detail);

            Intent intent = new Intent(service.getBaseContext(), MainActivity.class);

            Intent resultIntent = new Intent(service.getBaseContext(), AnnounceDetailActivity.class);
            resultIntent.putExtra("AdvID", response.getResult().getAdvertisementId());

            // The builder stacks MainActivity beneath AnnounceDetailActivity, so leaving the
            // detail screen opened from the notification returns to the main screen.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(service.getBaseContext());

            // currentMenu is static, so setting it to 3 persists for later readers until something
            // else changes it.
            MainActivity.currentMenu = 3;
            stackBuilder.addNextIntent(intent);
            stackBuilder.addNextIntent(resultIntent);

            NotificationHelper.showNotification(service.getBaseContext(), service.getString(R.string.app_name_full),
                    message, response.getResult().getAdvertisementId(), stackBuilder, null);
        }
    }

    @Override
    public void onApiError(TimedApiResponse error) {

    }

    @Override
    public void onFailure(Throwable t) {

    }
}
