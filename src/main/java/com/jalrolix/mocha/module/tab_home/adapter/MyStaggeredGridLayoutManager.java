package com.jalrolix.mocha.module.tab_home.adapter;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * The staggered grid of the home screen's highlight rows (HomeHighlightViewHolder).
 */
public class MyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public MyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
