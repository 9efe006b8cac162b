/*
 * Result handler for SelectChangePassword's request for allowed password-change methods. On
 * success it fills optionList with the server's method names plus a final ContactUs row. On either
 * error path it shows the error's message in a dialog.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import java.util.List;

import th.or.quatevio.ad.ramaapp.adapters.AccountListAdapter;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.CanChangeViaResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

/**
 * Fills the change-password method list once the server says which methods are allowed. Every
 * outcome calls dismissAllowingStateLoss() on the activity's loadingManager before doing anything else.
 */
class MenuLoadCallback implements ResultCallback<CanChangeViaResponse> {
    final SelectChangePassword activity;

    MenuLoadCallback(SelectChangePassword activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CanChangeViaResponse result) {
        activity.session.dismissAllowingStateLoss();
        List<String> menu = result.getCanChangeVia();
        // ContactUs is added to the returned list itself, so that list must be modifiable; the row
        // always comes after the server's entries.
        menu.add("ContactUs");

        AccountListAdapter adapter = new AccountListAdapter(menu);
        activity.optionList.setAdapter(adapter);
        // The item click listener is given this callback, through which it can reach the activity.
        activity.optionList.setOnItemClickListener(new ChangePassMethodSelectListener(this));
    }

    @Override
    public void onApiError(ApiResponse error) {
        activity.session.dismissAllowingStateLoss();
        AppUtils.showErrorDialog(activity, error.getMessage());
    }

    @Override
    public void onFailure(Throwable error) {
        activity.session.dismissAllowingStateLoss();
        AppUtils.showErrorDialog(activity, error.getMessage());
    }
}
