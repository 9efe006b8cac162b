package th.or.quatevio.ad.ramaapp.util;

import android.view.View;

class NegativeButtonListener implements View.OnClickListener {

    final MessageDialogFragment owner;

    NegativeButtonListener(MessageDialogFragment f) {
        owner = f;
    }

    @Override
    public void onClick(View view) {
        // Same action as PositiveButtonListener: both just call owner.dismiss().
        owner.dismiss();
    }
}
