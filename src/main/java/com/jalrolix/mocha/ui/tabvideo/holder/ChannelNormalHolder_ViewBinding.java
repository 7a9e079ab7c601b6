/*
 * ButterKnife binding for ChannelNormalHolder: the constructor looks up each required child of the
 * source view, writes it into the holder's fields, and sends root item clicks to the holder's
 * onViewClicked through a debouncing listener. unbind undoes this by nulling the same fields and
 * detaching the listener. Because the target reference is cleared on the first call, each binding
 * can be unbound only once.
 */
package com.jalrolix.mocha.ui.tabvideo.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.ui.view.tab_video.SubscribeChannelLayout;

public class ChannelNormalHolder_ViewBinding implements Unbinder {
    private ChannelNormalHolder target;

    /**
     * Kept so unbind can still remove the click listener after the holder's rootItem field has
     * been nulled.
     */
    private View viewRootItem;

    @UiThread
    public ChannelNormalHolder_ViewBinding(final ChannelNormalHolder target, View source) {
        this.target = target;

        View view;
        // v_status is taken as a plain View with no type check, so any view class is accepted
        // here.
        target.vStatus = Utils.findRequiredView(source, R.id.v_status, "field 'vStatus'");
        // Each typed lookup throws IllegalStateException naming the field when the id is missing
        // or the view has another class, so a layout that does not match fails during
        // construction.
        target.ivChannel = Utils.findRequiredViewAsType(source, R.id.iv_channel, "field 'ivChannel'", RoundedImageView.class);
        target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", TextView.class);
        target.tvNumberFollow = Utils.findRequiredViewAsType(source, R.id.tv_number_follow, "field 'tvNumberFollow'", TextView.class);
        target.tvNumberVideo = Utils.findRequiredViewAsType(source, R.id.tv_number_video, "field 'tvNumberVideo'", TextView.class);
        target.btnSubscriptionsChannel = Utils.findRequiredViewAsType(source, R.id.btn_subscriptions_channel, "field 'btnSubscriptionsChannel'", SubscribeChannelLayout.class);
        // Looked up as a plain View first, so one reference serves both the rootItem field
        // (through castView's type check) and the click listener.
        view = Utils.findRequiredView(source, R.id.root_item, "field 'rootItem' and method 'onViewClicked'");
        target.rootItem = Utils.castView(view, R.id.root_item, "field 'rootItem'", LinearLayout.class);
        viewRootItem = view;
        // DebouncingOnClickListener ignores further clicks until its re-enable runnable, posted to
        // the main thread, has run, so a burst of taps reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ChannelNormalHolder target = this.target;
        // A second unbind on the same binding throws here instead of touching the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vStatus = null;
        target.ivChannel = null;
        target.tvChannel = null;
        target.tvNumberFollow = null;
        target.tvNumberVideo = null;
        target.btnSubscriptionsChannel = null;
        target.rootItem = null;

        // Detaching the listener drops the captured holder reference from the view.
        viewRootItem.setOnClickListener(null);
        viewRootItem = null;
    }
}
