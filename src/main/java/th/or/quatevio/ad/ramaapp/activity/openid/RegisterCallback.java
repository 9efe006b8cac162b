/*
 * Handles the verification reply that leads from the birth-date step to choosing a username, and
 * every outcome first dismisses the presenter. On success the spinner date and the returned
 * transaction id go into the RegisterFlow registration and RegisterUsernameActivity opens. Codes
 * 04002 and 04003 store the transaction id, the date and a verifyParentRequired flag of "true",
 * then show the server message without leaving the screen. Any other code stores the date and
 * opens RegisterNotCompleteActivity.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.Intent;

import com.google.gson.internal.LinkedTreeMap;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.fragment.BaseDialog;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.VerificationStatus;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class RegisterCallback implements ResultCallback<VerificationStatus> {

    final RegisterBirthDateSubmitListener holder;

    RegisterCallback(RegisterBirthDateSubmitListener holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(VerificationStatus body) {
        holder.activity.presenter.dismiss();
        // Each spinner's selected item is saved by its toString text, not by its index.
        RegisterFlow.getInstance().getRegistration().setBirthDay(holder.activity.daySpinner.getSelectedItem().toString());
        RegisterFlow.getInstance().getRegistration().setBirthMonth(holder.activity.monthSpinner.getSelectedItem().toString());
        RegisterFlow.getInstance().getRegistration().setBirthYear(holder.activity.yearSpinner.getSelectedItem().toString());
        RegisterFlow.getInstance().getRegistration().setTransactionId(body.getTransactionId());
        Intent intent = new Intent(holder.activity, RegisterUsernameActivity.class);
        holder.activity.startActivity(intent);
    }

    @Override
    public void onApiError(ApiResponse response) {
        holder.activity.presenter.dismiss();
        if (response != null) {
            // these codes carry the transaction id in the result map
            if (response.getMessageCode().equals("04002")||response.getMessageCode().equals("04003")) {
                // The untyped result is cast to Gson's LinkedTreeMap and its TransactionId value
                // to String. A map without that key stores null, while a result of another type
                // throws ClassCastException.
                String TRANSACTION_ID = (String) ((LinkedTreeMap) response.getResult()).get("TransactionId");
                RegisterFlow.getInstance().getRegistration().setTransactionId(TRANSACTION_ID);
                RegisterFlow.getInstance().getRegistration().setBirthDay(holder.activity.daySpinner.getSelectedItem().toString());
                RegisterFlow.getInstance().getRegistration().setBirthMonth(holder.activity.monthSpinner.getSelectedItem().toString());
                RegisterFlow.getInstance().getRegistration().setBirthYear(holder.activity.yearSpinner.getSelectedItem().toString());
                // The flag is passed as the text "true", not as a boolean.
                RegisterFlow.getInstance().getRegistration().setVerifyParentRequired("true");
                BaseDialog dialog = BaseDialog.newInstance();
                dialog.setTitleRes(R.string.title_error);
                dialog.setMessage(response.getMessage());
                dialog.setPositiveButtonRes(R.string.text_ok);
                dialog.show(holder.activity, "MSG_DIALOG");
            } else {
                RegisterFlow.getInstance().getRegistration().setBirthDay(holder.activity.daySpinner.getSelectedItem().toString());
                RegisterFlow.getInstance().getRegistration().setBirthMonth(holder.activity.monthSpinner.getSelectedItem().toString());
                RegisterFlow.getInstance().getRegistration().setBirthYear(holder.activity.yearSpinner.getSelectedItem().toString());
                Intent intent = new Intent(holder.activity, RegisterNotCompleteActivity.class);
                holder.activity.startActivity(intent);
            }
        } else {
            // A null response is reported with the cannot_connect_server string, whereas
            // RegisterBirthDateCallback uses err_no_response for the same case.
            BaseDialog dialog = BaseDialog.newInstance();
            dialog.setTitleRes(R.string.title_error);
            dialog.setMessageRes(R.string.cannot_connect_server);
            dialog.setPositiveButtonRes(R.string.text_ok);
            dialog.show(holder.activity, "MSG_DIALOG");
        }
    }

    @Override
    public void onFailure(Throwable t) {
        holder.activity.presenter.dismiss();
        // The throwable's message goes to AppUtils.showErrorDialog rather than to a BaseDialog.
        AppUtils.showErrorDialog(holder.activity, t.getMessage());
    }
}
