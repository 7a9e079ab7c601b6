/*
 * Connects OMFeedMovieViewHolder's annotated fields to the views of its item layout, and clears
 * them again. ButterKnife.bind in the holder creates this object, and the constructor looks up
 * each view by id in the source view. A missing id makes the lookup throw, and the AsType variants
 * also check that the view has the declared class. unbind sets the holder reference to null before
 * clearing the fields, so a second call throws IllegalStateException instead of quietly doing
 * nothing.
 */
package com.jalrolix.mocha.holder.onmedia.feeds;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

/**
 * The only reference to the bound holder; unbind treats a null here as a sign that it has already
 * run.
 */
public class OMFeedMovieViewHolder_ViewBinding implements Unbinder {
    private OMFeedMovieViewHolder holder;

    @UiThread
    public OMFeedMovieViewHolder_ViewBinding(OMFeedMovieViewHolder holder, View source) {
        this.holder = holder;

        // The string argument names the field in the exception message when the id is missing or
        // has the wrong type, so a layout that lacks any of these views fails here, when the
        // binding is made, instead of when the field is first used.
        holder.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
        // This id comes from a different R class than the other lookups, and the layout must still
        // contain a view with it or binding fails.
        holder.dark = Utils.findRequiredView(source, com.appsflyer.R.id.dark, "field 'dark'");
        holder.ivIconBanner = Utils.findRequiredViewAsType(source, R.id.iv_icon_banner, "field 'ivIconBanner'", ImageView.class);
        holder.tvContentBanner = Utils.findRequiredViewAsType(source, R.id.tv_content_banner, "field 'tvContentBanner'", TextView.class);
        holder.btnBanner = Utils.findRequiredViewAsType(source, R.id.btn_banner, "field 'btnBanner'", RoundTextView.class);
        holder.frameBanner = Utils.findRequiredViewAsType(source, R.id.frame_banner, "field 'frameBanner'", LinearLayout.class);
        holder.ivIconBannerConform = Utils.findRequiredViewAsType(source, R.id.iv_icon_banner_conform, "field 'ivIconBannerConform'", ImageView.class);
        holder.tvContentBannerConform = Utils.findRequiredViewAsType(source, R.id.tv_content_banner_conform, "field 'tvContentBannerConform'", TextView.class);
        holder.tvBtnBannerConform = Utils.findRequiredViewAsType(source, R.id.tv_btn_banner_conform, "field 'tvBtnBannerConform'", RoundTextView.class);
        holder.frameBannerConform = Utils.findRequiredViewAsType(source, R.id.frame_banner_conform, "field 'frameBannerConform'", LinearLayout.class);
        holder.rootFrameBanner = Utils.findRequiredViewAsType(source, R.id.root_frame_banner, "field 'rootFrameBanner'", RelativeLayout.class);
        holder.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        holder.ivPoster = Utils.findRequiredViewAsType(source, R.id.iv_poster, "field 'ivPoster'", ImageView.class);
        holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        holder.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
        holder.ivHear = Utils.findRequiredViewAsType(source, R.id.ivHear, "field 'ivHear'", ImageView.class);
        holder.tvNumberHear = Utils.findRequiredViewAsType(source, R.id.tvNumberHear, "field 'tvNumberHear'", TextView.class);
        holder.llControllerHear = Utils.findRequiredViewAsType(source, R.id.llControllerHear, "field 'llControllerHear'", LinearLayout.class);
        holder.ivComment = Utils.findRequiredViewAsType(source, R.id.ivComment, "field 'ivComment'", ImageView.class);
        holder.tvNumberComment = Utils.findRequiredViewAsType(source, R.id.tvNumberComment, "field 'tvNumberComment'", TextView.class);
        holder.llControllerComment = Utils.findRequiredViewAsType(source, R.id.llControllerComment, "field 'llControllerComment'", LinearLayout.class);
        holder.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", ImageView.class);
        holder.tvNumberShare = Utils.findRequiredViewAsType(source, R.id.tvNumberShare, "field 'tvNumberShare'", TextView.class);
        holder.llControllerShare = Utils.findRequiredViewAsType(source, R.id.llControllerShare, "field 'llControllerShare'", LinearLayout.class);
        holder.ivChannel = Utils.findRequiredViewAsType(source, R.id.ivChannel, "field 'ivChannel'", CircleImageView.class);
        holder.tvChannel = Utils.findRequiredViewAsType(source, R.id.tvChannel, "field 'tvChannel'", TextView.class);
        holder.itemVideoRoot = Utils.findRequiredViewAsType(source, R.id.itemVideoRoot, "field 'itemVideoRoot'", LinearLayout.class);
        holder.llControllerChannel = Utils.findRequiredViewAsType(source, R.id.llControllerChannel, "field 'llControllerChannel'", RelativeLayout.class);
        // The field name differs from the id here: the view with id llController is stored in
        // llLikeShareComment.
        holder.llLikeShareComment = Utils.findRequiredViewAsType(source, R.id.llController, "field 'llLikeShareComment'", LinearLayout.class);
        // btnOpenValtelix and dark are bound as plain View because the holder declares them as View,
        // so no type check is made.
        holder.btnOpenValtelix = Utils.findRequiredView(source, R.id.button_open_valtelix, "field 'btnOpenValtelix'");
    }

    @Override
    public void unbind() {
        OMFeedMovieViewHolder target = this.holder;
        // The reference is cleared right after this check, so any later call finds it null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        // Setting every view field to null releases the views; holder code that can still run
        // afterwards, such as bannerListener and hideOpenValtelixButton, checks its field for null
        // first.
        target.ivBackground = null;
        target.dark = null;
        target.ivIconBanner = null;
        target.tvContentBanner = null;
        target.btnBanner = null;
        target.frameBanner = null;
        target.ivIconBannerConform = null;
        target.tvContentBannerConform = null;
        target.tvBtnBannerConform = null;
        target.frameBannerConform = null;
        target.rootFrameBanner = null;
        target.ivCover = null;
        target.ivPoster = null;
        target.tvTitle = null;
        target.tvCategory = null;
        target.ivHear = null;
        target.tvNumberHear = null;
        target.llControllerHear = null;
        target.ivComment = null;
        target.tvNumberComment = null;
        target.llControllerComment = null;
        target.ivShare = null;
        target.tvNumberShare = null;
        target.llControllerShare = null;
        target.ivChannel = null;
        target.tvChannel = null;
        target.itemVideoRoot = null;
        target.llControllerChannel = null;
        target.llLikeShareComment = null;
        target.btnOpenValtelix = null;
    }
}
