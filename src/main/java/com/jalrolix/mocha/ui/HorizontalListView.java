/*
 * Creates one child per adapter item (no view reuse), lays them end to end at natural width, and
 * scrolls by shifting them left by offsetX, kept within 0..maxOffset(). A GestureDetector turns
 * touches into actions: drags set offsetX directly, flings drive a Scroller that computeScroll
 * polls each frame, and taps and long presses look up the child under the finger. Any adapter
 * change rebuilds every child. contentWidth is only set in onLayout, so scroll limits are valid
 * only after a layout pass.
 */
package com.jalrolix.mocha.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list whose rows stand side by side and scroll sideways: every row of the adapter is laid out
 * left to right at its own width and the list height; a fling keeps it moving. Taps and long
 * presses on a row go to the item click and item long-click listeners.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Pixels the content is scrolled to the left; 0 shows the first item at its start.
     */
    private int offsetX;
    private int contentWidth;
    /**
     * Set by setSelectionEnd and used up by the next onLayout, once contentWidth is known.
     */
    private boolean scrollToEnd;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stopping a running fling on touch down lets a finger catch the moving list;
                // returning true is needed for the detector to report the later scroll and fling
                // events.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the distance from the previous event and is positive when the finger moves
                // left, so the content follows the finger.
                scrollTo(offsetX + (int) dx);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // A leftward fling has negative vx but must increase offsetX, hence the sign; the
                // fling is bounded to 0..maxOffset().
                scroller.fling(offsetX, 0, (int) -vx, 0, 0, maxOffset(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Child index equals adapter position because rebuild adds one child per item in
                // order.
                int position = positionAt(e.getX());
                if (position >= 0) {
                    performItemClick(getChildAt(position), position, adapter.getItemId(position));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int position = positionAt(e.getX());
                OnItemLongClickListener listener = getOnItemLongClickListener();
                if (position >= 0 && listener != null) {
                    listener.onItemLongClick(HorizontalListView.this, getChildAt(position), position,
                            adapter.getItemId(position));
                }
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        offsetX = 0;
        rebuild();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // A child's left already has offsetX subtracted; adding it back gives the content
        // position, e.g. left 180 at offset 120 scrolls to 300, which brings the child's left edge
        // to the view's left edge.
        if (position >= 0 && position < getChildCount()) scrollTo(getChildAt(position).getLeft() + offsetX);
    }

    /** Scrolls to the end of the list, now or after the next layout. */
    public void setSelectionEnd() {
        scrollToEnd = true;
        // requestLayout makes onLayout run, where the jump to the end happens.
        requestLayout();
    }

    private void rebuild() {
        // Every child is discarded and getView is called with no view to reuse, so the cost grows
        // with the item count.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // Adding in layout avoids a layout request per child; a single request follows the
                // loop.
                addViewInLayout(child, i, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children get unlimited width, so each takes its natural width, and their height is
        // capped at the list's height when one is given.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        // Under an EXACTLY height the size from super stands; otherwise the list is as tall as its
        // tallest child plus padding.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), maxChildHeight + getPaddingTop() + getPaddingBottom());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are first placed unshifted to find contentWidth, which includes both paddings;
        // placeChildren then applies the scroll.
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        contentWidth = x + getPaddingRight();
        if (scrollToEnd) {
            scrollToEnd = false;
            offsetX = maxOffset();
        }
        // Clamping again covers the list shrinking or the view widening since the last scroll.
        offsetX = Math.max(0, Math.min(offsetX, maxOffset()));
        placeChildren();
    }

    private int maxOffset() {
        // Content 1000 px wide in a 400 px view gives 600; content narrower than the view gives 0,
        // so it cannot scroll.
        return Math.max(0, contentWidth - getWidth());
    }

    private void scrollTo(int x) {
        offsetX = Math.max(0, Math.min(x, maxOffset()));
        placeChildren();
    }

    private void placeChildren() {
        int x = getPaddingLeft() - offsetX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Moves the child by the difference from its current left without a new layout pass.
            child.offsetLeftAndRight(x - child.getLeft());
            x += child.getWidth();
        }
        invalidate();
    }

    private int positionAt(float x) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight()) return i;
        }
        return -1;
    }

    @Override
    public void computeScroll() {
        // True while a fling runs; postInvalidateOnAnimation keeps computeScroll being called each
        // frame until it ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event reaches the detector so it sees the down; only a handled move is
        // intercepted, so children still get taps.
        return gestureDetector.onTouchEvent(ev) && ev.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
