/*
 * Handles the username-exists check started by RegisterUsernameClickListener. Every outcome first
 * dismisses the session dialog. A taken name, an API error or a failure each set an inline error
 * on the username field. A free name clears that error, stores the username and password in the
 * RegisterFlow registration, and opens RegisterContactActivity.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.Intent;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserNameExistResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class UsernameSubmitCheckCallback implements ResultCallback<UserNameExistResponse> {

    /**
     * The activity is reached through the listener, so the views and session used here are the
     * ones from the click.
     */
    final RegisterUsernameClickListener parent;
    final String username;
    final String password;

    UsernameSubmitCheckCallback(RegisterUsernameClickListener parent, String username, String password) {
        this.parent = parent;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onSuccess(UserNameExistResponse response) {
        this.parent.activity.session.dismiss();
        // A taken username stops here: nothing is saved and no screen is opened.
        if (response.isUserNameExist()) {
            AppUtils.setInputError(parent.activity.usernameLayout, parent.activity.getString(R.string.userNameIsExist));
            return;
        }
        // Clears any error left by an earlier attempt before moving on.
        AppUtils.clearInputError(parent.activity.usernameLayout);

        // save to registration model
        RegisterFlow.getInstance().getRegistration().setUsername(username);
        // The credentials are stored before the next screen starts, so the registration already
        // holds them during the contact step.
        RegisterFlow.getInstance().getRegistration().setPassword(password);

        Intent intent = new Intent(parent.activity, RegisterContactActivity.class);
        parent.activity.startActivity(intent);
    }

    @Override
    public void onApiError(ApiResponse error) {
        parent.activity.session.dismiss();
        // Errors show inline on the username field, not in a dialog, so the user can correct it
        // and resubmit.
        AppUtils.setInputError(parent.activity.usernameLayout, error.getMessage());
    }

    @Override
    public void onFailure(Throwable throwable) {
        parent.activity.session.dismiss();
        AppUtils.setInputError(parent.activity.usernameLayout, throwable.getMessage());
    }
}
