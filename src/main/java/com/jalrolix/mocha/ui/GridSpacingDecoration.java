/*
 * Takes each item's column from its adapter position minus the header count and splits the spacing
 * between its left and right offsets so every column loses the same width.
 */
package com.jalrolix.mocha.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between the cells of a grid list. With includeEdge the outer edges get the same
 * spacing as the gaps between cells. The first headerCount rows (full-width headers) get none.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;
    private final int headerCount;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this(spanCount, spacing, includeEdge, 0);
    }

    /**
     * Same as the three-argument form above with the arguments in another order; no headers.
     */
    public GridSpacingDecoration(int spacing, boolean includeEdge, int spanCount) {
        this(spanCount, spacing, includeEdge, 0);
    }

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge, int headerCount) {
        // At least one span, so the modulo and divisions below never divide by zero.
        this.spanCount = Math.max(1, spanCount);
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - headerCount;
        // Header rows get no offsets, and neither does a view with no adapter position (-1), e.g.
        // one being removed.
        if (position < 0) return;
        int column = position % spanCount;
        if (includeEdge) {
            // With 3 spans and spacing 30, columns get left/right 30/10, 20/20, 10/30: each loses
            // 40, and each inner gap is 10+20 = 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) outRect.top = spacing;
            outRect.bottom = spacing;
        } else {
            // With 3 spans and spacing 30, columns get 0/20, 10/10, 20/0: each loses 20, and the
            // gaps are still 30.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Only rows after the first get a top gap, so the first row touches the top edge.
            if (position >= spanCount) outRect.top = spacing;
        }
    }
}
