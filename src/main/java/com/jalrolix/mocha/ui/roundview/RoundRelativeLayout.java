package com.jalrolix.mocha.ui.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import ui.RoundViewDelegate;

/**
 * A RelativeLayout drawn on a rounded background (fill, pressed colour, corner radii, stroke) that
 * RoundViewDelegate builds from the view's attributes and from the setters below, like
 * RoundLinearLayout. A background given in the layout stays until one of the setters is called.
 */
public class RoundRelativeLayout extends RelativeLayout {
    private RoundViewDelegate delegate;

    public RoundRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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

    public void setBackgroundColorAndPress(int color, int pressedColor) {
        delegate.setFillColor(color);
        delegate.setPressedColor(pressedColor);
    }
}
