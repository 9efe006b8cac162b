/*
 * Receives the account-search result started by ForgetPasswordSubmitListener and reaches
 * ForgetPasswordActivity through that listener. Every outcome dismisses the loader that the submit
 * listener showed. A non-empty user list is handed to showAccountList together with the
 * transaction id, and errors open an error dialog with their message.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import java.util.List;

import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.FoundUser;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.FoundUsersResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class ForgetPasswordSearchCallback implements ResultCallback<FoundUsersResponse> {
    final ForgetPasswordSubmitListener parent;

    ForgetPasswordSearchCallback(ForgetPasswordSubmitListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(FoundUsersResponse result) {
        parent.activity.loader.dismiss();
        // A null result or an empty list only closes the loader; no message is shown in that case.
        if (result != null && result.getFoundUsers().size() > 0) {
            List<FoundUser> foundUsers = result.getFoundUsers();
            parent.activity.showAccountList(
                    result.getTransactionId(), foundUsers);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        parent.activity.loader.dismiss();
        AppUtils.showErrorDialog(parent.activity, t.getMessage());
    }

    @Override
    public void onApiError(ApiResponse data) {
        parent.activity.loader.dismiss();
        AppUtils.showErrorDialog(parent.activity, data.getMessage());
    }
}
