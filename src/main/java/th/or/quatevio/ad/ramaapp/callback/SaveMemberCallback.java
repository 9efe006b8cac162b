/*
 * Saves a Patient record locally once the server has accepted it. Only message code 200 with a
 * non-null result leads to the save and onSuccess. The returned profile is not copied into member,
 * so what gets stored is the record the caller passed in.
 */
package th.or.quatevio.ad.ramaapp.callback;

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

class SaveMemberCallback implements Callback<TimedApiResponse<PatientProfile>> {

    ApiRepository2 repository;
    Patient member;
    TimedResultCallback callback;

    SaveMemberCallback(ApiRepository2 repository, Patient member, TimedResultCallback callback) {
        this.repository = repository;
        this.member = member;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<TimedApiResponse<PatientProfile>> call, Response<TimedApiResponse<PatientProfile>> response) {
        // Unlike MemberInfoCallback, code 2001 is not accepted here and goes to onApiError.
        if (response.body() != null && response.body().getMessageCode() == 200){
            if (response.body().getResult() != null){
                SettingRepository settingRepo = new SettingRepository(repository.contextRef.get());
                // member is stored exactly as supplied; the result only decides whether the save
                // happens.
                settingRepo.save(member);
                callback.onSuccess(response.body());
            }else {
                // Code 200 without a result fails with the no_member_from_server text, and nothing
                // is saved.
                callback.onFailure(new Throwable(repository.contextRef.get().getString(R.string.no_member_from_server)));
            }
        }else {
            TimedApiResponse<PatientProfile> errorResponse = ApiClient.parseBody(response);
            callback.onApiError(errorResponse);
        }
    }

    @Override
    public void onFailure(Call<TimedApiResponse<PatientProfile>> call, Throwable t) {
        // Network-level errors become NoInternetException; any other throwable reaches the
        // listener unchanged.
        if (ApiClient.isNetworkError(t)){
            callback.onFailure(new NoInternetException());
        }else {
            callback.onFailure(t);
        }
    }
}
