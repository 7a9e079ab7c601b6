/*
 * Assigns the required recycler_view and indicator views to the holder, and ButterKnife throws if
 * either is missing or of the wrong type. unbind nulls both fields, and a second unbind throws
 * IllegalStateException.
 */
package com.jalrolix.mocha.module.tab_home.holder;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.view.indicator.OverflowPagerIndicator;

public class SlideBannerHolder_ViewBinding implements Unbinder {
    private SlideBannerHolder target;

    @UiThread
    public SlideBannerHolder_ViewBinding(SlideBannerHolder target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", OverflowPagerIndicator.class);
    }

    @Override
    public void unbind() {
        SlideBannerHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first marks the binding as spent.
        this.target = null;

        target.recyclerView = null;
        target.indicator = null;
    }
}
