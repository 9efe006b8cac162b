/*
 * Toggles the registration password field between masked and plain text, and changes the toggle
 * label to offer the opposite action.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import th.or.quatevio.ad.ramaapp.R;

class TogglePasswordVisibilityListener implements View.OnClickListener {

    final RegisterUsernameActivity activity;
    final TextView toggleText;

    TogglePasswordVisibilityListener(RegisterUsernameActivity activity, TextView toggleText) {
        this.activity = activity;
        this.toggleText = toggleText;
    }

    @Override
    public void onClick(View view) {
        // Compares against the shared PasswordTransformationMethod instance; any other method
        // takes the else branch and becomes masked.
        if (activity.passwordInput.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
            toggleText.setText(R.string.hide_pass);
            // HideReturnsTransformationMethod shows the characters plainly and hides only carriage
            // returns.
            activity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        } else {
            toggleText.setText(activity.getString(R.string.view_pass));
            activity.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
