/*
 * Shows progress either instantly or by animating from the current value to a new one. At most one
 * animation runs at a time: each new target or a reset ends the running animation before acting.
 * The animation's update listener writes every intermediate value through setProgress.
 */
package com.jalrolix.mocha.v5.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

public class MochaProgressBarV5 extends ProgressBar {
    /**
     * The running or last-started animation. It stays set after the animation finishes and is
     * cleared only by reset.
     */
    private ValueAnimator animator;

    public MochaProgressBarV5(Context context) {
        super(context);
    }

    public MochaProgressBarV5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MochaProgressBarV5(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void reset() {
        if (animator != null) {
            // end() jumps the animation to its final value through the listener. Zeroing the
            // progress after that keeps that final value from overwriting the reset.
            animator.end();
            animator = null;
        }
        setProgress(0);
    }

    public void setSmoothProgress(int value) {
        if (animator != null) {
            animator.end();
        }

        // Ending the previous animation first makes getProgress() return its target, so the new
        // sweep starts from there. For example, going from 20 to 70 takes 50 / 100 × 800 = 400 ms,
        // and an unchanged value gives a 0 ms animation.
        animator = ValueAnimator.ofInt(getProgress(), value);
        animator.setInterpolator(new DecelerateInterpolator());
        // 800 ms for a full 0..100 sweep, scaled by the distance to travel
        animator.setDuration((long) (Math.abs(value - getProgress()) / 100f * 800f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animProgress = (Integer) animation.getAnimatedValue();
                setProgress(animProgress);
            }
        });
        animator.start();
    }
}
