/*
 * Shows a bottom sheet titled contact_us with the staff-contact menu when the duplicate citizen ID
 * screen's contact control is clicked. A new builder and listener are made on each click.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

import com.cocosw.bottomsheet.BottomSheet;

import th.or.quatevio.ad.ramaapp.R;

/**
 * Opens the contact-staff bottom sheet on the duplicate screen. The menu_contact_staff choices go
 * to DuplicateCitizenIdDialogListener.
 */
class DuplicateContactClickListener implements View.OnClickListener {
    final DuplicateCitizenIdActivity activity;

    DuplicateContactClickListener(DuplicateCitizenIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BottomSheet.Builder builder = new BottomSheet.Builder(activity);
        builder.title(R.string.contact_us);
        builder.sheet(R.menu.menu_contact_staff);
        // The selection listener is given this click listener, not the activity.
        builder.listener(new DuplicateCitizenIdDialogListener(this));
        builder.show();
    }
}
