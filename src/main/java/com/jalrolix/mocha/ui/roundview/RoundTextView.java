package com.jalrolix.mocha.ui.roundview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import ui.RoundViewDelegate;

/**
 * A AppCompatTextView drawn on a rounded background (fill, pressed colour, corner radii, stroke) that
 * RoundViewDelegate builds from the view's attributes and from the setters below. A background
 * given in the layout stays until one of the setters is called.
 */
public class RoundTextView extends AppCompatTextView {
    private RoundViewDelegate delegate;

    public RoundTextView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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
