/*
 * Turns vertical nested scroll events into an elastic drag of the target view. Overscroll at the
 * top or bottom is summed in dragOffset and mapped through a log curve to translation and optional
 * scale. When scrolling stops, the drag is either reported as a release or animated back to rest.
 * The host forwards the nested scroll callbacks and onLayoutChange to this delegate, and calls
 * readAttributes first to set threshold, scale, damping and direction flags. dragOffset and both
 * overscroll flags are shared by the callbacks and are always reset together.
 */
package app.swipe;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import java.util.Iterator;
import java.util.List;

public class ElasticDragDismissDelegate {

    // configurable params
    private float threshold = Float.MAX_VALUE;
    /**
     * A value of -1 leaves the threshold alone; only a positive ratio lets onLayoutChange derive
     * the threshold from the view height.
     */
    private float sizeRatio = -1f;
    /**
     * The default of 1 means no shrink; readAttributes turns scaling on only when a different
     * value is read.
     */
    private float minScale = 1f;
    private boolean scaleEnabled = false;
    private float damping = 0.8f;
    private boolean scaleXEnabled = true;
    private boolean reverseEnabled = false;

    /**
     * At most one of the two flags is set at a time. While either is set, onNestedPreScroll takes
     * scroll deltas that move back toward rest.
     */
    private boolean topOverscrolled = false;
    private boolean bottomOverscrolled = false;
    private ViewGroup target;
    private float dragOffset;
    private List items;
    /**
     * Set when the nested scroll starts; onStopNestedScroll uses it to ignore gestures of 50 ms or
     * less.
     */
    private long downTime;


    public ElasticDragDismissDelegate(ViewGroup target) {
        this.target = target;
    }

    private void dispatchRelease() {
        if (items == null || items.isEmpty()) return;

        Iterator iterator = items.iterator();
        if (iterator.hasNext()) {
            // the listeners have no usable callback type, so dispatching fails
            iterator.next();
            throw new NullPointerException();
        }
    }

    private void dispatchDrag(float offsetY, float offsetPc, float scrollPc, float rawY) {
        if (items == null || items.isEmpty()) return;

        Iterator iterator = items.iterator();
        if (iterator.hasNext()) {
            // the listeners have no usable callback type, so dispatching fails
            iterator.next();
            throw new NullPointerException();
        }
    }

    /**
     * Worked example: threshold 300, damping 0.8, offset -100. dragOffset becomes -100 and
     * topOverscrolled is set. logProgress is log10(1 + 100/300), about 0.125, so the target moves
     * down by about 300 * 0.125 * 0.8 = 30 px. With a minScale of 0.9 it would also scale to about
     * 0.9875.
     */
    private void applyOffset(int offset) {
        // check if we should flip direction
        boolean shouldFlip = reverseEnabled && bottomOverscrolled;

        if (offset == 0) {
            return;
        }

        // Without flipping, positive offsets are added to dragOffset only while returning from a
        // top overscroll.
        if (shouldFlip || offset < 0 || topOverscrolled) {
            dragOffset += offset;
        }

        // track over-scrolls
        float offsetPc = 0f;
        // A top pull pivots at the bottom edge and a bottom pull pivots at the top edge, so the
        // shrink keeps the far edge in place.
        if (offset < 0 && !shouldFlip && !topOverscrolled) {
            topOverscrolled = true;
            if (scaleEnabled) target.setPivotY(target.getHeight());
        } else if (offset > 0 && !topOverscrolled && !shouldFlip) {
            bottomOverscrolled = true;
            if (scaleEnabled) target.setPivotY(0);
        }

        final float logProgress = (float) Math.log10(1 + (Math.abs(dragOffset) / threshold));
        float offsetY = threshold * logProgress * damping;
        // Flipping negates the translation, so a bottom drag moves the target upward.
        if (shouldFlip) {
            offsetY = -offsetY;
        }
        target.setTranslationY(offsetY);

        if (scaleEnabled) {
            final float scale = 1 - ((1 - minScale) * logProgress);
            if (scaleXEnabled) {
                target.setScaleX(scale);
            }
            target.setScaleY(scale);
        }

        // if we've reversed direction and gone past the settle point then clear and re-init
        // to avoid the target flipping unexpectedly
        if ((topOverscrolled && dragOffset >= 0) ||
                (shouldFlip && dragOffset <= 0)) {
            // Example: after a pull of -100, a return of +120 brings dragOffset to +20. That is at
            // least 0, so everything resets to rest and a zero offset is dispatched instead of
            // jumping the other way.
            dragOffset = 0;
            bottomOverscrolled = false;
            topOverscrolled = false;
            target.setTranslationY(0);
            if (scaleXEnabled) {
                target.setScaleX(1);
            }
            target.setScaleY(1);
            offsetY = 0;
        } else {
            offsetPc = logProgress;
        }

        // dispatch the drag event
        dispatchDrag(offsetY,
                offsetPc,
                Math.min(1f, Math.abs(dragOffset) / threshold),
                dragOffset);
    }

    /**
     * Index 0 gives a fixed pixel threshold and takes precedence over index 2. The ratio from
     * index 2 only takes effect at the next onLayoutChange.
     */
    public void readAttributes(Context context, TypedArray a) {
        NestedScrollingChecker.checkNestedScrolling(target, a);
        // index 0: dismiss distance, index 2: dismiss fraction of the height
        if (a.hasValue(0)) {
            threshold = a.getDimensionPixelSize(0, 0);
        } else if (a.hasValue(2)) {
            sizeRatio = a.getFloat(2, sizeRatio);
        }

        // index 3: minimum scale while dragging
        if (a.hasValue(3)) {
            minScale = a.getFloat(3, minScale);
            // Scaling turns on only when the minimum scale differs from 1.
            scaleEnabled = minScale != 1;
        }

        // index 4: drag damping factor
        if (a.hasValue(4)) {
            damping = a.getFloat(4, damping);
        }

        // index 5: whether to scale horizontally too
        if (a.hasValue(5)) {
            scaleXEnabled = a.getBoolean(5, true);
        }

        // index 1: whether dragging can start from the other direction
        if (a.hasValue(1)) {
            reverseEnabled = a.getBoolean(1, true);
        }
    }

    /**
     * While overscrolled, a scroll back toward rest is taken by the target before the child sees
     * it. For example, with topOverscrolled and dy = 20, applyOffset(20) runs and consumed[1] =
     * 20, so the child does not scroll.
     */
    public void onNestedPreScroll(View child, int dx, int dy, int[] consumed) {
        if ((topOverscrolled && dy > 0) || (bottomOverscrolled && dy < 0)) {
            applyOffset(dy);
            consumed[1] = dy;
        }
    }

    public void onNestedScroll(View ignored, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Only the vertical leftover the child could not scroll counts. A zero leftover returns
        // early inside applyOffset.
        applyOffset(dyUnconsumed);
    }

    public void onLayoutChange(int width, int height, int oldWidth, int oldHeight) {
        // Example: a height of 1200 with a ratio of 0.25 gives a threshold of 300. This is
        // recomputed on every layout change.
        if (sizeRatio > 0) {
            threshold = height * sizeRatio;
        }
    }

    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        downTime = System.currentTimeMillis();

        // Only vertical nested scrolls are accepted; the start time is recorded for every call,
        // whatever the axes.
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    public void onStopNestedScroll(View child) {
        long ts = System.currentTimeMillis() - downTime;
        // A release needs the drag to reach the threshold and the gesture to last more than 50 ms.
        // Anything else springs back over 200 ms.
        if (Math.abs(dragOffset) >= threshold && ts > 50) {
            dispatchRelease();
        } else {
            ViewPropertyAnimator animator = this.target.animate()
                    .translationY(0f)
                    .scaleY(1f)
                    .setDuration(200)
                    .setInterpolator(new FastOutSlowInInterpolator())
                    .setListener(null);
            if (scaleXEnabled) {
                animator.scaleX(1f);
            }
            animator.start();
            // State resets at once while the animation is still running, so a new drag starts from
            // zero.
            dragOffset = 0;
            bottomOverscrolled = false;
            topOverscrolled = false;
            dispatchDrag(0,0,0,0);
        }
    }
}
