/*
 * Stores the start date chosen in the picker in the shared start Calendar, the fragment's fromTime
 * and its start field, clamped to midnight so the range begins at the first moment of that day.
 */
package app.selfcare;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class StartDateSetListener implements DatePickerDialog.OnDateSetListener {

    final StartDateClickListener listener;

    StartDateSetListener(StartDateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month,
                          int day) {

        listener.startCalendar.set(Calendar.YEAR, year);
        listener.startCalendar.set(Calendar.MONTH, month);
        listener.startCalendar.set(Calendar.DAY_OF_MONTH, day);
        listener.startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        listener.startCalendar.set(Calendar.MINUTE, 0);
        listener.startCalendar.set(Calendar.SECOND, 0);
        listener.startCalendar.set(Calendar.MILLISECOND, 0);
        // Milliseconds are cleared as well, so fromTime falls exactly on the start of the
        // picked day.
        listener.fragment.fromTime = listener.startCalendar.getTime().getTime();
        // Uses the fragment's dd-MM-yyyy format, so picked dates look the same as preset ones.
        listener.fragment.fromDateField.setText(listener.fragment.dateFormat.format(listener.startCalendar.getTime()));
    }
}
