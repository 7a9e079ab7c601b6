/*
 * An indeterminate spinner: each of the three constructors hands its arguments to ProgressBar and
 * then switches on indeterminate mode.
 */
package com.jalrolix.mocha.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The app's spinning loading indicator. */
public class ProgressLoading extends ProgressBar {
    public ProgressLoading(Context context) {
        super(context);
        // Set after super, so it wins over any layout attribute that asks for determinate
        // progress.
        setIndeterminate(true);
    }

    public ProgressLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public ProgressLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }
}
