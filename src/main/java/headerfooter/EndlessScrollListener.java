/*
 * Starts a paging load when a downward scroll brings the last visible row near the end of a
 * RecyclerView. On each scroll event, onScrolled reads the last visible position from the layout
 * manager and compares it with the item count. It calls onLoadMore whenever the check passes, so a
 * subclass must ignore calls while a load is already running.
 */
package headerfooter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore when a downward scroll brings the last visible row within threshold rows of
 * the end of the list. Subclasses decide whether a load is due (loading, has more).
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private final int threshold;

    public EndlessScrollListener(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Upward scrolls (negative dy) and layout passes with no vertical move (dy 0) never
        // trigger a load.
        if (dy <= 0) return;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) return;
        int lastVisible = lastVisiblePosition(layoutManager);
        int total = layoutManager.getItemCount();
        // With threshold 2 and 20 items, a load fires once the last visible position is 17 or
        // more. A list with no visible row (-1) never fires.
        if (lastVisible >= 0 && lastVisible >= total - 1 - threshold) {
            onLoadMore(recyclerView);
        }
    }

    /**
     * Does nothing by default; subclasses override it to fetch the next page.
     */
    public void onLoadMore(View view) {
    }

    private static int lastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the manager allocate one entry per span; the largest entry is the
            // last row on screen.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int position : positions) max = Math.max(max, position);
            return max;
        }
        // Other layout managers yield -1, so onLoadMore is never called for them.
        return -1;
    }
}
