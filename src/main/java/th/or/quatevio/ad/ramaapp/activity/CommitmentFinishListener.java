/*
 * Closes the CommitmentOpenIdActivity passed to the constructor whenever the view that carries
 * this listener is clicked.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.view.View;

class CommitmentFinishListener implements View.OnClickListener {
    final CommitmentOpenIdActivity activity;

    CommitmentFinishListener(CommitmentOpenIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
