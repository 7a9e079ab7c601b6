/*
 * A ViewPager that can hold its measured size to a fixed width-to-height ratio and can turn swipe
 * paging off. The ratio comes from the aspect attribute or from setAspect. When the ratio is
 * nonzero, onMeasure derives one side from the bounded side through computeSize and passes both
 * sides to the base measure as EXACTLY. The flag set by setSwipe gates both touch interception and
 * touch handling, so with it off the pager neither takes touches from its children nor pages.
 */
package com.jalrolix.mocha.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.halotel.superapp.R;
import com.jalrolix.mocha.util.Logger;

public class ReengViewPager extends ViewPager {
    private static final String TAG = ReengViewPager.class.getSimpleName();
    /**
     * Width divided by height; 0 means no ratio, and the normal ViewPager measurement is used.
     */
    private float aspect = 0;
    private boolean swipeEnabled = true;

    public ReengViewPager(Context contexts) {
        super(contexts);
    }

    public ReengViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A one-entry attribute array, so index 0 below refers to aspect; without the attribute
        // the field keeps 0.
        int[] set = {
                R.attr.aspect
        };
        TypedArray a = context.obtainStyledAttributes(attrs, set);
        aspect = a.getFloat(0, aspect);
        a.recycle();
    }

    /**
     * spec is a size in pixels, not a packed MeasureSpec; padding is removed before scaling and
     * added back afterwards.
     */
    private int computeSize(int spec, float aspect, int dimension) {
        int pad = getPaddingLeft() + getPaddingRight();
        int pad2 = getPaddingTop() + getPaddingBottom();
        // HEIGHT maps the padded width to a height: width 500, horizontal padding 20, aspect 2
        // gives round(480 / 2) = 240, plus vertical padding. WIDTH maps a padded height to a width.
        return (HEIGHT == dimension) ? Math.round((spec - pad) / aspect) + pad2 : Math.round((spec - pad2) * aspect) + pad;
    }

    /**
     * Selectors that tell computeSize which side to return.
     */
    private static final int HEIGHT = 0;
    private static final int WIDTH = 1;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Any exception from the base interception is logged and treated as not intercepting.
        try {
            if (!swipeEnabled) {
                return false;
            }
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (Float.compare(aspect, 0) != 0) {

            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);

            // Width wins whenever it is EXACTLY or AT_MOST, even if height is also exact. Only an
            // UNSPECIFIED width makes the height the source, and then the height must be bounded.
            if (widthMode != MeasureSpec.EXACTLY && widthMode != MeasureSpec.AT_MOST) {
                if (heightMode != MeasureSpec.EXACTLY && heightMode != MeasureSpec.AT_MOST)
                    throw new IllegalArgumentException("Either width or height should have exact value");
                // Example: height 300, no padding, aspect 2 gives width round(300 * 2) = 600.
                widthSize = computeSize(heightSize, aspect, WIDTH);
            } else
                heightSize = computeSize(widthSize, aspect, HEIGHT);

            // Both sides are forced to EXACTLY, so the base pager takes the derived size as given.
            int widthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);

            super.onMeasure(widthSpec, heightSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            return super.onTouchEvent(event);
        }
        // With swipe off the event is not consumed and paging never starts.
        return false;
    }

    public void setAspect(float aspect) {
        this.aspect = aspect;
        // Only a redraw is requested; the new ratio affects size at the next measure pass.
        invalidate();
    }

    public void setSwipe(boolean enable) {
        swipeEnabled = enable;
    }
}
