package com.jalrolix.mocha.module.tiin.base;

import com.jalrolix.mocha.model.tab_video.Video;

/**
 * A Tiin screen that plays an article's video: what the user does with the video.
 */
public interface TiinBaseView {
    void onVideoLike(Video video);

    void onVideoClick(Video video, int position);

    void onVideoShare(Video video);

    void onVideoComment(Video video);
}
