/*
 * Handles a verification response for the incomplete-registration screen. Success closes the
 * progress dialog and looks up the account using the personal token and login field stored on the
 * RegisterFlow user. Message codes 04002 and 04003 show a BaseDialog tagged INQUEUE_DIALOG; other
 * API errors and failures show an error dialog.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.fragment.BaseDialog;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.VerificationStatus;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class NotCompleteResponseCallback implements ResultCallback<ApiResponse<VerificationStatus>> {

    final RegisterNotCompleteActivity activity;

    NotCompleteResponseCallback(RegisterNotCompleteActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse<VerificationStatus> result) {
        activity.progressHelper.dismiss();
        // The response body is not read; the lookup uses only what the flow already holds.
        activity.lookupAccount(RegisterFlow.getInstance().getUser().getPersonalToken(), RegisterFlow.getInstance().getUser().getLoginField());
    }

    @Override
    public void onApiError(ApiResponse apiResponse) {
        activity.progressHelper.dismiss();
        if (apiResponse != null) {
            // Unlike the register callback, the in-queue codes here change nothing in the shared
            // registration; they only decide which dialog appears.
            if (!apiResponse.getMessageCode().equals("04002") && !apiResponse.getMessageCode().equals("04003")) {
                AppUtils.showErrorDialog(activity, apiResponse.getMessage());
            } else {
                BaseDialog baseDialog = BaseDialog.newInstance();
                baseDialog.setTitleRes(R.string.title_error);
                baseDialog.setMessage(apiResponse.getMessage());
                baseDialog.setPositiveButtonRes(R.string.text_ok);
                baseDialog.show(activity, "INQUEUE_DIALOG");
            }
        } else {
            AppUtils.showErrorDialog(activity, activity.getString(R.string.err_no_response));
        }
    }

    @Override
    public void onFailure(Throwable t) {
        activity.progressHelper.dismiss();
        AppUtils.showErrorDialog(activity, t.getMessage());
    }
}
