package com.sollano.shortbinge.player.widget.videoview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import analytics.AnalyticsEvent;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.PlayerFactory;

/**
 * The short-drama video view: a BaseVideoView on ExoMediaPlayer, with an optional disk cache.
 * Once a chapter is marked as playing it logs a START event, and when playback stops (paused,
 * finished or released) an END event with the time watched since, in ms (as its watch time
 * and its duration).
 */
public class ExoVideoView extends BaseVideoView<ExoMediaPlayer> {

    /** Receives the playback log events. */
    public interface LogActionListener {
        void onLogAction(AnalyticsEvent event);
    }

    private boolean cacheEnabled;
    private LogActionListener logActionListener;
    private Object mediaItem;
    private boolean sessionStarted;
    private long playingSince;
    private long watchedMs;

    public ExoVideoView(Context context) {
        this(context, null);
    }

    public ExoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPlayerFactory(new PlayerFactory<ExoMediaPlayer>() {
            @Override
            public ExoMediaPlayer createPlayer(Context context) {
                return new ExoMediaPlayer(context, cacheEnabled);
            }
        });
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setLogActionListener(LogActionListener listener) {
        this.logActionListener = listener;
    }

    /** The chapter being played, as its screen describes it. */
    public void setMediaItem(Object mediaItem) {
        this.mediaItem = mediaItem;
    }

    public Object getMediaItem() {
        return mediaItem;
    }

    public boolean isPrepared() {
        int state = getCurrentPlayState();
        return state != STATE_IDLE && state != STATE_PREPARING && state != STATE_ERROR
                && state != STATE_START_ABORT;
    }

    /** Plays the current URL again from the start. */
    public void restart() {
        replay(true);
        markPlaying();
    }

    /** Starts a watch session for the current chapter: logs START and counts time from now. */
    public void markPlaying() {
        if (sessionStarted) {
            if (playingSince == 0) playingSince = SystemClock.elapsedRealtime();
            return;
        }
        sessionStarted = true;
        watchedMs = 0;
        playingSince = SystemClock.elapsedRealtime();
        AnalyticsEvent event = new AnalyticsEvent();
        event.setEventType("START");
        sendLog(event);
    }

    public void onPlaybackStarted() {
        markPlaying();
    }

    @Override
    public void resume() {
        super.resume();
        if (sessionStarted && playingSince == 0) playingSince = SystemClock.elapsedRealtime();
    }

    @Override
    public void pause() {
        super.pause();
        countWatched();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        endSession();
    }

    @Override
    public void release() {
        endSession();
        super.release();
    }

    private void countWatched() {
        if (playingSince > 0) {
            watchedMs += SystemClock.elapsedRealtime() - playingSince;
            playingSince = 0;
        }
    }

    private void endSession() {
        if (!sessionStarted) return;
        countWatched();
        sessionStarted = false;
        AnalyticsEvent event = new AnalyticsEvent();
        event.setEventType("END");
        event.setWatchTime(watchedMs);
        event.setDuration(watchedMs);
        watchedMs = 0;
        sendLog(event);
    }

    private void sendLog(AnalyticsEvent event) {
        if (logActionListener != null) logActionListener.onLogAction(event);
    }
}
