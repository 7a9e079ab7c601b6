/*
 * Lets paging by swipe be turned off and keeps touch interception from crashing. An
 * IllegalArgumentException thrown by ViewPager while intercepting is logged and treated as no
 * interception.
 */
package com.jalrolix.mocha.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.jalrolix.mocha.util.Logger;

public class PreviewPager extends ViewPager {
    private static final String TAG = "PreviewPager";
    private boolean swipeDisabled = false;

    public PreviewPager(Context context) {
        super(context);
    }

    public PreviewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves touches to the child pages, so they still respond while the pager
        // does not page.
        if (this.swipeDisabled) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException exception) {
            Logger.logErrorWithThrowable(TAG, "IllegalArgumentException", exception);
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not consuming the event stops the pager from handling drags while swipes are disabled.
        if (this.swipeDisabled) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
