/*
 * Handles the server username check that UsernameFocusCheckListener starts. Every outcome hides
 * the progress bar and re-enables the next button. A taken name shows the userNameIsExist string
 * on the username layout, a free one clears the error, and API errors or failures put their
 * message there.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserNameExistResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class UsernameCheckCallback implements ResultCallback<UserNameExistResponse> {
    final UsernameFocusCheckListener focusListener;

    UsernameCheckCallback(UsernameFocusCheckListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public void onSuccess(UserNameExistResponse exist) {
        // Progress and button are restored before the answer is read, so the form becomes usable
        // again in every branch.
        this.focusListener.activity.progressBar.setVisibility(View.GONE);
        this.focusListener.activity.nextButton.setEnabled(true);
        if (exist.isUserNameExist()) {
            AppUtils.setInputError(this.focusListener.activity.usernameLayout, this.focusListener.activity.getString(R.string.userNameIsExist));
        } else {
            // A free name clears any earlier error, including one left by a previous failed check.
            AppUtils.clearInputError(this.focusListener.activity.usernameLayout);
        }
    }

    @Override
    public void onApiError(ApiResponse response) {
        this.focusListener.activity.progressBar.setVisibility(View.GONE);
        this.focusListener.activity.nextButton.setEnabled(true);
        AppUtils.setInputError(this.focusListener.activity.usernameLayout, response.getMessage());
    }

    @Override
    public void onFailure(Throwable t) {
        this.focusListener.activity.progressBar.setVisibility(View.GONE);
        this.focusListener.activity.nextButton.setEnabled(true);
        AppUtils.setInputError(this.focusListener.activity.usernameLayout, t.getMessage());
    }
}
