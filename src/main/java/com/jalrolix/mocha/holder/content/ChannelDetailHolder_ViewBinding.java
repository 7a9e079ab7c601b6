/*
 * Fills ChannelDetailHolder's view fields from the row view and clears them again on unbind. Only
 * layout_root is required, and Butter Knife throws if it is absent; the optional lookups leave
 * null when their id is missing.
 */
package com.jalrolix.mocha.holder.content;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class ChannelDetailHolder_ViewBinding implements Unbinder {
    private ChannelDetailHolder target;

    @UiThread
    public ChannelDetailHolder_ViewBinding(ChannelDetailHolder target, View source) {
        this.target = target;

        target.viewRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'viewRoot'");
        target.ivCover = Utils.findOptionalViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDesc = Utils.findOptionalViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        // Plain findViewById, so the view is kept as a generic View with no type check.
        target.btnOption = source.findViewById(R.id.button_option);
    }

    @Override
    public void unbind() {
        ChannelDetailHolder target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewRoot = null;
        target.ivCover = null;
        target.tvTitle = null;
        target.tvDesc = null;
        target.btnOption = null;
    }
}
