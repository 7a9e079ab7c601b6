package com.jalrolix.mocha.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Bottom sheet dialog that can be kept fully open: once expanded it skips the half-open state, so
 * a drag down closes it instead of leaving it half shown.
 */
public class ExpandableBottomSheetDialog extends BottomSheetDialog {

    public ExpandableBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Opens the sheet fully (true) or lets it rest half open again (false).
     */
    public void setExpanded(boolean expanded) {
        FrameLayout sheet = findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet == null) return;
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(sheet);
        behavior.setSkipCollapsed(expanded);
        if (expanded) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public void setExpandedState(boolean expanded) {
        setExpanded(expanded);
    }

    public void setExpandable(boolean expandable) {
        setExpanded(expandable);
    }
}
