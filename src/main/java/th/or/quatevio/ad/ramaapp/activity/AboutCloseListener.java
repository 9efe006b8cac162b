/*
 * Closes AboutActivity when a view holding this listener is clicked, by calling finish on the
 * activity given to the constructor.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {
    final AboutActivity aboutActivity;
    AboutCloseListener(AboutActivity aboutActivity) {
        this.aboutActivity = aboutActivity;
    }

    @Override
    public void onClick(View view) {
        aboutActivity.finish();
    }
}
