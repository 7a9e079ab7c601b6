/*
 * Builds the dialog's views in code each time show runs: an optional title, a NumberPicker whose
 * values are option indices shown as the option texts, and a cancel and confirm row aligned to the
 * end. The dialog keeps the Builder itself, so a setting changed after build applies to the next
 * show. Both buttons dismiss, and confirm then reads the wheel's value as an index into the
 * options.
 */
package picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-wheel picker of text options in a dialog, built with its Builder. It opens on the selected
 * index; confirm hands the chosen option and its index to the listener, cancel only closes.
 */
public class OptionPickerDialog {

    public interface OnOptionSelectedListener {
        void onOptionSelected(String option, int index);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionSelectedListener listener;
        private List<String> options = new ArrayList<>();
        private String title;
        private String cancelText = "Cancel";
        private String confirmText = "OK";
        private int textSize = 16;
        private int titleSize = 18;
        /**
         * Defaults to 0; show clamps a value outside the list instead of rejecting it.
         */
        private int selectedIndex;

        public Builder(Context context, OnOptionSelectedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setOptions(List<String> options) {
            // The given list is kept, not copied, so later changes to it appear on the next show.
            // A null list becomes an empty one.
            this.options = options == null ? new ArrayList<>() : options;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        /** Text size (sp) of the buttons. */
        public Builder setTextSize(int size) {
            this.textSize = size;
            return this;
        }

        /** Text size (sp) of the title. */
        public Builder setTitleSize(int size) {
            this.titleSize = size;
            return this;
        }

        public Builder setSelectedIndex(int index) {
            this.selectedIndex = index;
            return this;
        }

        public OptionPickerDialog build() {
            return new OptionPickerDialog(this);
        }
    }

    private final Builder builder;

    private OptionPickerDialog(Builder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        // Read once per show, so the confirm handler indexes the same list that filled the wheel.
        final List<String> options = builder.options;
        Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);

        if (builder.title != null) {
            TextView title = new TextView(activity);
            title.setText(builder.title);
            title.setTextSize(builder.titleSize);
            title.setGravity(Gravity.CENTER);
            root.addView(title);
        }

        final NumberPicker wheel = new NumberPicker(activity);
        // With no options the wheel keeps its default range and shows no texts, and confirm calls
        // no listener.
        if (!options.isEmpty()) {
            wheel.setMinValue(0);
            // The range 0..size-1 matches the displayed texts one to one, so the wheel's value is
            // an index into options.
            wheel.setMaxValue(options.size() - 1);
            wheel.setDisplayedValues(options.toArray(new String[0]));
            // Clamps the starting index into 0..size-1: with 3 options an index of 5 opens on 2,
            // and -1 opens on 0.
            wheel.setValue(Math.max(0, Math.min(builder.selectedIndex, options.size() - 1)));
        }
        // Stops the wheel from wrapping from the last option back to the first.
        wheel.setWrapSelectorWheel(false);
        root.addView(wheel);

        Button cancel = button(activity, builder.cancelText);
        Button confirm = button(activity, builder.confirmText);
        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs.
            dialog.dismiss();
            if (builder.listener != null && !options.isEmpty()) {
                int index = wheel.getValue();
                builder.listener.onOptionSelected(options.get(index), index);
            }
        });
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);

        dialog.setContentView(root);
        dialog.show();
    }

    private Button button(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextSize(builder.textSize);
        // A null background drops the button's frame, leaving text-only buttons.
        button.setBackground(null);
        return button;
    }
}
