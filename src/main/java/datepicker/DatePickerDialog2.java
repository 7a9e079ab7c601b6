/*
 * Builds a dialog in code with three NumberPicker wheels for day, month and year, set up through a
 * Builder that the dialog reads each time it is shown. show parses the preset date through
 * TimeHelper and clamps the year into the Builder's range. It also keeps the day wheel's maximum
 * in step with the chosen month and year. Confirm dismisses the dialog and passes the values to
 * onDateSet, which by default forwards to onDatePicked. Each show call builds new views and a new
 * Dialog, so one built instance can be shown more than once.
 */
package datepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;

import com.jalrolix.mocha.helper.TimeHelper;

import java.util.Calendar;

/**
 * A day / month / year wheel picker in a dialog, built with its Builder. The years run from the
 * minimum to the maximum year set; it opens on the selected date (dd/MM/yyyy) when one is given.
 * Confirm hands the chosen year, month (1-12), day and the date as dd/MM/yyyy to the callback.
 */
public class DatePickerDialog2 {

    /**
     * The chosen date. The two names are the same event; override either.
     */
    public interface DatePickerCallback {
        /**
         * Because this default forwards, a callback that overrides only onDatePicked still gets
         * the result. A callback that overrides this method skips onDatePicked unless its own code
         * calls it.
         */
        default void onDateSet(int year, int month, int dayOfMonth, String date) {
            onDatePicked(year, month, dayOfMonth, date);
        }

        /**
         * Empty by default, so a callback that overrides neither method ignores the confirmed
         * date.
         */
        default void onDatePicked(int year, int month, int dayOfMonth, String date) {
        }
    }

    public static class Builder {
        private final Context context;
        private final DatePickerCallback callback;
        private String confirmText = "OK";
        private String cancelText = "Cancel";
        private int buttonTextSize = 16;
        private int pickerTextSize;
        /**
         * Both colours default to 0, which button treats as leaving the theme's text colour in
         * place.
         */
        private int cancelColor;
        private int confirmColor;
        private int minYear = 1900;
        /**
         * This runs when the Builder is created, so the default maximum is the current year at
         * that moment.
         */
        private int maxYear = Calendar.getInstance().get(Calendar.YEAR);
        private String selectedDate;

        public Builder(Context context, DatePickerCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        /**
         * requireContext throws when the fragment is not attached, so build from an attached
         * fragment.
         */
        public Builder(Fragment fragment, DatePickerCallback callback) {
            this(fragment.requireContext(), callback);
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setButtonTextSize(int size) {
            this.buttonTextSize = size;
            return this;
        }

        /**
         * Alias: like setButtonTextSize, it sizes the two buttons only.
         */
        public Builder setTextSize(int size) {
            return setButtonTextSize(size);
        }

        /**
         * Kept for the wheel text; the platform wheels size their own text.
         */
        public Builder setPickerTextSize(int size) {
            this.pickerTextSize = size;
            return this;
        }

        public Builder setTitleSize(int size) {
            return setPickerTextSize(size);
        }

        public Builder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        /**
         * Alias: it colours only the cancel button.
         */
        public Builder setTextColor(int color) {
            return setCancelColor(color);
        }

        public Builder setConfirmColor(int color) {
            this.confirmColor = color;
            return this;
        }

        /**
         * Alias: it colours only the confirm button.
         */
        public Builder setSelectedColor(int color) {
            return setConfirmColor(color);
        }

        /**
         * No check is made against maxYear. If minYear is above maxYear, wheel lifts the maximum
         * to the minimum and the year wheel holds minYear alone.
         */
        public Builder setMinYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder setSelectedDate(String selectedDate) {
            this.selectedDate = selectedDate;
            return this;
        }

        public DatePickerDialog2 build() {
            return new DatePickerDialog2(this);
        }
    }

    private final Builder builder;

    private DatePickerDialog2(Builder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        show((Context) activity);
    }

    public void show(Fragment fragment) {
        show(fragment.requireContext());
    }

    private void show(Context context) {
        Calendar initial = Calendar.getInstance();
        // Only a positive result from parseDate replaces today's date as the starting point.
        long selected = TimeHelper.parseDate(builder.selectedDate);
        if (selected > 0) initial.setTimeInMillis(selected);
        // Clamps only the year. For example, a preset year of 1850 with minYear 1900 opens on 1900
        // but keeps the preset's day and month.
        int initialYear = Math.max(builder.minYear, Math.min(initial.get(Calendar.YEAR), builder.maxYear));

        // The wheel starts at 1..31; its real maximum is set below, once the month and year wheels
        // exist.
        NumberPicker day = wheel(context, 1, 31, initial.get(Calendar.DAY_OF_MONTH));
        NumberPicker month = wheel(context, 1, 12, initial.get(Calendar.MONTH) + 1);
        NumberPicker year = wheel(context, builder.minYear, builder.maxYear, initialYear);
        // A change on either wheel recomputes the month's length. When the new maximum is below
        // the current day, NumberPicker lowers the value, so day 31 becomes 29 on moving to
        // February of a leap year.
        NumberPicker.OnValueChangeListener clampDay = (picker, oldVal, newVal) -> day.setMaxValue(daysIn(year.getValue(), month.getValue()));
        month.setOnValueChangedListener(clampDay);
        year.setOnValueChangedListener(clampDay);
        // Sets the real maximum for the starting month, since the day wheel was created with 31.
        day.setMaxValue(daysIn(year.getValue(), month.getValue()));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(day);
        wheels.addView(month);
        wheels.addView(year);

        // Created before the buttons so that both click listeners can dismiss it.
        Dialog dialog = new Dialog(context);
        Button cancel = button(context, builder.cancelText, builder.cancelColor);
        Button confirm = button(context, builder.confirmText, builder.confirmColor);
        cancel.setOnClickListener(v -> dialog.dismiss());
        // Dismisses first, then reports. With no callback, confirm only closes the dialog.
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (builder.callback != null) {
                // Locale.US keeps ASCII digits whatever the device locale. For example, day 5,
                // month 3 and year 987 give "05/03/0987".
                String date = String.format(java.util.Locale.US, "%02d/%02d/%04d", day.getValue(), month.getValue(), year.getValue());
                // The arguments put the year first, while the text puts the day first.
                builder.callback.onDateSet(year.getValue(), month.getValue(), day.getValue(), date);
            }
        });
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        buttons.addView(cancel);
        buttons.addView(confirm);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(wheels);
        root.addView(buttons);
        dialog.setContentView(root);
        dialog.show();
    }

    /**
     * Raises max to at least min and clamps value into that range. Wrapping is off, so the wheel
     * stops at both ends instead of cycling.
     */
    private static NumberPicker wheel(Context context, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(Math.max(min, max));
        picker.setValue(Math.max(min, Math.min(value, max)));
        picker.setWrapSelectorWheel(false);
        return picker;
    }

    /**
     * NumberPicker-free helper: setTextSize takes scaled pixels. A colour of 0 keeps the theme
     * colour, and the null background removes the button frame.
     */
    private Button button(Context context, String text, int color) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextSize(builder.buttonTextSize);
        if (color != 0) button.setTextColor(color);
        button.setBackground(null);
        return button;
    }

    /**
     * clear resets every field so that leftover time fields cannot shift the month, and month is
     * converted to Calendar's 0-based value. getActualMaximum then counts leap years: (2000, 2)
     * gives 29 and (1900, 2) gives 28.
     */
    private static int daysIn(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
