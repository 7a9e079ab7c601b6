/*
 * Stores the end date chosen in the picker in the fragment's toTime and end field, set to the last
 * millisecond of that day so the whole day falls inside the range.
 */
package app.selfcare;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class EndDateSetListener implements DatePickerDialog.OnDateSetListener {

    final EndDateClickListener listener;

    EndDateSetListener(EndDateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Writing into this shared Calendar also moves the start picker's upper limit, since
        // StartDateClickListener caps at the same instance.
        listener.endCalendar.set(Calendar.YEAR, year);
        listener.endCalendar.set(Calendar.MONTH, month);
        listener.endCalendar.set(Calendar.DAY_OF_MONTH, day);
        listener.endCalendar.set(Calendar.HOUR_OF_DAY, 23);
        listener.endCalendar.set(Calendar.MINUTE, 59);
        listener.endCalendar.set(Calendar.SECOND, 59);
        listener.endCalendar.set(Calendar.MILLISECOND, 999);
        listener.fragment.toTime = listener.endCalendar.getTime().getTime();
        listener.fragment.toDateField.setText(listener.fragment.dateFormat.format(listener.endCalendar.getTime()));
    }
}
