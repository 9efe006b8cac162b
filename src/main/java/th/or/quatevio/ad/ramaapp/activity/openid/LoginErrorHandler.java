package th.or.quatevio.ad.ramaapp.activity.openid;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.fragment.BaseDialog;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.login.LoginResponse;

/**
 * Callback for a login request of {@link LoginActivity}.
 * <p>
 * On success, hands the response to
 * {@link LoginActivity#handleLoginResponse(LoginActivity, LoginResponse)}.
 * <p>
 * On error or failure, dismisses the loading dialog and shows the error message in a
 * {@link BaseDialog}.
 */
class LoginErrorHandler implements ResultCallback<LoginResponse> {

  final LoginActivity activity;

  LoginErrorHandler(LoginActivity loginActivity) {
    activity = loginActivity;
  }

  @Override
  public void onApiError(ApiResponse error) {
    // The loading dialog is dismissed before the error dialog is shown.
    activity.loadingDialog.dismiss();
    BaseDialog dialog = BaseDialog.newInstance();
    dialog.setTitleRes(R.string.title_error);
    dialog.setMessage(error.getMessage());
    dialog.setPositiveButtonRes(R.string.text_ok);
    // Both error paths use the tag MSG_DIALOG, so a listener matching that tag treats API errors
    // and failures alike.
    dialog.show(activity, "MSG_DIALOG");
  }

  @Override
  public void onFailure(Throwable t) {
    activity.loadingDialog.dismiss();

    BaseDialog dialog = BaseDialog.newInstance();
    dialog.setTitleRes(R.string.title_error);
    // t.getMessage() may be null for a throwable created without a message.
    dialog.setMessage(t.getMessage());
    dialog.setPositiveButtonRes(R.string.text_ok);
    dialog.show(activity, "MSG_DIALOG");
  }

  /**
   * Handle logged-in user.
   *
   * @param response A {@link LoginResponse} object
   */
  @Override
  public void onSuccess(LoginResponse response) {
    LoginActivity.deliverLoginResponse(activity, response);
  }
}
