/*
 * Completes registration once the user profile is returned on RegisterNotCompleteActivity. On
 * success it dismisses the progress helper and stamps the profile with loginId as personal token
 * and form as login field. It then serializes the profile with the app's Gson and starts
 * RegisterFlow's target class with the JSON as EGA_VERIFY_RESULT. API errors and failures dismiss
 * the helper and show their message in a BaseDialog.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.Intent;

import com.google.gson.Gson;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.ApiClient;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.fragment.BaseDialog;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.login.VerifiedInfo;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserProfile;

class RegisterCompleteCallback implements ResultCallback<UserProfile> {

    final RegisterNotCompleteActivity activity;
    final String loginId;
    final VerifiedInfo form;

    RegisterCompleteCallback(RegisterNotCompleteActivity activity, String loginId, VerifiedInfo form) {
        this.activity = activity;
        this.loginId = loginId;
        this.form = form;
    }

    @Override
    public void onSuccess(UserProfile body) {
        Gson gson = ApiClient.createGson();
        activity.progressHelper.dismiss();
        body.setPersonalToken(loginId);
        body.setLoginField(form);
        String strJson = gson.toJson(body);

        // The target class is read here, before reset is called, so reset cannot change the class
        // this intent already holds.
        final Intent intent = new Intent(activity, RegisterFlow.getInstance().getTargetClass());
        intent.putExtra("EGA_VERIFY_RESULT", strJson);
        // NEW_TASK together with CLEAR_TOP starts the target in a task and closes any activities
        // above an existing instance of it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The profile JSON is already in the extra, so the data handed to the next screen does not
        // depend on what reset clears.
        RegisterFlow.getInstance().reset();
        activity.startActivity(intent);
    }

    @Override
    public void onApiError(ApiResponse response) {
        activity.progressHelper.dismiss();
        BaseDialog dialog = BaseDialog.newInstance();
        dialog.setTitleRes(R.string.title_error);
        dialog.setMessage(response.getMessage());
        dialog.setPositiveButtonRes(R.string.text_ok);
        dialog.show(activity, "MSG_DIALOG");
    }

    @Override
    public void onFailure(Throwable t) {
        activity.progressHelper.dismiss();
        BaseDialog dialog = BaseDialog.newInstance();
        dialog.setTitleRes(R.string.title_error);
        dialog.setMessage(t.getMessage());
        dialog.setPositiveButtonRes(R.string.text_ok);
        dialog.show(activity, "MSG_DIALOG");
    }
}
