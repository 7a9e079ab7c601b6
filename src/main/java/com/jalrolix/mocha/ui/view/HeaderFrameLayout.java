package com.jalrolix.mocha.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * Header bar at the top of a full screen page: it keeps its content below the status bar by
 * padding its top by the status bar's height.
 */
public class HeaderFrameLayout extends FrameLayout {
    private int basePaddingTop;

    public HeaderFrameLayout(Context context) {
        super(context);
        basePaddingTop = getPaddingTop();
    }

    public HeaderFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaddingTop = getPaddingTop();
    }

    public HeaderFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        basePaddingTop = getPaddingTop();
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        setPadding(getPaddingLeft(), basePaddingTop + insets.getSystemWindowInsetTop(),
                getPaddingRight(), getPaddingBottom());
        return super.onApplyWindowInsets(insets);
    }
}
