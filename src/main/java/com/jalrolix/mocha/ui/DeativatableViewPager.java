/*
 * A ViewPager whose paging can be switched off. While pagingDisabled is true, swipes are neither
 * intercepted nor handled and D-pad left/right keys are not dispatched, so the current page stays
 * fixed.
 */
package com.jalrolix.mocha.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * custom ViewPager
 *
 */
public class DeativatableViewPager extends ViewPager {

    private boolean pagingDisabled = false;

    public DeativatableViewPager(Context context) {
        super(context);
    }

    public DeativatableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When disabled, this returns false without calling super, so the pager never starts a
        // drag.
        return !pagingDisabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !pagingDisabled && super.onTouchEvent(event);
    }

    public void setPagingEnable(boolean pagingEnable) {
        // The flag is stored inverted: enabling paging clears pagingDisabled.
        this.pagingDisabled = !pagingEnable;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (pagingDisabled) {
            // Only the left and right D-pad keys are blocked; every other key still reaches super.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
