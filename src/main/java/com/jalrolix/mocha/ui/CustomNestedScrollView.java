/*
 * A NestedScrollView whose touch scrolling can be switched off at runtime. While enableScrolling
 * is false, both the intercept step and the touch handler return false without calling the
 * superclass, so the view neither scrolls by touch nor takes gestures away from its children.
 */
package com.jalrolix.mocha.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class CustomNestedScrollView extends NestedScrollView {
    // true if we can scroll (not locked)
    // false if we cannot scroll anymore
    private boolean enableScrolling = true;

    public CustomNestedScrollView(Context context) {
        super(context);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean getEnableScrolling() {
        return enableScrolling;
    }

    public void setEnableScrolling(boolean enableScrolling) {
        this.enableScrolling = enableScrolling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves touch events with the children instead of starting a scroll.
        if (getEnableScrolling()) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getEnableScrolling()) {
            return super.onTouchEvent(ev);
        } else {
            // Not consuming the event also lets it pass up to the parent.
            return false;
        }
    }
}
