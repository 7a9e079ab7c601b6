/*
 * Shows a live game screen: onCreate binds the views, goes full screen, loads a background and
 * asks GameLiveService for the current user's live game. When the reply arrives, the game info is
 * handed to GameLiveFragment in the container, and its URL is played as a live 16:9 video through
 * PlayerManager under playerTag. If the body or its data is missing, a placeholder with id -1 is
 * used instead. playerTag stays null until that reply, so the pause and resume hooks check it, and
 * onDestroy removes the listener and releases the player by the same tag. A failed request shows a
 * dialog whose confirm button closes the screen.
 */
package com.jalrolix.mocha.module.gameLive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.module.gameLive.model.GameLiveInfo;
import com.jalrolix.mocha.module.gameLive.service.GameLiveCallback;
import com.jalrolix.mocha.module.gameLive.service.GameLiveService;
import com.jalrolix.mocha.module.gameLive.service.response.GameLiveResponse;
import com.jalrolix.mocha.module.valtelix.utils.ImageUtils;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.view.tab_video.VideoPlaybackControlView;

import com.jalrolix.mocha.common.utils.ScreenUtils2;
import core.media.kit.api.common.player.PlayerManager;

import retrofit2.Response;

public class GameLiveActivity extends BaseSlidingFragmentActivity {
    @BindView(R.id.ivVideo)
    ImageView ivVideo;
    @BindView(R.id.frVideo)
    FrameLayout frVideo;
    @BindView(R.id.frController)
    FrameLayout frController;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.bg)
    ImageView bg;
    private ApplicationController application;
    /**
     * Created eagerly here; getLiveService builds a new one only if this field has been set to
     * null.
     */
    private GameLiveService liveService = new GameLiveService();
    private int screenWidth;
    /**
     * Key for every PlayerManager call in this class. It stays null until the game reply arrives
     * and then gets a new value on each reply, so lookups and the release must all use this same
     * value.
     */
    private String playerTag;
    private GameLiveInfo gameInfo;
    /**
     * Registered with the player in loadGameLive and removed in onDestroy; only onReplay acts, and
     * the other callbacks do nothing.
     */
    private VideoPlaybackControlView.ControlListener playbackListener = new VideoPlaybackControlView.ControlListener() {
        @Override
        public void onPlayClicked() {

        }

        @Override
        public void onPauseClicked() {

        }

        @Override
        public void onFullScreenClicked() {

        }

        @Override
        public void onExitFullScreenClicked() {

        }

        @Override
        public void onNextClicked() {

        }

        @Override
        public void onPreviousClicked() {

        }

        @Override
        public void onShareClicked() {

        }

        @Override
        public void onMoreClicked() {

        }

        @Override
        public void onControlsShown() {

        }

        @Override
        public void onControlsHidden() {

        }

        @Override
        public void onQualityClicked() {

        }

        @Override
        public void onBackClicked() {

        }

        @Override
        public void onPlaybackStopped(String reason) {

        }

        @Override
        public void onAction(String action) {

        }

        @Override
        public void onSeek(long seekTime) {

        }

        @Override
        public void onError(int err) {

        }

        @Override
        public void onPlayingChanged(boolean isPlaying) {

        }

        @Override
        public void onBufferingChanged(boolean isBuffering) {

        }

        @Override
        public void onVideoWidthChanged(int videoWidth) {

        }

        @Override
        public void onReplay() {
            // Restarts playback from position zero on the player under the current playerTag.
            PlayerManager.getPlayer(playerTag).seekTo(0);
        }
    };

    /**
     * Starts this screen with the game id stored under the "GameId" extra key.
     */
    public static void open(Context context, String gameId){
        Intent intent = new Intent(context, GameLiveActivity.class);
        intent.putExtra("GameId", gameId);
        context.startActivity(intent);
    }

    /**
     * Synchronized so that two threads cannot both see null and each create their own service.
     */
    private synchronized GameLiveService getLiveService() {
        if (liveService == null) {
            liveService = new GameLiveService();
        }
        return liveService;
    }

    /**
     * Caches the screen width that adjustVideoHeight later sizes the controller with, so it must
     * run before loadGameLive.
     */
    private void setupScreen() {
        screenWidth = ScreenUtils2.getScreenWidth(this);
        ScreenUtils2.setFullScreen(this);
        ImageUtils.loadImage(bg, R.drawable.bg_game_live);
    }

    private void loadGameLive() {
        UserInfo userInfo = application.getAccountBusiness().getCurrentUser();
        getLiveService().getGameLive(userInfo.getUserId(), new GameLiveCallback<GameLiveResponse>() {
            @Override
            public void onResponse(Response<GameLiveResponse> response) {
                // Left or destroyed (turned) before the game came: no player is made for a screen
                // that is gone.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Each link is checked because the response, its body or its data may each be
                // null; any missing piece falls through to the placeholder below.
                if (response != null && response.body() != null && response.body().getData() != null) {
                    gameInfo = response.body().getData();
                } else {
                    gameInfo = new GameLiveInfo();
                    gameInfo.setId(-1);
                    gameInfo.setUrl("");
                }
                // The fragment receives the info before the player is set up, and it receives the
                // placeholder too when the data was missing.
                replaceFragment(GameLiveFragment.newInstance(gameInfo), R.id.container, false, false);

                final Video video = new Video();
                video.setOriginalPath(gameInfo.getUrl());
                // 16:9, computed in float precision
                video.setAspectRatio(16.0f / 9.0f);
                video.setLive(true);
                // The nanosecond clock gives the player's key; getPlayer and releasePlayer in this
                // class always pass this same string.
                playerTag = String.valueOf(System.nanoTime());
                // Sizes the controller frame before the player is attached; with a screen width of
                // 1080 the height becomes 607.
                adjustVideoHeight(video.getAspectRatio());
                PlayerManager.getPlayer(playerTag).setPlayerContainer(frVideo);
                PlayerManager.getPlayer(playerTag).addControlListener(playbackListener);
                PlayerManager.getPlayer(playerTag).bindPlayerView();
                PlayerManager.getPlayer(playerTag).setPlayWhenReady(true);
                // The video is given to the player 200 ms later on the UI thread through ivVideo's
                // message queue, after the container, listener and view binding above are in
                // place.
                ivVideo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PlayerManager.getPlayer(playerTag).setVideo(video);
                    }
                }, 200);
            }

            @Override
            public void onFailure(Throwable t) {
                // No dialog is shown while the activity is finishing or destroyed, because its
                // window may already be gone.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                ConfirmDialog confirmDialog = new ConfirmDialog(GameLiveActivity.this, true);
                confirmDialog.setMessage(getString(R.string.e601_error_but_undefined));

                // Confirming closes the activity, since there is no game to show.
                confirmDialog.setConfirmListener(new DialogCallback() {
                    @Override
                    public void onConfirm(Object o) {
                        finish();
                    }
                });
                if (!confirmDialog.isShowing())
                    confirmDialog.show();
            }
        });
    }

    /**
     * Sets frController's width to the screen width and its height to width divided by
     * aspectRatio. The int cast drops the fraction, so 1080 / (16/9) = 607.5 becomes 607. It
     * depends on screenWidth from setupScreen; while that is still 0, both sizes come out as 0.
     */
    public void adjustVideoHeight(double aspectRatio) {
        ViewGroup.LayoutParams layoutParams = frController.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = (int) ((double) layoutParams.width / aspectRatio);
        frController.setLayoutParams(layoutParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because Android needs window features to be set before
        // any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_game_live);
        // ButterKnife fills the @BindView fields here; they are null before this call.
        ButterKnife.bind(this);
        // Must be set before loadGameLive, which reads the current account from it.
        application = (ApplicationController) getApplication();
        setupScreen();
        loadGameLive();
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener first, then frees the player kept under playerTag.
        PlayerManager.getPlayer(playerTag).removeControlListener(playbackListener);
        PlayerManager.releasePlayer(playerTag);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback while the screen is not in the foreground. It is re-enabled in onResume.
        // Until the game arrives there is no player, and no tag to ask for one by.
        if (playerTag != null) PlayerManager.getPlayer(playerTag).setPlayWhenReady(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the playback that onPause stopped; before the game arrives there is nothing to
        // resume.
        if (playerTag != null) PlayerManager.getPlayer(playerTag).setPlayWhenReady(true);
    }
}
