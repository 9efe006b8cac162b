/*
 * Copies the hour and minute picked in a TimePickerDialog into PostponeActivity, then refreshes
 * its date and time fields.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class PostponeTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final PostponeActivity postponeActivity;
    PostponeTimeSetListener(PostponeActivity postponeActivity) {
        this.postponeActivity = postponeActivity;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int i, int i2) {
        // The hour is on a 24-hour scale, so 2:30 pm stores 14 and 30.
        postponeActivity.hour = i;
        postponeActivity.minute = i2;
        postponeActivity.updateDateTimeFields();
    }
}
