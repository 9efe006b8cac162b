/*
 * Handles a TransactionToken reply to a request started from RegisterBirthDateSubmitListener, and
 * every outcome first dismisses the activity's presenter. On success the transaction id and token
 * are stored in the shared RegisterFlow registration and ChangePassByLaserCodeActivity opens. On
 * an API error the day, month and year spinner selections are stored and
 * RegisterNotCompleteActivity opens. On a transport failure the throwable's message is shown in an
 * error dialog.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.Intent;

import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.TransactionToken;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class ChangePassLaserCallback implements ResultCallback<TransactionToken> {

    final RegisterBirthDateSubmitListener holder;

    ChangePassLaserCallback(RegisterBirthDateSubmitListener holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(TransactionToken body) {
        holder.activity.presenter.dismiss();
        // Both values are set before startActivity, so RegisterFlow's singleton already holds them
        // when the next activity starts.
        RegisterFlow.getInstance().getRegistration().setTransactionId(body.getTransactionId());
        RegisterFlow.getInstance().getRegistration().setToken(body.getToken());
        Intent intent = new Intent(holder.activity, ChangePassByLaserCodeActivity.class);
        holder.activity.startActivity(intent);
    }

    @Override
    public void onApiError(ApiResponse response) {
        holder.activity.presenter.dismiss();
        // Each spinner's selected item is stored as its toString text, not as its position.
        RegisterFlow.getInstance().getRegistration().setBirthDay(holder.activity.daySpinner.getSelectedItem().toString());
        RegisterFlow.getInstance().getRegistration().setBirthMonth(holder.activity.monthSpinner.getSelectedItem().toString());
        RegisterFlow.getInstance().getRegistration().setBirthYear(holder.activity.yearSpinner.getSelectedItem().toString());
        Intent intent = new Intent(holder.activity, RegisterNotCompleteActivity.class);
        holder.activity.startActivity(intent);
    }

    @Override
    public void onFailure(Throwable t) {
        holder.activity.presenter.dismiss();
        AppUtils.showErrorDialog(holder.activity, t.getMessage());
    }
}
