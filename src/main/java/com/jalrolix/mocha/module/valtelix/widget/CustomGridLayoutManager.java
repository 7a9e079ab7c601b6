package com.jalrolix.mocha.module.valtelix.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical grid of the music and movie lists. The lists are replaced while they are laid out, so
 * a layout pass that meets a stale position is skipped instead of crashing; it runs again with
 * the new data.
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            android.util.Log.w("CustomGridLayoutManager", "stale layout pass", e);
        }
    }
}
