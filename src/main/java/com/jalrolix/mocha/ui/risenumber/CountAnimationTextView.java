/*
 * Runs one ValueAnimator at a time that steps an integer from one value to another and sets each
 * step as the text, formatted by the DecimalFormat when one is set. Duration and format are read
 * when animateFromTo runs, so they must be set first; the setters return the view for chaining.
 */
package com.jalrolix.mocha.ui.risenumber;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.DecimalFormat;

/**
 * A number that counts up (or down) to its new value: animateFromTo(from, to) runs the count over
 * the set duration, showing each step through the decimal format when one is set.
 */
public class CountAnimationTextView extends AppCompatTextView {
    private long duration = 1000;
    private DecimalFormat decimalFormat;
    private ValueAnimator animator;

    public CountAnimationTextView(Context context) {
        super(context);
    }

    public CountAnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountAnimationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CountAnimationTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public CountAnimationTextView setDecimalFormat(DecimalFormat decimalFormat) {
        this.decimalFormat = decimalFormat;
        return this;
    }

    public void animateFromTo(int from, int to) {
        // Cancelling the running count keeps two animators from writing the text at once; the text
        // stays at the step last shown.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        // Example: counting from 0 to 1500 with a "#,###" format ends showing 1,500 in an English
        // locale.
        animator.addUpdateListener(animation -> show((Integer) animation.getAnimatedValue()));
        animator.start();
    }

    private void show(int value) {
        setText(decimalFormat != null ? decimalFormat.format(value) : String.valueOf(value));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops updates to a view that has left the window.
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }
}
