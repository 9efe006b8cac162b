/*
 * On a click, opens a bottom sheet on RegisterNotCompleteActivity, titled contact_us and built
 * from the menu_contact_staff menu. Choices on the sheet go to a ContactDialogListener given this
 * listener.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

import com.cocosw.bottomsheet.BottomSheet;

import th.or.quatevio.ad.ramaapp.R;

class ContactStaffClickListener implements View.OnClickListener {

    final RegisterNotCompleteActivity activity;

    ContactStaffClickListener(RegisterNotCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BottomSheet.Builder builder = new BottomSheet.Builder(activity);
        builder.title(R.string.contact_us)
                .sheet(R.menu.menu_contact_staff)
                .listener(new ContactDialogListener(this))
                .show();
    }
}
