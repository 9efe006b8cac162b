/*
 * Checks the mother-name field of VerifyParentActivity whenever it loses focus. A null log only
 * sets or clears that field's error, and the untrimmed text is checked.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

class VerifyParentMotherFocusListener implements View.OnFocusChangeListener {
  final VerifyParentActivity activity;

  VerifyParentMotherFocusListener(VerifyParentActivity verifyParentActivity) {
    activity = verifyParentActivity;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    if (!hasFocus) {
      activity.checkMotherName(activity.motherNameEditText.getText().toString(), null);
    }
  }
}
