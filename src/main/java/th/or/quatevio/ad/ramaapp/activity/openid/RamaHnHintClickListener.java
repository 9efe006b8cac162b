/*
 * Shows the hospital number hint picture in a dialog when the hint control on RegisterRamaActivity
 * is clicked. Nothing is kept after the dialog is shown.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import th.or.quatevio.ad.ramaapp.R;

class RamaHnHintClickListener implements View.OnClickListener {
    final RegisterRamaActivity activity;

    RamaHnHintClickListener(RegisterRamaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each click builds a new ImageView holding hn_hint and a new AlertDialog. The close
        // button only dismisses.
        ImageView hnPicture = new ImageView(activity);
        hnPicture.setImageResource(R.drawable.hn_hint);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.HNHead));
        // HnHintCloseListener dismisses the dialog passed to its onClick, so this listener keeps
        // no reference to the dialog.
        builder.setNegativeButton(activity.getString(R.string.close),
                new HnHintCloseListener(this));
        builder.setView(hnPicture);
        builder.create().show();
    }
}
