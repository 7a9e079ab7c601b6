package com.jalrolix.mocha.ui.tabvideo.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.jalrolix.mocha.model.tab_video.Video;

import core.media.kit.api.common.player.PlayerController;
import core.media.kit.api.common.player.PlayerManager;

/**
 * Keeps a film playing after its screen is left (pop-out, or while the comments are open): it
 * takes over the player kept under the screen's tag and lets it play on; stopping the service
 * releases that player.
 */
public class VideoService extends Service {
    private static final String EXTRA_VIDEO = "VIDEO";
    private static final String EXTRA_PLAYER_TAG = "PLAYER_TAG";
    private static final String EXTRA_FROM = "FROM";

    private String playerTag;

    /**
     * @param from where the hand-over came from ("comment", or empty for pop-out)
     */
    public static void start(Context context, Video video, String playerTag, String from) {
        if (context == null) return;
        Intent intent = new Intent(context, VideoService.class);
        intent.putExtra(EXTRA_VIDEO, video);
        intent.putExtra(EXTRA_PLAYER_TAG, playerTag);
        intent.putExtra(EXTRA_FROM, from);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || intent.getStringExtra(EXTRA_PLAYER_TAG) == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        String tag = intent.getStringExtra(EXTRA_PLAYER_TAG);
        if (playerTag != null && !playerTag.equals(tag)) {
            PlayerManager.releasePlayer(playerTag);
        }
        playerTag = tag;
        PlayerController player = PlayerManager.getPlayer(playerTag);
        player.setPlayInService(true);
        player.setPlayWhenReady(true);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (playerTag != null) PlayerManager.releasePlayer(playerTag);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
