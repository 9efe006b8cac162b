/*
 * When the hint view on the incomplete-registration screen is tapped, shows a titled dialog with
 * the hn_hint image. A close button, handled by RegisterHintDialogListener, dismisses it.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import th.or.quatevio.ad.ramaapp.R;

class HnHintClickListener implements View.OnClickListener {

    final RegisterNotCompleteActivity activity;

    HnHintClickListener(RegisterNotCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A new ImageView is made on each click because an Android view can have only one parent
        // at a time.
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.hn_hint);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.HNHead))
                .setNegativeButton(activity.getString(R.string.close)
                        , new RegisterHintDialogListener(this))
                .setView(imageView);
        builder.create().show();
    }
}
