package com.jalrolix.mocha.ui.tabvideo.listener;

import com.jalrolix.mocha.model.tab_video.Video;

/**
 * What the player and its full-screen dialog report to the screen that owns the player: state
 * and position changes, requests to play, stop, prepare or go full screen, and the current video
 * changing or finishing loading.
 */
public interface VideoPlayerListener {
    void onPlayWhenReadyChanged(boolean isPlaying);

    void onStopPlaying();

    void onPrepareVideo();

    void showFullScreen();

    void onVideoChanged(Video video);

    void onVideoLoaded(Video video);

    void onDurationChanged(long maxDuration);

    void onRetry();

    void onMinimize();

    void onSeekStarted();

    void onSubtitleSelected(String link);

    void onPositionChanged(int position);

    void onVideoAction(int code);

    void onLinkClicked(String link);
}
