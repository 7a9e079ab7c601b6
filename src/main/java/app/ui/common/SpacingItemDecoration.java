/*
 * Adds vertical gaps to RecyclerView items: every item from startPosition onward gets spacing
 * below it, and adapter position 0 also gets spacing above.
 */
package app.ui.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    /**
     * Stays 0 with the one-argument constructor, so every item is spaced.
     */
    private int startPosition;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (outRect != null) {
            // Example: with startPosition 2, items 0 and 1 get no offsets, so the top gap only
            // ever applies when startPosition is 0.
            if (parent.getChildAdapterPosition(view) < startPosition) {
                return;
            }
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        }
    }


    public SpacingItemDecoration(int spacing, int startPosition) {
        this.spacing = spacing;
        this.startPosition = startPosition;
    }
}
