/*
 * Lets the surface child be dragged only to the left, between 0 and minus the bottom child's
 * width, through a ViewDragHelper fed from both touch methods. A GestureDetector sees every event
 * first so that it can catch double taps. Releases and calls to open and close both end in a
 * settle animation that computeScroll drives. Only settled changes the open flag and tells
 * listeners of an open or a close. onLayout puts the open offset back, so a relayout does not snap
 * the surface shut.
 */
package com.jalrolix.mocha.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A row whose top (last) child, the surface, can be dragged sideways to reveal the child below it.
 * Released past half the width of the hidden child it snaps open, else it closes. Listeners hear
 * drag start, offsets, release, open and close; a double tap is reported with whether it hit the
 * surface.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * The order of calls is: onDragStart on capture, onUpdate on each move, onRelease when the
     * finger lifts, then onOpened and onOpen, or onClosed, once the surface settles in a new
     * state.
     */
    public interface SwipeListener {
        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onOpened(SwipeLayout layout);

        void onClosed(SwipeLayout layout);

        void onRelease(SwipeLayout layout, float xvel, float yvel);

        void onDragStart(SwipeLayout layout);

        /** The surface has come to rest in the open position. */
        void onOpen(SwipeLayout layout);
    }

    public interface DoubleClickListener {
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    private final GestureDetector gestureDetector;
    private DoubleClickListener doubleClickListener;
    private boolean swipeEnabled = true;
    /**
     * Changed only in settled, and true for any nonzero resting left, not only the full open
     * distance.
     */
    private boolean open;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) {
                    View surface = getSurfaceView();
                    // Only x is tested against the surface's current left and right, so a tap over
                    // the revealed bottom view counts as off the surface.
                    boolean onSurface = surface != null && e.getX() >= surface.getLeft()
                            && e.getX() < surface.getRight();
                    doubleClickListener.onDoubleClick(SwipeLayout.this, onSurface);
                }
                // The detector only watches events; both touch methods ignore what it returns.
                return true;
            }
        });
    }

    public void addSwipeListener(SwipeListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        doubleClickListener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public View getSurfaceView() {
        // FrameLayout draws its last child on top, so that child is the draggable surface. With a
        // single child there is a surface but no bottom view.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int openDistance() {
        View bottom = getBottomView();
        // With no bottom view the distance is 0, so the surface cannot move and open settles as
        // closed at once.
        return bottom == null ? 0 : bottom.getWidth();
    }

    public void open() {
        slideTo(-openDistance());
    }

    public void close() {
        slideTo(0);
    }

    private void slideTo(int left) {
        View surface = getSurfaceView();
        if (surface == null) return;
        // smoothSlideViewTo returns false when the surface is already at the target, so the state
        // is settled here. Otherwise computeScroll runs the frames, and onViewDragStateChanged
        // settles when the helper goes idle.
        if (dragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
            postInvalidateOnAnimation();
        } else {
            settled(left);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View surface = getSurfaceView();
        // Runs only when idle, because during a drag or a settle the helper owns the position.
        // Layout puts the surface back at left 0, so with a 200 px bottom view the offset is -200.
        if (open && surface != null && dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            surface.offsetLeftAndRight(-openDistance() - surface.getLeft());
        }
    }

    private void settled(int left) {
        boolean nowOpen = left != 0;
        // A settle that keeps the same state sends nothing, so repeated settles do not repeat open
        // or close events.
        if (nowOpen == open) return;
        open = nowOpen;
        // Iterates over a copy, so a listener may remove itself inside a callback.
        for (SwipeListener l : new ArrayList<>(listeners)) {
            if (open) {
                l.onOpened(this);
                l.onOpen(this);
            } else {
                l.onClosed(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        // Intercepts only while swiping is on and only once the helper decides that a drag has
        // begun, so plain taps still reach the children.
        return swipeEnabled && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // With swiping off, touches fall back to FrameLayout handling, and double taps are still
        // detected.
        if (!swipeEnabled) return super.onTouchEvent(event);
        dragHelper.processTouchEvent(event);
        // Consumes every event so the helper receives the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the surface by one animation step, and posting again keeps frames
        // coming until it returns false.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the surface can be grabbed, and nothing can be grabbed while swiping is off.
            return swipeEnabled && child == getSurfaceView();
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            for (SwipeListener l : new ArrayList<>(listeners)) l.onDragStart(SwipeLayout.this);
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // With a 200 px bottom view, a drag to -250 stops at -200 and a drag right to 30 stays
            // at 0.
            return Math.max(-openDistance(), Math.min(0, left));
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A zero range, when there is no bottom view, keeps the helper from starting
            // horizontal drags.
            return openDistance();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            for (SwipeListener l : new ArrayList<>(listeners)) l.onUpdate(SwipeLayout.this, left, top);
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            for (SwipeListener l : new ArrayList<>(listeners)) l.onRelease(SwipeLayout.this, xvel, yvel);
            // Any leftward fling opens and any rightward fling closes. Without velocity, the
            // surface opens only past half the distance: with 200 px it must be left of -100.
            boolean toOpen = xvel < 0 || (xvel == 0 && -releasedChild.getLeft() > openDistance() / 2);
            int target = toOpen ? -openDistance() : 0;
            // False means the surface is already at the target, so it is settled directly.
            if (dragHelper.settleCapturedViewAt(target, releasedChild.getTop())) {
                postInvalidateOnAnimation();
            } else {
                settled(target);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            View surface = getSurfaceView();
            // When the helper goes idle after a drag or an animation, the surface's resting left
            // decides the open state.
            if (state == ViewDragHelper.STATE_IDLE && surface != null) settled(surface.getLeft());
        }
    }
}
