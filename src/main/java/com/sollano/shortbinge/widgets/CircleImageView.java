/*
 * Gives the short-drama layouts a CircleImageView in their own package; each constructor only
 * passes its arguments on to the parent class and adds nothing.
 */
package com.sollano.shortbinge.widgets;

import android.content.Context;
import android.util.AttributeSet;

/** The name the short-drama layouts use for the app's CircleImageView. */
public class CircleImageView extends com.jalrolix.mocha.ui.imageview.CircleImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
