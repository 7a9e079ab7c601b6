package com.jalrolix.mocha.ui.tabvideo.listener;

import androidx.annotation.NonNull;

import com.jalrolix.mocha.model.tab_video.Video;

/**
 * A film screen's playback requests: play or pause wished, pause now, play another episode, and
 * the video closed.
 */
public interface PlaybackListener {
    void onPlayWhenReadyChanged(boolean isPlaying);

    void onPausePlayer();

    void onRequestPlay(@NonNull Video video);

    void onCloseVideo();
}
