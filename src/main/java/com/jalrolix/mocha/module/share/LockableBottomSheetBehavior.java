/*
 * A bottom-sheet behavior that can be frozen. While locked is true it refuses touch interception,
 * touch events, nested-scroll starts and pre-flings, and skips the parent's pre-scroll and
 * stop-scroll handling. User drags and nested scrolls then cannot move the sheet. While unlocked,
 * every override defers unchanged to BottomSheetBehavior.
 */
package com.jalrolix.mocha.module.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class LockableBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    /**
     * Starts false, so a new behavior acts as a plain bottom sheet until setLocked(true) is
     * called.
     */
    private boolean locked = false;

    public LockableBottomSheetBehavior() {
        super();
    }

    /**
     * This constructor lets the behavior be declared from layout attributes.
     */
    public LockableBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flag is read on every callback, so toggling it in the middle of a gesture changes how
     * the rest of that gesture's events are handled.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        // The && short-circuits: while locked, the parent method is never called and sees none of
        // these events.
        return !locked && super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target,
                                    float velocityX, float velocityY) {
        return !locked && super.onNestedPreFling(coordinatorLayout, child, target,
                velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target,
                                  int dx, int dy, int[] consumed) {
        if (!locked) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        // Returning false declines the nested scroll, so CoordinatorLayout does not route that
        // scroll's later nested callbacks to this behavior.
        return !locked && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild,
                target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {
        // Skipped while locked; if the lock is set during a scroll, the parent never receives that
        // scroll's end.
        if (!locked) {
            super.onStopNestedScroll(coordinatorLayout, child, target);
        }
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        return !locked && super.onTouchEvent(parent, child, event);
    }

}
