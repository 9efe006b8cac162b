/*
 * Finishes an identity verification from the incomplete-registration form by copying the form into
 * the shared RegisterFlow registration. On success it stores the returned transaction id plus
 * prefix, names, citizen id, hospital number and parents' names, then opens the username screen.
 * On message codes 04002 or 04003 it stores the same fields, reading the transaction id from the
 * error's untyped result. It then marks the registration as in queue and shows a BaseDialog tagged
 * INQUEUE_DIALOG instead of moving on. Other errors and failures show a message dialog.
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

class NotCompleteRegisterCallback implements ResultCallback<ApiResponse<VerificationStatus>> {

    final RegisterNotCompleteActivity activity;

    NotCompleteRegisterCallback(RegisterNotCompleteActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse<VerificationStatus> result) {
        activity.progressHelper.dismiss();
        RegisterFlow.getInstance().getRegistration().setTransactionId(result.getResult().getTransactionId());
        // Fields are read from the form widgets when the response arrives, not from the request
        // that was sent, so edits made while waiting end up in the registration.
        RegisterFlow.getInstance().getRegistration().setPrefix(activity.prefixSpinner.getSelectedItem().toString());
        RegisterFlow.getInstance().getRegistration().setFirstName(activity.nameInput.getText().toString());
        RegisterFlow.getInstance().getRegistration().setLastName(activity.lastNameInput.getText().toString());
        RegisterFlow.getInstance().getRegistration().setCitizenId(activity.citizenIdInput.getText().toString());
        RegisterFlow.getInstance().getRegistration().setHn(activity.hnInput.getText().toString());
        RegisterFlow.getInstance().getRegistration().setMotherName(activity.motherNameInput.getText().toString());
        RegisterFlow.getInstance().getRegistration().setFatherName(activity.fatherNameInput.getText().toString());

        Intent intent = new Intent(activity, RegisterUsernameActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onApiError(ApiResponse apiResponse) {
        activity.progressHelper.dismiss();
        // A null response shows the no-response message instead of reading a message code.
        if(apiResponse != null){
            if (apiResponse.getMessageCode().equals("04002") || apiResponse.getMessageCode().equals("04003")) {
                // Gson leaves an untyped result as a LinkedTreeMap, so the transaction id is
                // looked up by its JSON key TransactionId and cast to String.
                String transactionId = (String) ((LinkedTreeMap)apiResponse.getResult()).get("TransactionId");
                RegisterFlow.getInstance().getRegistration().setTransactionId(transactionId);
                RegisterFlow.getInstance().getRegistration().setPrefix(activity.prefixSpinner.getSelectedItem().toString());
                RegisterFlow.getInstance().getRegistration().setFirstName(activity.nameInput.getText().toString());
                RegisterFlow.getInstance().getRegistration().setLastName(activity.lastNameInput.getText().toString());
                RegisterFlow.getInstance().getRegistration().setCitizenId(activity.citizenIdInput.getText().toString());
                RegisterFlow.getInstance().getRegistration().setHn(activity.hnInput.getText().toString());
                RegisterFlow.getInstance().getRegistration().setMotherName(activity.motherNameInput.getText().toString());
                RegisterFlow.getInstance().getRegistration().setFatherName(activity.fatherNameInput.getText().toString());
                // The in-queue flag is stored as the string true, not as a boolean.
                RegisterFlow.getInstance().getRegistration().setInQueue("true");
                BaseDialog baseDialog = BaseDialog.newInstance();
                baseDialog.setTitleRes(R.string.title_error);
                baseDialog.setMessage(apiResponse.getMessage());
                baseDialog.setPositiveButtonRes(R.string.text_ok);
                // Unlike the success path, no screen is started here; the user stays on the form
                // with the dialog shown.
                baseDialog.show(activity, "INQUEUE_DIALOG");
            }else {
                AppUtils.showErrorDialog(activity, apiResponse.getMessage());
            }
        }else{
            AppUtils.showErrorDialog(activity,activity.getString(R.string.err_no_response));
        }
    }

    @Override
    public void onFailure(Throwable t) {
        activity.progressHelper.dismiss();
        AppUtils.showErrorDialog(activity, t.getMessage());
    }
}
