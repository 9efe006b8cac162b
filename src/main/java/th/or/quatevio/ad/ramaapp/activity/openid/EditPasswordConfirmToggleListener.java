/*
 * Toggles whether the current-password field shows its text plainly, flipping the hint label
 * between its two texts to match. The label text is the state: when it reads the first text the
 * field is revealed and the label switches; otherwise the field is masked again.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

class EditPasswordConfirmToggleListener implements View.OnClickListener {
    final EditPasswordActivity activity;

    EditPasswordConfirmToggleListener(EditPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentPasswordHint.getText().equals("ดูรหัส")) {
            activity.currentPasswordHint.setText("ปิดรหัส");
            activity.currentPasswordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            return;
        }
        activity.currentPasswordHint.setText("ดูรหัส");
        activity.currentPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
}
