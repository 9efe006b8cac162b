/*
 * Handles the V1 parent-name verification sent by VerifyParentClickListener, reaching
 * VerifyParentActivity through that owner. Success dismisses the progress dialog, stores the
 * returned transaction id in RegisterFlow and opens RegisterUsernameActivity. Codes 04002 and
 * 04003 store the transaction id from the result map, a verifyParentRequired flag and the parent
 * names, then show the message in a dialog tagged PARENT_DIALOG. Other codes store the names and
 * open RegisterNotCompleteActivity with is_verify_parent set to true. Null responses and failures
 * show error dialogs.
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

class VerifyParentRegisterCallback implements ResultCallback {

    final VerifyParentClickListener owner;

    VerifyParentRegisterCallback(VerifyParentClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object o) {
        // If o is not an ApiResponse, this cast throws ClassCastException; the VerificationStatus
        // type argument is not checked at runtime.
        onRegisterSuccess((ApiResponse<VerificationStatus>) o);
    }

    public void onRegisterSuccess(ApiResponse<VerificationStatus> response) {
        owner.activity.progressDialog.dismiss();
        // The transaction id is read from the result wrapped in the response. RegisterCallback, by
        // contrast, receives the VerificationStatus itself as its success body.
        RegisterFlow.getInstance().getRegistration().setTransactionId(response.getResult().getTransactionId());
        Intent intent = new Intent(owner.activity, RegisterUsernameActivity.class);
        owner.activity.startActivity(intent);
    }

    @Override
    public void onApiError(ApiResponse response) {
        owner.activity.progressDialog.dismiss();
        if (response != null) {
            // these codes carry the transaction id in the result map
            if(response.getMessageCode().equals("04002")||response.getMessageCode().equals("04003")){
                String TRANSACTION_ID = (String) ((LinkedTreeMap) response.getResult()).get("TransactionId");
                RegisterFlow.getInstance().getRegistration().setTransactionId(TRANSACTION_ID);
                RegisterFlow.getInstance().getRegistration().setVerifyParentRequired("true");
                // The stored names are the raw field text, while the request built by
                // VerifyParentClickListener sent trimmed copies.
                RegisterFlow.getInstance().getRegistration().setFatherName(owner.activity.fatherNameEditText.getText().toString());
                RegisterFlow.getInstance().getRegistration().setMotherName(owner.activity.motherNameEditText.getText().toString());
                BaseDialog dialog = BaseDialog.newInstance();
                dialog.setTitleRes(R.string.title_error);
                dialog.setMessage(response.getMessage());
                dialog.setPositiveButtonRes(R.string.text_ok);
                dialog.show(owner.activity, "PARENT_DIALOG");
            }else {
                RegisterFlow.getInstance().getRegistration().setFatherName(owner.activity.fatherNameEditText.getText().toString());
                RegisterFlow.getInstance().getRegistration().setMotherName(owner.activity.motherNameEditText.getText().toString());
                Intent intent = new Intent(owner.activity, RegisterNotCompleteActivity.class);
                // The extra is passed as the boolean true together with the stored names.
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
