/*
 * Routes the result of a request made from RegisterContactActivity back to that activity. A
 * success goes straight to verifyService. An API error or a thrown failure first dismisses the
 * activity's presenter, then shows an error dialog with the message.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.fragment.BaseDialog;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.login.LoginResponse;

class ContactRegistrationCallback implements ResultCallback<LoginResponse> {

    final RegisterContactActivity activity;

    ContactRegistrationCallback(RegisterContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResponse response) {
        // Loading is not hidden here; verifyService receives the response and handles the rest.
        activity.verifyService(response);
    }

    @Override
    public void onApiError(ApiResponse error) {
        // The presenter is dismissed before the dialog is built, so the error dialog is not left
        // under it.
        activity.presenter.dismiss();
        BaseDialog dialog = BaseDialog.newInstance();
        dialog.setTitleRes(R.string.title_error);
        dialog.setMessage(error.getMessage());
        dialog.setPositiveButtonRes(R.string.text_ok);
        // Both error paths show the dialog with the same "MSG_DIALOG" tag; only the message source
        // differs.
        dialog.show(activity, "MSG_DIALOG");
    }

    @Override
    public void onFailure(Throwable throwable) {
        activity.presenter.dismiss();
        BaseDialog dialog = BaseDialog.newInstance();
        dialog.setTitleRes(R.string.title_error);
        // Throwable.getMessage() may return null when the exception carries no message.
        dialog.setMessage(throwable.getMessage());
        dialog.setPositiveButtonRes(R.string.text_ok);
        dialog.show(activity, "MSG_DIALOG");
    }
}
