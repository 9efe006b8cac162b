/*
 * Click handler that calls submitOtp on its ChangePassByMobileCallback owner's activity, passing
 * the personal token and login field of the ChangeResultResponse captured when the handler was
 * built.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

import th.or.quatevio.ad.ramaapp.api.model.body.transaction.ChangeResultResponse;

class ChangePassConfirmListener implements View.OnClickListener {

    final ChangePassByMobileCallback owner;
    final ChangeResultResponse info;

    ChangePassConfirmListener(ChangePassByMobileCallback owner, ChangeResultResponse info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        owner.activity.submitOtp(info.getPersonalToken(), info.getLoginField());
    }
}
