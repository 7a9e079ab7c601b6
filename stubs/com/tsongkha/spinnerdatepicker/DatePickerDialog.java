// Stand-in for spinnerdatepicker (com.tsongkha.spinnerdatepicker): the dialog around the spinner
// date picker. OK hands the chosen date to the listener.
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import java.text.DateFormat;

public class DatePickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final DatePicker picker;

    DatePickerDialog(Context context, int spinnerTheme, final OnDateSetListener callback, boolean showTitle,
                     boolean showDaySpinner, int[] defaultDate, int[] maxDate) {
        super(context);
        Context pickerContext = spinnerTheme != 0 ? new ContextThemeWrapper(context, spinnerTheme) : context;
        picker = new DatePicker(pickerContext, showDaySpinner);
        if (maxDate != null) picker.setMaxDate(maxDate[0], maxDate[1], maxDate[2]);
        if (defaultDate != null) picker.setDate(defaultDate[0], defaultDate[1], defaultDate[2]);
        setView(picker);
        // The title is set once from the starting date and stays as is when the spinners turn,
        // unlike the library's dialog, which updates its title on each date change.
        if (showTitle) setTitle(DateFormat.getDateInstance(DateFormat.LONG).format(picker.getDate().getTime()));
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface dialog, int which) -> {
            picker.clearFocus();
            if (callback != null) {
                callback.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface dialog, int which) -> cancel());
    }
}
