/*
 * When the father-name input loses focus, calls the static VerifyParentActivity.checkFatherName
 * with the activity, the input's text and null. Gaining focus is ignored.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class VerifyParentFocusListener implements View.OnFocusChangeListener {
    final VerifyParentActivity activity;

    VerifyParentFocusListener(VerifyParentActivity verifyParentActivity) {
        activity = verifyParentActivity;
    }

    @Override
    public void onFocusChange(View v, boolean focus) {
        if (!focus) {
            VerifyParentActivity.checkFatherName(activity, activity.fatherNameEditText.getText().toString(), null);
        }
    }
}
