package player;

import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.sollano.shortbinge.player.widget.videoview.ExoVideoView;

import app.util.AppKeys.PlayerScene;

/**
 * The one video view that the short-drama screens share (home auto-play, For You, detail,
 * recommendations), and which scene holds it now. A scene's pause, resume and release act on the
 * view only while that scene holds it; while playback is held (a dialog over the player), resume
 * and play wait. The mute choice is kept here so it carries from screen to screen.
 */
public class PlayerManager {
    public static final PlayerManager instance = new PlayerManager();
    public static final Access Instance = new Access();
    public static final Access playerAccess = Instance;

    /** The ways the screens reach the manager. */
    public static class Access {
        public PlayerManager get() {
            return instance;
        }

        public PlayerManager manager() {
            return instance;
        }

        public PlayerManager getPlayerManager() {
            return instance;
        }
    }

    private ExoVideoView videoView;
    private PlayerScene currentScene;
    private boolean muted;
    private boolean holdPlayback;

    public static PlayerManager getInstance() {
        return instance;
    }

    /** The shared view, made on first use with the current activity. */
    public synchronized ExoVideoView getVideoView() {
        if (videoView == null) {
            Context context = ActivityUtils.getTopActivity();
            videoView = new ExoVideoView(context != null ? context : Utils.getApp());
            videoView.setCacheEnabled(true);
            videoView.setMute(muted);
        }
        return videoView;
    }

    public ExoVideoView obtainPlayer() {
        return getVideoView();
    }

    public ExoVideoView currentView() {
        return videoView;
    }

    /** The view if the scene holds it. */
    public ExoVideoView get(PlayerScene scene) {
        return isActive(scene) ? videoView : null;
    }

    public ExoVideoView getView(PlayerScene scene) {
        return get(scene);
    }

    public void setCurrentScene(PlayerScene scene) {
        currentScene = scene;
    }

    public void setScene(PlayerScene scene) {
        setCurrentScene(scene);
    }

    public void attach(PlayerScene scene) {
        setCurrentScene(scene);
    }

    public boolean isActive(PlayerScene scene) {
        return scene != null && scene == currentScene;
    }

    public boolean isPlaying(PlayerScene scene) {
        return isActive(scene) && videoView != null && videoView.isPlaying();
    }

    public void notifyPlaying(PlayerScene scene) {
        setCurrentScene(scene);
    }

    public void play(PlayerScene scene) {
        setCurrentScene(scene);
        if (!holdPlayback && videoView != null) videoView.start();
    }

    public void resume(PlayerScene scene) {
        if (isActive(scene) && !holdPlayback && videoView != null) videoView.resume();
    }

    public void notifyResumed(PlayerScene scene) {
        resume(scene);
    }

    public void pause(PlayerScene scene) {
        if (isActive(scene) && videoView != null) videoView.pause();
    }

    public void notifyPaused(PlayerScene scene) {
        pause(scene);
    }

    public void stopScene(PlayerScene scene) {
        pause(scene);
    }

    public void release(PlayerScene scene) {
        if (!isActive(scene)) return;
        if (videoView != null) videoView.release();
        currentScene = null;
    }

    public void notifyReleased(PlayerScene scene) {
        release(scene);
    }

    public void releaseScene(PlayerScene scene) {
        release(scene);
    }

    public void setHoldPlayback(boolean hold) {
        this.holdPlayback = hold;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (videoView != null) videoView.setMute(muted);
    }

    public boolean isMute() {
        return isMuted();
    }

    public void setMute(boolean mute) {
        setMuted(mute);
    }

    /**
     * Lets playback go on after a hold (the dialog over the player is gone); a scene's resume or
     * play then starts the view again.
     */
    public void resume() {
        setHoldPlayback(false);
    }
}
