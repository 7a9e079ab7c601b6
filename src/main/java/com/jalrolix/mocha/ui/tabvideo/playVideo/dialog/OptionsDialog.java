/*
 * Gathers options and a click listener through chained setters and builds the rows only when
 * show() runs. Options set after showing therefore appear at the next show. Each row is a TextView
 * with the option's title and an optional start icon, stacked vertically inside a ScrollView. A
 * tap dismisses the sheet and passes the option's end value and tag to the listener.
 */
package com.jalrolix.mocha.ui.tabvideo.playVideo.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.ContextMenuItem;

import java.util.ArrayList;

import com.jalrolix.mocha.ui.dialog.OptionClickListener;

/**
 * The player's "more" sheet: one row per option (icon and text). A tap closes the sheet and gives
 * the option's action id and object to the listener.
 */
public class OptionsDialog extends BottomSheetDialog {
    /**
     * The sheet's own list: setOptions clears and refills it, so later changes to the caller's
     * list don't reach the sheet until the next setOptions.
     */
    private final ArrayList<ContextMenuItem> options = new ArrayList<>();
    private OptionClickListener listener;
    private boolean showHeader = true;

    /**
     * cancelable decides whether back presses and outside taps close the sheet.
     */
    public OptionsDialog(Context context, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
    }

    /** The header line is not part of this sheet; the flag is kept for callers that set it. */
    public OptionsDialog setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        return this;
    }

    /**
     * Same as setShowHeader, under another name.
     */
    public OptionsDialog setHasTitle(boolean hasTitle) {
        return setShowHeader(hasTitle);
    }

    /**
     * A null list clears the options, giving an empty sheet.
     */
    public OptionsDialog setOptions(ArrayList<? extends ContextMenuItem> items) {
        options.clear();
        if (items != null) options.addAll(items);
        return this;
    }

    /**
     * Same as setOptions, under another name.
     */
    public OptionsDialog setItems(ArrayList<? extends ContextMenuItem> items) {
        return setOptions(items);
    }

    public OptionsDialog setOptionClickListener(OptionClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        // Rows are rebuilt on each show, so every show reflects the current options and listener.
        setContentView(buildRows(getContext()));
        super.show();
    }

    private ScrollView buildRows(Context context) {
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels for this screen, e.g. 32 px at a density of 2; used as the row
        // padding and as the gap between icon and text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        for (final ContextMenuItem option : options) {
            TextView row = new TextView(context);
            row.setText(option.getTitle());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setCompoundDrawablePadding(padding);
            row.setTextColor(context.getResources().getColor(R.color.black));
            // A resource id of 0 or less means no icon, so the row is text only.
            if (option.getImageRes() > 0) {
                row.setCompoundDrawablesWithIntrinsicBounds(option.getImageRes(), 0, 0, 0);
            }
            row.setOnClickListener(v -> {
                // The sheet is dismissed before the listener is called, so it is already closing
                // whatever the listener does.
                dismiss();
                if (listener != null) listener.onOptionClick(option.getEnd(), option.getTag());
            });
            rows.addView(row);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(rows);
        return scroll;
    }

    public OptionsDialog setOnOptionClickListener(com.jalrolix.mocha.ui.dialog.OnOptionClickListener listener) {
        // Adapts the other listener type by method reference; null clears the listener, and taps
        // then only close the sheet.
        this.listener = listener == null ? null : listener::onOptionClick;
        return this;
    }
}
