/*
 * Holds what the player screen needs to draw one video row. Both images are set up once in the
 * constructor, from the video and its channel, each with a placeholder drawable. The folded state
 * starts true and is set by the presenter when it rebuilds a row. The count texts are read from
 * the video on every call, so they follow later changes to the same Video object.
 */
package com.jalrolix.mocha.ui.tabvideo.playVideo.videoDetail.model;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.ui.tabvideo.BaseTabVideoAdapter;
import com.jalrolix.mocha.util.ListUtils;

import lib.core.common.base.util.image.ImageLoader;

/**
 * One video row of the player screen: the video, its picture and its channel's, whether its
 * description is still folded, and its counts as the row shows them (as the video tab's rows
 * write them).
 */
public class VideoItemContent implements BaseTabVideoAdapter.ItemContent {
    private final Video video;
    private final ImageLoader videoImage;
    private final ImageLoader channelImage;
    /**
     * Starts folded; VideoDetailPresenterImpl copies this value into any row that replaces this
     * one.
     */
    private boolean collapsed = true;
    private boolean changed;

    public VideoItemContent(Video video) {
        this.video = video;
        Channel channel = video.getChannel();
        this.videoImage = new ImageLoader(video.getImagePath(), R.drawable.df_image_home_16_9);
        // A video with no channel gets a null image address together with the default avatar
        // drawable.
        this.channelImage = new ImageLoader(channel == null ? null : channel.getUrlImage(), R.drawable.ic_avatar_default);
    }

    public Video getVideo() {
        return video;
    }

    public ImageLoader getVideoImage() {
        return videoImage;
    }

    public ImageLoader getChannelImage() {
        return channelImage;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public String getViewText() {
        // A total of 0 or 1 uses the view string and a larger one the video_views string, each
        // given the formatted count.
        return ApplicationController.getInstance().getString(
                video.getTotalView() <= 1 ? R.string.view : R.string.video_views, ListUtils.formatViewCount(video.getTotalView()));
    }

    public String getLikeText() {
        return ListUtils.formatCount(video.getTotalLike());
    }

    public String getCommentText() {
        return ListUtils.formatCount(video.getTotalComment());
    }

    public String getShareText() {
        return ListUtils.formatCount(video.getTotalShare());
    }

    public String getFollowText() {
        Channel channel = video.getChannel();
        // With no channel the follower count shown is 0.
        return ApplicationController.getInstance().getString(
                R.string.people_subscription, ListUtils.formatCount(channel == null ? 0 : channel.getNumfollow()));
    }
}
