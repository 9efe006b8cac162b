/*
 * Handles the profile returned after laser-code verification. On success it forwards the profile
 * to MainActivity as JSON, and on any error it shows a message dialog tagged "MSG_DIALOG". The
 * activity's loader is dismissed first in every case.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.Intent;

import com.google.gson.Gson;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.callback.ApiClient;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.fragment.BaseDialog;
import th.or.quatevio.ad.ramaapp.model2.api.dto.login.VerifiedInfo;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserProfile;

class LaserCodeVerifyCallback implements ResultCallback<UserProfile> {

    final ChangePassByLaserCodeActivity activity;
    /**
     * The transaction ID and params are captured when the callback is created so they can be
     * stamped onto the profile in onSuccess.
     */
    final String transactionId;
    final VerifiedInfo params;

    LaserCodeVerifyCallback(ChangePassByLaserCodeActivity activity, String s, VerifiedInfo info) {
        this.activity = activity;
        transactionId = s;
        params = info;
    }

    @Override
    public void onSuccess(UserProfile response) {
        Gson gson = ApiClient.createGson();
        activity.loader.dismiss();

        // The token and login field must be set before serialising, or the JSON sent to
        // MainActivity would lack them.
        response.setPersonalToken(transactionId);
        response.setLoginField(params);

        String json = gson.toJson(response);
        Intent intent = new Intent(activity, MainActivity.class);
        // MainActivity receives the profile as a JSON string under "EGA_VERIFY_RESULT", built with
        // the Gson from ApiClient.createGson.
        intent.putExtra("EGA_VERIFY_RESULT", json);
        // CLEAR_TOP with NEW_TASK brings MainActivity to the front and drops the activities
        // stacked above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void onApiError(th.or.quatevio.ad.ramaapp.api.model.ApiResponse response) {
        activity.loader.dismiss();
        BaseDialog dialog = BaseDialog.newInstance();
        dialog.setTitleRes(R.string.title_error);
        dialog.setMessage(response.getMessage());
        dialog.setPositiveButtonRes(R.string.text_ok);
        dialog.show(activity, "MSG_DIALOG");
    }

    @Override
    public void onFailure(Throwable error) {
        activity.loader.dismiss();
        BaseDialog dialog = BaseDialog.newInstance();
        dialog.setTitleRes(R.string.title_error);
        dialog.setMessage(error.getMessage());
        dialog.setPositiveButtonRes(R.string.text_ok);
        dialog.show(activity, "MSG_DIALOG");
    }
}
