package com.jalrolix.mocha.ui.view.tab_video;

/**
 * Listener types of the video player's control bar (play / pause, next, quality, full screen,
 * episodes...). The screens that play videos listen through them; every event has an empty
 * default, so a screen overrides only the events it handles.
 */
public final class VideoPlaybackControlView {

    private VideoPlaybackControlView() {
    }

    /**
     * Control bar events seen by the video screens.
     */
    public interface ControlListener {
        default void onPlayClick() {
        }

        default void onPauseClick() {
        }

        default void onPlayClicked() {
        }

        default void onPauseClicked() {
        }

        default void onPlayPause(boolean isPlaying) {
        }

        default void onPlayPauseClick(boolean isPlaying) {
        }

        default void onPlayPauseChanged(boolean playing) {
        }

        default void onPlayingChanged(boolean isPlaying) {
        }

        default void onNext() {
        }

        default void onPrevious() {
        }

        default void onNextClicked() {
        }

        default void onPreviousClicked() {
        }

        default void onPlayNext() {
        }

        default void onPlayPrevious() {
        }

        default void onReplay() {
        }

        default void onReplayClick() {
        }

        default void onRetryClick() {
        }

        default void onFullScreen() {
        }

        default void onFullScreenClick() {
        }

        default void onFullScreenClicked() {
        }

        default void onExitFullScreenClicked() {
        }

        default void onMoreClick() {
        }

        default void onMoreClicked() {
        }

        default void onQualityClick() {
        }

        default void onQualityClicked() {
        }

        default void onShareClicked() {
        }

        default void onBackClicked() {
        }

        default void onVisibilityChange(boolean isShow) {
        }

        default void onControllerVisibilityChanged(boolean show) {
        }

        default void onControlsShown() {
        }

        default void onControlsHidden() {
        }

        default void onControllerShown() {
        }

        default void onControllerHidden() {
        }

        default void onControllerToggle(boolean isEnable) {
        }

        default void onToggleChanged(boolean enabled) {
        }

        default void onSoundToggle(boolean enable) {
        }

        default void onLoadingChanged(boolean isLoading) {
        }

        default void onBufferingChanged(boolean isBuffering) {
        }

        default void onProgressChanged(long position) {
        }

        default void onSeek(long seekTime) {
        }

        default void onVideoWidthChanged(int videoWidth) {
        }

        default void onPlaybackStopped(String reason) {
        }

        default void onAction(String action) {
        }

        default void onError(int err) {
        }
    }

    /**
     * A ControlListener that handles nothing until its methods are overridden.
     */
    public static class SimpleControlListener implements ControlListener {
    }

    /**
     * A ControlListener that handles nothing until its methods are overridden.
     */
    public static class DefaultControlListener implements ControlListener {
    }

    /**
     * Control bar events seen by the full screen player dialog.
     */
    public interface Callback {
        default void onPlayerRecreated() {
        }

        default void onReload() {
        }

        default void onNext() {
        }

        default void onPrevious() {
        }

        default void onPlayStateChanged(boolean isPlay) {
        }

        default void onCloseClicked() {
        }

        default void onShowEpisodes() {
        }

        default void onHideEpisodes() {
        }

        default void onShowEpisodesAnimated() {
        }

        default void onHideEpisodesAnimated() {
        }
    }

    /**
     * A Callback that handles nothing until its methods are overridden.
     */
    public static class DefaultCallback implements Callback {
    }
}
