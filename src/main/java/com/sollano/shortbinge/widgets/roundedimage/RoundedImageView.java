/*
 * Gives the short-drama layouts a RoundedImageView under their own package; its three constructors
 * only forward to the parent class and add no behaviour.
 */
package com.sollano.shortbinge.widgets.roundedimage;

import android.content.Context;
import android.util.AttributeSet;

/** The name the short-drama layouts use for the app's RoundedImageView. */
public class RoundedImageView extends com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView {
    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
