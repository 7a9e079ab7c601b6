/*
 * Wires a ChannelVideoDetailHolder to the views of its item layout and undoes that wiring on
 * unbind. The constructor looks up the root view as required and attaches a debounced click
 * listener that forwards to the holder's onClickItem. The cover, title, view-all, follower-count
 * and subscribe views are looked up as optional, so a layout that lacks any of them leaves that
 * field null. unbind nulls the holder's fields and detaches the root listener, and a second call
 * throws.
 */
package com.jalrolix.mocha.module.search.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.ui.view.tab_video.SubscribeChannelLayout;

public class ChannelVideoDetailHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; unbind sets it to null, and a later unbind call detects that and throws.
     */
    private ChannelVideoDetailHolder target;
    private View layoutRootView;

    @UiThread
    public ChannelVideoDetailHolder_ViewBinding(final ChannelVideoDetailHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.layout_root, "field 'viewRoot' and method 'onClickItem'");
        target.viewRoot = view;
        // Kept here so unbind can still detach the click listener after it has nulled the holder's
        // viewRoot field.
        layoutRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickItem();
            }
        });
        // Optional lookups return null when the id is absent, so the holder must null-check these
        // fields before use.
        target.ivCover = Utils.findOptionalViewAsType(source, R.id.iv_cover, "field 'ivCover'", RoundedImageView.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvViewAll = Utils.findOptionalViewAsType(source, R.id.tv_view_all, "field 'tvViewAll'", TextView.class);
        target.tvNumberFollow = Utils.findOptionalViewAsType(source, R.id.tv_number_follow, "field 'tvNumberFollow'", TextView.class);
        target.btnSubscribe = Utils.findOptionalViewAsType(source, R.id.button_subscribe, "field 'btnSubscribe'", SubscribeChannelLayout.class);
    }

    @Override
    public void unbind() {
        ChannelVideoDetailHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewRoot = null;
        target.ivCover = null;
        target.tvTitle = null;
        target.tvViewAll = null;
        target.tvNumberFollow = null;
        target.btnSubscribe = null;

        layoutRootView.setOnClickListener(null);
        layoutRootView = null;
    }
}
