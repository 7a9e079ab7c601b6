package com.jalrolix.mocha.ui.tabvideo.listener;

import com.jalrolix.mocha.model.tab_video.Video;

/**
 * Events of the full screen video dialog for the screen below it: the dialog closed, or it moved
 * on to another video or episode.
 */
public interface FullScreenDialogListener {

    void onDismiss();

    /**
     * The dialog went on to another video; by default the screen follows it as the next video.
     */
    default void onPlayVideo(Video video) {
        onNextVideo(video);
    }

    default void onNextVideo(Video video) {
    }

    /**
     * The dialog plays the episode at position; by default the screen scrolls its list there.
     */
    default void onPlayEpisode(Video video, int position) {
        scrollToPosition(video, position);
    }

    default void scrollToPosition(Video video, int position) {
    }
}
