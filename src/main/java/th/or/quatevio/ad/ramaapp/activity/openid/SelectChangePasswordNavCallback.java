/*
 * Handles a request reply for SelectChangePassword by starting a new RegisterFlow registration. It
 * passes MainActivity's class and the change channel that the result reports.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.RequestResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class SelectChangePasswordNavCallback implements ResultCallback<RequestResponse> {
    final SelectChangePassword activity;

    SelectChangePasswordNavCallback(SelectChangePassword password) {
        activity = password;
    }

    @Override
    public void onSuccess(RequestResponse result) {
        activity.session.dismiss();
        if (result.getRequestResult()) {
            try {

                // MainActivity is looked up by name, so moving or renaming it surfaces only at
                // runtime. The resulting ClassNotFoundException is logged and shown in a dialog.
                RegisterFlow.getInstance().startNewRegistration(activity, Class.forName("th.or.quatevio.ad.ramaapp.activity.MainActivity"), result.getChangeVia());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                AppUtils.showErrorDialog(activity, e.getMessage());
            }
        }
    }

    @Override
    public void onApiError(ApiResponse response) {
        // Errors dismiss the session and show their message, while a false result only dismisses
        // it.
        activity.session.dismiss();
        AppUtils.showErrorDialog(activity, response.getMessage());
    }

    @Override
    public void onFailure(Throwable error) {
        activity.session.dismiss();
        AppUtils.showErrorDialog(activity, error.getMessage());
    }
}
