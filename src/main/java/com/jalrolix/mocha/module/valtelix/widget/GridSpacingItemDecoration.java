/*
 * Gives a grid RecyclerView equal spacing by splitting spacing per column, with the column taken
 * from position % spanCount. spanCount must be above zero. With includeEdge, the outer left and
 * right edges, the first row's top and every bottom also get spacing. Without it, only inner gaps
 * are set.
 */
package com.jalrolix.mocha.module.valtelix.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private int positionOffset = 0;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }



    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // positionOffset stays 0, so this is the adapter position. A view with none gives -1 and
        // gets all-zero offsets.
        int position = parent.getChildAdapterPosition(view) - positionOffset;

        if (position >= 0) {
            int column = position % spanCount;

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // For example, with spanCount 3 and spacing 30, columns 0, 1 and 2 get left 0, 10,
                // 20 and right 20, 10, 0. Outer edges stay flush and each inner gap is 30.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        } else {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }
}
