/*
 * Receives the result of a birth-date identity check. On success it stamps the profile with the
 * citizen id and the original login request and serializes it to JSON with the app's Gson setup.
 * It then opens the activity class held by the RegisterFlow singleton, passing the JSON and, when
 * present, the hospital number. On API error or failure it closes the progress dialog and shows
 * the message.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;

import th.or.quatevio.ad.ramaapp.callback.ApiClient;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.login.VerifiedInfo;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserProfile;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class BirthDateVerifyCallback implements ResultCallback<UserProfile> {

    final RegisterBirthDateActivity activity;
    final String citizenId;
    final VerifiedInfo request;

    BirthDateVerifyCallback(RegisterBirthDateActivity activity, String citizenId, VerifiedInfo request){
        this.activity = activity;
        this.citizenId = citizenId;
        this.request = request;
    }

    @Override
    public void onSuccess(UserProfile result) {
        Gson gson = ApiClient.createGson();
        // The citizen id given at construction is stored as the personal token before
        // serialization, so it travels inside the JSON extra.
        result.setPersonalToken(citizenId);
        result.setLoginField(request);
        String json = gson.toJson(result);
        Intent intent = new Intent(activity, RegisterFlow.getInstance().getTargetClass());
        intent.putExtra("EGA_VERIFY_RESULT", json);
        if (!TextUtils.isEmpty(RegisterFlow.getInstance().getRegistration().getHn())) {
            intent.putExtra("EGA_CUSTOM_FIELD", RegisterFlow.getInstance().getRegistration().getHn());
        }
        // CLEAR_TOP closes any activities above an existing instance of the target activity in the
        // task instead of stacking another on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // reset is called only after the target class and the hospital number have already been
        // read from the flow into the intent.
        RegisterFlow.getInstance().reset();
        activity.startActivity(intent);
    }

    @Override
    public void onApiError(ApiResponse apiResponse) {
        activity.presenter.dismiss();
        AppUtils.showErrorDialog(activity, apiResponse.getMessage());
    }

    @Override
    public void onFailure(Throwable t) {
        activity.presenter.dismiss();
        AppUtils.showErrorDialog(activity, t.getMessage());
    }
}
