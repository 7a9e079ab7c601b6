/*
 * Fills a VideoDetailHolder's view fields from a source view tree and clears them on unbind, which
 * can succeed only once per binding.
 */
package com.jalrolix.mocha.holder.content;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class VideoDetailHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind, so a second unbind finds it null and throws.
     */
    private VideoDetailHolder target;

    @UiThread
    public VideoDetailHolder_ViewBinding(VideoDetailHolder target, View source) {
        this.target = target;

        // The root must exist or findRequiredView throws. The typed optional lookups return null
        // for an absent id and throw if the view has a different class.
        target.viewRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'viewRoot'");
        target.ivCover = Utils.findOptionalViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDesc = Utils.findOptionalViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.tvTotalView = Utils.findOptionalViewAsType(source, R.id.tv_total_view, "field 'tvTotalView'", TextView.class);
        target.tvDatetime = Utils.findOptionalViewAsType(source, R.id.tv_datetime, "field 'tvDatetime'", TextView.class);
        target.tvDuration = Utils.findOptionalViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        // Untyped findViewById for the option button and the live-stream badge: there is no class
        // check, and the result is null when the id is absent.
        target.btnOption = source.findViewById(R.id.button_option);
        target.ivAvatar = Utils.findOptionalViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.ivLiveStream = source.findViewById(R.id.iv_live_stream);
    }

    @Override
    public void unbind() {
        VideoDetailHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding holds no reference to the holder afterwards.
        this.target = null;

        target.viewRoot = null;
        target.ivCover = null;
        target.tvTitle = null;
        target.tvDesc = null;
        target.tvTotalView = null;
        target.tvDatetime = null;
        target.tvDuration = null;
        target.btnOption = null;
        target.ivAvatar = null;
        target.ivLiveStream = null;
    }
}
