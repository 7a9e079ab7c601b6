/*
 * Splits a fixed spacing across grid columns so that every gap between neighbouring columns is
 * exactly spacing wide. The column is position % spanCount, so spanCount must be above zero. With
 * includeEdge, the outer edges and every bottom also get spacing, but no top is set. Without it,
 * rows after the first get spacing above.
 */
package com.jalrolix.mocha.module.valtelix.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration2 extends RecyclerView.ItemDecoration{
    private int spanCount;
    private int spacing;
    private int positionOffset = 0;
    private boolean includeEdge;

    public GridSpacingDecoration2(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }



    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position gives -1 and gets zero offsets.
        int position = parent.getChildAdapterPosition(view) - positionOffset;

        if (position >= 0) {
            int column = position % spanCount;

            if (includeEdge) {
                // For example, with spanCount 3 and spacing 30, columns 0, 1 and 2 get left 30,
                // 20, 10 and right 10, 20, 30, so each inner gap is 10 + 20 = 30.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                outRect.bottom = spacing;
            } else {
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount)
                    outRect.top = spacing;
            }
        } else {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }
}
