/*
 * Gives the short-drama layouts a RoundLinearLayout in their own package; each constructor only
 * passes its arguments on to the parent class.
 */
package com.sollano.shortbinge.widgets.roundview;

import android.content.Context;
import android.util.AttributeSet;

/** The name the short-drama layouts use for the app's RoundLinearLayout. */
public class RoundLinearLayout extends com.jalrolix.mocha.ui.roundview.RoundLinearLayout {
    public RoundLinearLayout(Context context) {
        super(context);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
