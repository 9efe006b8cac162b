/*
 * Acts on the item picked from the contact-staff bottom sheet that ContactUsClickListener opens,
 * using that listener's activity for context and strings.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class ContactMenuClickListener implements DialogInterface.OnClickListener {
    final ContactUsClickListener parent;

    ContactMenuClickListener(ContactUsClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which carries the selected menu item id, so the cases match R.id values from the sheet's
        // menu; any other id does nothing.
        switch (which) {
            case R.id.muCall: {
                AppUtils.dialPhone(this.parent.activity, this.parent.activity.getString(R.string.telehelp));
                return;
            }
            case R.id.muMail: {
                // Opens an e-mail draft to the support address with a fixed subject and a
                // hard-coded body prefix.
                AppUtils.sendEmail(this.parent.activity, this.parent.activity.getString(R.string.send_email_to_us), this.parent.activity.getString(R.string.email_subject_warn_verify), "ราย\u0e25ะเอียดเพิ่มเติม : ");
                return;
            }
        }
    }
}
