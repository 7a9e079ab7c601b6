/*
 * Plays a playlist of MediaModel items through one Android MediaPlayer, and reports its state to
 * static listeners, to a media notification and to backend logs. Callers start media with
 * playModel, setPlaylist or forceGetSongDetail, which may first fetch details through
 * MediaDetailLoader. Every route ends in playSong, which resets the player, prepares the stream
 * asynchronously and leaves the start to onPrepared. The MediaPlayer callbacks onCompletion,
 * onError and onInfo then choose the next song, a retry or a failure notice, while a one-second
 * Handler task publishes progress. The playState integer and counters such as errorCount,
 * exceptionCount and nextClicks tie these paths together; closeMusic moves to CLOSED, which blocks
 * playSong until playModel or setPlaylist resets the state.
 */
package app.comment;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.media.session.MediaButtonReceiver;
import androidx.palette.graphics.Palette;

import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.activity.OnMediaActivityNew;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.app.IMService;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.helper.TimeUtil;
import com.jalrolix.mocha.helper.LogUploader;
import com.jalrolix.mocha.helper.LuckyWheelHelper;
import com.jalrolix.mocha.helper.ResultCode;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.ChatHelper;
import com.jalrolix.mocha.module.valtelix.ValtelixPlayerActivity;
import com.jalrolix.mocha.module.valtelix.model.MediaLogModel;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.util.ControllerUtil;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.ActivityUtils2;
import com.jalrolix.mocha.ui.easyvideoplayer.TimeFormatter;

import app.backend.BackendReporter;
import app.backend.MediaDetailLoader;
import app.common.AppSession;
import app.image2.ImageBusiness;
import app.valtelix.api.ValtelixApi;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import com.bumptech.glide.request.target.NotificationTarget;
import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

/**
 * initPlayer registers this object as the player's buffering, prepared, error, completion and info
 * listener, and startPlayback registers it as the audio-focus listener, so every player and focus
 * event ends up in the callback methods below.
 */
public class MusicPlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        AudioManager.OnAudioFocusChangeListener {

    private static final String TAG = MusicPlayer.class.getSimpleName();

    /**
     * Static, so every MusicPlayer instance shares these listeners and they outlive any single
     * instance. addListener skips duplicates and removeListener ignores unknown ones. notifyState
     * and onInfo iterate this list directly, so a listener that adds or removes itself during a
     * callback changes the list mid-loop.
     */
    private static ArrayList<PlaybackListener> listeners = new ArrayList<>();

    /**
     * Response handlers for the click-link request that logSongStart sends; they only write to the
     * log.
     */
    private static void logClickSuccess(final String data) {
        Logger.logVerbose(TAG, "logClickLink " + data);
    }

    private static void logClickError(VolleyError error) {
        Logger.logErrorWithThrowable(TAG, "logClickLink", error);
    }

    /**
     * The owned list that setPlaylist, playModel and setMediaModel clear and refill in place. The
     * reference itself is never replaced, and getPlaylist hands out this same list.
     */
    private ArrayList<MediaModel> playlist = new ArrayList<>();
    /**
     * Media passed to forceGetSongDetail or setMediaModel; the detail callback writes the
     * refreshed link into it.
     */
    private MediaModel pendingModel;
    /**
     * The item playSong loaded last. getCurrentModel reads playlist at currentIndex instead, but
     * this field survives playlist.clear, so logSongEnd, logPlayTime and hasMedia can still see
     * the previous song.
     */
    private MediaModel currentModel;
    /**
     * Text handed to listeners with the UPDATE_LOAD_FAIL notice; the fetch paths set it before
     * each failure notice.
     */
    private String errorMessage = "";
    /**
     * Playback position in milliseconds, refreshed by progressTask and zeroed when listeners
     * receive the close notice.
     */
    private int currentPosition;
    private int progress = 0;
    /**
     * Latest percent from onBufferingUpdate, reset to 0 before each new data source. onCompletion
     * reads it to tell a partly buffered stream from a fully buffered one.
     */
    private int bufferPercent = 0;
    /**
     * Holds MusicState values. Besides direct assignments, notifyState overwrites it for some
     * notices whenever at least one listener is registered.
     */
    private int playState = MusicState.NONE;
    /**
     * Only the value 1 switches repeat-one (here) or shuffle (shuffleMode) on; the branches below
     * treat every other value as off.
     */
    private int repeatMode = 0;
    private int shuffleMode = 0;

    /**
     * One-shot flag read by onPrepared: when set, the next prepared song stays paused and the flag
     * clears. An UPDATE_TOGGLE_PLAY notice also clears it.
     */
    private boolean pauseOnChange = false;
    /**
     * True from the start of each playSong until the player reports MEDIA_INFO_BUFFERING_END.
     */
    private boolean buffered = true;
    /**
     * Chooses whether the RemoteViews notification opens the playlist screen. stopPlayback clears
     * it, so every stop resets this choice.
     */
    private boolean playlistMode = false;

    /**
     * Counts exceptions thrown while playSong sets up songs. At 5 the skip-forward chain in
     * playSong's catch block stops and a failure is reported.
     */
    private int exceptionCount = 0;
    private int retryCount = 0;
    /**
     * Raised by 2 on each next or previous tap, lowered by 1 on each non-IO player error, and
     * reset to 0 once a song is prepared. While it stays above 0, errors do not trigger the
     * delayed retry.
     */
    private int nextClicks = 0;
    /**
     * Index into playlist of the song playSong started last; the skip methods and the error retry
     * compute their targets from it.
     */
    private int currentIndex = 0;
    /**
     * Counts replays of the same song after player errors. User skips and new playlists reset it,
     * and at 5 onError stops retrying and reports.
     */
    private int errorCount = 0;

    /**
     * Set by a transient focus loss that paused playing music, or through setResumeOnFocus. The
     * next focus gain restarts playback once and clears it.
     */
    private boolean resumeOnFocus = false;

    /**
     * Set by onError so that the onCompletion that follows an unhandled error replays the same
     * song after two seconds instead of advancing.
     */
    private boolean retryOnCompletion = false;

    /**
     * True between onPrepared and the next playSong or stopPlayback; getDuration and
     * togglePlayPause branch on it.
     */
    private boolean prepared = false;

    private String customTitle;

    private boolean keepScreenOn;

    /**
     * Marks that the current song reached its natural end, so logSongEnd reports a completion rate
     * of 100. Each playSong clears it.
     */
    private boolean completedPlayback = false;

    /**
     * Created in the constructor and re-created on demand. progressTask and the error retry in
     * onCompletion both post to it.
     */
    private Handler handler;

    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private ApplicationController app;

    /**
     * initMediaSession creates a new session on each initPlayer call, and releasePlayer releases
     * it. Its token feeds the MediaStyle notification below Android Q.
     */
    private MediaSessionCompat mediaSession;

    /**
     * Prefix of every backend error report; each report joins this and its other fields with '|'.
     */
    String deviceInfo = Build.MANUFACTURER + "-" +
            Build.BRAND + "-"
            + Build.MODEL;

    /**
     * Only stores the application and looks up the AudioManager. The MediaPlayer itself is created
     * lazily by initPlayer, usually from playSong.
     */
    public MusicPlayer(ApplicationController application) {
        this.app = application;

        handler = new Handler();
        audioManager = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Duplicates are ignored, so a screen that registers twice still gets each notice once.
     */
    public static void addListener(PlaybackListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * Removes the media notification, resets notificationTime so the next notification gets a
     * fresh timestamp, and stops IMService, which receives the notification's button intents. The
     * same notification id is used for every notify and cancel in this class.
     */
    private void clearNotification() {
        Logger.logVerbose(TAG, "clearMusicNotification");

        // isSupported gates each direct notify and cancel call in this class.
        if (app.isSupported())
            app.cancelNotification(2147483646);
        notificationTime = 0;
        IMService.stop(app);
    }

    /**
     * Full teardown: logs listening time, cancels detail fetches, stops progress, stops and
     * releases the player, then moves to CLOSED. CLOSED blocks playSong until playModel or
     * setPlaylist resets playState.
     */
    public void closeMusic() {
        Logger.logVerbose(TAG, "closeMusic ");

        // logPlayTime reads currentModel's id, so it only runs once a song has been loaded.
        if (currentModel != null) {
            logPlayTime();
        }

        // Cancels any pending detail fetch so that its callback can't restart playback after the
        // close.
        RequestManager.getInstance(app).cancelPendingRequests("GET_ALBUM");
        RequestManager.getInstance(app).cancelPendingRequests("GET_SONG");

        stopProgressUpdates();

        stopPlayback();

        releasePlayer();

        playState = MusicState.CLOSED;

        if (app.isSupported()) {
            app.cancelNotification(2147483646);
        }

        // Listeners receive the close notice with the state already CLOSED, and for each listener
        // the notice also zeroes progress and position.
        notifyState(MusicState.UPDATE_CLOSE_MUSIC);

        clearNotification();
    }

    /**
     * Requests audio focus before each start, with this object as the focus listener, so later
     * focus changes reach onAudioFocusChange.
     */
    public void startPlayback() {
        Logger.logDebug(TAG, "startMusic() ");

        // With an empty playlist it returns without a focus request or a notification update.
        if (playlist.size() == 0) {
            return;
        }

        try {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

            // The start is skipped while prepareAsync is pending, because a MediaPlayer can't
            // start before it is prepared; onPrepared calls this method again once the song is
            // ready. The notification is refreshed either way.
            if (playState != MusicState.PREPARING && playState != 2) {
                mediaPlayer.start();

                playState = MusicState.PLAYING;

                notifyState(MusicState.UPDATE_STATE_PLAYING);
            }

            updateNotification();
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(TAG, "Exception", ex);
            setErrorMessage(ex.getMessage());
            notifyState(MusicState.UPDATE_LOAD_FAIL);

            // Report fields: device info, chat info, a literal null, then the exception message.
            String content = deviceInfo + "|" +
                    ChatHelper.getInfo(app) + "|" +
                    null;
            content += "|" + "startMusic exeption: " +
                    ex.getMessage();
            BackendReporter.reportError(app, "TOGHETHER_MUSIC",
                    content);
        }
    }

    /**
     * Unlike closeMusic, clearing a non-empty playlist leads to NONE, which leaves playSong
     * unblocked once items are added again; an already-empty playlist ends in CLOSED. With a
     * listener registered, the NONE notice that follows sets playState to NONE in both cases.
     */
    public void clearPlaylist() {
        Logger.logDebug(TAG, "closeNotifyMusicAndClearDataSong");

        if (playlist == null || playlist.isEmpty()) {
            playState = MusicState.CLOSED;
        } else {
            playlist.clear();

            playState = MusicState.NONE;
        }

        stopProgressUpdates();

        stopPlayback();

        releasePlayer();

        if (app.isSupported()) {
            app.cancelNotification(2147483646);
        }

        notifyState(MusicState.UPDATE_STATE_NONE);

        clearNotification();
    }

    public static void removeListener(PlaybackListener listener) {
        if (listeners.contains(listener))
            listeners.remove(listener);
    }

    /**
     * Starts the one-second progress chain unless one is already running; the stopped flag keeps
     * repeated calls from posting a second chain.
     */
    private void startProgressUpdates() {
        if (handler == null) {
            handler = new Handler();
        }

        if (!stopped) {
            return;
        }

        stopped = false;
        // The first tick comes one second later, and progressTask re-posts itself from then on.
        handler.postDelayed(progressTask, 1000);
    }

    /**
     * Both steps are needed: removeCallbacks drops a queued tick, and the stopped flag keeps a
     * tick that is already running from posting the next one.
     */
    private void stopProgressUpdates() {
        if (handler != null) {
            handler.removeCallbacks(progressTask);
        }

        stopped = true;
    }

    private boolean stopped = true;
    /**
     * Re-posts itself before reading the player, so the chain keeps ticking while paused even
     * though it only publishes while playing.
     */
    private Runnable progressTask = new Runnable() {

        @Override
        public void run() {
            if (!stopped) {
                if (handler == null) {
                    handler = new Handler();
                }
                handler.postDelayed(this, 1000);
            }

            // Only a playing song is sampled; in paused or preparing states the last published
            // values stay unchanged.
            if (mediaPlayer != null && isPlaying()) {
                currentPosition = mediaPlayer.getCurrentPosition();
                progress = TimeUtil.getPercent(currentPosition, mediaPlayer.getDuration());
                notifyState(MusicState.UPDATE_INFO_2);
            }
        }
    };

    /**
     * Re-fetches a song's stream link; onError uses it after an IO error. Type 2 items (reported
     * as TYPE_ALBUM) and songType 1 uploads can't be re-fetched here, so they fail at once with a
     * report.
     */
    public void forceGetSongDetail(MediaModel media) {
        if (media.getType() == 2) {
            errorMessage = app.getString(R.string.e601_error_but_undefined);
            notifyState(MusicState.UPDATE_LOAD_FAIL);

            String content = deviceInfo + "|" + ChatHelper.getInfo(app);
            content += "|" + media.getMedia_url() +
                    "|" +
                    "MediaModel.TYPE_ALBUM";
            BackendReporter.reportError(app, "TOGHETHER_MUSIC",
                    content);
            return;
        } else if (media.getSongType() == 1) {
            Logger.logVerbose(TAG, "song upload -> link not found");
            errorMessage = app.getString(R.string.e601_error_but_undefined);
            notifyState(MusicState.UPDATE_LOAD_FAIL);

            String content = deviceInfo + "|" +
                    ChatHelper.getInfo(app) + "|" +
                    media.getMedia_url();
            content = content + "|" +
                    "MediaModel.SONG_TYPE_UPLOAD";
            BackendReporter.reportError(app, "TOGHETHER_MUSIC",
                    content);
            return;
        }

        // When onError calls this method it passes getCurrentModel(), so pendingModel is the
        // playlist item at currentIndex itself, and the refreshed link lands in the item that
        // playSong reloads.
        pendingModel = media;

        // Cancels earlier fetches so that only this request's callback can act.
        RequestManager.getInstance(app).cancelPendingRequests("GET_ALBUM");
        RequestManager.getInstance(app).cancelPendingRequests("GET_SONG");

        notifyState(MusicState.UPDATE_STATE_GET_DATA);

        MediaDetailLoader.getInstance(app).getDetail(media.getIdInt(),
                media.getIdentify(),
                new MediaDetailLoader.MediaDetailCallback() {
                    @Override
                    public void onSuccess(MediaModel object) {
                        // A result that fails isValid is handled like a network error: failure
                        // notice and report, and no replay.
                        if (!object.isValid()) {
                            errorMessage = app.getString(R.string.e601_error_but_undefined);
                            notifyState(MusicState.UPDATE_LOAD_FAIL);

                            String content1 = deviceInfo + "|" +
                                    ChatHelper.getInfo(app);
                            content1 = content1 + "|" +
                                    media.getMedia_url();
                            content1 = content1 + "|" +
                                    "!object.isValid";
                            BackendReporter.reportError(app,
                                    "TOGHETHER_MUSIC", content1);
                            return;
                        }

                        // Only the link is copied into pendingModel. The next line replays the
                        // current playlist index, not pendingModel itself.
                        pendingModel.setMedia_url(object.getMedia_url());

                        Logger.logDebug(TAG, " forceGetPlayingListDetail() ");

                        playSong(false, currentIndex);
                    }

                    @Override
                    public void onError(String error) {
                        errorMessage = app.getString(R.string.e601_error_but_undefined);
                        setErrorMessage(error);
                        notifyState(MusicState.UPDATE_LOAD_FAIL);

                        String content1 = deviceInfo + "|" +
                                ChatHelper.getInfo(app);
                        content1 = content1 + "|" +
                                media.getMedia_url();
                        content1 = content1 + "|" +
                                "forceGetSongDetail fail MediaModel.SONG_TYPE_UPLOAD";
                        BackendReporter.reportError(app,
                                "TOGHETHER_MUSIC",
                                content1);
                    }
                }, "GET_SONG");
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    /**
     * Milliseconds as last sampled by progressTask, not read from the player on demand.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Also restarts the progress chain, so a resumed song publishes progress again. With an empty
     * playlist nothing happens, not even that restart.
     */
    public void togglePlayPause() {
        Logger.logDebug(TAG, "toggleMusic() ");

        if (playlist.size() == 0) {
            return;
        }

        startProgressUpdates();

        if (isPlaying()) {
            pauseAutoMusic();
        } else if (isPaused() && !prepared) {
            // The player was reset to idle while paused, so the song is prepared again.
            playSong(false, currentIndex);
        } else {
            startPlayback();
        }
    }

    /**
     * A null or empty custom title falls back to the now-playing string.
     */
    public String getTitle() {
        return TextUtils.isEmpty(customTitle) ? app.getString(R.string.now_playing) : customTitle;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Returns null when currentIndex is past the end, for example right after playlist.clear
     * (index 0, size 0).
     */
    public MediaModel getCurrentModel() {
        if (playlist == null || currentIndex >= playlist.size()) {
            return null;
        }

        return playlist.get(currentIndex);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Returns the live list, not a copy; changing it changes what playSong and the skip methods
     * see.
     */
    public ArrayList getPlaylist() {
        return playlist;
    }

    /**
     * Returns '--:--' only when no player exists; otherwise TimeFormatter formats the player's
     * duration in milliseconds.
     */
    public String getDurationText() {
        if (mediaPlayer == null) {
            return "--:--";
        }

        return TimeFormatter.format(mediaPlayer.getDuration(), false);
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Entry point for a single song or an album. It resets all retry counters and moves out of
     * CLOSED, so it also reopens a player that closeMusic shut.
     */
    public void playModel(final MediaModel media) {
        errorCount = 0;
        retryCount = 0;
        exceptionCount = 0;
        playState = MusicState.NONE;

        // Both tags are cancelled because the detail request below may use either one.
        RequestManager.getInstance(app).cancelPendingRequests("GET_ALBUM");
        RequestManager.getInstance(app).cancelPendingRequests("GET_SONG");

        notifyState(MusicState.UPDATE_STATE_GET_DATA);

        // A known link plays at once as a one-item playlist; only items without a link go through
        // MediaDetailLoader.
        if (!TextUtils.isEmpty(media.getMedia_url())) {
            Logger.logVerbose(TAG, "link found");
            playlist.clear();
            playlist.add(media);
            playSong(false, 0);
        } else if (media.getSongType() == 1) {
            Logger.logVerbose(TAG, "song upload -> link not found");
            errorMessage = app.getString(R.string.e601_error_but_undefined);
            notifyState(MusicState.UPDATE_LOAD_FAIL);

            String content = deviceInfo + "|" +
                    ChatHelper.getInfo(app);
            content = content + "|" + media.getMedia_url();
            content = content + "|" +
                    "MediaModel.SONG_TYPE_UPLOAD";
            BackendReporter.reportError(app, "TOGHETHER_MUSIC",
                    content);
            return;
        } else {
            Logger.logVerbose(TAG, "link not found");
            // The request tag matches the kind of fetch, so a later cancelPendingRequests call on
            // either tag reaches it.
            final String name = media.getType() == 1 ? "GET_SONG"
                    : "GET_ALBUM";
            MediaDetailLoader.getInstance(app).getDetail(media.getIdInt(),
                    media.getIdentify(),
                    new MediaDetailLoader.MediaDetailCallback() {
                        @Override
                        public void onSuccess(MediaModel object) {
                            // A type 1 media becomes a one-item playlist; any other type is
                            // treated as an album, and its song list replaces the playlist.
                            // Playback always starts at index 0.
                            playlist.clear();

                            if (media.getType() == 1) {
                                playlist.add(object);
                            } else {
                                playlist.addAll(object.getSong_list());
                            }

                            playSong(false, 0);
                        }

                        @Override
                        public void onError(String error) {
                            errorMessage = app.getString(R.string.e601_error_but_undefined);
                            notifyState(MusicState.UPDATE_LOAD_FAIL);

                            String content = deviceInfo + "|" +
                                    ChatHelper.getInfo(app);
                            content = content + "|" +
                                    media.getMedia_url();
                            content = content + "|" +
                                    "Get detail fail MediaModel.SONG_TYPE_UPLOAD";
                            BackendReporter.reportError(app,
                                    "TOGHETHER_MUSIC", content);
                        }
                    }, name);
        }
    }

    public int getPlayState() {
        return playState;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public int getShuffleMode() {
        return shuffleMode;
    }

    /**
     * Creates the player only once, but re-attaches the prepared, error, completion and info
     * listeners and builds a new media session on every call.
     */
    public void initPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnBufferingUpdateListener(this);
        }

        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnInfoListener(this);

        initMediaSession();
    }

    public boolean isBuffered() {
        return buffered;
    }

    public boolean isPaused() {
        return playState == MusicState.PLAYING_PAUSED;
    }

    public boolean isPlaylistMode() {
        return playlistMode;
    }

    public boolean isPlaying() {
        return playState == MusicState.PLAYING;
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Writes the end event once per start: callLogEnd blocks repeats until logSongStart clears it,
     * and only fromSource 1 items are tracked. Example: stopping at 45000 ms of a 180000 ms song
     * gives a completion rate of 25.0, while a song that reached onCompletion reports 100.0.
     */
    public void logSongEnd(final MediaModel media) {
        if (app != null && media != null && (!media.isCallLogEnd())) {
            media.setStateLog("END");
            media.setCallLogEnd(true);
            if (media.getFromSource() == 1) {
                Map<String, Object> data = new HashMap<>();
                data.put("song_title", media.getName());
                data.put("song_artist", media.getSinger());

                if (completedPlayback) {
                    data.put("play_completion_rate", 100.0d);
                } else if (mediaPlayer != null) {
                    data.put("play_completion_rate", mediaPlayer.getCurrentPosition() * 100d /
                            mediaPlayer.getDuration());
                }

                ControllerUtil.trackScreen(app, "song_play_end", data);
            }
        }
    }

    /**
     * Arms logSongEnd for this media by clearing callLogEnd. For fromSource 1 items it then
     * reports the click link with the session's pending text and tracks a start event.
     */
    public void logSongStart(final MediaModel media) {
        if (app != null && media != null) {
            media.setStateLog("START");
            media.setCallLogEnd(false);
            if (media.getFromSource() == 1) {
                new WSOnMedia(app).logClickLink(media.getUrl(),
                        "MC_MUSIC",
                        AppSession.getInstance().getPendingText(), response -> logClickSuccess(
                                response), error -> logClickError(error));

                Map<String, Object> data = new HashMap<>();
                data.put("song_title", media.getName());
                data.put("song_artist", media.getSinger());
                ControllerUtil.trackScreen(app, "song_play_start", data);
            }
        }
    }

    /**
     * Pause used by onPrepared and the interruption methods; unlike pauseAutoMusic, it removes the
     * notification instead of redrawing it.
     */
    public void pauseMusic() {
        Logger.logDebug(TAG, "pauseMusic");

        if (playlist.size() == 0) {
            return;
        }

        // Only a playing song is paused, but the notice and the notification removal happen from
        // any state. onPrepared relies on this to keep a just-prepared song paused without
        // starting it.
        if (isPlaying()) {
            mediaPlayer.pause();

            playState = MusicState.PLAYING_PAUSED;
        }

        notifyState(MusicState.UPDATE_STATE_PLAYING);

        if (app.isSupported()) {
            app.cancelNotification(2147483646);
        }
    }

    /**
     * Steps back one song, wrapping from the first to the last; in shuffle mode it picks a random
     * different index. Like playNext, it adds 2 to nextClicks and clears errorCount.
     */
    public void playPrevious() {
        if (playlist.size() == 0) {
            return;
        }

        // Example: one tap makes nextClicks 2, so the next two player errors skip the delayed
        // retry and a third one retries, unless a song gets prepared in between and resets the
        // count.
        nextClicks += 2;
        errorCount = 0;

        // shuffle mode on
        if (shuffleMode == 1) {
            Logger.logDebug(TAG, "playNextMusic-> Random ");
            int index = randomIndex(currentIndex);
            currentIndex = index;
            playSong(false, index);
        } else {
            // Example: at index 0 of 4 songs, the previous song is index 3.
            if (currentIndex == 0) {
                currentIndex = playlist.size() - 1;
                Logger.logDebug(TAG, " playForwardMusic-> firstIndex");
                playSong(false, currentIndex);
            } else {
                // repeat one
                if (repeatMode == 1) {
                    Logger.logDebug(TAG, "playNextMusic-> lap lai 1 bai hat ");
                    playSong(false, currentIndex - 1);
                } else {
                    Logger.logDebug(TAG, " playForwardMusic-> index-1");
                    playSong(false, currentIndex - 1);
                }
            }
        }
    }

    /**
     * Draws until it gets an index other than currentIndex; with 0 or 1 items it returns 0.
     * Example: with 3 items and current index 1, a draw of 1 is retried and a draw of 2 is
     * returned.
     */
    private int randomIndex(int currentIndex) {
        if (playlist.size() == 0 || playlist.size() == 1) {
            return 0;
        }

        Random generator = new Random();
        int index = generator.nextInt(playlist.size());
        if (index != currentIndex) {
            return index;
        } else {
            // The recursion ends because, with two or more items, each draw can differ from
            // currentIndex.
            return randomIndex(currentIndex);
        }
    }

    /**
     * Advances one song, wrapping from the last to index 0; in shuffle mode it picks a random
     * different index.
     */
    public void playNext() {
        if (playlist.size() == 0) {
            return;
        }

        nextClicks += 2;
        Logger.logDebug(TAG, "playNextMusic" + "  clickNext-> " + nextClicks);

        errorCount = 0;

        if (shuffleMode == 1) {
            Logger.logDebug(TAG, "playNextMusic-> Random ");
            int index = randomIndex(currentIndex);
            currentIndex = index;
            playSong(false, index);
        } else {
            // Example: at index 3 of 4 songs the next index is 0. The wrap is explicit here,
            // although playSong would also wrap an index equal to the size.
            if (currentIndex == playlist.size() - 1) {
                Logger.logDebug(TAG, "playNextMusic-> lastIndex");
                currentIndex = 0;
                playSong(false, currentIndex);
            } else {
                if (repeatMode == 1) {
                    Logger.logDebug(TAG, "playNextMusic-> lap lai 1 bai hat ");

                    playSong(false, currentIndex + 1);
                } else {
                    Logger.logDebug(TAG, "playNextMusic-> index+1)");

                    playSong(false, currentIndex + 1);
                }
            }
        }
    }


    /**
     * The common loader for every route. retryError true, used by the error retry, skips the end
     * log so that a replay doesn't record the song as ended. On an exception the next index is
     * tried, until exceptionCount reaches 5.
     */
    public void playSong(final boolean retryError, int songIndex) {
        Logger.logVerbose(TAG, "playSong retryError: " + retryError
                + ", songIndex: " + songIndex);

        if (!retryError) {
            logSongEnd(currentModel);
        }

        // Cleared so that the new song's end log doesn't inherit the previous song's full
        // completion.
        completedPlayback = false;

        // Cancels detail fetches so a late callback can't replace this choice.
        RequestManager.getInstance(app).cancelPendingRequests("GET_ALBUM");
        RequestManager.getInstance(app).cancelPendingRequests("GET_SONG");

        try {
            // CLOSED blocks every load, including retries and skips, until playModel or
            // setPlaylist resets playState.
            if (playState == MusicState.CLOSED) {
                Logger.logVerbose(TAG, "mStatePlaying CLOSED");

                return;
            }

            if (playlist == null || playlist.size() == 0) {
                return;
            }

            if (mediaPlayer == null) {
                initPlayer();
            }

            // Reached through the chain in the catch block below: after five failed setups in a
            // row, the guard reports the item at currentIndex and stops. exceptionCount is reset,
            // so a later call counts from zero again.
            if (exceptionCount >= 5) {
                Logger.logVerbose(TAG, "playSong  error > mExceptionCount: " + exceptionCount);

                exceptionCount = 0;
                notifyState(MusicState.UPDATE_LOAD_FAIL);
                final MediaModel media = playlist.get(currentIndex);
                if (media != null) {
                    String content = deviceInfo + "|" +
                            ChatHelper.getInfo(app) + "|" +
                            media.getMedia_url();
                    content += "|" +
                            "MUSIC_RETRY_MAX_COUNT";
                    BackendReporter.reportError(app,
                            "TOGHETHER_MUSIC", content);
                }

                return;
            }

            startProgressUpdates();

            Logger.logVerbose(TAG, "playSong : startCountdownUpdate");

            // Wraps past-the-end indices to 0, for example index 4 of a 4-item list; this also
            // covers the catch block's songIndex + 1.
            if (songIndex >= playlist.size()) {
                songIndex = 0;
            }

            prepared = false;
            buffered = true;
            // onPrepared's logBufferTime measures the time to prepare from this moment.
            songStartTime = System.currentTimeMillis();

            // stop followed by reset returns the player to the idle state, the only state in which
            // MediaPlayer accepts setDataSource.
            mediaPlayer.stop();
            mediaPlayer.reset();

            currentIndex = songIndex;
            currentModel = playlist.get(songIndex);

            String media_url = currentModel.getMedia_url();
            // An item without a link stops here with the player reset and idle, and no failure
            // notice is sent.
            if (TextUtils.isEmpty(media_url)) {
                return;
            }

            Logger.logVerbose(TAG, "media_url: " + media_url);

            // Only http and https links get the msisdn parameter; other links are used as they
            // are.
            if (media_url.startsWith("http")) {
                media_url = appendMsisdn(media_url);
            }

            Logger.logVerbose(TAG, "media_url after add param msisdn: " + media_url);

            bufferPercent = 0;
            mediaPlayer.setDataSource(media_url);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // The state moves to PREPARING before prepareAsync, so startPlayback won't call start
            // until onPrepared.
            playState = MusicState.PREPARING;

            notifyState(MusicState.UPDATE_STATE_REPEAT);
            notifyState(MusicState.UPDATE_STATE_PREPARING);

            // Asynchronous: onPrepared or onError continues the flow later, while the start log,
            // song data and notification go out right away.
            mediaPlayer.prepareAsync();
            Logger.logDebug(TAG, "mMediaPlayer.prepareAsync(): " + media_url);

            logSongStart(currentModel);
            notifyState(MusicState.UPDATE_SONG_DATA);
            updateNotification();

        } catch (Exception ex) {
            Logger.logErrorWithThrowable(TAG, "Exception", ex);
            // Example: if the songs at indices 2 and 3 both throw, exceptionCount becomes 1 and
            // then 2, and index 4 is tried next.
            exceptionCount++;
            Logger.logDebug(TAG, " playNextWhenError mExceptionCount: " + exceptionCount);

            // A paused player doesn't move on to the next song by itself.
            if (!isPaused()) {
                playSong(false, songIndex + 1);
            }
        }
    }

    /**
     * Adds the account's msisdn, URI-encoded, as a query parameter. A link with no query, or one
     * that URL can't parse, gets '?msisdn='; one that already has a query such as 'a=1' gets
     * '&msisdn='.
     */
    private String appendMsisdn(String media_url) {
        String query = null;
        StringBuilder builder = new StringBuilder();

        try {
            URL url = new URL(media_url);
            query = url.getQuery();
        } catch (MalformedURLException e) {
            Logger.logErrorWithThrowable(TAG, "MalformedURLException", e);
        }

        if (TextUtils.isEmpty(query)) {
            builder.append(media_url).append("?msisdn=").
                    append(Uri.encode(app.getAccountBusiness().getMsisdn()));
        } else {
            builder.append(media_url).append("&msisdn=").
                    append(Uri.encode(app.getAccountBusiness().getMsisdn()));
        }

        return builder.toString();
    }

    /**
     * Focus gain restores a song paused by a transient loss; a permanent loss pauses without a
     * resume mark; ducking changes nothing.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        Logger.logDebug(TAG, "onAudioFocusChange: " + focusChange);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // With no player yet, focus gain only creates one; nothing starts.
                if (mediaPlayer == null) {
                    initPlayer();
                } else if (resumeOnFocus) {
                    try {
                        // Cleared first, so a second gain doesn't restart playback again.
                        resumeOnFocus = false;
                        startPlayback();
                        // Full volume is set after the start, which also overrides an earlier
                        // setMuted(true) on this player.
                        mediaPlayer.setVolume(1.0f, 1.0f);
                    } catch (Exception ex) {
                        Logger.logErrorWithThrowable(TAG, "Exception", ex);
                    }
                }

                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                if (mediaPlayer != null && isPlaying()) {
                    pauseAutoMusic();
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mediaPlayer != null && isPlaying()) {
                    // Must run before the pause: markResumeOnFocus only sets the flag while the
                    // state is still PLAYING.
                    markResumeOnFocus();
                    pauseAutoMusic();
                }

                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
        }
    }

    /**
     * Pause used by focus loss and togglePlayPause. It keeps the notification and redraws it with
     * the play icon; in player mode the notification also stops being ongoing, because that flag
     * follows isPlaying.
     */
    private void pauseAutoMusic() {
        Logger.logDebug(TAG, "pauseAutoMusic: " + playlist.size());

        if (playlist.size() == 0) {
            return;
        }

        if (isPlaying()) {
            mediaPlayer.pause();

            playState = MusicState.PLAYING_PAUSED;

            notifyState(MusicState.UPDATE_STATE_PLAYING);
        }

        updateNotification();
    }

    /**
     * Stops progress updates even with an empty playlist. A playing song is stopped and the player
     * reset to idle, marked PLAYING_PAUSED with prepared false, which togglePlayPause answers by
     * preparing the song again; a listener's NONE notice afterwards overwrites that state with
     * NONE.
     */
    public void stopAutoMusic() {
        stopProgressUpdates();

        Logger.logVerbose(TAG, "stopAutoMusic ");

        if (playlist.size() == 0) {
            return;
        }

        if (isPlaying()) {
            stopPlayback();
            mediaPlayer.reset();

            playState = MusicState.PLAYING_PAUSED;
        }

        notifyState(MusicState.UPDATE_STATE_NONE);
    }

    /**
     * Percent of the stream buffered so far, forwarded to listeners through UPDATE_BUFFER.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Logger.logDebug(TAG, "onBufferingUpdate percent: " + percent);

        bufferPercent = percent;
        notifyState(MusicState.UPDATE_BUFFER);
    }

    /**
     * MediaPlayer also calls this after onError returns false, which is how a player error leads
     * to the retry branch below.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Logger.logDebug(TAG, "onCompletion mStatePlaying: " + playState);

        // A closed player only ends its logs. When the push business allows neither continuous
        // play nor next, the playlist is cleared after a single song.
        if (playState == MusicState.CLOSED) {
            app.getPushBusiness().onMusicCompleted();
            logSongEnd(currentModel);
        } else if (!app.getPushBusiness().isContinuousPlay() && !app.getPushBusiness().isNextEnabled()) {
            app.getPushBusiness().onMusicCompleted();
            clearPlaylist();
            // logSongEnd still sees the song here because currentModel survives clearPlaylist.
            logSongEnd(currentModel);
        } else {
            if (playlist.size() == 0 || isPaused()) {
                Logger.logVerbose(TAG, "dataSong empty || isPaused");
                return;
            }

            // Error path: replays the same index after 2000 ms with retryError true, and counts
            // the retry in errorCount so that onError can stop at 5.
            if (retryOnCompletion) {
                retryOnCompletion = false;
                if (handler == null) {
                    handler = new Handler();
                }
                handler.postDelayed(new Runnable() {
                    public void run() {
                        playSong(true, currentIndex);
                        errorCount++;
                    }
                }, 2000);
            } else {
                // Natural end: marks full completion for logSongEnd, which the next playSong call
                // writes.
                completedPlayback = true;

                Logger.logDebug(TAG, "onCompletion : mStateRepeat :> " + repeatMode);
                if (repeatMode == 1) {
                    // Repeat one: a buffer percent strictly between 0 and 99, such as 40, stops
                    // and resets the player; 0 or 99 and above calls start, which replays the
                    // finished song from the beginning.
                    if (bufferPercent > 0 && bufferPercent < 99) {
                        stopAutoMusic();
                        bufferPercent = 0;
                    } else {
                        startPlayback();
                    }

                    logSongEnd(currentModel);
                } else if (shuffleMode == 1) {
                    int index = randomIndex(currentIndex);
                    currentIndex = index;
                    playSong(false, index);
                } else {
                    // Plain advance; playSong wraps currentIndex + 1 past the end back to 0.
                    playSong(false, currentIndex + 1);
                }
            }
        }
    }

    /**
     * Returns true only in the re-fetch case. Returning false makes MediaPlayer call onCompletion,
     * where retryOnCompletion chooses between replaying and advancing.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.logInfo(TAG, "onError MediaPlayer what: " + what + ", extra: " + extra);

        MediaModel currentModel = getCurrentModel();
        // An extra of -1004 is MediaPlayer.MEDIA_ERROR_IO. The link is re-fetched through
        // forceGetSongDetail up to five times (mediaErrorCount 0 to 4); on the sixth IO error the
        // counter resets and the failure is reported.
        if (currentModel != null && extra == -1004) {
            Logger.logVerbose(TAG, "getPlayingListDetail go go go!!!!! mMediaErrorCount: " +
                    errorCount);
            if (mediaErrorCount < 5) {
                forceGetSongDetail(currentModel);
                mediaErrorCount += 1;
                return true;
            } else {
                mediaErrorCount = 0;
                setErrorMessage(" extra-> " + extra);
                notifyState(MusicState.UPDATE_LOAD_FAIL);
                String content = deviceInfo + "|" +
                        ChatHelper.getInfo(app) + "|" +
                        currentModel.getMedia_url();
                content = content + "|" + extra;
                BackendReporter.reportError(app, "TOGHETHER_MUSIC",
                        content);
            }
        } else {
            Logger.logDebug(TAG, " onError mErrorCount: " + errorCount + " clickNext: " +
                    nextClicks);

            // Example: after one next tap nextClicks is 2, so this error and the following one
            // don't retry; at 0 or below the song is replayed from onCompletion.
            if (nextClicks <= 0) {
                retryOnCompletion = true;
            } else {
                retryOnCompletion = false;
            }

            nextClicks = nextClicks - 1;

            // errorCount grows in onCompletion's retry; at 5 retrying stops and the failure is
            // reported.
            if (errorCount >= 5) {
                retryOnCompletion = false;
                errorCount = 0;
                setErrorMessage(" extra-> " + extra);
                notifyState(MusicState.UPDATE_LOAD_FAIL);

                String content = deviceInfo + "|" +
                        ChatHelper.getInfo(app) + "|" +
                        currentModel.getMedia_url();
                content = content + "|" + extra;
                BackendReporter.reportError(app, "TOGHETHER_MUSIC", content);
            }
        }
        return false;
    }

    /**
     * Logs the notice, forwards close and failure notices to the push business, then passes the
     * notice on to each listener. Some notices also change state once per listener: NONE, GET_DATA
     * and PREPARING overwrite playState with 0, 1 and 3, and the close notice zeroes progress and
     * position. With no listener, none of these overwrites happen.
     */
    private void notifyState(int state) {
        switch (state) {
            case MusicState.NONE:
                Logger.logDebug(TAG, "state: UPDATE_STATE_NONE");
                break;
            case MusicState.UPDATE_STATE_GET_DATA:
                Logger.logDebug(TAG, "state: UPDATE_STATE_GET_DATA");
                break;
            case MusicState.UPDATE_STATE_PREPARING:
                Logger.logDebug(TAG, "state: UPDATE_STATE_PREPARING");
                break;
            case MusicState.UPDATE_STATE_PLAYING:
                Logger.logDebug(TAG, "state: UPDATE_STATE_PLAYING");
                break;
            case MusicState.UPDATE_STATE_REPEAT:
                Logger.logDebug(TAG, "state: UPDATE_STATE_REPEAT");
                break;
            case MusicState.UPDATE_CLOSE_MUSIC:
                Logger.logDebug(TAG, "state: UPDATE_CLOSE_MUSIC");
                break;
            case MusicState.UPDATE_SONG_DATA:
                Logger.logDebug(TAG, "state: UPDATE_SONG_DATA");
                break;
            case MusicState.UPDATE_LOAD_FAIL:
                Logger.logDebug(TAG, "state: UPDATE_LOAD_FAIL");
                break;
        }

        // These push-business calls run even when no listener is registered.
        if (state == MusicState.UPDATE_CLOSE_MUSIC) {
            app.getPushBusiness().onMusicClosed();
        } else if (state == MusicState.UPDATE_LOAD_FAIL) {
            app.getPushBusiness().onMusicLoadFailed();
        } else if (state == MusicState.UPDATE_TOGGLE_PLAY) {
            setPauseOnChange(false);
        }

        if (listeners == null || listeners.isEmpty()) {
            Logger.logDebug(TAG, "updateStatePlayMusic no listener mStatePlaying: " + playState);
            return;
        }

        // A ConcurrentModificationException from a list changed during the loop ends the loop
        // quietly, and the listeners after that point miss this notice.
        try {
            for (final PlaybackListener listener : listeners) {
                switch (state) {
                    case MusicState.NONE:
                        playState = MusicState.NONE;
                        listener.onStopped();
                        break;
                    case MusicState.UPDATE_STATE_GET_DATA:
                        playState = MusicState.UPDATE_STATE_GET_DATA;
                        listener.onLoadingData();
                        break;
                    case MusicState.UPDATE_STATE_PREPARING:
                        playState = MusicState.UPDATE_STATE_PREPARING;
                        listener.onPreparing(getCurrentModel());
                        break;
                    // The same code, 5, is sent after both a start and a pause, and each listener
                    // gets onPausing either way. The pause-video broadcast goes out once per
                    // listener.
                    case MusicState.UPDATE_STATE_PLAYING:
                        if (app != null)
                            app.sendBroadcast(new Intent("com.jalrolix.mocha.ui.tabvideo.service." +
                                    "PAUSE_VIDEO_SERVICE"));
                        listener.onPausing(getCurrentModel());
                        break;
                    case MusicState.UPDATE_STATE_REPEAT:
                        listener.onRepeatChanged(repeatMode);
                        break;
                    case MusicState.UPDATE_CLOSE_MUSIC:
                        listener.onClosed();
                        progress = 0;
                        currentPosition = 0;
                        break;
                    case MusicState.UPDATE_BUFFER:
                        listener.onBufferUpdate(bufferPercent);
                        break;
                    case MusicState.UPDATE_SONG_DATA:
                        listener.onSongData(getCurrentModel());
                        break;
                    case MusicState.UPDATE_LOAD_FAIL:
                        Logger.logDebug(TAG, "onCallLoadDataFail playmusicService");
                        listener.onLoadFailed(errorMessage);
                        break;
                    case MusicState.UPDATE_SONG_CHANGED:
                        listener.onSongChanged(getCurrentModel());
                        break;
                    case MusicState.UPDATE_INFO_2:
                        listener.onProgressChanged2(progress, currentPosition);
                        break;
                }
            }
        } catch (ConcurrentModificationException e) {

        }
    }

    /**
     * Always reports the info as handled. Only buffering start and end have effects: both go
     * straight to listeners, and buffering end also clears buffered.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                Logger.logVerbose(TAG, "MEDIA_INFO_BAD_INTERLEAVING extra: " + extra);
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Logger.logVerbose(TAG, "MEDIA_INFO_NOT_SEEKABLE extra: " + extra);
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Logger.logVerbose(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING extra: " + extra);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Logger.logVerbose(TAG, "state: MEDIA_INFO_BUFFERING_START extra: " + extra);

                // Iterates the static list directly, without notifyState's exception guard.
                for (final PlaybackListener listener : listeners) {
                    listener.onBufferingState(MusicState.BUFFERING_START);
                }

                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                buffered = false;

                Logger.logVerbose(TAG, "state: MEDIA_INFO_BUFFERING_END extra: " + extra);

                for (final PlaybackListener listener : listeners) {
                    listener.onBufferingState(MusicState.BUFFERING_END);
                }

                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                Logger.logVerbose(TAG, "MEDIA_INFO_METADATA_UPDATE extra: " + extra);
                break;
            case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                Logger.logVerbose(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT extra: " + extra);
                break;
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                Logger.logVerbose(TAG, "MEDIA_INFO_UNKNOWN extra: " + extra);
                break;
            case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                Logger.logVerbose(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE extra: " + extra);
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                Logger.logVerbose(TAG, "MEDIA_INFO_VIDEO_RENDERING_START extra: " + extra);
                break;
            // network bandwidth info
            case 703:
                Logger.logVerbose(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH extra: " + extra);
                break;
        }

        return true;
    }

    /**
     * Set when onPrepared held a song paused because of pausedRequested; resumeIfPaused clears it
     * and starts the song.
     */
    private boolean pausedWhilePreparing = false;

    /**
     * Once prepared, the player sets prepared and clears nextClicks, so errors on this song retry
     * again. pauseOnChange or pausedRequested keeps the song paused: the state becomes
     * PLAYING_PAUSED first, so pauseMusic never calls pause on an unstarted player. Otherwise the
     * song starts, and a player closed while preparing is stopped.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.logDebug(TAG, "onPrepared mStatePlaying: " + playState + ", statePauseChangeSong: " +
                pauseOnChange);

        LuckyWheelHelper.getInstance(ApplicationController.getInstance())
                .doMission(30);

        prepared = true;
        nextClicks = 0;

        if (playState != MusicState.CLOSED) {
            if (pauseOnChange) {
                playState = MusicState.PLAYING_PAUSED;

                Logger.logDebug(TAG, "state: PLAYING_PAUSED");

                pauseOnChange = false;

                pauseMusic();
            } else if (pausedRequested) {
                playState = MusicState.PLAYING_PAUSED;

                Logger.logDebug(TAG, "state: PLAYING_PAUSED");

                pausedWhilePreparing = true;

                pauseMusic();
            } else {
                playState = MusicState.PLAYING_PREPARED;

                Logger.logDebug(TAG, "state: PLAYING_PREPARED");

                startPlayback();
            }
        } else {
            mediaPlayer.stop();
        }

        // Measures from playSong's songStartTime, so the logged figure is the time from
        // data-source setup to prepared.
        logBufferTime();
    }

    private long songStartTime = 0l;

    /**
     * Example: a song prepared 850 ms after playSong began logs '850', under the music event name
     * for fromSource 1 items and the other event name otherwise. Any exception, such as an emptied
     * playlist, just skips the log.
     */
    private void logBufferTime() {
        try {
            if (playlist.get(currentIndex).getFromSource() == 1) {
                LogUploader.getInstance(app).createLogEntry("MUSIC_GET_SONG_BUFFER",
                        "" + (System.currentTimeMillis() - songStartTime),
                        System.currentTimeMillis() + "",
                        ResultCode.SUCCESS.getValue());
            } else {
                LogUploader.getInstance(app).createLogEntry("MOCHA_SONG_BUFFER",
                        "" + (System.currentTimeMillis() - songStartTime),
                        System.currentTimeMillis() + "",
                        ResultCode.SUCCESS.getValue());
            }
        } catch (Exception ex) {

        }
    }

    public void setResumeOnFocus(boolean resumeOnFocus) {
        this.resumeOnFocus = resumeOnFocus;
    }

    public void setPlaylistMode(boolean playlistMode) {
        this.playlistMode = playlistMode;
    }

    /**
     * Callers set this before a song prepares; onPrepared then holds the song paused and records
     * that in pausedWhilePreparing.
     */
    private boolean pausedRequested = false;

    public void setPausedRequested(boolean pausedRequested) {
        this.pausedRequested = pausedRequested;
    }

    /**
     * Set by the first player-mode notification and reused as its when time until
     * clearNotification zeroes it.
     */
    private long notificationTime = 0L;
    /**
     * Counts link re-fetches after IO errors, separately from errorCount.
     */
    private int mediaErrorCount = 0;

    /**
     * The notification is built and posted only once the cover image, or the default drawable, is
     * ready, so it appears asynchronously.
     */
    private void showNotificationWithArt() {
        final MediaModel media = getCurrentModel();

        ImageBusiness.preloadIntoTarget(app, media.getImage(),
                R.drawable.default_player, new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource,
                                  Transition transition) {
                        final Notification notification = buildMediaNotification(
                                (Bitmap) resource);

                        // Checked again on delivery, since the image arrives after the call
                        // returns.
                        if (app.isSupported() && notification != null) {
                            app.notifyWithChannel(2147483646,
                                    notification, 2147483646);
                        }
                    }
                });
    }


    /**
     * Copies the items into the owned list, clears errorCount and sets playState to NONE (0),
     * which also reopens a closed player, then loads the given index. An index past the end plays
     * item 0.
     */
    public void setPlaylist(ArrayList<MediaModel> list, int index) {
        playlist.clear();
        playlist.addAll(list);

        errorCount = 0;
        playState = 0;

        playSong(false, index);
    }

    /**
     * Player-mode notification with MediaStyle buttons. Each button sends IMService an action code
     * that handleNotificationAction reads: 3 previous, 2 play/pause, 1 next, 4 close, and 5 when
     * the notification is swiped away. Returns null when currentIndex is past the playlist.
     */
    private Notification buildMediaNotification(Bitmap bitmap) {
        final MediaModel model = getCurrentModel();
        if (model == null) {
            return null;
        }

        boolean isPlaying = isPlaying();

        int icon;
        icon = isPlaying ? com.google.android.exoplayer2.R.drawable.exo_icon_pause
                : com.google.android.exoplayer2.R.drawable.exo_icon_play;

        if (notificationTime == 0) {
            notificationTime = System.currentTimeMillis();
        }

        Intent backIntent = new Intent(app, ValtelixPlayerActivity.class);
        backIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent contentIntent = PendingIntent.getActivity(app,
                2147483646, backIntent, ActivityUtils2.getActivityIntentFlags());
        String channelId = ActivityUtils2.getNotificationChannelId(app);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, channelId)
                .setSmallIcon(R.drawable.ic_noti)
                .setLargeIcon(bitmap)
                .setContentIntent(contentIntent)
                .setContentTitle(model.getName())
                .setContentText(model.getSinger())
                .setWhen(notificationTime)
                .addAction(com.google.android.exoplayer2.R.drawable.exo_icon_previous, "",
                        PendingIntent.getService(app, 3, buildActionIntent(3),
                                ActivityUtils2.getServiceIntentFlags()))
                .addAction(icon, "", PendingIntent.getService(app, 2, buildActionIntent(2),
                        ActivityUtils2.getServiceIntentFlags()))
                .addAction(com.google.android.exoplayer2.R.drawable.exo_icon_next, "",
                        PendingIntent.getService(app, 1, buildActionIntent(1),
                                ActivityUtils2.getServiceIntentFlags()))
                .addAction(R.drawable.ic_notification_close, "",
                        PendingIntent.getService(app, 4, buildActionIntent(4),
                                ActivityUtils2.getServiceIntentFlags()))
                .setDeleteIntent(PendingIntent.getService(app, 4, buildActionIntent(5),
                        ActivityUtils2.getServiceIntentFlags()))
                .setOngoing(isPlaying);

        builder.setShowWhen(false);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);

        androidx.media.app.NotificationCompat.MediaStyle mediaStyle =
                new androidx.media.app.NotificationCompat.MediaStyle();

        // The session token is attached only below Android Q.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && mediaSession != null) {
            mediaStyle.setMediaSession(mediaSession.getSessionToken());
        }

        // The compact view lists the four actions in the order they were added: previous,
        // play/pause, next, close.
        mediaStyle.setShowActionsInCompactView(0, 1, 2, 3);

        builder.setStyle(mediaStyle);

        // The cover's vibrant color tints the notification, with a fixed fallback color when the
        // palette finds none.
        if (bitmap != null) {
            Palette palette = Palette.from(bitmap).generate();
            int mainColor = palette.getVibrantColor(Color.parseColor("#403f4d"));
            builder.setColor(mainColor);
        }

        Notification notification = builder.build();
        notification.tickerText = model.getName();

        return notification;
    }

    /**
     * Player mode posts the image-based MediaStyle notification asynchronously; other modes post
     * the RemoteViews notification at once. IMService is started when it isn't running, because
     * the notification buttons target it.
     */
    private void updateNotification() {
        if (playlist.size() == 0) {
            return;
        }

        if (app.getPushBusiness().isValtelixPlayerMode()) {
            showNotificationWithArt();
        } else {
            Notification notification = buildNotification(getCurrentModel());

            if (app.isSupported()) {
                app.notifyWithChannel(2147483646,
                        notification, 2147483646);
            }
        }

        if (!IMService.isRunning()) {
            if (app != null) {
                app.startIMService();
            }
        }
    }

    /**
     * Explicit intent to IMService that carries the action code under the extra
     * handleNotificationAction reads.
     */
    private Intent buildActionIntent(int state) {
        ComponentName componentName = new ComponentName(app, IMService.class);

        Intent intent = new Intent(app, IMService.class);
        intent.setAction("com.jalrolix.mocha.valtelix");
        intent.putExtra("com.jalrolix.mocha.action", state);
        intent.setComponent(componentName);

        return intent;
    }

    /**
     * RemoteViews notification with next, play/pause and close buttons in both layouts, using the
     * same action codes as buildActionIntent. Its content intent leads back to a chat, the
     * playlist screen, the player or home, depending on the push business state.
     */
    private Notification buildNotification(MediaModel media) {
        String channelId = ActivityUtils2.getNotificationChannelId(app);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app,
                channelId);

        RemoteViews smallRemoteView = new RemoteViews(app.getPackageName(),
                R.layout.notification_valtelix_normal);
        RemoteViews bigRemoteView = new RemoteViews(app.getPackageName(),
                R.layout.notification_valtelix);

        String title = media.getName();

        ComponentName componentName = new ComponentName(app, IMService.class);
        Intent intentNext = new Intent(app, IMService.class);
        intentNext.setAction("com.jalrolix.mocha.valtelix");
        intentNext.putExtra("com.jalrolix.mocha.action", 1);
        intentNext.setComponent(componentName);

        Intent intentPause = new Intent(app, IMService.class);
        intentPause.setAction("com.jalrolix.mocha.valtelix");
        intentPause.putExtra("com.jalrolix.mocha.action", 2);
        intentPause.setComponent(componentName);

        Intent intentClose = new Intent(app, IMService.class);
        intentClose.setAction("com.jalrolix.mocha.valtelix");
        intentClose.putExtra("com.jalrolix.mocha.action", 4);
        intentClose.setComponent(componentName);

        bigRemoteView.setOnClickPendingIntent(R.id.play_next,
                PendingIntent.getService(app,
                        1, intentNext, ActivityUtils2.getServiceIntentFlags()));
        bigRemoteView.setOnClickPendingIntent(R.id.play_pause,
                PendingIntent.getService(app,
                        2, intentPause, ActivityUtils2.getServiceIntentFlags()));
        bigRemoteView.setOnClickPendingIntent(R.id.play_close,
                PendingIntent.getService(app,
                        4, intentClose, ActivityUtils2.getServiceIntentFlags()));

        smallRemoteView.setOnClickPendingIntent(R.id.play_next,
                PendingIntent.getService(app,
                        1, intentNext, ActivityUtils2.getServiceIntentFlags()));
        smallRemoteView.setOnClickPendingIntent(R.id.play_pause,
                PendingIntent.getService(app,
                        2, intentPause, ActivityUtils2.getServiceIntentFlags()));
        smallRemoteView.setOnClickPendingIntent(R.id.play_close,
                PendingIntent.getService(app,
                        4, intentClose, ActivityUtils2.getServiceIntentFlags()));

        // Both layouts start with the small default cover. The Glide NotificationTargets below
        // swap in the real cover and re-post the notification under the same id once it loads.
        bigRemoteView.setImageViewResource(R.id.cover,
                R.drawable.default_player_small);
        smallRemoteView.setImageViewResource(R.id.cover,
                R.drawable.default_player_small);

        int icon = isPlaying() ? R.drawable.ic_player_notify_pause : R.drawable.ic_player_notify_play;

        bigRemoteView.setImageViewResource(R.id.play_pause, icon);
        smallRemoteView.setImageViewResource(R.id.play_pause, icon);

        // Hidden next buttons are INVISIBLE in the big layout, which keeps their space, and GONE
        // in the small one, which collapses it.
        if (app.getPushBusiness().isCenterNotificationHidden()) {
            if (app.getPushBusiness().isValtelixNotificationHidden()) {
                bigRemoteView.setViewVisibility(R.id.play_next, View.VISIBLE);
                smallRemoteView.setViewVisibility(R.id.play_next, View.VISIBLE);
            } else {
                bigRemoteView.setViewVisibility(R.id.play_next, View.INVISIBLE);
                smallRemoteView.setViewVisibility(R.id.play_next, View.GONE);
            }
        } else if (app.getPushBusiness().isNextEnabled()) {
            bigRemoteView.setViewVisibility(R.id.play_next, View.VISIBLE);
            smallRemoteView.setViewVisibility(R.id.play_next, View.VISIBLE);
        } else {
            bigRemoteView.setViewVisibility(R.id.play_next, View.INVISIBLE);
            smallRemoteView.setViewVisibility(R.id.play_next, View.GONE);
        }

        bigRemoteView.setTextViewText(butterknife.R.id.title, title);
        bigRemoteView.setTextViewText(R.id.artist, media.getSinger());

        smallRemoteView.setTextViewText(butterknife.R.id.title, title);
        smallRemoteView.setTextViewText(R.id.artist, media.getSinger());

        builder.setContentTitle(title).setSmallIcon(R.drawable.ic_noti);
        builder.setCustomContentView(smallRemoteView)
                .setCustomBigContentView(bigRemoteView);

        Notification notification = builder.build();
        NotificationTarget simpleTarget = new NotificationTarget(
                app,
                R.id.cover,
                bigRemoteView,
                notification,
                2147483646);
        ImageBusiness.preloadIntoTarget(app,
                media.getImage(), R.drawable.default_player_small, simpleTarget);
        NotificationTarget simpleTarget2 = new NotificationTarget(
                app,
                R.id.cover,
                smallRemoteView,
                notification,
                2147483646);

        ImageBusiness.preloadIntoTarget(app,
                media.getImage(), R.drawable.default_player_small, simpleTarget2);
        // Always ongoing in this mode, unlike the MediaStyle notification, which is ongoing only
        // while playing.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.tickerText = title;

        Bundle bundle = null;

        // The first matching case picks the extras: a group thread, a solo thread when the center
        // notification is hidden, a new user's number, or the playlist screen. Each case puts a
        // different number under THREAD_IS_GROUP or type_fragment.
        if (app.getPushBusiness().isInGroupThread()) {
            ChatThread mThread = app.getMessageBusiness().findGroupThread(
                    app.getPushBusiness().getGroupThreadId());
            if (mThread != null) {
                bundle = new Bundle();
                bundle.putInt("id", mThread.getThreadId());
                bundle.putInt("THREAD_IS_GROUP",
                        1);
            }
        } else if (app.getPushBusiness().isCenterNotificationHidden()) {
            ChatThread mThread = app.getMessageBusiness().findExistingSoloThread(
                    app.getPushBusiness().getSoloThreadNumber());
            if (mThread != null) {
                bundle = new Bundle();
                bundle.putInt("id", mThread.getThreadId());
                bundle.putInt("THREAD_IS_GROUP",
                        3);
            }
        } else if (!TextUtils.isEmpty(app.getPushBusiness()
                .getNewUserNumber())) {
            String numberNewUser = app.getPushBusiness()
                    .getNewUserNumber();
            bundle = new Bundle();
            bundle.putInt("id", -1);
            bundle.putString("number_new_user", numberNewUser);
            bundle.putInt("THREAD_IS_GROUP",
                    0);
        } else if (isPlaylistMode()) {
            bundle = new Bundle();
            bundle.putInt("type_fragment", 8);
        }

        Intent backIntent;
        // playlistMode picks the activity even when the bundle came from a thread case, so such a
        // bundle can go to OnMediaActivityNew.
        if (bundle != null) {
            if (isPlaylistMode()) {
                backIntent = new Intent(app, OnMediaActivityNew.class);
                backIntent.putExtras(bundle);
            } else {
                backIntent = new Intent(app, ChatActivity.class);
                backIntent.putExtras(bundle);
            }
        } else if (app.getPushBusiness().isValtelixPlayerMode()) {
            backIntent = new Intent(app, ValtelixPlayerActivity.class);
        } else {
            backIntent = new Intent(app, HomeActivity.class);
        }

        // Single-top avoids stacking a second copy when the target activity is already on top.
        backIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notification.contentIntent = PendingIntent.getActivity(app,
                2147483646, backIntent, ActivityUtils2.getActivityIntentFlags());

        return notification;
    }

    /**
     * The session callbacks only log; the player is controlled through the notification intents
     * instead. Any exception is logged and leaves mediaSession as it was.
     */
    private void initMediaSession() {
        try {
            ComponentName comp = new ComponentName(app, MediaButtonReceiver.class);
            mediaSession = new MediaSessionCompat(app, "Mocha", comp, null);
            mediaSession.setCallback(new MediaSessionCompat.Callback() {
                @Override
                public void onSkipToPrevious() {
                    Logger.logVerbose(TAG, "MediaSessionCompat Callback onSkipToPrevious");
                }

                @Override
                public void onStop() {
                    Logger.logVerbose(TAG, "MediaSessionCompat Callback onStop");
                }

                @Override
                public void onPause() {
                    Logger.logVerbose(TAG, "MediaSessionCompat Callback onPause");
                }

                @Override
                public void onPlay() {
                    Logger.logVerbose(TAG, "MediaSessionCompat Callback onPlay");
                }

                @Override
                public void onSeekTo(long pos) {
                    Logger.logVerbose(TAG, "MediaSessionCompat Callback onSeekTo: " + pos);
                }

                @Override
                public void onSkipToNext() {
                    Logger.logVerbose(TAG, "MediaSessionCompat Callback onSkipToNext");
                }
            });
            mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
            mediaSession.setActive(true);
        } catch (IllegalStateException e) {
            Logger.logErrorWithThrowable(TAG, "MediaSessionCompat IllegalStateException", e);
        } catch (RuntimeException e) {
            Logger.logErrorWithThrowable(TAG, "MediaSessionCompat RuntimeException", e);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "MediaSessionCompat Exception", e);
        }
    }

    private void markResumeOnFocus() {
        if (isPlaying()) {
            resumeOnFocus = true;
        }
    }

    /**
     * Calls stop only if the player itself reports playing, so a paused or preparing player keeps
     * its data source. The flags reset either way, and clearing playlistMode changes where the
     * notification leads.
     */
    private void stopPlayback() {
        Logger.logVerbose(TAG, "stopMusic ");

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

        playlistMode = false;
        prepared = false;
        buffered = true;
    }

    /**
     * mediaPlayer becomes null, so the next playSong creates a new one. The session is released
     * but its field is kept, and the next initPlayer makes a new session.
     */
    public void releasePlayer() {
        Logger.logVerbose(TAG, "releaseMusic ");

        if (mediaPlayer != null) {
            mediaPlayer.release();

            mediaPlayer = null;
        }

        if (mediaSession != null) {
            mediaSession.setActive(false);
        }

        if (mediaSession != null) {
            mediaSession.release();
        }
    }

    /**
     * Sends listening data only when the shared log model has a positive play time; the duration
     * goes from milliseconds to seconds. currentModel's id must parse as an int.
     */
    private void logPlayTime() {
        MediaLogModel mediaLogModel = ApplicationController.getMediaLogModel();
        if (mediaLogModel.getTimePlay() <= 0) {
            return;
        }

        if (mediaPlayer != null) {
            mediaLogModel.setDuration(mediaPlayer.getDuration() / 1000);
        }

        new ValtelixApi().logListen(Integer.parseInt(currentModel.getId()),
                currentModel.getType(), false,
                mediaLogModel);
    }

    private void setErrorMessage(String message) {
    }

    public void setPauseOnChange(boolean pauseOnChange) {
        this.pauseOnChange = pauseOnChange;
    }

    /**
     * After joining a stranger music room: starts the room's song (when it has one) and opens the
     * chat thread with the stranger.
     */
    public void openStrangerMusicRoom(com.jalrolix.mocha.database.model.ChatThread thread,
                                      com.jalrolix.mocha.activity.BaseSlidingFragmentActivity activity,
                                      com.jalrolix.mocha.database.model.StrangerMusicRoom room) {
        // playModel may fetch details first, so the song can start after the thread has already
        // opened.
        if (room != null && room.getSong() != null) {
            playModel(room.getSong());
        }
        if (activity != null && thread != null) {
            com.jalrolix.mocha.helper.AppNavigator.openThread(activity, thread);
        }
    }

    /**
     * Clears the pause request for later preparations, and starts a song that onPrepared held
     * paused because of that request.
     */
    public void resumeIfPaused() {
        pausedRequested = false;

        if (pausedWhilePreparing) {
            pausedWhilePreparing = false;

            if (isPaused()) {
                Logger.logDebug(TAG, "resume music");

                togglePlayPause();
            }
        }
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public boolean containsModel(MediaModel media) {
        for (MediaModel model : playlist) {
            // Compares by id, so a different object for the same song counts as contained.
            if (model.getId().equals(media.getId())) {
                return true;
            }
        }

        return false;
    }

    public void setPausedWhilePreparing(boolean pausedWhilePreparing) {
        this.pausedWhilePreparing = pausedWhilePreparing;
    }

    public void setShuffleMode(int shuffleMode) {
        this.shuffleMode = shuffleMode;
    }

    /**
     * Intents that aren't notification actions only restart progress updates, and tear everything
     * down when there is no playlist. A missing action extra reads as -10 and matches no case.
     */
    public void handleNotificationAction(Intent intent) {
        if (intent == null
                || !"com.jalrolix.mocha.valtelix".equals(intent.getAction())) {
            startProgressUpdates();
            if (playlist == null || playlist.isEmpty()) {
                clearPlaylist();
            }
            return;
        }

        Logger.logDebug(TAG, "actionNotification ");

        final int action = intent.getIntExtra("com.jalrolix.mocha.action", -10);
        switch (action) {
            // play / pause
            case 2:
                togglePlayPause();
                // Clears pauseOnChange, so a user's toggle overrides a pending pause-on-change.
                notifyState(MusicState.UPDATE_TOGGLE_PLAY);

                break;
            // next
            case 1:
                playNext();
                break;
            // previous
            case 3:
                playPrevious();
                break;

            // close / notification dismissed
            case 4:
            case 5:
                // Close (4) and swipe-away (5) both notify listeners and then run closeMusic,
                // which sends the close notice a second time.
                notifyState(MusicState.UPDATE_CLOSE_MUSIC);

                closeMusic();
                break;
        }
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
    }

    private boolean showPlayer;

    /** Whether a media session is open: something is loading, playing or paused. */
    public boolean isActive() {
        // NONE and CLOSED are the only inactive states; loading, preparing and paused all count as
        // active.
        return playState != MusicState.NONE && playState != MusicState.CLOSED;
    }

    /** Whether a stream is being played or prepared right now. */
    public boolean isStreaming() {
        // A loaded item is also required, and a paused song doesn't count.
        return currentModel != null && (playState == MusicState.PLAYING || playState == MusicState.PREPARING
                || playState == MusicState.PLAYING_PREPARED || playState == MusicState.BUFFERING_START
                || playState == MusicState.BUFFERING_END);
    }

    /** Ends the open session before another one starts. */
    public void deactivate() {
        closeMusic();
    }

    /** Releases the player so the next media starts on a fresh one. */
    public void resetPlayer() {
        releasePlayer();
    }

    /** Ends the listening session (as closeSessions). */
    public void clearSession() {
        closeSessions();
    }

    /**
     * The chat's play button: false starts the once-a-second progress updates, true stops them.
     * Playback itself is toggled separately (togglePlayPause).
     */
    public void setStopped(boolean stoppedState) {
        if (stoppedState) {
            stopProgressUpdates();
        } else {
            startProgressUpdates();
        }
    }

    /** false stops the progress updates before a pause; true starts them. */
    public void setPlaying(boolean playing) {
        setStopped(!playing);
    }

    /** Redraws the chat's message list (on its activity's UI thread) so the playing row updates. */
    public void play(app.adapter2.ThreadAdapter threadAdapter, android.app.Activity activity) {
        if (threadAdapter == null) return;
        if (activity != null) {
            activity.runOnUiThread(threadAdapter::notifyDataSetChanged);
        } else {
            // Without an activity, the adapter is notified on the calling thread.
            threadAdapter.notifyDataSetChanged();
        }
    }

    public void closeSessions() {
        closeMusic();
    }

    /** Makes the media the only item of the playlist, to be played next. */
    public void setMediaModel(MediaModel mediaModel) {
        // Doesn't load or play anything; the next togglePlayPause or playSong uses index 0. A null
        // media leaves the playlist empty.
        playlist.clear();
        if (mediaModel != null) {
            playlist.add(mediaModel);
        }
        currentIndex = 0;
        pendingModel = mediaModel;
    }

    public void setShowPlayer(boolean showPlayer) {
        this.showPlayer = showPlayer;
    }

    // ---- other audio (voice messages, sticker sounds, recording) interrupting the music ----

    private boolean interrupted;
    private boolean playbackActive;
    private boolean muted;
    private boolean recording;
    private boolean pageEditing;

    /** Pauses the music for another sound; it comes back on resume. */
    public void pause() {
        // Records the interruption only when music was playing, so resume never starts music that
        // the user had paused.
        if (isPlaying()) {
            interrupted = true;
            pauseMusic();
        }
    }

    /** Plays the music again if another sound had paused it. */
    public void resume() {
        // Once the flag is cleared, togglePlayPause either starts the prepared song or, if the
        // player was reset, prepares it again.
        if (interrupted) {
            interrupted = false;
            if (isPaused()) togglePlayPause();
        }
    }

    public void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }

    /** Whether the music waits to come back after another sound. */
    public boolean isPlaybackRequested() {
        return interrupted;
    }

    public void setPlaybackActive(boolean playbackActive) {
        this.playbackActive = playbackActive;
    }

    public void resumePlayback() {
        resume();
    }

    /** Another sound ended: the music it paused comes back. */
    public void onPlaybackEnded() {
        resume();
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        // Applies at once to an existing player; initPlayer doesn't reapply the flag, and a focus
        // gain sets full volume again.
        if (mediaPlayer != null) {
            float volume = muted ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /** A voice recording pauses the music while it runs and lets it come back after. */
    public void setPausedByRecord(boolean paused) {
        if (paused) pause();
        else resume();
    }

    public void setPageEditing(boolean pageEditing) {
        this.pageEditing = pageEditing;
    }

    public boolean hasMedia() {
        return currentModel != null;
    }

    public boolean hasSession() {
        return isActive();
    }

    public boolean isRunning() {
        return isPlaying();
    }

    public int getDuration() {
        // Guarded by prepared because the duration isn't available before onPrepared; returns 0
        // until then.
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getBufferProgress() {
        return getBufferPercent();
    }

    public MediaModel getCurrentMedia() {
        return currentModel;
    }

    public MediaPlayer getPlayer() {
        return mediaPlayer;
    }

    public int getPlayingState() {
        return playState;
    }

    public void stop() {
        closeMusic();
    }

    /**
     * Player states and notice codes share one number space: NONE and UPDATE_STATE_NONE are both
     * 0, PREPARING and UPDATE_STATE_PREPARING both 3, PLAYING and UPDATE_STATE_PLAYING both 5.
     * notifyState's NONE case therefore also handles UPDATE_STATE_NONE.
     */
    public final static class MusicState {
        public static final int NONE = 0;
        public static final int UPDATE_STATE_GET_DATA = 1;
        public static final int UPDATE_STATE_PREPARING = 3;
        public static final int UPDATE_STATE_PLAYING = 5;
        public static final int UPDATE_STATE_NONE = 0;
        public static final int UPDATE_STATE_REPEAT = 51;
        public static final int UPDATE_CLOSE_MUSIC = 52;
        public static final int UPDATE_SONG_CHANGED = 53;
        public static final int UPDATE_LOAD_FAIL = 54;
        public static final int UPDATE_SONG_DATA = 56;
        public static final int UPDATE_INFO_2 = 40;
        public static final int UPDATE_BUFFER = 41;

        public static final int UPDATE_TOGGLE_PLAY = 55;

        public static final int PLAYING_PAUSED = 6;

        public static final int CLOSED = 7;
        public static final int PREPARING = 3;
        public static final int PLAYING = 5;
        public static final int BUFFERING_START = 8;
        public static final int BUFFERING_END = 9;
        public static final int PLAYING_PREPARED = 4;
    }

    /**
     * Every method has an empty default, so a listener overrides only the notices it needs;
     * notifyState and onInfo call them.
     */
    public interface PlaybackListener {
        default void onSongChanged(MediaModel data) {
        }

        default void onStopped() {
        }

        default void onClosed() {
        }

        default void onLoadingData() {
        }

        default void onBufferingState(int state) {
        }

        default void onLoadFailed(String error) {
        }

        default void onPreparing(MediaModel data) {
        }

        default void onPausing(MediaModel data) {
        }

        default void onRepeatChanged(int state) {
        }

        /**
         * Receives the percent from TimeUtil.getPercent and the position in milliseconds.
         */
        default void onProgressChanged2(int percent, int currentPosition) {
        }

        default void onBufferUpdate(int percent) {
        }

        default void onSongData(MediaModel media) {
        }
    }

    private boolean callInProgress;

    /** A phone call rings or runs: the music it paused waits for onCallEnded. */
    public void setCallInProgress(boolean callInProgress) {
        this.callInProgress = callInProgress;
    }

    /** The phone call ended: the music it paused comes back. */
    public void onCallEnded() {
        // Only a call that was marked in progress triggers a resume, and resume brings back only
        // music that pause() interrupted.
        if (callInProgress) {
            callInProgress = false;
            resume();
        }
    }
}
