package com.jalrolix.mocha.ui.tabvideo.playVideo.videoDetail;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;

import java.util.ArrayList;

/**
 * The player screen's list and actions: one video opened with its related videos (paged), or a
 * given playlist; like, save, follow, comments and views of the videos in it.
 */
public interface VideoDetailPresenter {
    /** The opened video: shown at once, then with its detail from the server. */
    void loadVideo(Video video);

    /** The video whose related videos follow it in the list. */
    void loadRelated(Video video);

    /** The first page of related videos. */
    void loadRelatedPage(int limit);

    /** The next page of related videos. */
    void loadMoreVideos(int limit);

    void setPlaylist(ArrayList<Video> videos);

    void likeVideo(Video video);

    void saveVideo(Video video);

    void subscribeChannel(Channel channel);

    void addComment(BaseSlidingFragmentActivity activity, Video video);

    void countView(String videoId);

    void dispose();
}
