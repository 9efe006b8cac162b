/*
 * Handles the timed Boolean result of a LoginActivity request, and every outcome first dismisses
 * the activity's loading dialog. An API error or a failure shows its message in an error dialog. A
 * success resets the login form: it empties the username field and makes it editable, shows the
 * register and forgotten-password links, and hides the other-user link.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class LoginResponseHandler implements TimedResultCallback<TimedApiResponse<Boolean>> {

  final LoginActivity activity;

  LoginResponseHandler(LoginActivity loginActivity) {
    activity = loginActivity;
  }

  @Override
  public void onApiError(TimedApiResponse response) {
    // Dismissed before the message dialog opens, so the loading indicator does not stay over the
    // error.
    activity.loadingDialog.dismiss();
    AppUtils.showMessageDialog(activity, activity.getString(R.string.title_error),
        response.getMessage());
  }

  @Override
  public void onFailure(Throwable t) {
    activity.loadingDialog.dismiss();
    AppUtils.showMessageDialog(activity, activity.getString(R.string.title_error),
        t.getMessage());
  }

  @Override
  public void onSuccess(TimedApiResponse<Boolean> response) {
    activity.loadingDialog.dismiss();

    activity.usernameField.setText("");
    activity.usernameField.setEnabled(true);

    activity.registerLink.setVisibility(View.VISIBLE);
    activity.forgetPasswordLink.setVisibility(View.VISIBLE);
    activity.otherUserLink.setVisibility(View.GONE);
  }
}
