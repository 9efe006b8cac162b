/*
 * Opens a titled bottom sheet built from the contact-staff menu when the contact view on
 * RegisterRamaActivity is clicked. ContactMenuClickListener handles whichever item is chosen.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.View;

import com.cocosw.bottomsheet.BottomSheet;

import th.or.quatevio.ad.ramaapp.R;

class ContactUsClickListener implements View.OnClickListener {
    final RegisterRamaActivity activity;

    ContactUsClickListener(RegisterRamaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BottomSheet.Builder menu = new BottomSheet.Builder(this.activity);
        menu.title(R.string.contact_us);
        menu.sheet(R.menu.menu_contact_staff);
        menu.listener(new ContactMenuClickListener(this));
        menu.show();
    }
}
