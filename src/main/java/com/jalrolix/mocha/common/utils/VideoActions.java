/*
 * Contract for video-tab actions used across screens. It covers reading and saving the cached
 * categories and the user's channel, reporting the screen size, opening the channel, upload,
 * create-channel and player screens, sharing, and showing item menus. Default methods route
 * alternate entry points into the required ones: openChannel goes to openChannelDetail, and the
 * feed-row openVideo converts the feed content to a Video before the Video overload starts the
 * player.
 */
package com.jalrolix.mocha.common.utils;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;

import java.util.ArrayList;

import app.callback2.ItemActionListener2;

public interface VideoActions {
    ArrayList getCategories();

    Channel getMyChannel();

    int getScreenHeight();

    int getScreenWidth();

    void openChannelDetail(BaseSlidingFragmentActivity activityRef, Channel channel);

    /** As openChannelDetail. */
    default void openChannel(BaseSlidingFragmentActivity activityRef, Channel channel) {
        openChannelDetail(activityRef, channel);
    }

    void openCreateChannel(BaseSlidingFragmentActivity activityRef);

    void openUploadVideo(BaseSlidingFragmentActivity activityRef);

    void playVideo(BaseSlidingFragmentActivity activityRef, Video video, String scrollType, ItemActionListener2 listener);

    void saveCategories(ArrayList categories);

    void saveMyChannel(Channel channel);

    /** Opens {@code video} for watching in the video player screen, with its related videos. */
    default void openVideo(BaseSlidingFragmentActivity activityRef, Video video) {
        // A null activity or video is ignored and the player is not started.
        if (activityRef != null && video != null) {
            com.jalrolix.mocha.ui.tabvideo.playVideo.VideoPlayerActivity.start(activityRef, video);
        }
    }

    void shareVideo(BaseSlidingFragmentActivity activityRef, Video video);

    void shareVideoToFeed(BaseSlidingFragmentActivity activityRef, Video video);

    void showFeedMenu(BaseSlidingFragmentActivity activityRef, FeedModelOnMedia feedModelOnMedia);

    void showMovieMenu(BaseSlidingFragmentActivity activityRef, Movie movie);

    void showVideoMenu(BaseSlidingFragmentActivity activityRef, Video video);

    /**
     * Notified when the user confirms a removal in confirmRemoveVideo.
     */
    interface VideoActionCallback {
        void onConfirmed();
    }

    void confirmRemoveVideo(BaseSlidingFragmentActivity activityRef, VideoActionCallback videoActionCallback);

    /** Follows the video's channel, or unfollows it when followed already. */
    void followChannel(BaseSlidingFragmentActivity activityRef, Video video);

    /** Plays the video that a feed row (a posted or shared video) carries. */
    default void openVideo(BaseSlidingFragmentActivity activityRef, FeedModelOnMedia feed) {
        // Rows without feed content are ignored, and the converted video still passes through the
        // null checks of the Video overload.
        if (feed != null && feed.getFeedContent() != null) {
            openVideo(activityRef, Video.convertFeedContentToVideo(feed.getFeedContent()));
        }
    }
}
