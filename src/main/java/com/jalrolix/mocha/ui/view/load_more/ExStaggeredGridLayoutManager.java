/*
 * Staggered grid layout manager that, before each measure pass, marks every item whose span size
 * in spanSizeLookup is greater than one as full span, so those items stretch across all columns.
 * The lookup field must be assigned before the first layout.
 */
package com.jalrolix.mocha.ui.view.load_more;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    private final String tag = this.getClass().getSimpleName();

    GridLayoutManager.SpanSizeLookup spanSizeLookup;

    public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // Each pass walks every adapter position and fetches a view from the recycler for each
        // wide item, so the cost grows with the item count and not with the visible items.
        for (int i = 0; i < getItemCount(); i++) {
            if (spanSizeLookup.getSpanSize(i) > 1) {
                try {
                    final View viewForPosition = recycler.getViewForPosition(i);
                    if (viewForPosition != null) {
                        // Views laid out by this manager carry
                        // StaggeredGridLayoutManager.LayoutParams, which hold the full-span flag.
                        final LayoutParams layoutParams = (LayoutParams) viewForPosition.getLayoutParams();
                        layoutParams.setFullSpan(true);
                    }
                } catch (Exception e) {
                    // A failure to get a view is printed and that position is skipped, so the pass
                    // continues.
                    e.printStackTrace();
                }
            }
        }
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }
}
