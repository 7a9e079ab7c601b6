/*
 * Assigns OMFeedVideoViewHolder's six view fields by id from the item layout and clears them on
 * unbind. A missing id throws while this object is constructed, and a second unbind throws
 * IllegalStateException because the holder reference is cleared first.
 */
package com.jalrolix.mocha.holder.onmedia.feeds;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class OMFeedVideoViewHolder_ViewBinding implements Unbinder {
    private OMFeedVideoViewHolder holder;

    @UiThread
    public OMFeedVideoViewHolder_ViewBinding(OMFeedVideoViewHolder holder, View source) {
        this.holder = holder;

        holder.ivVideo = Utils.findRequiredViewAsType(source, R.id.ivVideo, "field 'ivVideo'", ImageView.class);
        holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // The avatar id is stored in the field named ivChannel; the holder's onClick matches on
        // this same id.
        holder.ivChannel = Utils.findRequiredViewAsType(source, R.id.ivAvatarChannel, "field 'ivChannel'", ImageView.class);
        holder.tvChannel = Utils.findRequiredViewAsType(source, R.id.tvChannel, "field 'tvChannel'", TextView.class);
        // itemVideoRoot is declared as View in the holder, so it is looked up without a type
        // check.
        holder.itemVideoRoot = Utils.findRequiredView(source, R.id.itemVideoRoot, "field 'itemVideoRoot'");
        holder.tvTotalView = Utils.findRequiredViewAsType(source, R.id.tv_total_view, "field 'tvTotalView'", TextView.class);
    }

    @Override
    public void unbind() {
        OMFeedVideoViewHolder target = this.holder;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        target.ivVideo = null;
        target.tvTitle = null;
        target.ivChannel = null;
        target.tvChannel = null;
        target.itemVideoRoot = null;
        target.tvTotalView = null;
    }
}
