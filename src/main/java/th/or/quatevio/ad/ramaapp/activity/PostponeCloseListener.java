/*
 * Click listener that finishes the PostponeActivity passed in, closing the postpone screen from
 * any view it is attached to.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.view.View;

class PostponeCloseListener implements View.OnClickListener {
    final PostponeActivity postponeActivity;
    PostponeCloseListener(PostponeActivity postponeActivity) {
        this.postponeActivity = postponeActivity;
    }

    @Override
    public void onClick(View view) {
        postponeActivity.finish();
    }
}
