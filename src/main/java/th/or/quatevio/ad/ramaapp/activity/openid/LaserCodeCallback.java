/*
 * Receives the result of the laser-code password change for ChangePassByLaserCodeActivity. It
 * dismisses the activity's loader on every outcome.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.widget.Button;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.ChangeResultResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class LaserCodeCallback implements ResultCallback<ChangeResultResponse> {
    final ChangePassByLaserCodeActivity activity;

    LaserCodeCallback(ChangePassByLaserCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ChangeResultResponse response) {
        activity.loader.dismiss();
        // A true change result swaps the screen to the accept-policy layout with the action bar
        // hidden. A false result leaves the current screen as it is.
        if (response.getChangeResult()) {
            activity.setContentView(R.layout.activity_accept_policy);
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().hide();
            }
            Button acceptPolicyButton = activity.findViewById(R.id.btn_accept);
            // The response is captured so the accept button can later submit its personal token
            // and login field.
            acceptPolicyButton.setOnClickListener(new AcceptPolicyClickListener(this, response));
        }
    }

    @Override
    public void onApiError(ApiResponse response) {
        // API errors and transport failures both show their message in an error dialog.
        activity.loader.dismiss();
        AppUtils.showErrorDialog(activity, response.getMessage());
    }

    @Override
    public void onFailure(Throwable error) {
        activity.loader.dismiss();
        AppUtils.showErrorDialog(activity, error.getMessage());
    }
}
