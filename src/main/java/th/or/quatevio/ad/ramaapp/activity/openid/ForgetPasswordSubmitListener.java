/*
 * Handles the submit button of ForgetPasswordActivity. It hides the keyboard and checks the typed
 * account with validateAccount. Only if that check passes does it send the account to resetStep1,
 * with ForgetPasswordSearchCallback handling the reply.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.UserDataRequest;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class ForgetPasswordSubmitListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;

    ForgetPasswordSubmitListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.hideKeyboard(activity.getWindow(), activity);
        String account = activity.accountInput.getText().toString();

        if (activity.validateAccount(account))  {
            UserDataRequest request = new UserDataRequest();
            request.setUserData(account);
            // The loader is shown before the request because every branch of
            // ForgetPasswordSearchCallback dismisses it; an invalid account sends nothing and
            // shows no loader.
            activity.loader.showDialog(activity);
            ApiRepository.getInstance().resetStep1(request, new ForgetPasswordSearchCallback(ForgetPasswordSubmitListener.this));
        }
    }
}
