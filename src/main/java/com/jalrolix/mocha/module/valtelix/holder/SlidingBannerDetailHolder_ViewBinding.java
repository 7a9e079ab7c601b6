/*
 * Connects a SlidingBannerDetailHolder to its inflated views: the constructor assigns ivCover and
 * iconPlay from the view tree and sends clicks on the root item to onViewClicked, and unbind
 * undoes both. Each instance serves one holder and can be unbound only once.
 */
package com.jalrolix.mocha.module.valtelix.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class SlidingBannerDetailHolder_ViewBinding implements Unbinder {
    private SlidingBannerDetailHolder target;

    private View rootItemView;

    @UiThread
    public SlidingBannerDetailHolder_ViewBinding(final SlidingBannerDetailHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has the wrong type, so
        // a layout mismatch fails here rather than on a later null.
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.iconPlay = Utils.findRequiredViewAsType(source, R.id.icon_play, "field 'iconPlay'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.root_item_sliding_banner_music, "method 'onViewClicked'");
        rootItemView = view;
        // DebouncingOnClickListener ignores clicks that follow too quickly after the first, so
        // rapid taps reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SlidingBannerDetailHolder target = this.target;
        // target is cleared below, so a second unbind always reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCover = null;
        target.iconPlay = null;

        // Removing the listener stops the view from calling into the released holder.
        rootItemView.setOnClickListener(null);
        rootItemView = null;
    }
}
