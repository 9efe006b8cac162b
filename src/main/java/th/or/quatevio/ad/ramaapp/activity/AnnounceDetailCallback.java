/*
 * Reacts to an announcement request made for AnnounceDetailActivity. On success the response body
 * is not read; instead the activity reloads the announcement by its announceId. On an API error or
 * a network failure, detailText shows a fixed Thai message followed by the server or exception
 * message, in red.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.graphics.Color;

import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.room.entity.Advertisement;

class AnnounceDetailCallback implements TimedResultCallback {
    final AnnounceDetailActivity announceDetailActivity;
    AnnounceDetailCallback(AnnounceDetailActivity announceDetailActivity) {
        this.announceDetailActivity = announceDetailActivity;
    }

    @Override
    public void onSuccess(Object o) {
        onAnnounceLoaded((TimedApiResponse) o);
    }

    /**
     * The Advertisement in apiResponse is ignored; loadAnnouncement reads the id from the
     * activity's announceId field instead.
     */
    public void onAnnounceLoaded(TimedApiResponse<Advertisement> apiResponse) {
        AnnounceDetailActivity activity = this.announceDetailActivity;
        activity.loadAnnouncement(activity.announceId);
    }

    @Override
    public void onApiError(TimedApiResponse apiResponse) {
        announceDetailActivity.detailText.setText("ไม่สามารถแสดงข้อมูลได้\n" + apiResponse.getMessage());
        announceDetailActivity.detailText.setTextColor(Color.RED);
    }

    @Override
    public void onFailure(Throwable t) {
        announceDetailActivity.detailText.setText("ไม่สามารถแสดงข้อมูลได้\n" + t.getMessage());
        announceDetailActivity.detailText.setTextColor(Color.RED);
    }
}
