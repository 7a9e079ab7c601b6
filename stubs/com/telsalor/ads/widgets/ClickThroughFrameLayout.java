// Stand-in for the ads library com.telsalor.ads, which no registry here serves: a frame over an ad
// layout. While it is not clickable, touches go through to the views inside; while it is
// clickable, it takes every touch itself, so the whole frame acts as one button.
package com.telsalor.ads.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ClickThroughFrameLayout extends FrameLayout {
    public ClickThroughFrameLayout(Context context) {
        super(context);
    }

    public ClickThroughFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isClickable() || super.onInterceptTouchEvent(event);
    }
}
