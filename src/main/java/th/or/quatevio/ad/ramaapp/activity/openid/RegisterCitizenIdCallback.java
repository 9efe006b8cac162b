/*
 * Handles the server's answer to a citizen ID existence check started from
 * RegisterCitizenIdActivity. On success with both citizen ID and hospital number filled it moves
 * on to verifyCitizenHn; if either is empty it stores both in RegisterFlow and opens laser-code
 * verification. An API error opens the duplicate citizen ID screen, and a failure puts the message
 * on the citizen ID input.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.Intent;
import android.text.TextUtils;

import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.CitizenIdExistResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class RegisterCitizenIdCallback implements ResultCallback<CitizenIdExistResponse> {
    final RegisterCitizenIdActivity activity;
    final String citizenId;
    final String hnNumber;

    RegisterCitizenIdCallback(RegisterCitizenIdActivity activity, String citizenId, String hnNumber) {
        this.activity = activity;
        this.citizenId = citizenId;
        this.hnNumber = hnNumber;
    }

    @Override
    public void onSuccess(CitizenIdExistResponse response) {
        Intent intent;
        // Same branch as in the next-button handler: e.g. hnNumber "" skips the combined check,
        // and the empty hospital number is stored as the initial.
        if (TextUtils.isEmpty(citizenId) || TextUtils.isEmpty(hnNumber)) {
            activity.presenter.dismiss();
            RegisterFlow.getInstance().getRegistration().setCitizenId(citizenId);
            RegisterFlow.getInstance().getRegistration().setInitial(hnNumber);
            intent = new Intent(activity, VerifyLaserCodeActivity.class);
            activity.startActivity(intent);
            return;
        }
        activity.verifyCitizenHn(citizenId, hnNumber);
    }

    @Override
    public void onApiError(ApiResponse response) {
        activity.presenter.dismiss();
        Intent intent = new Intent(activity, DuplicateCitizenIdActivity.class);
        intent.putExtra("citizenId", citizenId);
        activity.startActivity(intent);
    }

    @Override
    public void onFailure(Throwable t) {
        activity.presenter.dismiss();
        AppUtils.setInputError(activity.citizenIdLayout, t.getMessage());
    }
}
