/*
 * Handles the profile fetched during registration. On success it merges the login fields into the
 * returned profile, stores the combined JSON in the RegisterFlow singleton and opens the
 * completion screen. On an API error or a failure it shows an error dialog. Every path first
 * dismisses the activity's progress presenter.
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
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserProfile;
import th.or.quatevio.ad.ramaapp.model2.api.dto.login.LoginResponse;

class RegisterContactCallback implements ResultCallback<UserProfile> {

    final RegisterContactActivity activity;
    final LoginResponse contactForm;

    RegisterContactCallback(RegisterContactActivity activity, LoginResponse contactForm) {
        this.activity = activity;
        this.contactForm = contactForm;
    }

    @Override
    public void onSuccess(UserProfile response) {
        activity.presenter.dismiss();
        Gson gson = ApiClient.createGson();
        // Token, system type, user id and login field are taken from the login response and
        // overwrite whatever values the profile held.
        response.setPersonalToken(contactForm.getPersonalToken());
        response.setUserSystemType(contactForm.getUserSystemType());
        response.setUserId(contactForm.getUserId());
        response.setLoginField(contactForm.getLoginField());
        // Serialized with ApiClient's Gson, and RegisterFlow then loads the user from that string.
        String contactData = gson.toJson(response);
        RegisterFlow.getInstance().loadUserFromJson(contactData);
        Intent intent = new Intent(activity, RegisterCompleteActivity.class);
        // NEW_TASK together with CLEAR_TOP either brings an existing completion screen forward,
        // closing the screens above it, or starts the screen fresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void onApiError(ApiResponse response) {
        // Progress is dismissed on both error paths, as it is in onSuccess.
        activity.presenter.dismiss();
        // Both error paths build the same dialog under the MSG_DIALOG tag; only the source of the
        // message differs.
        BaseDialog errorDialog = BaseDialog.newInstance();
        errorDialog.setTitleRes(R.string.title_error);
        errorDialog.setMessage(response.getMessage());
        errorDialog.setPositiveButtonRes(R.string.text_ok);
        errorDialog.show(activity, "MSG_DIALOG");
    }

    @Override
    public void onFailure(Throwable t) {
        activity.presenter.dismiss();
        BaseDialog errorDialog = BaseDialog.newInstance();
        errorDialog.setTitleRes(R.string.title_error);
        // getMessage can return null, which leaves the dialog without body text.
        errorDialog.setMessage(t.getMessage());
        errorDialog.setPositiveButtonRes(R.string.text_ok);
        errorDialog.show(activity, "MSG_DIALOG");
    }
}
