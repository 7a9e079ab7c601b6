/*
 * Opens a date picker for the end of the charge history range, starting on the date held in the
 * shared end Calendar; the chosen date goes to EndDateSetListener.
 */
package app.selfcare;

import android.app.DatePickerDialog;
import android.view.View;

import com.halotel.superapp.R;

import java.util.Calendar;

class EndDateClickListener implements View.OnClickListener {

    final ChargeHistoryFragment fragment;
    final Calendar endCalendar;

    EndDateClickListener(ChargeHistoryFragment fragment, Calendar endCalendar) {
        this.fragment = fragment;
        this.endCalendar = endCalendar;
    }

    @Override
    public void onClick(View view) {
        DatePickerDialog dialog = new DatePickerDialog(fragment.getActivity(),
                R.style.DialogTheme, new EndDateSetListener(this), endCalendar
                .get(Calendar.YEAR), endCalendar.get(Calendar.MONTH),
                endCalendar.get(Calendar.DAY_OF_MONTH));
        // The limit is read at each click, so days after the current moment cannot be picked.
        dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTime().getTime());
        dialog.show();
    }
}
