/*
 * Applies a fetched member profile to the local Patient record. With message code 200 or 2001 and
 * a result, it copies the profile into member, sets a default warning sound if the record has
 * none, saves it and reports success. A body without a result becomes a failure carrying the
 * no_member_from_server text, and other replies go to onApiError.
 */
package th.or.quatevio.ad.ramaapp.callback;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.appointment.model.PatientProfile;
import th.or.quatevio.ad.ramaapp.network.exception.NoInternetException;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;

class MemberInfoCallback implements Callback<TimedApiResponse<PatientProfile>> {

    ApiRepository2 repository;
    /**
     * Record updated in place and then saved, so the caller's object reflects the new profile.
     */
    Patient member;
    TimedResultCallback callback;

    MemberInfoCallback(ApiRepository2 repository, Patient member, TimedResultCallback callback) {
        this.repository = repository;
        this.member = member;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<TimedApiResponse<PatientProfile>> call, Response<TimedApiResponse<PatientProfile>> response) {
        if (response.body() != null && (response.body().getMessageCode() == 200 || response.body().getMessageCode() == 2001)){
            if (response.body().getResult() != null){
                PatientProfile profile = response.body().getResult();
                // The sound check below sees the record as it stands after updateFrom.
                member.updateFrom(profile);
                // A refresh keeps the stored warning sound; melody.mp3 is set only when none is.
                if (TextUtils.isEmpty(member.getWarningSound())) {
                    member.setWarningSound("melody.mp3");
                }
                SettingRepository settingRepo = new SettingRepository(repository.contextRef.get());
                settingRepo.save(member);
                callback.onSuccess(response.body());
            }else {
                // A success code with no result is reported through onFailure rather than
                // onApiError, and nothing is saved.
                callback.onFailure(new Throwable(repository.contextRef.get().getString(R.string.no_member_from_server)));
            }
        }else {
            TimedApiResponse<PatientProfile> errorResponse = ApiClient.parseBody(response);
            callback.onApiError(errorResponse);
        }
    }

    @Override
    public void onFailure(Call<TimedApiResponse<PatientProfile>> call, Throwable t) {
        // Network-level errors become NoInternetException; others are passed on as they are.
        if (ApiClient.isNetworkError(t)){
            callback.onFailure(new NoInternetException());
        }else {
            callback.onFailure(t);
        }
    }
}
