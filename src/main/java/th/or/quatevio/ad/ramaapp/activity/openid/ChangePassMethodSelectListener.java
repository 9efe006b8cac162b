/*
 * Dispatches the password-change method picked from a list to the owning callback's activity.
 * Email and laser code trigger OTP sending there, Mobile opens the mobile reset screen with the
 * transaction id, and ContactUs shows the contact menu.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ChangePassMethodSelectListener implements AdapterView.OnItemClickListener {

    final MenuLoadCallback owner;

    ChangePassMethodSelectListener(MenuLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Matching uses the item's toString, so list items must render exactly as these labels;
        // any other text does nothing.
        String stringPart = adapterView.getItemAtPosition(i).toString();
        switch (stringPart) {
            case "Email":
                owner.activity.sendEmailOtp();
                break;
            case "Mobile":
                Intent changePasswordIntent = new Intent(owner.activity, ChangePassByMoblieActivity.class);
                changePasswordIntent.putExtra("transactionId", owner.activity.transactionId);
                // CLEAR_TOP reuses an existing mobile screen in the task and closes the screens
                // above it.
                changePasswordIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                owner.activity.startActivity(changePasswordIntent);
                break;
            case "LaserCode":
                owner.activity.sendLaserCodeOtp();
                break;
            case "ContactUs":
                owner.activity.showContactMenu();
                break;
        }
    }
}
