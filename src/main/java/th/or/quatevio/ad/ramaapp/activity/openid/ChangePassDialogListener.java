/*
 * Acts on the item chosen in a dialog on ChangePassByMoblieActivity. muCall dials the telehelp
 * number, and muMail opens an email to the send_email_to_us address with the duplicate-id subject
 * and a null last argument. Any other which value falls through the switch and does nothing.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class ChangePassDialogListener implements DialogInterface.OnClickListener {

    final ChangePassByMoblieActivity activity;

    ChangePassDialogListener(ChangePassByMoblieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case R.id.muCall:
                AppUtils.dialPhone(activity, activity.getString(R.string.telehelp));
                break;
            case R.id.muMail:
                AppUtils.sendEmail(activity,
                        activity.getString(R.string.send_email_to_us),
                        activity.getString(R.string.email_subject_duplicate_id),
                        null);
                break;
        }
    }
}
