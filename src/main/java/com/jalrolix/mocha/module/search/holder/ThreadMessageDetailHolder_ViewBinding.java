/*
 * Connects ThreadMessageDetailHolder's fields to views in an inflated row and undoes the link on
 * unbind. The constructor looks up each view in source, throwing only when layout_root is missing,
 * and sends root taps through a debouncing listener to onClickItem. unbind() nulls every view
 * field and removes the root listener, and it may be called only once.
 */
package com.jalrolix.mocha.module.search.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;

public class ThreadMessageDetailHolder_ViewBinding implements Unbinder {
    private ThreadMessageDetailHolder target;
    /**
     * The root view is kept here so unbind can remove its click listener after the holder's fields
     * are cleared.
     */
    private View rootClickListener;

    @UiThread
    public ThreadMessageDetailHolder_ViewBinding(final ThreadMessageDetailHolder target, View source) {
        this.target = target;

        View view;
        // layout_root is required: findRequiredView throws when the layout lacks it, and the
        // description string names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.layout_root, "field 'viewRoot' and method 'onClickItem'");
        target.viewRoot = view;
        rootClickListener = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap opens the
        // channel once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickItem();
            }
        });
        // Optional lookups return null when the view is missing; findOptionalViewAsType also casts
        // the view to the given class.
        target.ivCover = Utils.findOptionalViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDesc = Utils.findOptionalViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.tvLastTime = Utils.findOptionalViewAsType(source, R.id.tv_last_time, "field 'tvLastTime'", TextView.class);
        target.ivThreadAvatar = Utils.findOptionalViewAsType(source, R.id.thread_avatar, "field 'ivThreadAvatar'", RoundedImageView.class);
        // These three views use plain findViewById, so they are null when missing and get no type
        // check; the holder null-checks each one before use.
        target.viewAvatarGroup = source.findViewById(R.id.rlAvatarGroup);
        target.tvAvatar = Utils.findOptionalViewAsType(source, R.id.contact_avatar_text, "field 'tvAvatar'", TextView.class);
        target.btnActionVideo = source.findViewById(R.id.button_action_video);
        target.btnActionCall = source.findViewById(R.id.button_action_call);
        target.btnActionLabel = Utils.findOptionalViewAsType(source, R.id.button_action_label, "field 'btnActionLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        ThreadMessageDetailHolder target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewRoot = null;
        target.ivCover = null;
        target.tvTitle = null;
        target.tvDesc = null;
        target.tvLastTime = null;
        target.ivThreadAvatar = null;
        target.viewAvatarGroup = null;
        target.tvAvatar = null;
        target.btnActionVideo = null;
        target.btnActionCall = null;
        target.btnActionLabel = null;

        // Removing the listener stops the root view from calling back into the unbound holder.
        rootClickListener.setOnClickListener(null);
        rootClickListener = null;
    }
}
