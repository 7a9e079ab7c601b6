package com.jalrolix.mocha.ui.tabvideo.listener;

import com.jalrolix.mocha.model.tab_video.Video;

/**
 * Gives the full screen player the video playing now and the one to play after it.
 */
public interface PlaylistProvider {

    Video getCurrentVideo();

    Video getNextVideo();

    /**
     * The video played by itself when the current one ends: the next one unless the screen picks
     * another.
     */
    default Video getAutoNextVideo() {
        return getNextVideo();
    }
}
