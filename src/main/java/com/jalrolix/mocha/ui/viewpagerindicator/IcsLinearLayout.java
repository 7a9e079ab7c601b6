package com.jalrolix.mocha.ui.viewpagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.widget.LinearLayout;

/**
 * The horizontal row that holds a page indicator's tabs. Its dividers (drawable, where they show,
 * padding) come from the indicator style named by themeAttr.
 */
public class IcsLinearLayout extends LinearLayout {
    private static final int[] DIVIDER_ATTRS = {
            android.R.attr.divider, android.R.attr.showDividers, android.R.attr.dividerPadding};

    public IcsLinearLayout(Context context, int themeAttr) {
        super(context);
        TypedArray a = context.obtainStyledAttributes(null, DIVIDER_ATTRS, themeAttr, 0);
        setDividerDrawable(a.getDrawable(0));
        setShowDividers(a.getInt(1, SHOW_DIVIDER_NONE));
        setDividerPadding(a.getDimensionPixelSize(2, 0));
        a.recycle();
    }
}
