/*
 * Adds nothing to its superclass: each of the three view constructors hands its arguments straight
 * up, so creating it from code, from XML or with a style attribute behaves as in the parent view.
 */
package com.sollano.shortbinge.widgets.roundview;

import android.content.Context;
import android.util.AttributeSet;

/** The name the short-drama layouts use for the app's RoundTextView. */
public class RoundTextView extends com.jalrolix.mocha.ui.roundview.RoundTextView {
    public RoundTextView(Context context) {
        super(context);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
