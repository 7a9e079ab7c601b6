package com.jalrolix.mocha.ui.tabvideo.listener;

import com.jalrolix.mocha.model.tab_video.Video;

/**
 * Like and share pressed in the full screen player, handed to the screen that opened it.
 */
public interface VideoActionListener {

    default void onLikeVideo(Video video) {
    }

    default void onShareVideo(Video video) {
    }
}
