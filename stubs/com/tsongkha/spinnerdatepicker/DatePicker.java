// Stand-in for spinnerdatepicker (com.tsongkha.spinnerdatepicker), which no registry here serves:
// a date picker made of three number spinners (day, month, year) with an upper limit.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

public class DatePicker extends LinearLayout {
    private final NumberPicker dayPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker yearPicker;
    private Calendar maxDate;

    /** The pickers take their look from the (themed) context they are made with. */
    DatePicker(Context context, boolean showDaySpinner) {
        super(context);
        setOrientation(HORIZONTAL);
        dayPicker = new NumberPicker(context);
        monthPicker = new NumberPicker(context);
        yearPicker = new NumberPicker(context);
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        // The spinners always come in day, month, year order here, whereas the library orders them
        // by the locale's date format.
        if (showDaySpinner) addView(dayPicker, params);
        addView(monthPicker, params);
        addView(yearPicker, params);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(2100);
        dayPicker.setMinValue(1);
        NumberPicker.OnValueChangeListener onChange = (picker, oldValue, newValue) -> clamp();
        dayPicker.setOnValueChangedListener(onChange);
        monthPicker.setOnValueChangedListener(onChange);
        yearPicker.setOnValueChangedListener(onChange);
    }

    void setMaxDate(int year, int monthOfYear, int dayOfMonth) {
        maxDate = Calendar.getInstance();
        maxDate.clear();
        maxDate.set(year, monthOfYear, dayOfMonth);
        yearPicker.setMaxValue(year);
        clamp();
    }

    void setDate(int year, int monthOfYear, int dayOfMonth) {
        yearPicker.setValue(year);
        monthPicker.setValue(monthOfYear);
        updateDayRange();
        dayPicker.setValue(Math.min(dayOfMonth, dayPicker.getMaxValue()));
        clamp();
    }

    public int getYear() {
        return yearPicker.getValue();
    }

    public int getMonth() {
        return monthPicker.getValue();
    }

    public int getDayOfMonth() {
        return dayPicker.getValue();
    }

    Calendar getDate() {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(getYear(), getMonth(), getDayOfMonth());
        return date;
    }

    private void updateDayRange() {
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(yearPicker.getValue(), monthPicker.getValue(), 1);
        dayPicker.setMaxValue(first.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Keeps the day inside its month and the date on or before the maximum. */
    private void clamp() {
        updateDayRange();
        if (maxDate != null && getDate().after(maxDate)) {
            yearPicker.setValue(maxDate.get(Calendar.YEAR));
            monthPicker.setValue(maxDate.get(Calendar.MONTH));
            updateDayRange();
            dayPicker.setValue(maxDate.get(Calendar.DAY_OF_MONTH));
        }
    }
}
