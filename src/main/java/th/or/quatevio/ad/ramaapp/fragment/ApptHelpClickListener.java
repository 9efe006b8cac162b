/*
 * Opens HelpActivity on the appointment help section when a view is clicked, starting it from the
 * given TutorialFragment.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.content.Intent;
import android.view.View;

import th.or.quatevio.ad.ramaapp.activity.HelpActivity;

class ApptHelpClickListener implements View.OnClickListener {
    final TutorialFragment fragment;

    ApptHelpClickListener(TutorialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The intent is built with the fragment's activity field, which must be set before the
        // click; the extras tell HelpActivity which help to show.
        Intent intent = new Intent(fragment.activity, HelpActivity.class);
        intent.putExtra("helpType", "Appt");
        intent.putExtra("startPage", false);
        fragment.startActivity(intent);
    }
}
