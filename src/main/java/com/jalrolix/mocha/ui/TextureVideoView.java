/*
 * Wraps one MediaPlayer, created on the first setDataSource and reset and reused for later
 * sources, and sends its picture to a Surface built from this view's SurfaceTexture. The prepared
 * flag guards start, pause, seek, stop and isPlaying, so none of them reaches a player that is
 * still preparing. playWhenPrepared keeps a play request made early, and the prepared callback
 * then starts the video. The surface and the player may arrive in either order, because each
 * attaches to the other when it appears. The scaling is a transform matrix, set once the video
 * size is known and again when the view is resized.
 */
package com.jalrolix.mocha.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.jalrolix.mocha.util.AppLogger;

/**
 * Plays one video (a discovery item) on a texture view with the platform's MediaPlayer: set the
 * source, play, pause, seek and stop, scaled to fill the view (CENTER_CROP) or fit it; the
 * listener hears when the video is prepared, ends, stops or fails.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "TextureVideoView";

    /**
     * TOP and BOTTOM still crop to cover the view; they only change where the scale is anchored
     * vertically.
     */
    public enum ScaleType {
        CENTER_CROP, TOP, BOTTOM
    }

    public interface VideoPlaybackListener {
        void onVideoReset();

        void onVideoPrepared();

        void onVideoEnd();

        void onVideoStopped();

        void onError();
    }

    private MediaPlayer mediaPlayer;
    private VideoPlaybackListener listener;
    private ScaleType scaleType = ScaleType.CENTER_CROP;
    private Surface surface;
    private String dataSource;
    /**
     * Set only by the prepared callback and cleared by setDataSource and stop; while it is false,
     * the player calls are skipped.
     */
    private boolean prepared;
    /**
     * Set by play and cleared by pause and stop, so the prepared callback starts the video only if
     * the latest request was play.
     */
    private boolean playWhenPrepared;
    private boolean looping;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setListener(VideoPlaybackListener listener) {
        this.listener = listener;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /** The video to play next (a URL); the player is prepared for it. */
    public void setDataSource(String url) {
        dataSource = url;
        // Cleared first, so calls made while the new source loads do nothing until the prepared
        // callback runs.
        prepared = false;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            // reset returns a reused player to the idle state, which MediaPlayer requires before
            // setDataSource.
            mediaPlayer.reset();
            if (listener != null) listener.onVideoReset();
        }
        try {
            mediaPlayer.setDataSource(url);
            // If the texture is not available yet, onSurfaceTextureAvailable attaches the surface
            // later.
            if (surface != null) mediaPlayer.setSurface(surface);
            // A looping choice made earlier with setLooping carries over to each new source.
            mediaPlayer.setLooping(looping);
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                // Scaling waits for prepare, the first point at which the video's size is known.
                scaleVideo(mp.getVideoWidth(), mp.getVideoHeight());
                if (listener != null) listener.onVideoPrepared();
                if (playWhenPrepared) mp.start();
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                if (listener != null) listener.onVideoEnd();
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                AppLogger.logInfo(TAG, "error " + what + "/" + extra + " playing " + dataSource);
                if (listener != null) listener.onError();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            // prepareAsync returns at once; the prepared or error listener fires later.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            AppLogger.logErrorWithThrowable(TAG, "setDataSource", e);
            // A failure here leaves prepared false, so later play, seek and stop calls do nothing.
            if (listener != null) listener.onError();
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) mediaPlayer.setLooping(looping);
    }

    /** Starts the video, or once it is prepared. */
    public void play() {
        playWhenPrepared = true;
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(int milliseconds) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(milliseconds);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /** Stops the video; the next setDataSource prepares another. */
    public void stop() {
        playWhenPrepared = false;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
            // A stopped player must be prepared again before it can start, so prepared is cleared.
            prepared = false;
            if (listener != null) listener.onVideoStopped();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        if (mediaPlayer != null && prepared) scaleVideo(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (surface != null) surface.release();
        surface = null;
        // Returning true lets TextureView release the SurfaceTexture itself, after the Surface
        // built on it has been released.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    /** Scales the video to cover the view (cropping the overflow), at the top, middle or bottom. */
    private void scaleVideo(int videoWidth, int videoHeight) {
        if (videoWidth <= 0 || videoHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) return;
        // TextureView stretches the video to fill the view, and these ratios undo that stretch.
        // For a 1080x1920 view and a 1920x1080 video, scaleX is 1.78, scaleY is 0.5625 and min is
        // 0.5625. So sx is 3.16 and sy is 1: the height fits and the wider picture is cropped at
        // the sides.
        float scaleX = (float) videoWidth / getWidth();
        float scaleY = (float) videoHeight / getHeight();
        float min = Math.min(scaleX, scaleY);
        float sx = scaleX / min;
        float sy = scaleY / min;
        // The horizontal pivot is always the centre; vertically the pivot keeps the top, the
        // bottom or the middle fixed, which matters only when sy is above 1.
        float pivotY = scaleType == ScaleType.TOP ? 0 : scaleType == ScaleType.BOTTOM ? getHeight() : getHeight() / 2f;
        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy, getWidth() / 2f, pivotY);
        setTransform(matrix);
    }
}
