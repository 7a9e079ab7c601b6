/*
 * Draws a horizontal bar that imitates an indeterminate animation by sweeping progress and
 * secondaryProgress from 0 to 1000 together with different easing. The constructor reads colors
 * and a duration from styled attributes. It then swaps the platform horizontal drawable's layers
 * for flat colored shapes and starts the animation. setIndeterminate is overridden so that true
 * starts the AnimatorSet and false cancels it, instead of switching to the platform's
 * indeterminate drawable. setStart toggles the same animation.
 */
package com.jalrolix.mocha.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;

import chooser.Styleables;

public class MaterialProgressBar extends ProgressBar {
    private final int animationDuration;
    private Animator animator;

    public MaterialProgressBar(Context context) {
        this(context, null, -1);

    }

    public MaterialProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);

    }

    public MaterialProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Indices 0 and 2 are read as colors and 1 as the duration. A missing color defaults to 0,
        // which is fully transparent. A missing duration falls back to the platform medium
        // animation time. The finally block recycles the TypedArray even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.MaterialProgressBar, defStyle, 0);
        int primaryColor = 0;
        int secondaryColor = 0;

        try {
            primaryColor = a.getColor(0, 0);
            secondaryColor = a.getColor(2, 0);
            animationDuration = a.getInteger(1, context.getResources().getInteger(android.R
                    .integer.config_mediumAnimTime));
        } finally {
            a.recycle();
        }

        Resources res = context.getResources();
        // The platform horizontal drawable is a LayerDrawable with background, progress and
        // secondaryProgress layers. setColors relies on this when it casts the drawable and
        // replaces those layers by id.
        Drawable progressDrawable = res.getDrawable(android.R.drawable.progress_horizontal);

        setProgressDrawable(progressDrawable);
        setColors(primaryColor, secondaryColor);
        // A max of 1000 matches the animators' end value, so each cycle spans the full width.
        setMax(1000);
        // The superclass is switched to determinate mode so the clip layers are drawn. The
        // overridden calls then make sure no animator is running before starting a fresh one with
        // true.
        super.setIndeterminate(false);
        setIndeterminate(false);
        setIndeterminate(true);
    }

    private void setColors(int primaryColor, int secondaryColor) {
        LayerDrawable progressDrawable = (LayerDrawable) getProgressDrawable();
        if (progressDrawable != null) {
            // mutate gives this bar its own drawable state, so the recolored layers do not leak
            // into other bars loaded from the same resource.
            progressDrawable.mutate();

            // The background layer uses primaryColor, the same color as the progress layer.
            Drawable backgroundDrawable = createShapeDrawable(primaryColor);
            progressDrawable.setDrawableByLayerId(android.R.id.background, backgroundDrawable);

            Drawable progress = createClipDrawable(primaryColor);
            progressDrawable.setDrawableByLayerId(android.R.id.progress, progress);

            Drawable secondaryProgress = createClipDrawable(secondaryColor);
            progressDrawable.setDrawableByLayerId(android.R.id.secondaryProgress, secondaryProgress);
        }
    }

    private ShapeDrawable createShapeDrawable(int color) {
        ShapeDrawable drawable = new ShapeDrawable();
        setShapeColor(drawable, color);
        return drawable;
    }

    /**
     * The ClipDrawable reveals a share of the shape from the start edge in proportion to its
     * level. ProgressBar sets that level from progress over max, so progress 250 of 1000 gives
     * level 2500 and a quarter of the width.
     */
    private Drawable createClipDrawable(int color) {
        ShapeDrawable shapeDrawable = createShapeDrawable(color);
        return new ClipDrawable(shapeDrawable, Gravity.START, ClipDrawable.HORIZONTAL);
    }

    /**
     * ofInt drives the named property through its setter, setProgress or setSecondaryProgress, and
     * restarts from 0 forever.
     */
    private ObjectAnimator createObjectAnimator(String property, Interpolator interpolator) {
        ObjectAnimator animator = ObjectAnimator.ofInt(this, property, 0, 1000);
        animator.setInterpolator(interpolator);
        animator.setDuration(animationDuration);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        return animator;
    }

    /**
     * Secondary progress decelerates and primary accelerates, so secondary leads. Halfway through
     * a cycle the decelerate curve gives 0.75 (750) and the accelerate curve gives 0.25 (250). The
     * set's duration overrides each child's, with the same value here.
     */
    private Animator createAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator secondaryProgress = createObjectAnimator("secondaryProgress", new DecelerateInterpolator());
        ObjectAnimator progress = createObjectAnimator("progress", new AccelerateInterpolator());
        animatorSet.playTogether(secondaryProgress, progress);
        animatorSet.setDuration(animationDuration);
        return animatorSet;
    }

    private boolean isAnimating0() {
        return this.animator != null && this.animator.isStarted();
    }

    private void setShapeColor(ShapeDrawable shapeDrawable, int color) {
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(color);
    }

    /**
     * Passing true while an animation is already started keeps the current cycle instead of
     * restarting it. Passing false cancels without calling the superclass, so the platform
     * indeterminate state stays as the constructor set it.
     */
    @Override
    public synchronized void setIndeterminate(boolean indeterminate) {
        if (!indeterminate) {
            if (isAnimating0()) {
                animator.cancel();
            }
        } else if (!isAnimating0()) {
            animator = createAnimator();
            animator.setTarget(this);
            animator.start();
        }
    }

    public void setStart(boolean start) {
        if (start) {
            setIndeterminate(true);
        } else if (isAnimating0()) {
            animator.cancel();
        }
    }
}
