/*
 * Handles the V2 parent-name verification that VerifyParentClickListener sends at RegisterFlow
 * step 1. onSuccess casts its Object to an ApiResponse of VerificationStatus and calls
 * VerifyParentActivity.submitParentName with the RegisterFlow user's personal token and login
 * field. The progress dialog stays up for that call. Error handling follows
 * VerifyParentRegisterCallback: codes 04002 and 04003 store the transaction id, a
 * verifyParentRequired flag and the parent names, then show a PARENT_DIALOG message. Other codes
 * store the names and open RegisterNotCompleteActivity with is_verify_parent true. Null responses
 * and failures show error dialogs.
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

class VerifyParentVerifyCallback implements ResultCallback {

    final VerifyParentClickListener owner;

    VerifyParentVerifyCallback(VerifyParentClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object o) {
        // If o is not an ApiResponse, this cast throws ClassCastException; its type argument is
        // not checked at runtime.
        onVerifySuccess((ApiResponse<VerificationStatus>) o);
    }

    public void onVerifySuccess(ApiResponse<VerificationStatus> response) {
        // The response body is not read on success; the next call's arguments come only from the
        // user stored in RegisterFlow.
        VerifyParentActivity.submitParentName(owner.activity, RegisterFlow.getInstance().getUser().getPersonalToken(),
                RegisterFlow.getInstance().getUser().getLoginField());
    }

    @Override
    public void onApiError(ApiResponse response) {
        owner.activity.progressDialog.dismiss();
        if (response != null) {
            // these codes carry the transaction id in the result map
            if(response.getMessageCode().equals("04002")||response.getMessageCode().equals("04003")){
                // A result that is not a LinkedTreeMap throws ClassCastException here, and a map
                // without TransactionId stores null.
                String TRANSACTION_ID = (String) ((LinkedTreeMap) response.getResult()).get("TransactionId");
                RegisterFlow.getInstance().getRegistration().setTransactionId(TRANSACTION_ID);
                RegisterFlow.getInstance().getRegistration().setVerifyParentRequired("true");
                RegisterFlow.getInstance().getRegistration().setFatherName(owner.activity.fatherNameEditText.getText().toString());
                RegisterFlow.getInstance().getRegistration().setMotherName(owner.activity.motherNameEditText.getText().toString());
                BaseDialog dialog = BaseDialog.newInstance();
                dialog.setTitleRes(R.string.title_error);
                dialog.setMessage(response.getMessage());
                dialog.setPositiveButtonRes(R.string.text_ok);
                dialog.show(owner.activity, "PARENT_DIALOG");
            }else {
                // As in the other branch, the names saved are the untrimmed field text.
                RegisterFlow.getInstance().getRegistration().setFatherName(owner.activity.fatherNameEditText.getText().toString());
                RegisterFlow.getInstance().getRegistration().setMotherName(owner.activity.motherNameEditText.getText().toString());
                Intent intent = new Intent(owner.activity, RegisterNotCompleteActivity.class);
                intent.putExtra("is_verify_parent", true);
                owner.activity.startActivity(intent);
            }
        } else {
            AppUtils.showErrorDialog(owner.activity, owner.activity.getString(R.string.err_no_response));
        }
    }

    @Override
    public void onFailure(Throwable t) {
        owner.activity.progressDialog.dismiss();
        AppUtils.showErrorDialog(owner.activity, t.getMessage());
    }
}
