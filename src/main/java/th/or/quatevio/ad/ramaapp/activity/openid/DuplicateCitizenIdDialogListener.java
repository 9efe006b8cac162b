/*
 * Acts on a choice in a contact dialog shown for a duplicate citizen id. One option dials the help
 * line. The other starts an email whose body is a fixed label followed by the activity's citizen
 * id.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class DuplicateCitizenIdDialogListener implements DialogInterface.OnClickListener {

    final DuplicateContactClickListener owner;

    DuplicateCitizenIdDialogListener(DuplicateContactClickListener owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which value is compared against menu item ids; any other value does nothing.
        switch (which) {
            case R.id.muCall:
                AppUtils.dialPhone(owner.activity, owner.activity.getString(R.string.telehelp));
                break;
            case R.id.muMail:
                AppUtils.sendEmail(owner.activity, owner.activity.getString(R.string.send_email_to_us), owner.activity.getString(R.string.email_subject_duplicate_id), "เลชบัตรประจำตัวประชาชน : " + owner.activity.citizenId);
                break;
        }
    }
}
