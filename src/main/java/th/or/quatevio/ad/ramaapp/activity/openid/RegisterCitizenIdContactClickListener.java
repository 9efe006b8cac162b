/*
 * Opens a bottom sheet titled with the contact-us text and filled from the contact-staff menu;
 * selections go to a ContactStaffOptionListener that reaches the activity back through this
 * listener.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

import com.cocosw.bottomsheet.BottomSheet;

import th.or.quatevio.ad.ramaapp.R;

class RegisterCitizenIdContactClickListener implements View.OnClickListener {
    final RegisterCitizenIdActivity activity;

    RegisterCitizenIdContactClickListener(RegisterCitizenIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BottomSheet.Builder builder = new BottomSheet.Builder(activity);
        builder.title(R.string.contact_us);
        builder.sheet(R.menu.menu_contact_staff);
        builder.listener(new ContactStaffOptionListener(this));
        builder.show();
    }
}
