/*
 * Handles the reply to submitting the incomplete-registration form. On success it copies the
 * transaction ID from the status and the form values from the activity's spinners and inputs into
 * RegisterFlow's registration, then opens the username screen. For message codes 04002 and 04003
 * it copies the same form values, takes the transaction ID from the raw result map, marks the
 * registration as queued and shows a dialog instead of moving on. Other errors, a null response
 * and failures show an error dialog, and every path dismisses the progress helper first.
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

class RegisterNotCompleteSubmitCallback implements ResultCallback<VerificationStatus> {
    final RegisterNotCompleteActivity activity;

    RegisterNotCompleteSubmitCallback(RegisterNotCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(VerificationStatus status) {
        activity.progressHelper.dismiss();
        RegisterFlow.getInstance().getRegistration().setTransactionId(status.getTransactionId());
        // Spinner values are read with getSelectedItem().toString(), so each spinner needs a
        // selection; the hospital number input is stored as the initial.
        RegisterFlow.getInstance().getRegistration().setPrefix(activity.prefixSpinner.getSelectedItem().toString());
        RegisterFlow.getInstance().getRegistration().setFirstName(activity.nameInput.getText().toString());
        RegisterFlow.getInstance().getRegistration().setLastName(activity.lastNameInput.getText().toString());
        RegisterFlow.getInstance().getRegistration().setCitizenId(activity.citizenIdInput.getText().toString());
        RegisterFlow.getInstance().getRegistration().setInitial(activity.hnInput.getText().toString());
        RegisterFlow.getInstance().getRegistration().setLaserCode(activity.laserCodeInput.getText().toString());
        RegisterFlow.getInstance().getRegistration().setBirthDay(activity.daySpinner.getSelectedItem().toString());
        RegisterFlow.getInstance().getRegistration().setBirthMonth(activity.monthSpinner.getSelectedItem().toString());
        RegisterFlow.getInstance().getRegistration().setBirthYear(activity.yearSpinner.getSelectedItem().toString());
        Intent intent = new Intent(activity, RegisterUsernameActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onApiError(ApiResponse response) {
        activity.progressHelper.dismiss();
        if (response != null) {
            if (response.getMessageCode().equals("04002") || response.getMessageCode().equals("04003")) {
                // The result is cast to LinkedTreeMap and read by the key "TransactionId". Any other result
                // type throws ClassCastException.
                LinkedTreeMap result = (LinkedTreeMap) response.getResult();
                // A missing key yields null, which is stored as the transaction ID as it is.
                String transactionId = (String) result.get("TransactionId");
                RegisterFlow.getInstance().getRegistration().setTransactionId(transactionId);
                // Copies the same fields in the same order as onSuccess, differing only in where
                // the transaction ID comes from; keep the two lists alike.
                RegisterFlow.getInstance().getRegistration().setPrefix(activity.prefixSpinner.getSelectedItem().toString());
                RegisterFlow.getInstance().getRegistration().setFirstName(activity.nameInput.getText().toString());
                RegisterFlow.getInstance().getRegistration().setLastName(activity.lastNameInput.getText().toString());
                RegisterFlow.getInstance().getRegistration().setCitizenId(activity.citizenIdInput.getText().toString());
                RegisterFlow.getInstance().getRegistration().setInitial(activity.hnInput.getText().toString());
                RegisterFlow.getInstance().getRegistration().setLaserCode(activity.laserCodeInput.getText().toString());
                RegisterFlow.getInstance().getRegistration().setBirthDay(activity.daySpinner.getSelectedItem().toString());
                RegisterFlow.getInstance().getRegistration().setBirthMonth(activity.monthSpinner.getSelectedItem().toString());
                RegisterFlow.getInstance().getRegistration().setBirthYear(activity.yearSpinner.getSelectedItem().toString());
                // InQueue is stored as the string "true", and no screen is opened, so the user
                // stays on the form behind the dialog.
                RegisterFlow.getInstance().getRegistration().setInQueue("true");
                BaseDialog dialog = BaseDialog.newInstance();
                dialog.setTitleRes(R.string.title_error);
                dialog.setMessage(response.getMessage());
                dialog.setPositiveButtonRes(R.string.text_ok);
                dialog.show(activity, "INQUEUE_DIALOG");
                return;
            }
            // Other codes show only the server message; nothing is written to the registration.
            AppUtils.showErrorDialog(activity, response.getMessage());
            return;
        }
        // A null response writes nothing and shows the no-response text.
        AppUtils.showErrorDialog(activity, activity.getString(R.string.err_no_response));
    }

    @Override
    public void onFailure(Throwable t) {
        activity.progressHelper.dismiss();
        AppUtils.showErrorDialog(activity, t.getMessage());
    }
}
