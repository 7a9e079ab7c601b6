/*
 * Plays a video from a URI through MediaPlayer onto the Surface of this TextureView, and offers
 * MediaController-style playback control. A player can only be opened once both a URI
 * (setVideoURI) and a surface (onSurfaceTextureAvailable) exist, so whichever arrives second
 * triggers openVideo. After prepareAsync, the prepared callback marks the player ready, sizes the
 * picture and starts playback if start() was asked for earlier. Two integer fields track the
 * player's actual state and the caller's requested state. Each ScaleType is realised as a Matrix
 * passed to setTransform, computed from the video size and the view size.
 */
package com.jalrolix.mocha.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.MediaController;
import android.widget.VideoView;

import com.jalrolix.mocha.util.Logger;

import java.io.IOException;

/**
 * This class supports playing back streams of video content in a TextureView.
 */
public class VideoViewCustom extends TextureView implements MediaController.MediaPlayerControl {
    /**
     * Log tag passed to Logger calls in this class.
     */
    private static final String TAG = VideoViewCustom.class.getSimpleName();

    /**
     * A constant that describes how the video should be scaled within this view.
     */
    public enum ScaleType {
        MATRIX(0), FIT_XY(1), FIT_START(2), FIT_CENTER(3), FIT_END(4), CENTER(
                5), CENTER_CROP(6), CENTER_INSIDE(7);
        /**
         * Codes 0 to 7 match each constant's position in scaleTypes.
         */
        final int nativeInt;

        ScaleType(int ni) {
            nativeInt = ni;
        }
    }

    /**
     * Sets this object's scale type.
     *
     * @param type
     *            the scaling to be used.
     */
    public void setScaleType(ScaleType type) {
        // Every constructor ends by calling this method, so scaleType is non-null before
        // applyScaleType can switch on it.
        if (type == null) {
            throw new NullPointerException();
        }
        // Setting the same type again does nothing: no relayout and no new matrix.
        if (scaleType != type) {
            scaleType = type;

            setWillNotCacheDrawing(scaleType == ScaleType.CENTER);
            requestLayout();
            invalidate();
            // Uses the current view and video sizes; while the video size is still 0 the matrix is
            // recomputed later, when the size becomes known.
            applyScaleType();
        }
    }

    /**
     * Indexed by the integer read from the layout attribute in applyAttributes, so the order must
     * match the enum codes.
     */
    private static final ScaleType[] scaleTypes = { ScaleType.MATRIX, ScaleType.FIT_XY, ScaleType.FIT_START,
            ScaleType.FIT_CENTER, ScaleType.FIT_END, ScaleType.CENTER, ScaleType.CENTER_CROP,
            ScaleType.CENTER_INSIDE };

    /**
     * Used both to send the pause broadcast and as the context for setDataSource.
     */
    private Context context;
    private Uri uri;
    /**
     * Created anew by each openVideo and set to null whenever it is released.
     */
    private MediaPlayer mediaPlayer;
    private ScaleType scaleType;
    /**
     * Wraps the TextureView's SurfaceTexture; created when the texture becomes available and
     * released when it is destroyed.
     */
    private Surface surface;

    /**
     * Optional client listeners; the internal MediaPlayer listeners below forward to them and skip
     * them when null.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnPreparedListener onPreparedListener;

    /**
     * Video size in pixels as reported by the player; 0 until the player reports it.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * currentState is the state the player is in, targetState the one the caller asked for.
     * start() and pause() record the target even when the player is not ready, so the prepared
     * callback can honour it later. Values written: 0 after release, 1 while preparing, 2 once
     * prepared, 3 by start, 4 by pause, 5 on completion, -1 on error.
     */
    private int currentState = 0;
    private int targetState = 0;

    /**
     * Last percentage reported by the buffering callback; reset to 0 on each openVideo.
     */
    private int bufferPercentage;

    /**
     * Decides the player volume (0 or 1) and whether openVideo sends the pause broadcast.
     */
    private boolean soundEnabled = true;

    private PlaybackListener listener;

    /**
     * Higher-level callbacks, each fired after the matching client MediaPlayer listener or, for
     * errors, before it.
     */
    public interface PlaybackListener {
        void onPrepared2();

        void onCompletion2();

        void onError();

        void onBufferingStart();

        void onBufferingEnd();
    }

    /**
     * Reads the size from the player rather than the callback arguments, and ignores reports where
     * either side is 0.
     */
    private MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (videoWidth != 0 && videoHeight != 0) {
                requestLayout();

                applyScaleType();
            }
        }
    };

    /**
     * The info listener is attached only here, so info and buffering events reach clients only
     * after preparation.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mediaPlayer.setOnInfoListener(infoListener);

            // Set before the client callback so isInPlaybackState is already true inside it,
            // letting the client call seekTo or start.
            currentState = 2; // todo create constant

            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }

            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            // Runs after the state becomes 2, so the isInPlaybackState check inside seekTo passes
            // and the player moves to 1 ms.
            seekTo(1);
            // Both branches start playback when targetState is 3; the video size only decides
            // whether a scale matrix is applied. Example: start() called during preparation left
            // targetState at 3, so playback begins here.
            if (videoWidth != 0 && videoHeight != 0) {
                applyScaleType();

                if (targetState == 3) {
                    start();
                }
            } else {
                if (targetState == 3) {
                    start();
                }
            }

            // Notified last, after playback may already have started.
            if (listener != null) {
                listener.onPrepared2();
            }
        }
    };

    /**
     * Sets both states to 5, so a later surface resize cannot restart playback (that needs
     * targetState 3). Since 5 still counts as a playback state, start() can play the video again.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            currentState = 5; // todo create constant
            targetState = 5;

            if (onCompletionListener != null)
                onCompletionListener.onCompletion(mediaPlayer);

            if (listener != null) {
                listener.onCompletion2();
            }
        }
    };

    /**
     * Forwards every event to the client first and ignores what the client returns.
     */
    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (onInfoListener != null) {
                onInfoListener.onInfo(mp, what, extra);
            }

            Logger.logVerbose("ALDER", "arg1: " + what + " arg2: " + extra);

            switch (what) {
                case 701: //check MediaPlayer.MEDIA_INFO_BUFFERING_START
                    // video started buffering
                    if (listener != null) {
                        listener.onBufferingStart();
                    }
                    break;
                case 702: //check MediaPlayer.MEDIA_INFO_BUFFERING_END
                    // video stopped buffering
                    if (listener != null) {
                        listener.onBufferingEnd();
                    }
            }
            return true;
        }
    };

    /**
     * With both states at -1, isInPlaybackState is false, so start() afterwards only records a
     * target. Returning true reports the error as handled, so MediaPlayer does not follow it with
     * a completion callback.
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Logger.logDebug(TAG, "Error: " + what + "," + extra);

            currentState = -1; // todo create constant
            targetState = -1;

            // PlaybackListener is notified before the client OnErrorListener.
            if (listener != null) {
                listener.onError();
            }

            /*
             * If an error handler has been supplied, use it.
             */
            if (onErrorListener != null) {
                onErrorListener.onError(mediaPlayer, what, extra);
            }

            return true;
        }
    };

    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Kept even after the player is released, but getBufferPercentage reports it only
            // while a player exists.
            bufferPercentage = percent;
        }
    };

    private SurfaceTextureListener surfaceTextureListener = new SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // If no URI has been set yet, openVideo returns early and setVideoURI will open the
            // player later.
            surface = new Surface(surfaceTexture);
            openVideo();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Releases the player without touching currentState or targetState.
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            if (surface != null) {
                surface.release();
                surface = null;
            }

            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            // Playback resumes only when a player exists, the caller wants it playing, and the new
            // surface size equals the video size. Example: video 640x360, surface resized to
            // 640x360 with targetState 3, so start() runs.
            boolean isValidState = (targetState == 3); // todo create constant
            boolean hasValidSize = (videoWidth == width && videoHeight == height);
            if (mediaPlayer != null && isValidState && hasValidSize) {
                start();
            }
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            // not used
        }
    };

    /**
     * Views created in code get FIT_CENTER; the XML constructors take the type from attributes.
     */
    public VideoViewCustom(Context context) {
        super(context);
        this.context = context;

        initVideoView();
        setScaleType(ScaleType.FIT_CENTER);

    }

    public VideoViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initVideoView();
        applyAttributes(context, attrs, 0);
    }

    public VideoViewCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initVideoView();
        applyAttributes(context, attrs, defStyle);
    }

    /**
     * Reads the first attribute of the styleable; -1 means absent and falls back to FIT_CENTER.
     * For example, a value of 6 selects CENTER_CROP. The TypedArray is recycled after use.
     */
    private void applyAttributes(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(attrs, chooser.Styleables.TextureVideoView,
                defStyle, 0);

        final int index = a.getInt(0, -1);

        if (index >= 0) {
            setScaleType(scaleTypes[index]);
        } else {
            setScaleType(ScaleType.FIT_CENTER);
        }
        a.recycle();
    }

    /**
     * Resets the sizes and both states and attaches the surface listener; it does not release a
     * player that already exists.
     */
    public void initVideoView() {
        videoHeight = 0;
        videoWidth = 0;

        setFocusable(false);
        setSurfaceTextureListener(surfaceTextureListener);

        currentState = 0;
        targetState = 0;
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * The TextureView already stretches the video to fill the view, so FIT_XY uses the identity
     * matrix, and each matrix below scales relative to that stretched image.
     */
    private void applyScaleType() {
        switch (scaleType) {
            case CENTER:
                applyCenterTransform();
                break;
            case CENTER_CROP:
                applyCenterCropTransform();
                break;
            case CENTER_INSIDE:
                applyCenterInsideTransform();
                break;
            case FIT_CENTER:
                applyFitCenterTransform();
                break;
            case FIT_START:
                applyFitStartTransform();
                break;
            case FIT_END:
                applyFitEndTransform();
                break;
            case FIT_XY:
                setIdentityTransform();
                break;
            case MATRIX:
                applyFillTransform();
                break;
            default:
                break;
        }
    }

    /**
     * Shrinks the axis with the smaller video-to-view ratio and anchors at the top-left corner.
     * Example: view 1000x1000, video 1920x1080 gives scaleX 1.92 and scaleY 1.08, so scaleY
     * becomes 0.5625 and scaleX 1, leaving a 1000x562.5 picture at the top.
     */
    private void applyFitStartTransform() {
        try {
            Matrix matrix = new Matrix();
            int measureW = getWidth();
            int measureH = getHeight();

            float scaleX = (float) videoWidth / measureW;
            float scaleY = (float) videoHeight / measureH;
            if (scaleX > scaleY) {
                scaleY = scaleY * (1 / scaleX);
                scaleX = 1;
            } else {
                scaleX = scaleX * (1 / scaleY);
                scaleY = 1;
            }

            matrix.setScale(scaleX, scaleY);
            matrix.postTranslate(0, 0);

            setTransform(matrix);
        } catch (NumberFormatException e) {
        	Logger.logErrorWithThrowable(TAG, "NumberFormatException", e);
        }
    }

    /**
     * The offsets are computed from the unadjusted ratios before the branch, and the one on the
     * unshrunk axis is zeroed. Same example: dy = 1000 - 1080/1.92 = 437.5, so the picture sits at
     * the bottom.
     */
    private void applyFitEndTransform() {
        try {
            Matrix matrix = new Matrix();
            int measureW = getWidth();
            int measureH = getHeight();

            float scaleX = (float) videoWidth / measureW;
            float scaleY = (float) videoHeight / measureH;
            float dx = measureW - videoWidth / scaleY;
            float dy = measureH - videoHeight / scaleX;
            if (scaleX > scaleY) {
                scaleY = scaleY * (1 / scaleX);
                scaleX = 1;
                dx = 0;
            } else {
                scaleX = scaleX * (1 / scaleY);
                scaleY = 1;
                dy = 0;
            }

            matrix.setScale(scaleX, scaleY);
            matrix.postTranslate(dx, dy);

            setTransform(matrix);
        } catch (NumberFormatException e) {
        	Logger.logErrorWithThrowable(TAG, "NumberFormatException", e);
        }
    }

    /**
     * Same scaling and offsets as the end alignment, but translated by half of them. Example:
     * 1920x1080 in 1000x1000 is shifted down by 218.75 and centred.
     */
    private void applyFitCenterTransform() {
        try {
            Matrix matrix = new Matrix();
            int measureW = getWidth();
            int measureH = getHeight();

            float scaleX = (float) videoWidth / measureW;
            float scaleY = (float) videoHeight / measureH;
            float dx = measureW - videoWidth / scaleY;
            float dy = measureH - videoHeight / scaleX;
            if (scaleX > scaleY) {
                scaleY = scaleY * (1 / scaleX);
                scaleX = 1;
                dx = 0;
            } else {
                scaleX = scaleX * (1 / scaleY);
                scaleY = 1;
                dy = 0;
            }

            matrix.setScale(scaleX, scaleY);
            matrix.postTranslate(dx / 2, dy / 2);

            setTransform(matrix);
        } catch (NumberFormatException e) {
        	Logger.logErrorWithThrowable(TAG, "NumberFormatException", e);
        }
    }

    /**
     * If the video is larger than the view on either axis, fit-center is used. Otherwise the video
     * keeps its native pixel size and is centred. Example: 320x240 in 1000x1000 gives scale 0.32
     * and 0.24, dx 340 and dy 380.
     */
    private void applyCenterInsideTransform() {
        try {
            Matrix matrix = new Matrix();
            int measureW = getWidth();
            int measureH = getHeight();

            float scaleX = (float) videoWidth / measureW;
            float scaleY = (float) videoHeight / measureH;
            float dx;
            float dy;
            if (scaleX > 1 || scaleY > 1) {
                applyFitCenterTransform();
            } else {
                scaleX = videoWidth / (float) measureW;
                scaleY = videoHeight / (float) measureH;
                dx = (measureW - videoWidth) / 2.0f;
                dy = (measureH - videoHeight) / 2.0f;

                matrix.setScale(scaleX, scaleY);
                matrix.postTranslate(dx, dy);

                setTransform(matrix);
            }
        } catch (NumberFormatException e) {
        	Logger.logErrorWithThrowable(TAG, "NumberFormatException", e);
        }
    }

    /**
     * The comparison is reversed from fit-center, so the picture fills the view and the overflow
     * is cropped equally on both sides. Example: 1920x1080 in 1000x1000 gives scaleX 1.92/1.08 ≈
     * 1.778, scaleY 1, and dx ≈ (1000 - 1777.8)/2 ≈ -388.9.
     */
    private void applyCenterCropTransform() {
        try {
            Matrix matrix = new Matrix();
            int measureW = getWidth();
            int measureH = getHeight();

            float scaleX = (float) videoWidth / measureW;
            float scaleY = (float) videoHeight / measureH;
            float dx = measureW - videoWidth / scaleY;
            float dy = measureH - videoHeight / scaleX;
            if (scaleX < scaleY) {
                scaleY = scaleY * (1 / scaleX);
                scaleX = 1;
                dx = 0;
            } else {
                scaleX = scaleX * (1 / scaleY);
                scaleY = 1;
                dy = 0;
            }

            matrix.setScale(scaleX, scaleY);
            matrix.postTranslate(dx / 2, dy / 2);

            setTransform(matrix);
        } catch (NumberFormatException e) {
        	Logger.logErrorWithThrowable(TAG, "NumberFormatException", e);
        }
    }

    /**
     * Shows the video at native pixel size, centred whatever its size; a larger video gets
     * negative offsets and is cropped. Example: 1920x1080 in 1000x1000 gives dx -460 and dy -40.
     */
    private void applyCenterTransform() {
        try {
            Matrix matrix = new Matrix();
            int measureW = getWidth();
            int measureH = getHeight();

            float scaleX = videoWidth / (float) measureW;
            float scaleY = videoHeight / (float) measureH;
            float dx = (measureW - videoWidth) / 2.0f;
            float dy = (measureH - videoHeight) / 2.0f;

            matrix.setScale(scaleX, scaleY);
            matrix.postTranslate(dx, dy);

            setTransform(matrix);
        } catch (NumberFormatException e) {
        	Logger.logErrorWithThrowable(TAG, "NumberFormatException", e);
        }
    }

    /**
     * Native pixel size anchored at the top-left corner, with no translation.
     */
    private void applyFillTransform() {
        try {
            Matrix matrix = new Matrix();
            int measureW = getWidth();
            int measureH = getHeight();

            float scaleX = videoWidth / (float) measureW;
            float scaleY = videoHeight / (float) measureH;

            matrix.setScale(scaleX, scaleY);
            setTransform(matrix);
        } catch (NumberFormatException e) {
        	Logger.logErrorWithThrowable(TAG, "NumberFormatException", e);
        }
    }

    private void setIdentityTransform() {
        try {
            Matrix matrix = new Matrix();
            matrix.setScale(1, 1);
            setTransform(matrix);
        } catch (NumberFormatException e) {
        	Logger.logErrorWithThrowable(TAG, "NumberFormatException", e);
        }
    }

    /**
     * A null path is ignored; any other path is parsed into a URI.
     */
    public void setVideoPath(String path) {
        if (path != null) {
            setVideoURI(Uri.parse(path));
        }
    }

    /**
     * If the surface is not available yet, openVideo returns early and onSurfaceTextureAvailable
     * opens the video later.
     */
    public void setVideoURI(Uri uri) {
        this.uri = uri;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void openVideo() {
        if (uri == null || surface == null) {
            // not ready for playback just yet, will try again later
            return;
        }

        if (soundEnabled) {

            // The command intent is limited to this app's package by setPackage and is sent only
            // when sound is on.
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.setPackage(context.getPackageName());
            i.putExtra("command", "pause");
            context.sendBroadcast(i);
        }

        // Passing false keeps targetState, so a start() requested before opening still takes
        // effect once the player is prepared.
        releasePlayer(false);

        try {
            mediaPlayer = new MediaPlayer();

            if (!soundEnabled) {
                mediaPlayer.setVolume(0.0f, 0.0f);
            } else {
                mediaPlayer.setVolume(1.0f, 1.0f);
            }

            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);

            bufferPercentage = 0;

            // The data source, surface and stream type are all set before prepareAsync, as
            // MediaPlayer requires.
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();

            // While the state is 1, isInPlaybackState is false, so start, pause and seekTo only
            // record intent or do nothing.
            currentState = 1; // todo create constant

            // we don't set the target state here either, but preserve the
            // target state that was there before.
        } catch (IllegalStateException | IOException e) {
            // Marks both states as errors, so no later call treats the player as ready.
            currentState = -1; // todo create constant
            targetState = -1;
        	Logger.logErrorWithThrowable(TAG, "IllegalStateException | IOException", e);
        }
    }

    /**
     * Stored for the next openVideo and applied at once to an existing player; no pause broadcast
     * is sent from here.
     */
    public void setSound(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
        if (mediaPlayer != null) {
            if (!soundEnabled) {
                mediaPlayer.setVolume(0.0f, 0.0f);
            } else {
                mediaPlayer.setVolume(1.0f, 1.0f);
            }
        }
    }

    /**
     * Stored only and called from the internal listeners; passing null turns the forwarding off.
     */
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    /**
     * Does nothing without a player. Otherwise it clears both states, so a later start() only
     * records intent until openVideo runs again. The surface is kept.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;

            currentState = 0; // todo create constant
            targetState = 0;
        }
    }

    /**
     * True only with a player whose state is 2, 3, 4 or 5.
     */
    private boolean isInPlaybackState() {
        return (mediaPlayer != null && currentState != -1 && // todo create constant
                currentState != 0 && // todo create constant
                currentState != 1); // todo create constant
    }

    /**
     * Fixed answers given to MediaController regardless of the player's state.
     */
    @Override
    public boolean canPause() {
        return false;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        // Returns -1 instead of the player's session id.
        return -1;
    }

    @Override
    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        // Reports 0 when no player exists.
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getCurrentState() {
        return currentState;
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            return mediaPlayer.getDuration();
        }
        // Reports -1 until the player is prepared.
        return -1;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching stops and releases the player and clears both states.
        super.onDetachedFromWindow();
        stopPlayback();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports the platform VideoView class name to accessibility services.
        event.setClassName(VideoView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(VideoView.class.getName());
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // A hidden view stops and releases the player rather than pausing it, and only if it is
        // playing; showing the view again needs a new openVideo.
        if (visibility == GONE || visibility == INVISIBLE) {
            if (isPlaying()) {
                stopPlayback();
            }
        }
    }

    @Override
    public void pause() {
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                currentState = 4; // todo create constant
            }
        }
        // Records the pause request even when nothing is playing, so the prepared callback will
        // not auto-start.
        targetState = 4; // todo create constant
    }

    @Override
    public void seekTo(int msec) {
        // Seeks outside a playback state are dropped, not queued.
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
        }
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            // Turns looping off on every start; the target is recorded even when the player is not
            // ready.
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
            currentState = 3; // todo create constant
        }
        targetState = 3; // todo create constant
    }

    /**
     * Resets and then releases the player. The flag decides whether the requested state is
     * forgotten too; openVideo passes false.
     */
    private void releasePlayer(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;

            currentState = 0;
            if (clearTargetState) {
                targetState = 0;
            }
        }
    }
}
