/*
 * Toggles whether the password field of ChangePassByMoblieActivity shows its text, and switches
 * the toggle label between the hide_pass and view_pass strings.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import th.or.quatevio.ad.ramaapp.R;

class PasswordVisibilityToggle implements View.OnClickListener {
    final ChangePassByMoblieActivity activity;
    final TextView toggleView;

    PasswordVisibilityToggle(ChangePassByMoblieActivity activity, TextView toggleView) {
        this.activity = activity;
        this.toggleView = toggleView;
    }

    @Override
    public void onClick(View view) {
        // The equals check works because getInstance returns a shared instance. Any transformation
        // other than the password one counts as visible, so the next click masks the field.
        if (activity.passwordField.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
            toggleView.setText(R.string.hide_pass);
            activity.passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            toggleView.setText(activity.getString(R.string.view_pass));
            activity.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
