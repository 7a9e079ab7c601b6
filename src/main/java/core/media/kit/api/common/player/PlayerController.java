package core.media.kit.api.common.player;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.ui.view.tab_video.VideoPlaybackControlView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One film player (kept by PlayerManager under a tag, so a film can move between screens and the
 * background service without restarting): the ExoPlayer, its view, the video it plays, and how
 * long it has played and buffered since the last watch report.
 */
public class PlayerController {

    /**
     * Pauses and resumes an ad shown inside the player.
     */
    public interface AdsManager {
        void pause();

        void resume();
    }

    /**
     * The controls' own state: whether the resume prompt may show.
     */
    public static class ControlView {
        private boolean showPrompt = true;
        private MoviePlayerView view;

        public void setShowPrompt(boolean showPrompt) {
            this.showPrompt = showPrompt;
        }

        /**
         * Shows or hides the loading indicator over the video.
         */
        public void setLoading(boolean loading) {
            view.setLoading(loading);
        }

        /**
         * A view of the controls around the player: those of the screen that shows it (title,
         * like, share, resize) or the player's own.
         */
        public <T extends View> T findViewById(int id) {
            return view.getRootView().findViewById(id);
        }

        /**
         * Shows the controls again in the player's current screen mode (after a full screen
         * dialog hands the player back).
         */
        public void setFullScreen() {
            view.showControls();
        }
    }

    private final ExoPlayer player;
    private final MoviePlayerView playerView;
    private final ControlView controlView = new ControlView();
    private final CopyOnWriteArrayList<VideoPlaybackControlView.ControlListener> controlListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<VideoPlaybackControlView.Callback> controlCallbacks = new CopyOnWriteArrayList<>();
    private Video currentVideo;
    private boolean paused;
    private boolean playInService;
    private long playedTime;
    private long bufferTime;
    private long playingSince;
    private long bufferingSince;

    PlayerController(Context context) {
        player = new ExoPlayer.Builder(context).build();
        playerView = new MoviePlayerView(context);
        controlView.view = playerView;
        playerView.setControlCallback(new VideoPlaybackControlView.Callback() {
            @Override
            public void onNext() {
                for (VideoPlaybackControlView.Callback callback : controlCallbacks) callback.onNext();
            }

            @Override
            public void onPrevious() {
                for (VideoPlaybackControlView.Callback callback : controlCallbacks) callback.onPrevious();
            }

            @Override
            public void onShowEpisodesAnimated() {
                for (VideoPlaybackControlView.Callback callback : controlCallbacks) callback.onShowEpisodesAnimated();
            }

            @Override
            public void onHideEpisodesAnimated() {
                for (VideoPlaybackControlView.Callback callback : controlCallbacks) callback.onHideEpisodesAnimated();
            }
        });
        playerView.setFullscreenButtonClickListener(fullscreen -> {
            for (VideoPlaybackControlView.ControlListener listener : controlListeners) {
                listener.onFullScreenClick();
                listener.onFullScreen();
                listener.onFullScreenClicked();
            }
        });
        playerView.getQualityView().setOnClickListener(v -> {
            for (VideoPlaybackControlView.ControlListener listener : controlListeners) {
                listener.onQualityClick();
                listener.onQualityClicked();
            }
        });
        playerView.getMoreView().setOnClickListener(v -> {
            for (VideoPlaybackControlView.ControlListener listener : controlListeners) {
                listener.onMoreClick();
                listener.onMoreClicked();
            }
        });
        player.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                long now = SystemClock.elapsedRealtime();
                if (isPlaying) {
                    playingSince = now;
                    playerView.hideCover();
                } else if (playingSince > 0) {
                    playedTime += now - playingSince;
                    playingSince = 0;
                }
                for (VideoPlaybackControlView.ControlListener listener : controlListeners) {
                    listener.onPlayingChanged(isPlaying);
                }
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                for (VideoPlaybackControlView.Callback callback : controlCallbacks) {
                    callback.onPlayStateChanged(playWhenReady);
                }
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                long now = SystemClock.elapsedRealtime();
                if (state == Player.STATE_BUFFERING) {
                    bufferingSince = now;
                } else if (bufferingSince > 0) {
                    bufferTime += now - bufferingSince;
                    bufferingSince = 0;
                }
            }
        });
    }

    void release() {
        player.release();
        if (playerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
    }

    public MoviePlayerView getPlayerView() {
        return playerView;
    }

    public ControlView getControlView() {
        return controlView;
    }

    public void bindPlayerView() {
        playerView.attach(player);
    }

    /**
     * Moves the player view into the given frame, filling it.
     */
    public void setPlayerContainer(ViewGroup container) {
        if (container == null || playerView.getParent() == container) return;
        if (playerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        container.addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Video getCurrentVideo() {
        return currentVideo;
    }

    /**
     * Loads the video's stream (its original path, or its link) from the start.
     */
    public void setVideo(Video video) {
        currentVideo = video;
        if (video == null) return;
        String url = !TextUtils.isEmpty(video.getOriginalPath()) ? video.getOriginalPath() : video.getLink();
        playUrl(url, video.getSubTitleUrl());
    }

    /**
     * Loads the video unless it is already the one in the player.
     */
    public void prepareVideo(Video video) {
        if (video != null && !video.equals(currentVideo)) setVideo(video);
    }

    public void playUrl(String url, String subtitleUrl) {
        if (TextUtils.isEmpty(url)) return;
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public void seekTo(long positionMs) {
        player.seekTo(Math.max(0, positionMs));
    }

    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    /** The playlist entry being played (0 for a single video). */
    public int getCurrentWindowIndex() {
        return player.getCurrentMediaItemIndex();
    }

    public void stop() {
        player.stop();
    }

    public int getPlaybackState() {
        return player.getPlaybackState();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public long getDuration() {
        long duration = player.getDuration();
        return duration < 0 ? 0 : duration;
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public PlaybackParameters getPlaybackParameters() {
        return player.getPlaybackParameters();
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        player.setPlaybackParameters(parameters);
    }

    public void addPlayerEventListener(Player.Listener listener) {
        if (listener != null) player.addListener(listener);
    }

    public void removePlayerEventListener(Player.Listener listener) {
        if (listener != null) player.removeListener(listener);
    }

    public void addControlListener(VideoPlaybackControlView.ControlListener listener) {
        if (listener != null && !controlListeners.contains(listener)) controlListeners.add(listener);
    }

    public void removeControlListener(VideoPlaybackControlView.ControlListener listener) {
        controlListeners.remove(listener);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setPlayInService(boolean playInService) {
        this.playInService = playInService;
    }

    /**
     * No ad is played inside this player.
     */
    public boolean isAdPlaying() {
        return false;
    }

    public AdsManager getAdsManager() {
        return null;
    }

    /** Sound on or muted (the news video's sound button). */
    public void setSoundEnabled(boolean enabled) {
        player.setVolume(enabled ? 1f : 0f);
    }

    public void setControllerEnabled(boolean enabled) {
        playerView.setUseController(enabled);
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        playerView.setKeepScreenOn(keepScreenOn);
    }

    /**
     * At the end of a film: the controls show so the user can replay.
     */
    public void showReplay() {
        playerView.showControls();
    }

    /**
     * Seconds played since the last reset.
     */
    public long getPlayedTime() {
        long running = playingSince > 0 ? SystemClock.elapsedRealtime() - playingSince : 0;
        return (playedTime + running) / 1000;
    }

    /**
     * Seconds spent buffering since the last reset.
     */
    public long getBufferTime() {
        return bufferTime / 1000;
    }

    public void resetWatchTime() {
        playedTime = 0;
        bufferTime = 0;
        playingSince = player.isPlaying() ? SystemClock.elapsedRealtime() : 0;
        bufferingSince = player.getPlaybackState() == Player.STATE_BUFFERING ? SystemClock.elapsedRealtime() : 0;
    }

    /**
     * The full screen player's callbacks: previous / next, the episode strip following the
     * controls, and play / pause.
     */
    public void addControlCallback(VideoPlaybackControlView.Callback callback) {
        if (callback != null && !controlCallbacks.contains(callback)) controlCallbacks.add(callback);
    }

    public void removeControlCallback(VideoPlaybackControlView.Callback callback) {
        controlCallbacks.remove(callback);
    }

    public void setInFullScreen(boolean inFullScreen) {
        playerView.setFullscreen(inFullScreen);
    }

    /**
     * With a playlist the controls offer previous and next.
     */
    public void setHasPlaylist(boolean hasPlaylist) {
        playerView.setVisiblePreviousAndNextButton(hasPlaylist);
    }

    /**
     * View.VISIBLE shows the controls, anything else hides them.
     */
    public void setControlVisibility(int visibility) {
        if (visibility == View.VISIBLE) playerView.showControls();
        else playerView.hideControls();
    }
}
