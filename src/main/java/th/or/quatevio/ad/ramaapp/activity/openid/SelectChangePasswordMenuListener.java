/*
 * Handles the contact menu for SelectChangePassword. One item dials the help number, and the other
 * opens an email with a preset subject.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class SelectChangePasswordMenuListener implements DialogInterface.OnClickListener {
    final SelectChangePassword activity;

    SelectChangePasswordMenuListener(SelectChangePassword password) {
        activity = password;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The value of which is matched against menu item ids, so the caller must pass the chosen
        // item's id. Any other value does nothing.
        switch (which) {

            case R.id.muCall:
                AppUtils.dialPhone(activity, activity.getString(R.string.telehelp));
                break;

            case R.id.muMail:
                AppUtils.sendEmail(activity, activity.getString(R.string.send_email_to_us), activity.getString(R.string.email_subject_duplicate_id), null);
                break;
            default:
                break;
        }
    }
}
