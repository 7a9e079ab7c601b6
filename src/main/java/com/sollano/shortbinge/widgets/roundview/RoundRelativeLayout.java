/*
 * Adds nothing to its superclass: each of the three standard view constructors passes its
 * arguments straight up, so inflating from code, from XML attributes or with a default style
 * attribute behaves as in the parent layout.
 */
package com.sollano.shortbinge.widgets.roundview;

import android.content.Context;
import android.util.AttributeSet;

/** The name the short-drama layouts use for the app's RoundRelativeLayout. */
public class RoundRelativeLayout extends com.jalrolix.mocha.ui.roundview.RoundRelativeLayout {
    public RoundRelativeLayout(Context context) {
        super(context);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
