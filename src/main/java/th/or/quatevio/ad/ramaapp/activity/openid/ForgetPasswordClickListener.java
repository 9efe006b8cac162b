/*
 * Handles item clicks in the forget-password dialog. The clicked item id picks the action: compose
 * an email or dial a phone number. The address, subject and number all come from string resources.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class ForgetPasswordClickListener implements DialogInterface.OnClickListener {
    final ForgetPasswordActivity activity;

    ForgetPasswordClickListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        // Item ids other than the two menu ids fall through and do nothing.
        switch (item) {
            case R.id.muMail:
                AppUtils.sendEmail(activity, activity.getString(R.string.send_email_to_us), activity.getString(R.string.email_subject_duplicate_id), null);
                break;
            case R.id.muCall:
                AppUtils.dialPhone(activity, activity.getString(R.string.telehelp));
                break;
        }
    }
}
