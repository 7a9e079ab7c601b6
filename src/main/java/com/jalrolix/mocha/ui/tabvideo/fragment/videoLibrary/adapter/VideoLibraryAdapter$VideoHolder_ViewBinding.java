/*
 * Connects a VideoHolder's annotated fields to views found by id in one list row and clears them
 * on unbind. The holder's constructor calls ButterKnife.bind, so each new row view gets one of
 * these.
 */
package com.jalrolix.mocha.ui.tabvideo.fragment.videoLibrary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class VideoLibraryAdapter$VideoHolder_ViewBinding implements Unbinder {
    private VideoLibraryAdapter.VideoHolder target;

    @UiThread
    public VideoLibraryAdapter$VideoHolder_ViewBinding(VideoLibraryAdapter.VideoHolder target, View source) {
        this.target = target;

        // Required lookups throw when the row layout lacks the id or holds a view of another type.
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tvChannel, "field 'tvChannel'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
        target.tvDatetime = Utils.findRequiredViewAsType(source, R.id.tv_datetime, "field 'tvDatetime'", TextView.class);
        target.tvNumberSeen = Utils.findRequiredViewAsType(source, R.id.tvNumberSeen, "field 'tvNumberSeen'", TextView.class);
        // tv_duration is optional: a row layout without it leaves tvDuration null, and the
        // holder's bind checks for that before using it.
        target.tvDuration = Utils.findOptionalViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    }

    @Override
    public void unbind() {
        VideoLibraryAdapter.VideoHolder target = this.target;
        // Unbinding twice throws, since the first call clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivImage = null;
        target.tvChannel = null;
        target.tvTitle = null;
        target.ivMore = null;
        target.tvDatetime = null;
        target.tvNumberSeen = null;
        target.tvDuration = null;
    }
}
