/*
 * Adapts ExoPlayer to the video library's AbstractPlayer contract: the view calls initPlayer, then
 * setDataSource, prepareAsync and start. ExoPlayer's Player.Listener callbacks come back here and
 * are turned into onPrepared, buffering info, completion and error events on mPlayerEventListener.
 * Media loads through dataSourceFactory, which, when caching is on, wraps the network and local
 * loader in a CacheDataSource over one static SimpleCache. The preparing and buffering flags carry
 * state between callbacks, so the first READY means prepared and later READY states mean buffering
 * ended. Only the null-checked getters, isPlaying and release work before initPlayer or after
 * release.
 */
package com.sollano.shortbinge.player.widget.videoview;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.video.VideoSize;

import java.io.File;
import java.util.Map;

import xyz.doikki.videoplayer.player.AbstractPlayer;

/**
 * The video view's player on ExoPlayer. With the cache on, what is played is kept in a 512 MB
 * disk cache shared by all players, so a chapter played again starts from disk.
 */
public class ExoMediaPlayer extends AbstractPlayer implements Player.Listener {
    /**
     * 512 MiB is 536,870,912 bytes; once the total grows past this, the evictor drops the least
     * recently used data first.
     */
    private static final long CACHE_SIZE = 512L * 1024 * 1024;
    /**
     * Created lazily and shared by every instance in the process, since only one SimpleCache may
     * use a given folder at a time.
     */
    private static SimpleCache cache;

    private final Context context;
    private final boolean cacheEnabled;
    private ExoPlayer player;
    private boolean preparing;
    private boolean buffering;

    public ExoMediaPlayer(Context context, boolean cacheEnabled) {
        // The application context is kept so that neither the player nor the static cache holds on
        // to an activity.
        this.context = context.getApplicationContext();
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * Synchronized on the class, so concurrent first callers build only one cache and clearCache
     * cannot race its creation.
     */
    private static synchronized SimpleCache getCache(Context context) {
        if (cache == null) {
            File dir = new File(context.getCacheDir(), "video-cache");
            cache = new SimpleCache(dir, new LeastRecentlyUsedCacheEvictor(CACHE_SIZE),
                    new StandaloneDatabaseProvider(context));
        }
        return cache;
    }

    /** Drops every video kept in the shared disk cache; the cache stays open for the players. */
    public static synchronized void clearCache(Context context) {
        SimpleCache c = getCache(context.getApplicationContext());
        // The keys are copied first because removeResource changes the cache's key set during the
        // loop.
        for (String key : new java.util.ArrayList<>(c.getKeys())) {
            c.removeResource(key);
        }
    }

    private DataSource.Factory dataSourceFactory() {
        DataSource.Factory upstream = new DefaultDataSource.Factory(context,
                new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true));
        if (!cacheEnabled) return upstream;
        return new CacheDataSource.Factory()
                .setCache(getCache(context))
                .setUpstreamDataSourceFactory(upstream)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }

    @Override
    public void initPlayer() {
        player = new ExoPlayer.Builder(context)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(dataSourceFactory()))
                .build();
        player.addListener(this);
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        // The headers are not passed on; the URI alone is played.
        player.setMediaItem(MediaItem.fromUri(Uri.parse(path)));
    }

    @Override
    public void setDataSource(AssetFileDescriptor fd) {
        // Only URLs are played here.
    }

    @Override
    public void start() {
        // Playback follows playWhenReady, so calling start before preparation ends makes the video
        // begin once it is ready.
        player.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void prepareAsync() {
        // The flag is set before prepare so that the first READY counts as prepared, not as the
        // end of buffering.
        preparing = true;
        player.prepare();
    }

    @Override
    public void reset() {
        player.stop();
        player.clearMediaItems();
        // Flags are cleared so that the next prepareAsync starts from a fresh state.
        player.setVideoSurface(null);
        preparing = false;
        buffering = false;
    }

    @Override
    public boolean isPlaying() {
        if (player == null) return false;
        int state = player.getPlaybackState();
        // A mid-play stall counts as playing, because BUFFERING with playWhenReady still returns
        // true.
        return (state == Player.STATE_BUFFERING || state == Player.STATE_READY) && player.getPlayWhenReady();
    }

    @Override
    public void seekTo(long time) {
        player.seekTo(time);
    }

    @Override
    public void release() {
        if (player != null) {
            player.removeListener(this);
            player.release();
            player = null;
        }
        preparing = false;
        buffering = false;
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (player == null) return 0;
        long duration = player.getDuration();
        // TIME_UNSET, reported while the duration is unknown (e.g. before preparation), becomes 0.
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    @Override
    public int getBufferedPercentage() {
        return player == null ? 0 : player.getBufferedPercentage();
    }

    @Override
    public void setSurface(Surface surface) {
        player.setVideoSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setVideoSurfaceHolder(holder);
    }

    @Override
    public void setVolume(float left, float right) {
        // ExoPlayer has a single volume, so the two channels are averaged; e.g. 1.0 and 0.5 give
        // 0.75.
        player.setVolume((left + right) / 2);
    }

    @Override
    public void setLooping(boolean looping) {
        // REPEAT_MODE_ONE replays the item without reaching ENDED, so onCompletion is not sent
        // while looping.
        player.setRepeatMode(looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
    }

    @Override
    public void setOptions() {
    }

    @Override
    public void setSpeed(float speed) {
        // PlaybackParameters(speed) leaves pitch at 1.
        player.setPlaybackParameters(new PlaybackParameters(speed));
    }

    @Override
    public float getSpeed() {
        return player == null ? 1f : player.getPlaybackParameters().speed;
    }

    @Override
    public long getTcpSpeed() {
        return 0;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (mPlayerEventListener == null) return;
        // While preparing, BUFFERING and other states are held back; only the first READY clears
        // the flag and reports onPrepared.
        if (preparing) {
            if (state == Player.STATE_READY) {
                preparing = false;
                mPlayerEventListener.onPrepared();
            }
            return;
        }
        if (state == Player.STATE_BUFFERING) {
            buffering = true;
            mPlayerEventListener.onInfo(MEDIA_INFO_BUFFERING_START, getBufferedPercentage());
        } else if (state == Player.STATE_READY && buffering) {
            buffering = false;
            mPlayerEventListener.onInfo(MEDIA_INFO_BUFFERING_END, getBufferedPercentage());
        } else if (state == Player.STATE_ENDED) {
            mPlayerEventListener.onCompletion();
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        if (mPlayerEventListener != null) mPlayerEventListener.onInfo(MEDIA_INFO_RENDERING_START, 0);
    }

    @Override
    public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
        if (mPlayerEventListener == null) return;
        mPlayerEventListener.onVideoSizeChanged(videoSize.width, videoSize.height);
        // A rotation the renderer did not apply, e.g. 90, is passed on so the view can rotate the
        // picture itself.
        if (videoSize.unappliedRotationDegrees > 0) {
            mPlayerEventListener.onInfo(MEDIA_INFO_VIDEO_ROTATION_CHANGED, videoSize.unappliedRotationDegrees);
        }
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        // After an error, later states take the normal branch instead of waiting for a first
        // READY.
        preparing = false;
        if (mPlayerEventListener != null) mPlayerEventListener.onError();
    }
}
