// Stand-in for spinnerdatepicker (com.tsongkha.spinnerdatepicker): builds the date picker dialog.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;

public class SpinnerDatePickerDialogBuilder {
    private Context context;
    private DatePickerDialog.OnDateSetListener callback;
    private int spinnerTheme;
    private boolean showTitle = true;
    private boolean showDaySpinner = true;
    /**
     * Unlike the library's builder, which also has minDate and onCancel, this one sets no minimum
     * date and no cancel listener; dates that are never set stay null.
     */
    private int[] defaultDate;
    private int[] maxDate;

    public SpinnerDatePickerDialogBuilder context(Context context) {
        this.context = context;
        return this;
    }

    public SpinnerDatePickerDialogBuilder callback(DatePickerDialog.OnDateSetListener callback) {
        this.callback = callback;
        return this;
    }

    public SpinnerDatePickerDialogBuilder spinnerTheme(int spinnerTheme) {
        this.spinnerTheme = spinnerTheme;
        return this;
    }

    public SpinnerDatePickerDialogBuilder showTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public SpinnerDatePickerDialogBuilder showDaySpinner(boolean showDaySpinner) {
        this.showDaySpinner = showDaySpinner;
        return this;
    }

    /** monthOfYear counts from 0, as in Calendar. */
    public SpinnerDatePickerDialogBuilder defaultDate(int year, int monthOfYear, int dayOfMonth) {
        this.defaultDate = new int[]{year, monthOfYear, dayOfMonth};
        return this;
    }

    public SpinnerDatePickerDialogBuilder maxDate(int year, int monthOfYear, int dayOfMonth) {
        this.maxDate = new int[]{year, monthOfYear, dayOfMonth};
        return this;
    }

    public SpinnerDatePickerDialog build() {
        if (context == null) throw new IllegalArgumentException("Context must not be null");
        return new SpinnerDatePickerDialog(context, spinnerTheme, callback, showTitle, showDaySpinner, defaultDate, maxDate);
    }
}
