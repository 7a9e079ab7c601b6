package com.jalrolix.mocha.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * The line under a row of tabs that follows the selected tab, sliding between two tabs while a
 * pager scrolls. The tabs are the children of the row given to setTabWidget; the line spans the
 * width of the current tab (or the mix of two widths mid-scroll).
 */
public class TabIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int lineHeight;
    private ViewGroup tabs;
    private int position;
    private float offset;

    public TabIndicator(Context context) {
        this(context, null);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineHeight = Math.round(2 * context.getResources().getDisplayMetrics().density);
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true)) {
            paint.setColor(value.data);
        } else {
            paint.setColor(0xFF2196F3);
        }
    }

    /** Binds the row whose children are the tabs and starts on the tab at position. */
    public void setTabWidget(ViewGroup tabs, int position) {
        this.tabs = tabs;
        setCurrentPosition(position);
    }

    public void setCurrentPosition(int position) {
        this.position = position;
        this.offset = 0f;
        invalidate();
    }

    /** While the pager scrolls: offset (0..1) of the way from tab position to the next one. */
    public void moveIndicator(int position, float offset) {
        this.position = position;
        this.offset = offset;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(lineHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabs == null || position < 0 || position >= tabs.getChildCount()) return;
        View current = tabs.getChildAt(position);
        float left = current.getLeft();
        float right = current.getRight();
        if (offset > 0f && position + 1 < tabs.getChildCount()) {
            View next = tabs.getChildAt(position + 1);
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
