/*
 * Finishes the parent-verification path once the user profile is returned. Success stamps the
 * profile with citizenId as personal token and form as login field, serializes it with the app's
 * Gson and starts RegisterFlow's target class with the JSON as EGA_VERIFY_RESULT. The
 * registration's custom field is added as EGA_CUSTOM_FIELD when it is not empty. The intent starts
 * a new task and clears any activities above the target. API errors and failures dismiss the
 * progress dialog and show the message in an error dialog.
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

class VerifyParentLoginCallback implements ResultCallback<UserProfile> {

    final VerifyParentActivity activity;
    final String citizenId;
    final VerifiedInfo form;

    VerifyParentLoginCallback(VerifyParentActivity activity, String citizenId, VerifiedInfo form) {
        this.activity = activity;
        this.citizenId = citizenId;
        this.form = form;
    }

    @Override
    public void onSuccess(UserProfile body) {
        Gson gson = ApiClient.createGson();
        body.setPersonalToken(citizenId);
        body.setLoginField(form);
        String strJson = gson.toJson(body);

        final Intent intent = new Intent(activity, RegisterFlow.getInstance().getTargetClass());
        intent.putExtra("EGA_VERIFY_RESULT", strJson);
        // The custom field and target class are read before reset is called, so both reach the
        // intent whatever reset clears. A null or empty field adds no extra.
        if (!TextUtils.isEmpty(RegisterFlow.getInstance().getRegistration().getCustomField())) {
            intent.putExtra("EGA_CUSTOM_FIELD", RegisterFlow.getInstance().getRegistration().getCustomField());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        RegisterFlow.getInstance().reset();
        activity.startActivity(intent);
    }

    @Override
    public void onApiError(ApiResponse response) {
        activity.progressDialog.dismiss();
        AppUtils.showErrorDialog(activity, response.getMessage());
    }

    @Override
    public void onFailure(Throwable t) {
        activity.progressDialog.dismiss();
        AppUtils.showErrorDialog(activity, t.getMessage());
    }
}
