package com.jalrolix.mocha.ui.recyclerview.headerfooter;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * The staggered grid of the stranger and guest-book lists, made from a span count and an
 * orientation; the guest book's divider rows set their full span on its layout params.
 */
public class StrangerGridLayoutManager extends StaggeredGridLayoutManager {

    public StrangerGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
