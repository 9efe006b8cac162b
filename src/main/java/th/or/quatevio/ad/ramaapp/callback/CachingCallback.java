/*
 * Saves a successful appointment-item reply through AppointmentRepository.save, optionally stamped
 * with the local time of arrival, and then notifies a TimedResultCallback. Only message code 200
 * counts as success. A 200 body without a result is still passed to onSuccess, with nothing saved.
 * Other replies are parsed by ApiClient.parseBody for onApiError, and transport failures go to
 * onFailure as NoInternetException or the raw throwable.
 */
package th.or.quatevio.ad.ramaapp.callback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentItem;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.network.exception.NoInternetException;
import th.or.quatevio.ad.ramaapp.room.AppointmentRepository;

class CachingCallback implements Callback<TimedApiResponse<AppointmentItem>> {
    final ApiRepository2 contextHolder;
    /**
     * Decides whether save receives a formatted current time or null.
     */
    final boolean withTimestamp;
    final TimedResultCallback callback;

    CachingCallback(ApiRepository2 contextHolder, boolean withTimestamp, TimedResultCallback callback) {
        this.contextHolder = contextHolder;
        this.withTimestamp = withTimestamp;
        this.callback = callback;
    }


    @Override
    public void onResponse(Call<TimedApiResponse<AppointmentItem>> call, Response<TimedApiResponse<AppointmentItem>> response) {
        if (response.body() != null && response.body().getMessageCode() == 200) {
            if (response.body().getResult() != null) {
                AppointmentItem data = response.body().getResult();
                String currentTime = null;

                // ISO-like local timestamp, e.g. 2020-01-31T12:00:00
                if (withTimestamp) {
                    // '@' is not a SimpleDateFormat pattern letter, so it is copied literally and
                    // then swapped for 'T'. The time uses the device's default time zone, and
                    // Locale.US keeps the digits ASCII whatever the device locale is.
                    currentTime = new SimpleDateFormat("yyyy-MM-dd@HH:mm:ss", Locale.US).format(new Date()).replace("@", "T");
                }

                AppointmentRepository repository = new AppointmentRepository(contextHolder.contextRef.get());
                // When withTimestamp is false, currentTime is still null here, so save is called
                // with a null timestamp.
                repository.save(data, currentTime);
            }
            callback.onSuccess(response.body());
        } else {
            TimedApiResponse<AppointmentItem> errbox = ApiClient.parseBody(response);
            callback.onApiError(errbox);
        }
    }

    @Override
    public void onFailure(Call<TimedApiResponse<AppointmentItem>> call, Throwable t) {
        if (ApiClient.isNetworkError(t)) {
            callback.onFailure(new NoInternetException());
        } else {
            callback.onFailure(t);
        }
    }
}
