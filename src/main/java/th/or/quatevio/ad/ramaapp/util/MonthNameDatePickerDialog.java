/*
 * A DatePickerDialog that tries to swap the picker's month labels for the strings in
 * R.array.months_keys, using reflection on private framework members. The constructor runs the
 * superclass, then initInternalFields to fetch the picker and calendar, then applyMonthNames. It
 * ends by re-initialising the picker with this object as its date-change listener. Each date
 * change re-initialises the picker and copies the date into calendar. Reflection failures are
 * swallowed, so labels can stay as they were and the fetched fields can stay null.
 */
package th.or.quatevio.ad.ramaapp.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;

import th.or.quatevio.ad.ramaapp.R;

public class MonthNameDatePickerDialog extends DatePickerDialog implements DatePicker.OnDateChangedListener
{
    private DatePicker datePicker;
    private Calendar calendar;
    private int year, month, day;

    /**
     * The public constructor reaches this one with resId 0, which tells DatePickerDialog to use
     * its default theme.
     */
    private MonthNameDatePickerDialog(
            Context context, int resId,
            OnDateSetListener listener,
            int year, int month, int day) {
        super(context, resId, listener, year, month, day);

        // Must run before datePicker.init below. If no mDatePicker field is found, datePicker
        // stays null and that call throws a NullPointerException.
        initInternalFields();

        String[] months = context.getResources().getStringArray(R.array.months_keys);
        applyMonthNames(this, months);

        this.year = year;
        this.month = month;
        this.day = day;

        // Replaces whatever initInternalFields put in calendar, so updateCalendar from now on
        // writes to this new instance.
        calendar = Calendar.getInstance();
        // Registering this as the OnDateChangedListener is what routes each later change to
        // onDateChanged.
        datePicker.init(this.year, this.month, this.day, this);
    }

    // Replaces the displayed month (and AM/PM) names of the internal pickers via reflection
    private void applyMonthNames(Object datePickerDialog, String[] months) {
        try {
            // getDeclaredFields lists only members declared on the object's exact runtime class,
            // not on its superclasses, so each name matched below must be declared on that class.
            Field[] datePickerDialogFields = datePickerDialog.getClass().getDeclaredFields();
            for (Field datePickerDialogField : datePickerDialogFields) {
                if (datePickerDialogField.getName().equals("mDelegate")) {
                    datePickerDialogField.setAccessible(true);
                    // From here on, the target is the delegate object, and its own declared fields
                    // replace the list being searched.
                    datePickerDialog = datePickerDialogField.get(datePickerDialog);
                    datePickerDialogFields = datePickerDialog.getClass().getDeclaredFields();
                    break;
                }
            }
            for (Field datePickerDialogField : datePickerDialogFields) {
                if (datePickerDialogField.getName().equals("mShortMonths") || datePickerDialogField.getName().equals("mAmPmStrings")) {
                    datePickerDialogField.setAccessible(true);
                    datePickerDialogField.set(datePickerDialog, months);
                }
                else if (datePickerDialogField.getName().equals("mMonthSpinner") ||
                        datePickerDialogField.getName().equals("mAmPmSpinner")) {
                    datePickerDialogField.setAccessible(true);
                    Object monthSpinner = datePickerDialogField.get(datePickerDialog);

                    Method setMinValueMethod = monthSpinner.getClass().getDeclaredMethod("setDisplayedValues", String[].class);
                    setMinValueMethod.setAccessible(true);
                    // The array is wrapped in Object[] so that invoke passes it as the single
                    // String[] argument instead of spreading its strings out as separate varargs.
                    setMinValueMethod.invoke(monthSpinner, new Object[]{months});
                }
            }
            Method[] months0 = datePickerDialog.getClass().getDeclaredMethods();
            for (Method month : months0) {
                if (month.getName().equals("updateSpinners") || month.getName().equals("updateAmPmControl")) {
                    month.setAccessible(true);
                    month.invoke(datePickerDialog);
                    // Returns after the first match, so only one of updateSpinners or
                    // updateAmPmControl is invoked, whichever the class lists first.
                    return;
                }
            }
        } catch (Exception ex) {
        }
    }

    // Implement OnDateChangedListener

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // Calling init again keeps the picker on the chosen date and keeps this object registered
        // as its listener.
        view.init(year, month, day, this);
        updateCalendar(year, month, day);
    }

    public MonthNameDatePickerDialog(
            Context context,
            OnDateSetListener listener,
            int year, int month, int day) {
        this(context, 0, listener, year, month, day);
    }

    private void initInternalFields() {
        // Read the superclass's private picker and calendar via reflection
        Class<?> superclass = MonthNameDatePickerDialog.class.getSuperclass();
        Field[] superclassFields = superclass.getDeclaredFields();
        for (Field field : superclassFields) {
            if (field.getName().equals("mDatePicker")) {
                field.setAccessible(true);
                try {
                    datePicker = (DatePicker) field.get(this);
                } catch (Exception e) {
                }
            } else if (field.getName().equals("mCalendar")) {
                field.setAccessible(true);
                try {
                    calendar = (Calendar) field.get(this);
                } catch (Exception e) {
                }
            }
        }

    }

    private void updateCalendar(int year, int month, int day) {
        // month is 0-based, as delivered by DatePicker, which matches Calendar.MONTH.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
    }
}
