/*
 * Copies the date picked in a DatePickerDialog into the year, month and day fields of
 * PostponeActivity, then asks the activity to refresh its date and time fields.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class PostponeDateSetListener implements DatePickerDialog.OnDateSetListener {
    final PostponeActivity postponeActivity;
    PostponeDateSetListener(PostponeActivity postponeActivity) {
        this.postponeActivity = postponeActivity;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        postponeActivity.year = i;
        // DatePicker months are zero-based, so picking March stores 2.
        postponeActivity.month = i2;
        postponeActivity.day = i3;
        postponeActivity.updateDateTimeFields();
    }
}
