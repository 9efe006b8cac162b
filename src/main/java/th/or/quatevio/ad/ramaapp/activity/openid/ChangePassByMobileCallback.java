/*
 * Handles the answer to a password-change request made from the mobile-number screen. Every
 * outcome closes the loader first. A true change result swaps the screen to the accept-policy
 * layout and wires its accept button to a confirm listener that holds this callback and the
 * result. Errors and failures show a dialog.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.widget.Button;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.ChangeResultResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class ChangePassByMobileCallback implements ResultCallback<ChangeResultResponse> {
    final ChangePassByMoblieActivity activity;

    ChangePassByMobileCallback(ChangePassByMoblieActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(final ChangeResultResponse result) {
        activity.loader.dismiss();
        // When getChangeResult is false nothing else happens: the loader is gone and the current
        // layout stays as it was.
        if (result.getChangeResult()){
            activity.setContentView(R.layout.activity_accept_policy);
            // The action bar is hidden only when the activity actually has one.
            if (activity.getSupportActionBar() != null)
                activity.getSupportActionBar().hide();
            Button acceptButton = activity.findViewById(R.id.btn_accept);
            acceptButton.setOnClickListener(new ChangePassConfirmListener( ChangePassByMobileCallback.this, result));
        }
    }

    @Override
    public void onApiError(ApiResponse apiResponse) {
        activity.loader.dismiss();
        AppUtils.showErrorDialog(activity, apiResponse.getMessage());
    }

    @Override
    public void onFailure(Throwable t) {
        activity.loader.dismiss();
        AppUtils.showErrorDialog(activity, t.getMessage());
    }
}
