/*
 * Lays out touch feedback with two circle child views. A background circle scales up when pressed,
 * and a press circle's radius follows the finger's distance from the centre. initRipple builds the
 * paint, the circles and, through setRippleSize, the scale animators and maxRadius. For that
 * reason the colours, duration and startRadius must be set before initRipple runs. The layout
 * listens to its own touches: down starts the animation, move grows the press circle, and up or
 * cancel hides both circles. The ripple also ends early when the finger reaches maxRadius. The
 * pressed and animating flags keep start and stop from repeating work.
 */
package com.jalrolix.mocha.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.halotel.superapp.R;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

import chooser.Styleables;

public class RippleActionCall extends RelativeLayout implements View.OnTouchListener {

    private static final String TAG = RippleActionCall.class.getSimpleName();

    private Paint paint;
    private RippleCircleView pressCircle;
    private RippleCircleView backgroundCircle;

    private AnimatorSet animatorSet;
    private ArrayList animators;
    /**
     * True from ACTION_DOWN until the ripple stops; updateRipple ignores moves while it is false.
     */
    private boolean pressed = false;
    /**
     * True while animatorSet has been started and not cancelled; it prevents a second start.
     */
    private boolean animating = false;
    /**
     * Half the ripple width. It also serves as both coordinates of the centre in getTouchDistance.
     */
    private int maxRadius;

    private RelativeLayout.LayoutParams layoutParams;

    // Use to config
    private int startRadius;
    private int pressColor;
    private int backgroundColor;
    private int duration;

    public RippleActionCall(Context context) {
        super(context);
        pressColor = ContextCompat.getColor(context, R.color.ripple_answer_press);
        backgroundColor = ContextCompat.getColor(context, R.color.ripple_answer_background);
        // Same fallbacks as readAttributes: 300 ms and a 40 px start radius.
        duration = 300;
        startRadius = 40;
        initRipple();
        setOnTouchListener(this);
    }
    public RippleActionCall(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(context, attributeSet);
        setOnTouchListener(this);

    }

    public RippleActionCall(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        readAttributes(context, attributeSet);
        setOnTouchListener(this);
    }

    /**
     * Example: startRadius 40, maxRadius 50 and a touch at (80, 80) give distance 42, so the
     * radius becomes 42. A touch at (95, 95) gives 63, which is clamped to 50 and ends the ripple.
     */
    private void updateRipple(MotionEvent event) {
        if (!pressed) {
            return;
        }
        int touchDistance = getTouchDistance(event);
        int radius = touchDistance;
        if (touchDistance < startRadius) {
            radius = startRadius;
        } else if (touchDistance > maxRadius) {
            radius = maxRadius;
        }
        pressCircle.setRadius(radius);

        if (radius >= maxRadius) {
            stopRipple(true);
        }

    }

    /**
     * Get distance from touch position to center of background
     */
    private int getTouchDistance(MotionEvent event) {
        // The centre is taken as (maxRadius, maxRadius) in this layout's coordinates, which
        // matches circles placed at the top-left at ripple size.
        int disX = Math.abs((int) event.getX() - maxRadius);
        int disY = Math.abs((int) event.getY() - maxRadius);
        int distance = (int) Math.sqrt(disX * disX + disY * disY);
        return distance;
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        // In the layout editor nothing is read and no ripple views are built.
        if (isInEditMode()) {
            return;
        }
        if (attributeSet == null) {
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }
        // Indices follow Styleables.RippleActionCall: 2 is the press colour, 0 the background
        // colour, 1 the duration and 3 the start radius.
        TypedArray a = context.obtainStyledAttributes(attributeSet, Styleables.RippleActionCall);
        pressColor = a.getColor(2, ContextCompat.getColor(context, R.color.ripple_answer_press));
        backgroundColor = a.getColor(0, ContextCompat.getColor(context, R.color.ripple_answer_background));
        duration = a.getInt(1, 300);
        startRadius = a.getDimensionPixelOffset(3, 40);
        a.recycle();
        initRipple();
    }

    private void initRipple() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // Starting size is 100 by 100 px; setRippleSize below applies it, giving maxRadius 50.
        layoutParams = new LayoutParams(100, 100);
        backgroundCircle = new RippleCircleView(getContext(), backgroundColor, startRadius);
        // The background is added first, so the press circle draws above it.
        addView(backgroundCircle);
        pressCircle = new RippleCircleView(getContext(), pressColor, startRadius);
        addView(pressCircle);

        setRippleSize(layoutParams.width, layoutParams.height);
    }

    /**
     * Hides both circles, resets the press radius, cancels any running animation and clears
     * pressed. Calling it when already stopped only clears pressed.
     */
    private void stopRipple(boolean success) {
        if (pressCircle.getVisibility() == View.VISIBLE) {
            pressCircle.setVisibility(View.GONE);
            pressCircle.setRadius(startRadius);
        }
        if (backgroundCircle.getVisibility() == View.VISIBLE) {
            backgroundCircle.setVisibility(View.GONE);
        }
        if (animating) {
            animatorSet.cancel();
            animating = false;
        }

        pressed = false;
    }

    private void startRipple() {
        // A repeated down while animating neither restarts the animation nor re-shows the circles.
        if (!animating) {
            backgroundCircle.setVisibility(View.VISIBLE);
            animatorSet.start();
            pressCircle.setVisibility(View.VISIBLE);
            animating = true;
        }

    }

    /**
     * Set size for background and circle focus touch event.
     */
    public void setRippleSize(int width, int height) {
        layoutParams.width = width;
        layoutParams.height = height;
        // Only the width sets maxRadius; the height affects layout alone.
        maxRadius = layoutParams.width / 2;
        // Example: width 100 gives maxRadius 50, and with startRadius 40 the scale is 1.25, so the
        // background circle drawn at radius 40 grows to look like 50.
        float scale = (float) maxRadius / startRadius;
        backgroundCircle.setLayoutParams(layoutParams);
        pressCircle.setLayoutParams(layoutParams);

        // The animator set is rebuilt against the new scale each time the size changes.
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        animators = new ArrayList<>();
        ObjectAnimator scaleXAnimator =
                ObjectAnimator.ofFloat(backgroundCircle, "ScaleX", 1.0F, scale);
        scaleXAnimator.setRepeatCount(0);
        scaleXAnimator.setRepeatMode(ValueAnimator.RESTART);
        scaleXAnimator.setDuration(duration);
        animators.add(scaleXAnimator);

        ObjectAnimator scaleYAnimator =
                ObjectAnimator.ofFloat(backgroundCircle, "ScaleY", 1.0F, scale);
        scaleYAnimator.setRepeatCount(0);
        scaleYAnimator.setRepeatMode(ValueAnimator.RESTART);
        scaleYAnimator.setDuration(duration);
        animators.add(scaleYAnimator);
        animatorSet.playTogether(animators);
    }

    public void setListener(RippleActionListener listener) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_MASK strips the pointer index. Only the four listed actions do anything, and
        // secondary-pointer events fall through.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                Logger.logVerbose(TAG, "action down");
                v.setPressed(true);
                pressed = true;
                startRipple();
                break;

            case MotionEvent.ACTION_MOVE:
                updateRipple(event);
                Logger.logVerbose(TAG, "action move");
                break;

            case MotionEvent.ACTION_UP:
                Logger.logVerbose(TAG, "action up");
                stopRipple(false);
                break;

            case MotionEvent.ACTION_CANCEL:
                Logger.logVerbose(TAG, "action cancel");
                stopRipple(false);
                break;
        }
        // Forwards to this layout's own touch handling and consumes the gesture so later events
        // arrive here.
        super.onTouchEvent(event);
        // Returning true keeps delivering the rest of the gesture to this listener.
        return true;
    }

    public interface RippleActionListener {
    }

    // Circle view, draw circle
    // focus touch
    private class RippleCircleView extends View {

        private int color;
        private int radius;

        public RippleCircleView(Context context, int color, int radius) {
            super(context);
            // Starts invisible, so nothing shows until startRipple.
            setVisibility(View.INVISIBLE);
            this.color = color;
            this.radius = radius;
        }

        public void setRadius(int radius) {
            this.radius = radius;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The paint is shared with the outer layout and both circles, so each circle sets its
            // colour on every draw.
            paint.setColor(color);
            // Drawn centred in the child, whose size comes from the ripple layout params; the
            // radius is in pixels.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
        }
    }
}
