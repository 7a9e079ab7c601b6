/*
 * Draws a Drawable between the items of a RecyclerView with a LinearLayoutManager and reserves
 * matching space for it. getItemOffsets runs for each item during layout, stores the layout
 * manager's orientation in a shared field, and reserves a gap below or to the right of each item.
 * That gap is the drawable's intrinsic height or width. onDraw later reads the stored orientation
 * to choose which routine paints the drawable into those gaps. A null drawable reserves nothing.
 */
package com.jalrolix.mocha.module.valtelix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * it supports specifying an instance of {@link Drawable} subclass as an item
 * divider for {@link RecyclerView}
 */

public class DrawableDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    /**
     * Updated on every getItemOffsets call. Before the first call it holds 0, which equals
     * LinearLayoutManager.HORIZONTAL.
     */
    private int orientation;
    /**
     * When true, adapter position 0 also gets a leading gap (top or left). The two-argument
     * constructor leaves it false.
     */
    private boolean includeEdges;

    public DrawableDividerDecoration(Context context, int drawableResource) {
        divider = context.getResources().getDrawable(drawableResource);
    }
    public DrawableDividerDecoration(Context context, int drawableResource, boolean includeEdges) {
        divider = context.getResources().getDrawable(drawableResource);
        this.includeEdges = includeEdges;
    }

    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        // Despite their names, left and right are the top and bottom of each divider, which spans
        // the parent's height inside its padding.
        final int left = parent.getPaddingTop();
        final int right = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        // The loop stops at childCount - 1, so nothing is painted after the last attached child
        // even though it has a gap. With zero or one child nothing is drawn.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The strip starts past the child's right margin and is the drawable's intrinsic
            // width, matching the right gap.
            final int itemLeft = child.getRight() + params.rightMargin;
            final int itemRight = itemLeft + divider.getIntrinsicWidth();

            divider.setBounds(itemLeft, left, itemRight, right);
            divider.draw(canvas);
        }
    }

    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The strip spans the padded width, starts below the child's bottom margin and is the
            // drawable's intrinsic height tall.
            final int itemTop = child.getBottom() + params.bottomMargin;
            final int itemBottom = itemTop + divider.getIntrinsicHeight();

            divider.setBounds(left, itemTop, right, itemBottom);
            divider.draw(canvas);
        }
    }

    private int getOrientation(RecyclerView parent) {
        // Any other layout manager throws IllegalStateException from getItemOffsets during layout.
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent
                    .getLayoutManager();
            return layoutManager.getOrientation();
        } else {
            throw new IllegalStateException(
                    "Layout manager must be an instance of LinearLayoutManager");
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider != null) {
            // onDraw never queries the layout manager, so this cached value is what it relies on.
            orientation = getOrientation(parent);
            if (orientation == LinearLayoutManager.VERTICAL) {
                if (includeEdges){
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.set(0, divider.getIntrinsicHeight(), 0, divider.getIntrinsicHeight());
                    } else {
                        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
                    }
                }else{
                    outRect.set(0, 0, 0, divider.getIntrinsicHeight());
                }
            } else {
                if (includeEdges){
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.set(divider.getIntrinsicWidth(), 0, divider.getIntrinsicWidth(), 0);
                    } else {
                        outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
                    }
                }else{
                    // Without edges the horizontal gap goes on the right, as the vertical case
                    // puts it on the bottom. That right gap lines up with
                    // drawVerticalDividers, which draws to the right of each child.
                    outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
                }
            }
        } else {
            // With no drawable, the base implementation sets all four offsets to zero.
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Horizontal lists put items side by side, so they get vertical strips, and vertical lists
        // get horizontal ones.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            drawVerticalDividers(c, parent);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontalDividers(c, parent);
        }
    }


}
