/*
 * Binds a media feed item as a video card with a 16:9 thumbnail, channel name and avatar, title
 * and view count, and sends taps on the card and on the avatar to the base holder's listener. The
 * constructor fixes the thumbnail size once from the screen's short side. bind stores the item in
 * the inherited feed field before bindFeedContent reads it.
 */
package com.jalrolix.mocha.holder.onmedia.feeds;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.onmedia.ChannelOnMedia;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.util.ListUtils;

import com.bumptech.glide.request.RequestOptions;

public class OMFeedVideoViewHolder extends BaseOnMediaFeedHolder implements View.OnClickListener {

    @BindView(R.id.ivVideo)
    ImageView ivVideo;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivAvatarChannel)
    ImageView ivChannel;
    @BindView(R.id.tvChannel)
    TextView tvChannel;
    @BindView(R.id.itemVideoRoot)
    View itemVideoRoot;
    @BindView(R.id.tv_total_view)
    TextView tvTotalView;

    private BaseSlidingFragmentActivity activity;

    public OMFeedVideoViewHolder(View itemView, ApplicationController applicationController, BaseSlidingFragmentActivity activity) {
        this(itemView, applicationController);
        this.activity = activity;
    }

    public OMFeedVideoViewHolder(View itemView, ApplicationController applicationController) {
        super(itemView, applicationController);

        ButterKnife.bind(this, itemView);
        // Width is the screen's short side minus the padding_16 dimension on each side, and height
        // keeps a 16:9 ratio with integer division: a 1080 px side and 48 px of padding give 984
        // by 553.
        int contentWidth = applicationController.getScreenShortSide() - (applicationController.getResources().getDimensionPixelOffset(R.dimen.padding_16) * 2);
        ViewGroup.LayoutParams layoutParams = ivVideo.getLayoutParams();
        layoutParams.width = contentWidth;
        layoutParams.height = contentWidth * 9 / 16;
        ivVideo.setLayoutParams(layoutParams);
        itemVideoRoot.setOnClickListener(this);
        ivChannel.setOnClickListener(this);
        tvTotalView.setOnClickListener(this);
    }

    /**
     * Does nothing when the item has no content, so the views keep what they last showed.
     */
    private void bindFeedContent() {
        FeedContent feedContent = feed.getFeedContent();
        if (feedContent != null) {
            ChannelOnMedia channel = feedContent.getChannel();
            // Without a named channel the name is hidden, but the avatar still gets the same
            // fallback drawable used for an empty avatar URL, so a reused card does not keep
            // another channel's avatar.
            if (channel != null && !TextUtils.isEmpty(channel.getName())) {
                tvChannel.setVisibility(View.VISIBLE);
                tvChannel.setText(channel.getName());
                if (TextUtils.isEmpty(feedContent.getChannel().getAvatarUrl())) {
                    Glide.with(getApp())
                            .load(R.drawable.ic_logokeeng_new)
                            .into(ivChannel);
                } else {
                    Glide.with(getApp())
                            .load(feedContent.getChannel().getAvatarUrl())
                            .apply(new RequestOptions().placeholder(R.drawable.error))
                            .into(ivChannel);
                }
            } else {
                tvChannel.setVisibility(View.GONE);
                Glide.with(getApp())
                        .load(R.drawable.ic_logokeeng_new)
                        .into(ivChannel);
            }
            // A count of zero or less hides the label; exactly 1 uses the singular string and
            // anything larger uses video_views, each filled with ListUtils.formatNumber, so a
            // count of 2500 is shown with the video_views format.
            long totalView = feedContent.getCountView();
            if (totalView > 0) {
                String viewString = totalView > 1 ? getResources().getString(R.string.video_views) : getResources().getString(R.string.view);
                tvTotalView.setText(String.format(viewString, ListUtils.formatNumber(totalView)));
                tvTotalView.setVisibility(View.VISIBLE);
            } else {
                tvTotalView.setVisibility(View.GONE);
            }
            tvTitle.setText(feedContent.getItemName());
            Glide.with(getApp())
                    .load(feedContent.getImageUrl())
                    .apply(new RequestOptions().placeholder(R.color.bg_onmedia_content_item))
                    .into(ivVideo);
        }
    }

    /**
     * feed must be assigned before bindFeedContent, which reads it.
     */
    @Override
    public void bind(Object item) {
        feed = (FeedModelOnMedia) item;
        bindData(item);
        bindFeedContent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.itemVideoRoot:
                if (getListener() != null) {
                    getListener().onClickMediaItem(feed);
                }
                break;
            // The avatar view is given this listener in the constructor, so tapping it opens the
            // channel.
            case R.id.ivAvatarChannel:
                if (getListener() != null) {
                    getListener().onClickChannel(feed);
                }
                break;
        }
    }
}
