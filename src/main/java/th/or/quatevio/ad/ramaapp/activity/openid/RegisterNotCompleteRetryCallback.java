/*
 * Handles the reply to a verification retry on the incomplete-registration screen, and every
 * outcome first dismisses the progress helper. Success goes on to lookupAccount with the user data
 * RegisterFlow already holds. An API error shows a titled dialog for two message codes, the plain
 * server message for others, or a no-response text when the response is null; a failure shows the
 * throwable's message.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.fragment.BaseDialog;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.VerificationStatus;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class RegisterNotCompleteRetryCallback implements ResultCallback<VerificationStatus> {
    final RegisterNotCompleteActivity activity;

    RegisterNotCompleteRetryCallback(RegisterNotCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(VerificationStatus status) {
        activity.progressHelper.dismiss();
        // Looks the account up with the personal token and login field already held by
        // RegisterFlow, so getUser() must be set before this runs.
        activity.lookupAccount(RegisterFlow.getInstance().getUser().getPersonalToken(),
                RegisterFlow.getInstance().getUser().getLoginField());
    }

    @Override
    public void onApiError(ApiResponse response) {
        activity.progressHelper.dismiss();
        if (response != null) {
            // getMessageCode() must be non-null here. Codes 04002 and 04003 get a titled dialog
            // tagged INQUEUE_DIALOG; any other code, e.g. "04001", falls through to
            // showErrorDialog.
            if (response.getMessageCode().equals("04002") || response.getMessageCode().equals("04003")) {
                BaseDialog dialog = BaseDialog.newInstance();
                dialog.setTitleRes(R.string.title_error);
                dialog.setMessage(response.getMessage());
                dialog.setPositiveButtonRes(R.string.text_ok);
                dialog.show(activity, "INQUEUE_DIALOG");
                return;
            }
            AppUtils.showErrorDialog(activity, response.getMessage());
            return;
        }
        AppUtils.showErrorDialog(activity, activity.getString(R.string.err_no_response));
    }

    @Override
    public void onFailure(Throwable t) {
        activity.progressHelper.dismiss();
        AppUtils.showErrorDialog(activity, t.getMessage());
    }
}
