/*
 * Connects the non-Viettel profile screen's view fields to views looked up by id inside a source
 * view, and later clears them. The constructor fills every field; unbind nulls the same fields so
 * the activity stops holding its views.
 */
package com.jalrolix.mocha.module.melrotor.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.imageview.CircleImageView;

public class NonViettelActivity_ViewBinding implements Unbinder {
    private NonViettelActivity target;

    @UiThread
    public NonViettelActivity_ViewBinding(NonViettelActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.btnBack = Utils.findRequiredView(source, R.id.button_back, "field 'btnBack'");
        target.btnHelp = Utils.findRequiredView(source, R.id.button_help, "field 'btnHelp'");
        target.tvAvatarDefault = Utils.findRequiredViewAsType(source, R.id.tv_avatar_default, "field 'tvAvatarDefault'", TextView.class);
        target.tvContactAvatar = Utils.findRequiredViewAsType(source, R.id.tv_contact_avatar, "field 'tvContactAvatar'", TextView.class);
        target.ivProfileAvatar = Utils.findRequiredViewAsType(source, R.id.iv_profile_avatar, "field 'ivProfileAvatar'", CircleImageView.class);
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", EllipsisTextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.btnLearnMore = Utils.findRequiredView(source, R.id.button_learn_more, "field 'btnLearnMore'");
    }

    @Override
    public void unbind() {
        NonViettelActivity target = this.target;
        // Only the first call clears the bindings: a second call finds the target already null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.btnBack = null;
        target.btnHelp = null;
        target.tvAvatarDefault = null;
        target.tvContactAvatar = null;
        target.ivProfileAvatar = null;
        target.ivCover = null;
        target.tvName = null;
        target.tvPhone = null;
        target.tvDesc = null;
        target.btnLearnMore = null;
    }
}
