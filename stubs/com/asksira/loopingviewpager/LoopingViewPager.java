// Stand-in for loopingviewpager (com.asksira.loopingviewpager), which no registry here serves: a
// ViewPager that wraps round (a swipe past the last page shows the first, and back) and tells an
// indicator which page is shown.
package com.asksira.loopingviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class LoopingViewPager extends ViewPager {

    public interface IndicatorPageChangeListener {
        void onIndicatorProgress(int selectingPosition, float progress);

        void onIndicatorPageChange(int newIndicatorPosition);
    }

    private IndicatorPageChangeListener indicatorPageChangeListener;
    private float downX;

    public LoopingViewPager(Context context) {
        this(context, null);
    }

    /**
     * The attrs go only to ViewPager; the library's looping and auto-scroll attributes have no
     * effect here.
     */
    public LoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicatorPageChangeListener != null) {
                    indicatorPageChangeListener.onIndicatorProgress(position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (indicatorPageChangeListener != null) {
                    indicatorPageChangeListener.onIndicatorPageChange(position);
                }
            }
        });
    }

    public void setIndicatorPageChangeListener(IndicatorPageChangeListener listener) {
        this.indicatorPageChangeListener = listener;
    }

    /** A swipe that would run past either end of the pages wraps round to the other end. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        if (count > 1) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                float dx = event.getX() - downX;
                float threshold = getWidth() / 4f;
                int current = getCurrentItem();
                // The wrap is an instant jump on release after a drag past a quarter of the width,
                // not the library's smooth scroll onto a looped page.
                if (current == count - 1 && dx < -threshold) {
                    super.onTouchEvent(event);
                    setCurrentItem(0, false);
                    return true;
                }
                if (current == 0 && dx > threshold) {
                    super.onTouchEvent(event);
                    setCurrentItem(count - 1, false);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
