/*
 * Opens a date picker for the start of the charge history range on the date in the shared start
 * Calendar; its latest selectable day is the moment held by the shared end Calendar, which
 * EndDateSetListener updates.
 */
package app.selfcare;

import android.app.DatePickerDialog;
import android.view.View;

import com.halotel.superapp.R;

import java.util.Calendar;

class StartDateClickListener implements View.OnClickListener {

    final ChargeHistoryFragment fragment;
    final Calendar startCalendar;
    final Calendar endCalendar;

    StartDateClickListener(ChargeHistoryFragment fragment, Calendar startCalendar, Calendar endCalendar) {
        this.fragment = fragment;
        this.startCalendar = startCalendar;
        this.endCalendar = endCalendar;
    }

    @Override
    public void onClick(View view) {
        DatePickerDialog dialog = new DatePickerDialog(fragment.getActivity(), R.style.DialogTheme,
                new StartDateSetListener(this), startCalendar
                .get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
                startCalendar.get(Calendar.DAY_OF_MONTH));
        // Read at each click, so a newly chosen end date takes effect the next time this picker
        // opens.
        dialog.getDatePicker().setMaxDate(endCalendar.getTime().getTime());
        dialog.show();
    }
}
