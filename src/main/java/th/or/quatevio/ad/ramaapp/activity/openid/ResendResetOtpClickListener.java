/*
 * Asks the server to resend the password-reset OTP for the transaction held by
 * ChangePassByMoblieActivity when the resend control is clicked.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.ChangeViaRequest;

/**
 * Requests an OTP for the activity's transaction. ChangePasswordCallback closes the loader shown
 * here on every outcome.
 */
class ResendResetOtpClickListener implements View.OnClickListener {
    final ChangePassByMoblieActivity activity;

    ResendResetOtpClickListener(ChangePassByMoblieActivity changePassByMobile) {
        activity = changePassByMobile;
    }

    @Override
    public void onClick(View view) {

        ChangeViaRequest reqs = new ChangeViaRequest();
        // Reads the activity's transactionId at click time, so the activity must already hold it
        // when the control is pressed.
        reqs.setTransactionId(activity.transactionId);
        reqs.setWsConsumerKey("YOUR_WS_CONSUMER_KEY");
        // The loader is shown before the request starts, so the callback can close it on every
        // outcome.
        activity.loader.showDialog(activity);
        ApiRepository.getInstance()
                .resendResetOtp(reqs,
                        new ChangePasswordCallback(this));
    }
}
