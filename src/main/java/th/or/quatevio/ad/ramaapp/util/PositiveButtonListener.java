package th.or.quatevio.ad.ramaapp.util;

import android.view.View;

class PositiveButtonListener implements View.OnClickListener {

    final MessageDialogFragment owner;

    PositiveButtonListener(MessageDialogFragment f) {
        owner = f;
    }

    @Override
    public void onClick(View view) {
        // Mirrors NegativeButtonListener; both buttons reach the same owner.dismiss().
        owner.dismiss();
    }
}
