/*
 * Toggles whether the new-password field shows its text plainly, flipping its hint label between
 * two texts. The label is the state: reading the first text reveals the field and switches the
 * label; anything else masks the field again.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

class EditPasswordToggleListener implements View.OnClickListener {
    final EditPasswordActivity activity;

    EditPasswordToggleListener(EditPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.newPasswordHint.getText().equals("ดูรหัส")) {
            activity.newPasswordHint.setText("ปิดรหัส");
            activity.newPasswordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            return;
        }
        activity.newPasswordHint.setText("ดูรหัส");
        activity.newPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

}
