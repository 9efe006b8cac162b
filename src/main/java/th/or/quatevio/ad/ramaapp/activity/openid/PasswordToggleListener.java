/*
 * Toggles the password field of ChangePassByLaserCodeActivity between masked and plain text, and
 * updates the toggle label to match.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import th.or.quatevio.ad.ramaapp.R;

class PasswordToggleListener implements View.OnClickListener {
    final ChangePassByLaserCodeActivity activity;
    final TextView toggleView;

    PasswordToggleListener(ChangePassByLaserCodeActivity activity, TextView view) {
        this.activity = activity;
        toggleView = view;
    }

    @Override
    public void onClick(View v) {
        // Only the shared PasswordTransformationMethod instance counts as masked; any other method
        // falls to the else branch and becomes masked. The label names the next action: hide_pass
        // while the text is visible, view_pass while it is masked.
        if (activity.passwordField.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
            toggleView.setText(R.string.hide_pass);
            activity.passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            toggleView.setText(activity.getString(R.string.view_pass));
            activity.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
