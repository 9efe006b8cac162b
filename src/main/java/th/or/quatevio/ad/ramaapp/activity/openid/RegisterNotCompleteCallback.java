/*
 * Handles the citizen-id check on RegisterNotCompleteActivity. It keeps the citizen id, a second
 * value and the identity verification request so they can be used after the reply. An API error
 * dismisses the progress helper and opens DuplicateCitizenIdActivity with the citizen id as an
 * extra. A failure shows the throwable's message as an error on the citizen-id input layout.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.Intent;
import android.text.TextUtils;

import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.CitizenIdExistResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.IdentityVerificationRequest;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class RegisterNotCompleteCallback implements ResultCallback<CitizenIdExistResponse> {

    final RegisterNotCompleteActivity activity;
    final String citizenId;
    final String secondValue;
    final IdentityVerificationRequest request;

    RegisterNotCompleteCallback(RegisterNotCompleteActivity activity, String citizenId, String secondValue, IdentityVerificationRequest request) {
        this.activity = activity;
        this.citizenId = citizenId;
        this.secondValue = secondValue;
        this.request = request;
    }

    @Override
    public void onSuccess(CitizenIdExistResponse body) {
        // When both citizenId and secondValue are present, fetchRecord continues and the helper
        // stays up; otherwise the helper is dismissed and the verification request of the flow's
        // step goes straight out.
        if (!TextUtils.isEmpty(citizenId) && !TextUtils.isEmpty(secondValue)) {
            activity.fetchRecord(citizenId, secondValue, request);
        } else {
            activity.progressHelper.dismiss();
            activity.processVerification(request);
        }
    }

    @Override
    public void onApiError(ApiResponse response) {
        activity.progressHelper.dismiss();

        // The response is never read, so every API error, whatever its code, and even a null
        // response lead to the duplicate screen.
        Intent i = new Intent(activity, DuplicateCitizenIdActivity.class);
        i.putExtra("citizenId", citizenId);
        activity.startActivity(i);
    }

    @Override
    public void onFailure(Throwable t) {
        activity.progressHelper.dismiss();
        // The message appears inline on citizenIdLayout instead of in a dialog.
        AppUtils.setInputError(activity.citizenIdLayout, t.getMessage());
    }
}
