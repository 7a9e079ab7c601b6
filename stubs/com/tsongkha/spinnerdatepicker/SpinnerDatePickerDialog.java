// Stand-in for spinnerdatepicker (com.tsongkha.spinnerdatepicker): the dialog under its newer
// name; it is the same dialog as DatePickerDialog.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;

public class SpinnerDatePickerDialog extends DatePickerDialog {
    SpinnerDatePickerDialog(Context context, int spinnerTheme, OnDateSetListener callback, boolean showTitle,
                            boolean showDaySpinner, int[] defaultDate, int[] maxDate) {
        super(context, spinnerTheme, callback, showTitle, showDaySpinner, defaultDate, maxDate);
    }
}
