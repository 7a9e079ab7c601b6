package com.sollano.shortbinge.widgets.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ui.RoundViewDelegate;

/**
 * A FrameLayout drawn on a rounded background that RoundViewDelegate builds from the view's
 * attributes, like the other round views; a background given in the layout stays.
 */
public class RoundFrameLayout extends FrameLayout {
    private RoundViewDelegate delegate;

    public RoundFrameLayout(Context context) {
        super(context);
        init(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        delegate = new RoundViewDelegate(this, context, attrs);
        if (getBackground() == null) delegate.updateBackground();
    }

    public void setBackgroundColorRound(int color) {
        delegate.setFillColor(color);
    }
}
