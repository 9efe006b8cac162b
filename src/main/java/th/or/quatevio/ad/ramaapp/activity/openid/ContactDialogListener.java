/*
 * Dialog click handler that turns the chosen entry into a contact action for the activity held by
 * ContactStaffClickListener. It either dials the telehelp number or opens an email with the
 * configured address and subject and no body.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class ContactDialogListener implements DialogInterface.OnClickListener {
    final ContactStaffClickListener owner;

    ContactDialogListener(ContactStaffClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which value is matched against the menu resource ids; any other value falls through
        // and does nothing.
        switch (which) {
            case R.id.muCall:
                AppUtils.dialPhone(owner.activity, owner.activity.getString(R.string.telehelp));
                break;
            case R.id.muMail:
                AppUtils.sendEmail(owner.activity,
                        owner.activity.getString(R.string.send_email_to_us),
                        owner.activity.getString(R.string.email_subject_warn_verify), null);
                break;
        }
    }
}
