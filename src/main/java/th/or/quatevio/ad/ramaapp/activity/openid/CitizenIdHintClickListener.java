/*
 * On each click, shows a dialog with a hint image, a title and a close button. A fresh ImageView
 * and a fresh dialog are built every time the view is clicked.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import th.or.quatevio.ad.ramaapp.R;

class CitizenIdHintClickListener implements View.OnClickListener {

    final RegisterCitizenIdActivity activity;

    CitizenIdHintClickListener(RegisterCitizenIdActivity activity){
        this.activity = activity;
    }

   @Override
    public void onClick(View v) {
        ImageView hintImage = new ImageView(activity);
        hintImage.setImageResource(R.drawable.hn_hint);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.HNHead));
        // The close button's listener only dismisses the dialog and performs no other action.
        builder.setNegativeButton(activity.getString(R.string.close), new DialogDismissListener( CitizenIdHintClickListener.this));
        // Set the View of the dialog to the hint image
        builder.setView(hintImage);
        builder.create().show();
    }
}
