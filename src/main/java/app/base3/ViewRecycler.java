/*
 * Keeps off-screen views in scrap piles, one per view type and keyed by position, so a later
 * request for a type can reuse one. A view that was last at the same position is preferred.
 * setViewTypeCount must run first: it builds the piles, and with a single type singleScrap serves
 * every request. scrapActiveViews moves the active views into their piles, then trims each pile to
 * the length of the active array.
 */
package app.base3;

import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {
    private int viewTypeCount;
    /**
     * One pile per view type; each SparseArray maps a position to the view parked there.
     */
    private SparseArray<View>[] scrapViews;
    /**
     * The same object as scrapViews[0], used when there is only one view type.
     */
    private SparseArray<View> singleScrap;
    private View[] activeViews = new View[0];
    /**
     * Parallel to activeViews: entry i is the type of view i, and -1 marks a cleared slot.
     */
    private int[] activeViewTypes = new int[0];

    /**
     * SparseArray keeps its keys in ascending order, so this drops the highest positions first.
     * Example: a pile of 5 with 3 active slots has an excess of 2, so the keys at indices 4 and 3
     * are removed. A pile no larger than the active array is left as is.
     */
    private void trimScrapViews() {
        final SparseArray<View>[] scrap = scrapViews;
        final int activeLength = activeViews.length;
        final int typeCount = viewTypeCount;

        for (int i = 0; i < typeCount; i++) {
            final SparseArray<View> scrapPile = scrap[i];
            int j = scrapPile.size();
            final int excess = j - activeLength;
            j--;
            for (int k = 0; k < excess; k++) {
                scrapPile.remove(scrapPile.keyAt(j));
                j--;
            }
        }
    }

    /**
     * Prefers the view parked at the requested position; otherwise it takes the one with the
     * highest key. Either way it removes the view from the pile. Example: with keys 2, 7 and 9,
     * position 7 returns the view at 7 and position 4 returns the view at 9. An empty pile gives
     * null.
     */
    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        int size = scrapViews.size();
        if (size > 0) {
            // See if we still have a view for this position.
            for (int i = 0; i < size; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }

            int index = size - 1;
            View r = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return r;
        } else {
            return null;
        }
    }

    /**
     * The field decides between single and multiple piles. The parameter viewTypeCount serves as
     * the pile index and must lie within the array, or the access throws.
     */
    void addScrapView(View scrap, int position, int viewTypeCount) {
        if (this.viewTypeCount == 1) {
            singleScrap.put(position, scrap);
        } else {
            scrapViews[viewTypeCount].put(position, scrap);
        }

        // Drops any accessibility delegate so the parked view carries none into its reuse.
        scrap.setAccessibilityDelegate(null);
    }


    /**
     * With one type the type argument is ignored; with several, an out-of-range type gives null.
     */
    View getScrapView(int position, int type) {
        if (viewTypeCount == 1) {
            return retrieveFromScrap(singleScrap, position);
        } else if (type >= 0 && type < scrapViews.length) {
            return retrieveFromScrap(scrapViews[type], position);
        }
        return null;
    }

    void scrapActiveViews() {
        final View[] activeViews = this.activeViews;
        final int[] activeViewTypes = this.activeViewTypes;
        final boolean multipleScraps = viewTypeCount > 1;
        SparseArray<View> scrapViews = singleScrap;
        // Each slot is cleared before the recyclability check, so views of a non-recyclable type
        // are released rather than parked. Parked views are keyed by their index in the active
        // array.
        for (int i = activeViews.length - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                int whichScrap = activeViewTypes[i];
                activeViews[i] = null;
                activeViewTypes[i] = -1;
                if (!isRecyclableType(whichScrap)) {
                    continue;
                }
                // With one type every view goes into singleScrap; otherwise the pile is picked
                // again for each view.
                if (multipleScraps) {
                    scrapViews = this.scrapViews[whichScrap];
                }
                scrapViews.put(i, victim);
                victim.setAccessibilityDelegate(null);
            }
        }
        trimScrapViews();
    }

    /**
     * Negative types, including the -1 marker, are never parked; subclasses can override this.
     */
    protected boolean isRecyclableType(int viewType) {
        return (viewType >= 0);
    }

    /**
     * Rejects counts below 1. It builds fresh piles, which discards any views already scrapped.
     */
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        //noinspection unchecked
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<>();
        }
        this.viewTypeCount = viewTypeCount;
        singleScrap = scrapViews[0];
        this.scrapViews = scrapViews;
    }
}
