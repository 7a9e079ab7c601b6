/*
 * Wraps one MediaPlayer that loops a bundled audio resource at full volume, created through
 * createPlayer or playResource. pause records the playback position so resume can seek back to it
 * before restarting. release, stop and the error handler all stop and release the player and set
 * the field to null, and the playback methods check for null first, so calls after teardown do
 * nothing.
 */
package com.jalrolix.mocha.helper;

import android.media.MediaPlayer;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.Logger;

public class MusicPlayer implements MediaPlayer.OnErrorListener {
    private static final String TAG = "q0";
    MediaPlayer player;
    /**
     * Milliseconds into the track saved by pause; it is kept across players, so resume on a newly
     * created player seeks to the last saved offset.
     */
    private int position = 0;
    private ApplicationController application;

    public MusicPlayer(ApplicationController application) {
        this.application = application;
    }

    public void createPlayer(int resourceId) {
        // MediaPlayer.create returns null on failure, so the player is configured only after the
        // null check.
        player = MediaPlayer.create(application, resourceId);
        if (player != null) {
            player.setOnErrorListener(this);
            player.setLooping(true); // Set looping
            player.setVolume(1.0f, 1.0f);
        }
        // This second registration replaces the first, since a MediaPlayer keeps a single error
        // listener; the wrapper runs onError for teardown but returns true, marking the error
        // handled so no completion callback follows.
        if (player != null) player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                MusicPlayer.this.onError(player, what, extra);
                return true;
            }
        });
    }

    public void release() {
        if (player != null) {
            try {
                player.stop();
                player.release();
            } finally {
                player = null;
            }
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            position = player.getCurrentPosition();
        }
    }

    public void resume() {
        if (player != null && !player.isPlaying()) {
            player.seekTo(position);
            player.start();
        }
    }

    public void playResource(int resourceId) {
        createPlayer(resourceId);
        if (player != null) {
            player.start();
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.logInfo(TAG, "music player failed");
        if (player != null) {
            try {
                player.stop();
                player.release();
            } finally {
                player = null;
            }
        }
        return false;
    }
}
