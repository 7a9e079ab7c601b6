/*
 * Plays the audio file of one chat voice message at a time through a single MediaPlayer and keeps
 * that message's row in the chat list up to date. play stops any current playback, stores the
 * message, its saved duration and the speaker preference, then prepares the player. onPrepared
 * pauses the session manager if it is playing, applies speaker routing, starts playback and
 * schedules progressUpdater. The updater redraws the row until playback stops. onCompletion and
 * the reset methods restore the saved duration, clear the playing state and refresh the adapter.
 */
package app.voicemail;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.helper.VoicemailAudioRecorder;
import com.jalrolix.mocha.ui.imageview.RevealView;
import com.jalrolix.mocha.util.AppLogger;

import app.adapter2.ThreadAdapter;

import viewid.ViewRegistry;

import java.io.IOException;

public class VoicemailPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    private ApplicationController appController;
    private MediaPlayer mediaPlayer = null;
    private ChatMessage message;
    /**
     * Duration the message had before playback. Progress updates overwrite the message's duration,
     * so this value is written back whenever playback stops or the UI resets.
     */
    private int position;
    private Activity activity = null;
    private boolean switching = false;
    private String tag = "AudioVoicemailPlayerImpl2";
    private Handler handler;
    private ThreadAdapter chatAdapter;
    private VoicemailAudioRecorder progressHelper;
    private AudioManager audioManager;
    private SharedPreferences preferences;

    public VoicemailPlayer(ApplicationController application) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setVolume(1.0f, 1.0f);
        // A Handler built without a Looper argument binds to the calling thread's Looper, so the
        // player must be created on a thread that has one. Progress updates and adapter refreshes
        // then run on that thread.
        handler = new Handler();
        appController = application;
    }

    /**
     * Stops progress tracking and marks the current message as not playing with its saved
     * duration. It then clears the keep-screen-on flag and posts an adapter refresh so the row
     * redraws.
     */
    private void resetUI2() {
        AppLogger.logDebug(tag, "resetUI()");
        cancelProgress();
        if (message != null) {
            message.setPlaying(false);
            message.setDuration(position);
        }
        if (activity != null)
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
                    AppLogger.logDebug(tag, "chatAdapter.notifyDataSetChanged()");
                }
            }
        });
    }

    private void setMessage(ChatMessage ms) {
        this.message = ms;
        position= message.getDuration();
    }

    private void cancelProgress() {
        if (progressHelper != null)
            progressHelper.stop();
    }

    public void preparePlayer() {
        try {
            // reset returns the player to idle so a new data source can be set after earlier
            // playback. If any step throws, the error is only logged.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(message.getFilePath());
            mediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            AppLogger.logErrorWithThrowable(tag, "IllegalArgumentException", e);
        } catch (IllegalStateException e) {
            AppLogger.logErrorWithThrowable(tag, "IllegalStateException", e);
        } catch (IOException e) {
            AppLogger.logErrorWithThrowable(tag, "IOException", e);
        }
    }

    public void play(ChatMessage mess, ThreadAdapter threadAdapter, Activity activity) {
        chatAdapter = threadAdapter;
        // Anything already playing is stopped first. Calling play again for the same message only
        // stops it, so play works as a toggle.
        if (mediaPlayer.isPlaying()) {
            resetUI2();
            stopPlayback(true);
            if (mess != null && mess.getId() == this.message.getId()) {
                switching = true;
                return;
            }
        }
        this.activity = activity;
        if (audioManager == null) {
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        }
        if (preferences == null) {
            preferences = activity.getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
        }
        AppLogger.logDebug(tag, " playVoicemail externalSpeakerEnabled " + speakerEnabled);
        // The speaker preference defaults to on; onPrepared applies it through setSpeakerphone.
        speakerEnabled = preferences.getBoolean("pref_speaker", true);
        switching = true;
        // mess must be non-null on this path, because setMessage reads its duration right away.
        setMessage(mess);
        switching = false;
        preparePlayer();
    }

    /**
     * Does the same reset as resetUI2, but first stores the adapter and activity so the refresh
     * and the screen flag apply to the caller's current ones.
     */
    public void resetWithContext(ThreadAdapter adapter, Activity activity) {
        AppLogger.logDebug(tag, "resetUI()");
        chatAdapter = adapter;
        this.activity = activity;
        cancelProgress();
        if (message != null) {
            message.setPlaying(false);
            message.setDuration(position);
        }
        if (activity != null)
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
                    AppLogger.logDebug(tag, "chatAdapter.notifyDataSetChanged()");
                }
            }
        });
    }

    public void setMediaMuted(boolean on) {
        if (appController.getSessionManager() != null)
            appController.getSessionManager().setMuted(on);
    }

    private boolean speakerEnabled = true;

    /**
     * Speaker on uses normal mode with the speakerphone on; off switches to in-call mode with the
     * speakerphone off, routing audio to the earpiece. Before the first play there is no
     * AudioManager, so only the flag is stored and onPrepared applies it later.
     */
    public void setSpeakerphone(boolean on) {
        speakerEnabled = on;
        if (audioManager == null)
            return;
        if (on) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(false);
        }
    }

    public void stopPlayback(boolean confirmEnd) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            message.setPlaying(false);
            message.setDuration(position);
        }
        // In-call mode is set only when the speaker is off, so only then is the mode put back to
        // normal.
        if (audioManager != null && !speakerEnabled)
            audioManager.setMode(AudioManager.MODE_NORMAL);
        if (appController.getSessionManager() != null) {
            // confirmEnd decides whether the session manager's playback is resumed.
            if (confirmEnd)
               appController.getSessionManager().resume();
        }
    }

    public void startProgressUpdates() {
        // The first update runs after 200 ms; progressUpdater then reschedules itself every 600
        // ms.
        handler.postDelayed(progressUpdater, 200);
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // Removing pending updates keeps a queued tick from redrawing after playback has ended. A
        // failing UI reset is logged rather than thrown from the player callback.
        handler.removeCallbacks(progressUpdater);
        stopPlayback(true);
        try {
            resetUI2();
        } catch (Exception e) {
            AppLogger.logErrorWithThrowable(tag, "Exception", e);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        AppLogger.logVerbose(tag, "onPrepared(MediaPlayer play)");
        if (appController.getSessionManager() != null) {
            if (appController.getSessionManager().isPlaying()) {
                appController.getSessionManager().setMuted(true);
                appController.getSessionManager().pause();
            }
            appController.getSessionManager().setInterrupted(true);
        }
        setSpeakerphone(speakerEnabled);
        mp.start();
        message.setPlaying(true);
        startProgressUpdates();
    }

    private Runnable progressUpdater = new Runnable() {
        public void run() {
            // Once the player stops, the updater does not repost itself, which ends the loop.
            if (mediaPlayer.isPlaying()) {
                long totalDuration = mediaPlayer.getDuration();
                long currentDuration = mediaPlayer.getCurrentPosition();
                // get view and update
                View viewTmp = ViewRegistry.findView(message.getId());
                // Views are reused, so the row found for this id is checked to still be bound to
                // the same message before it is changed.
                if (viewTmp != null && ViewRegistry.findId(viewTmp) == message.getId()) {
                    AppCompatTextView txtDuration = (AppCompatTextView) viewTmp
                            .findViewById(R.id.voicemail_detail_length);
                    AppCompatImageView btnPlay = (AppCompatImageView) viewTmp
                            .findViewById(R.id.voicemail_detail_button_play);
                    btnPlay.setImageResource(2131234982);

                    // For example, 1500 ms played of 6000 ms gives 25 percent.
                    int percentage = (int) (currentDuration * 100.0 / totalDuration);

                    RevealView revealView = (RevealView) viewTmp.findViewById(R.id.image_progress);
                    revealView.setPercentage(percentage);
                    AppLogger.logVerbose(tag, "progress: " + percentage);
                    message.setProgress(percentage);
                    message.setDuration(mediaPlayer.getDuration() / 1000);
                    String time = VoicemailAudioRecorder.formatClock(false,
                            (int) currentDuration / 1000);
                    AppLogger.logVerbose(tag, "timePlay: " + time);
                    txtDuration.setText(time);
                    if (chatAdapter != null) chatAdapter.notifyDataSetChanged();
                }
                handler.postDelayed(this, 600);
            }
        }
    };
}
