package com.jalrolix.mocha.ui.recyclerview.headerfooter;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jalrolix.mocha.app.ApplicationController;

/**
 * The grid of the stranger and guest-book lists. A GridLayoutManager made from a span count and
 * an orientation alone, so that the header/footer wrapper can give its header and footer the full
 * width.
 */
public class StrangerGridLayoutManager extends GridLayoutManager {

    public StrangerGridLayoutManager(int spanCount, int orientation) {
        super(ApplicationController.getInstance(), spanCount, orientation, false);
    }
}
