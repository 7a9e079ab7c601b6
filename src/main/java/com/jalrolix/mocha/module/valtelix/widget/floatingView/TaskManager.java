/*
 * Moves a view by its translation rather than its layout as the finger drags it, and classifies
 * each gesture as a move, click or long click for a DragEventListener. The constructor installs
 * the instance as the view's touch listener. setInitialX and setInitialY give the offsets by which
 * the DragBoundsProvider's bounds are shifted, so they belong before dragging starts. Each
 * ACTION_DOWN records the raw touch point, the current translation and the event time, and later
 * events are measured from those.
 */
package com.jalrolix.mocha.module.valtelix.widget.floatingView;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets the user drag the floating player's head: the view follows the finger within the bounds
 * its provider gives, and the listener hears of touches, moves, releases, clicks and long clicks.
 */
public class TaskManager implements View.OnTouchListener {

    /** The limits of the drag, from the view's starting edges. */
    public interface DragBoundsProvider {
        float getLeftBound(float originViewLeft);

        float getTopBound(float originViewTop);

        float getRightBound(float originViewRight);

        float getBottomBound(float originViewBottom);
    }

    public interface DragEventListener {
        void onReleased(float releaseRawX, float releaseRawY);

        void onTouched(float releaseRawX, float releaseRawY);

        void onLongClick(float releaseRawX, float releaseRawY);

        void onMoved(float diffX, float diffY);

        void onClick(float releaseRawX, float releaseRawY);

        void onTouchOutside();

        void onAnimationCompleted();
    }

    private final View view;
    private final DragBoundsProvider bounds;
    private final int touchSlop;
    private DragEventListener listener;
    private float initialX;
    private float initialY;
    private float downX;
    private float downY;
    private float startTranslationX;
    private float startTranslationY;
    private long downTime;
    /**
     * Once the slop is passed it stays true for the rest of the gesture, so moving back near the
     * start still counts as a move, not a click.
     */
    private boolean moved;

    public TaskManager(View view, DragBoundsProvider bounds) {
        this.view = view;
        this.bounds = bounds;
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        view.setOnTouchListener(this);
    }

    /** Where the view starts (the screen's width and height: its right and bottom edges). */
    public void setInitialX(float x) {
        initialX = x;
    }

    public void setInitialY(float y) {
        initialY = y;
    }

    public void setDragEventListener(DragEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = view.getTranslationX();
                startTranslationY = view.getTranslationY();
                downTime = event.getEventTime();
                moved = false;
                if (listener != null) listener.onTouched(downX, downY);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // The |= keeps moved set once either axis passes the slop. Each axis is tested on
                // its own rather than by distance, so with slop 24 a move of (20, 20) is not yet a
                // move.
                moved |= Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop;
                if (moved) {
                    // The translation at down plus the finger delta is clamped to the provider's
                    // bounds shifted by initialX and initialY. The provider receives 0 for the
                    // left and top edges and initialX or initialY for the right and bottom ones.
                    view.setTranslationX(clamp(startTranslationX + dx, bounds.getLeftBound(0) - initialX,
                            bounds.getRightBound(initialX) - initialX + view.getWidth()));
                    view.setTranslationY(clamp(startTranslationY + dy, bounds.getTopBound(0) - initialY,
                            bounds.getBottomBound(initialY)));
                    if (listener != null) listener.onMoved(dx, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // All release handling, performClick included, runs only while a listener is set.
                if (listener != null) {
                    listener.onReleased(event.getRawX(), event.getRawY());
                    if (!moved) {
                        // A touch without movement held from down to up for at least the system
                        // long-press timeout is a long click. A shorter one is a click, which also
                        // runs the view's own click listener through performClick.
                        if (event.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout()) {
                            listener.onLongClick(event.getRawX(), event.getRawY());
                        } else {
                            listener.onClick(event.getRawX(), event.getRawY());
                            view.performClick();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_OUTSIDE:
                if (listener != null) listener.onTouchOutside();
                // Returns false after telling the listener; ACTION_OUTSIDE arrives only for a
                // window that watches outside touches.
                return false;
            default:
                return false;
        }
    }

    private static float clamp(float value, float min, float max) {
        // Accepts the bounds in either order, since min and max are swapped when min is larger;
        // for example, clamp(5, 10, 0) gives 5 and clamp(-3, 10, 0) gives 0.
        return Math.max(Math.min(min, max), Math.min(Math.max(min, max), value));
    }
}
