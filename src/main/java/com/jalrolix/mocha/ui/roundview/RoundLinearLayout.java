package com.jalrolix.mocha.ui.roundview;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

import ui.RoundViewDelegate;

/**
 * A LinearLayout drawn on a rounded background (fill, pressed colour, corner radii, stroke) that
 * RoundViewDelegate builds from the view's attributes and from the setters below. A background
 * given in the layout stays until one of the setters is called.
 */
public class RoundLinearLayout extends LinearLayout {
    private RoundViewDelegate delegate;

    public RoundLinearLayout(Context context) {
        super(context);
        init(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        delegate = new RoundViewDelegate(this, context, attrs);
        if (getBackground() == null) delegate.updateBackground();
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }

    public void setBackgroundColorRound(int color) {
        delegate.setFillColor(color);
    }

    public void setBackgroundColorAndPress(int color, int pressedColor) {
        delegate.setFillColor(color);
        delegate.setPressedColor(pressedColor);
    }

    /** Sets the stroke colour and its width in dp. */
    public void setStroke(int color, int widthDp) {
        delegate.setStrokeColorAndWidth(color, widthDp);
    }

    public void setStrokeColor(int color) {
        delegate.setStrokeColor(color);
    }
}
