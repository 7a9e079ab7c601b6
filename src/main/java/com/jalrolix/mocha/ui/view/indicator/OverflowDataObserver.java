/*
 * Passes every kind of adapter change notification to the indicator it was built with. The
 * indicator compares the adapter's item count and rebuilds its dots only when the count has
 * changed, so range positions, counts and payloads are ignored here.
 */
package com.jalrolix.mocha.ui.view.indicator;

import androidx.recyclerview.widget.RecyclerView;

class OverflowDataObserver extends RecyclerView.AdapterDataObserver {
    /**
     * The indicator creates this observer, registers it on the attached adapter and unregisters it
     * on detach.
     */
    private OverflowPagerIndicator indicator;

    OverflowDataObserver(OverflowPagerIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onChanged() {
        indicator.checkAdapterChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        indicator.checkAdapterChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        indicator.checkAdapterChanged();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        indicator.checkAdapterChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        indicator.checkAdapterChanged();
    }

    /**
     * The payload variant is forwarded as well, so partial-update notifications also reach the
     * count check.
     */
    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        indicator.checkAdapterChanged();
    }
}
