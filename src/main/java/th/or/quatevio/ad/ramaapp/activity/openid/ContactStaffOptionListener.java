/*
 * Reacts to a choice in the contact-staff bottom sheet: the call item dials the help number
 * string, and the mail item opens an email with a prepared body. Items are matched by menu id, so
 * pos is the chosen item's id, and any other id does nothing.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class ContactStaffOptionListener implements DialogInterface.OnClickListener {
    final RegisterCitizenIdContactClickListener owner;

    ContactStaffOptionListener(RegisterCitizenIdContactClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int pos) {
        switch(pos) {
            case R.id.muCall:
                AppUtils.dialPhone(owner.activity, owner.activity.getString(R.string.telehelp));
                break;
            case R.id.muMail:
                // The body is the detail-request text followed by the first and last name held in
                // RegisterFlow's registration; a null name is appended as "null".
                StringBuilder sb = new StringBuilder();
                sb.append(owner.activity.getString(R.string.email_more_detail));
                sb.append("\n- ชื่อจริง (ภาษาไทย) : ").append(RegisterFlow.getInstance().getRegistration().getFirstName());
                sb.append("\n- นามสกุล (ภาษาไทย) : ").append(RegisterFlow.getInstance().getRegistration().getLastName());
                AppUtils.sendEmail(owner.activity, owner.activity.getString(R.string.send_email_to_us),
                        owner.activity.getString(R.string.email_subject_warn_verify), sb.toString());
                break;
        }
    }
}
