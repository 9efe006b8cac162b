/*
 * Handles the server check of whether a citizen id is already registered. Every outcome hides the
 * progress bar and re-enables the next button. An API error opens the duplicate-id screen for the
 * checked id, while a network failure shows its message in a dialog.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.Intent;
import android.view.View;

import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.CitizenIdExistResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class DuplicateCheckCallback implements ResultCallback<CitizenIdExistResponse> {

    final RegisterCitizenIdFocusListener owner;
    final String citizenId;

    DuplicateCheckCallback(RegisterCitizenIdFocusListener owner, String citizenId){
        this.owner = owner;
        this.citizenId = citizenId;
    }

    @Override
    public void onSuccess(CitizenIdExistResponse result) {
        // A successful response leaves the user on the form; the result's content is not read.
        owner.activity.progressBar.setVisibility(View.GONE);
        owner.activity.nextButton.setEnabled(true);
    }

    @Override
    public void onApiError(ApiResponse apiResponse) {
        owner.activity.progressBar.setVisibility(View.GONE);
        owner.activity.nextButton.setEnabled(true);
        Intent intent = new Intent(owner.activity, DuplicateCitizenIdActivity.class);
        // The id captured at construction is passed under the key citizenId.
        intent.putExtra("citizenId", citizenId);
        owner.activity.startActivity(intent);
    }

    @Override
    public void onFailure(Throwable t) {
        owner.activity.progressBar.setVisibility(View.GONE);
        owner.activity.nextButton.setEnabled(true);
        AppUtils.showErrorDialog(owner.activity, t.getMessage());
    }
}
