/*
 * Handles a transaction token response for the incomplete-registration screen. On success it
 * records the transaction id and token in the shared RegisterFlow registration and opens the
 * laser-code password-change screen. On error or failure it shows the message in a dialog.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.Intent;

import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.TransactionToken;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class NotCompleteLaserCallback implements ResultCallback<TransactionToken> {

    final RegisterNotCompleteActivity activity;

    NotCompleteLaserCallback(RegisterNotCompleteActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(TransactionToken result) {
        // The progress dialog is closed first in every outcome.
        activity.progressHelper.dismiss();
        // Both values are written to the shared registration before the next screen is started.
        RegisterFlow.getInstance().getRegistration().setTransactionId(result.getTransactionId());
        RegisterFlow.getInstance().getRegistration().setToken(result.getToken());
        Intent intent = new Intent(activity, ChangePassByLaserCodeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onApiError(ApiResponse apiResponse) {
        activity.progressHelper.dismiss();
        AppUtils.showErrorDialog(activity, apiResponse.getMessage());
    }

    @Override
    public void onFailure(Throwable t) {
        activity.progressHelper.dismiss();
        AppUtils.showErrorDialog(activity, t.getMessage());
    }
}
