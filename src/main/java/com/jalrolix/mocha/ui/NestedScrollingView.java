/*
 * Detects when vertical scrolling comes to rest using a debounce. Every vertical scroll change
 * cancels the pending runnable and posts a new one 200 ms later, so the runnable runs only after
 * 200 ms with no further vertical movement, then clears pendingScrollEnd and its own reference.
 * Touch handling feeds the same state: a move sets touchMoving and pendingScrollEnd, and up or
 * cancel clears touchMoving.
 */
package com.jalrolix.mocha.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class NestedScrollingView extends NestedScrollView {
    private Runnable scrollEndRunnable;
    private boolean touchMoving;

    private boolean pendingScrollEnd;

    public NestedScrollingView(Context context) {
        this(context, null);
    }

    public NestedScrollingView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public NestedScrollingView(Context context, AttributeSet attr, int defStylAttr) {
        super(context, attr, defStylAttr);
    }

    public ScrollListener getOnScrollListener() {
        return null;
    }

    public void setOnScrollListener(ScrollListener listener) {
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);

        // Changes that only move horizontally are ignored. Example: vertical changes at 0, 100 and
        // 150 ms each replace the last runnable, so a single run happens at 350 ms.
        if (Math.abs(oldY - y) > 0) {
            if (scrollEndRunnable != null) {
                removeCallbacks(scrollEndRunnable);
            }
            scrollEndRunnable = new Runnable() {
                @Override
                public void run() {
                    if (pendingScrollEnd && !touchMoving) {
                    }
                    pendingScrollEnd = false;
                    scrollEndRunnable = null;
                }
            };
            postDelayed(scrollEndRunnable, 200);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The flags are updated before the superclass handles the event, and the event is always
        // passed on, so scrolling behaviour itself is unchanged.
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_MOVE) {
            touchMoving = true;
            pendingScrollEnd = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (touchMoving && pendingScrollEnd) {
            }
            touchMoving = false;
        }
        return super.onTouchEvent(ev);
    }

    public interface ScrollListener {
    }
}
