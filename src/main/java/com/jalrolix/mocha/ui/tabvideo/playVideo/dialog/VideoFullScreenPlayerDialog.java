/*
 * Shows a video full screen in a dialog and decides what plays next. The dialog takes the player
 * for a media id, moves it into its own frame, and keeps the episode strip and previous/next
 * buttons in step with the current video. The caller sets the video, the list, the mode, the media
 * id and the listeners before show(), because onCreate reads them once to build the views and
 * attach the player. Playback end, the control callbacks and episode taps all lead to
 * onEpisodeClick (episode mode, by list index) or playCurrentVideo (related mode, from nextVideo
 * or the provider). An auto-next card can bridge one video to the next, and dismiss() detaches
 * everything and can hand a pending next video to the playback listener.
 */
package com.jalrolix.mocha.ui.tabvideo.playVideo.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.Player;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.adapter.BaseAdapter;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.module.valtelix.utils.ImageUtils;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.ui.slidinguppanel.SlidingUpPanelLayout;
import com.jalrolix.mocha.adapter.EpisodeAdapter;
import com.jalrolix.mocha.ui.tabvideo.listener.FullScreenDialogListener;
import com.jalrolix.mocha.ui.tabvideo.listener.OnEpisodeClickListener;
import com.jalrolix.mocha.ui.tabvideo.listener.OnSwipeListener;
import com.jalrolix.mocha.ui.tabvideo.listener.PlaylistProvider;
import com.jalrolix.mocha.ui.tabvideo.listener.VideoActionListener;
import com.jalrolix.mocha.ui.view.tab_video.VideoPlaybackControlView;
import core.media.kit.api.common.player.MoviePlayerView;

import com.jalrolix.mocha.common.utils.ScreenUtils2;
import core.media.kit.api.common.player.PlayerController;
import core.media.kit.api.common.player.PlayerManager;
import com.jalrolix.mocha.util.Logger;
import core.media.kit.util.StringUtils;
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener;

import java.util.ArrayList;

/**
 * Implements OnEpisodeClickListener so the episode adapter, and the previous/next callbacks in
 * episode mode, select videos by position through onEpisodeClick.
 */
public class VideoFullScreenPlayerDialog extends Dialog implements OnEpisodeClickListener {

    private static final String TAG = "VideoFullScreenPlayerDialog";

    /**
     * Bound by ButterKnife.bind in onCreate, so these are null until the dialog is created; most
     * methods null-check them for that reason.
     */
    @BindView(R.id.button_close) View btnClose;
    @BindView(R.id.drag_view) RelativeLayout dragView;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.sliding_layout) SlidingUpPanelLayout slidingUpPanel;
    @BindView(R.id.frame_video) FrameLayout frameVideo;
    @BindView(R.id.frame_auto_next_video) FrameLayout frameAutoNextVideo;

    /**
     * Created in setupRecyclerView; updateEpisodeList uses it to smooth-scroll the strip to
     * currentIndex.
     */
    private LinearLayoutManager layoutManager;
    private EpisodeAdapter episodeAdapter;
    /**
     * True while the auto-next card offers nextVideo. dismiss() reads it to pass that video to the
     * playback listener instead of dropping it. Playing a video, cancelling the card or picking an
     * episode clears it.
     */
    private boolean autoPlayPending = false;
    /**
     * Set by dismiss() and reset by initView. onNext and onPrevious do nothing once it is set, so
     * a countdown that finishes after closing starts no playback.
     */
    private boolean dismissed = false;
    /**
     * Last orientation bucket seen by the sensor listener. show() seeds it from the requested
     * orientation, so the first reading is compared against that value.
     */
    private int orientation;

    private AudioManager audioManager;
    /**
     * Local copy of the music stream volume, read in onCreate. The volume key handler steps it
     * within 0..maxVolume instead of reading it again.
     */
    private int currentVolume = 0;
    private int maxVolume = 0;
    /**
     * Created disabled in the constructor and enabled by showRunnable 800 ms after show().
     * releasePlayer disables it and dismiss() sets it to null.
     */
    private OrientationEventListener orientationListener;

    /**
     * nextVideo holds the candidate chosen when playback ends. playCurrentVideo promotes it to
     * currentVideo and then clears it.
     */
    private Video currentVideo, nextVideo;
    /**
     * Holds Objects, not only videos; onEpisodeClick and onPlaybackEnded act only on entries that
     * are Video instances.
     */
    private ArrayList<Object> videoList = new ArrayList<>();
    /**
     * Position of currentVideo in videoList. It is -1 when playCurrentVideo cannot find the new
     * video in the list.
     */
    private int currentIndex;
    private String mediaId;
    /**
     * Obtained in initPlayerView from PlayerManager.getPlayer(mediaId), so mediaId must be set
     * before the dialog is created.
     */
    private PlayerController playerManager;
    private PlaylistProvider relatedVideoProvider;
    private FullScreenDialogListener playbackListener;
    private VideoActionListener actionListener;
    private BaseSlidingFragmentActivity activity;
    /**
     * True only when the list holds more than one entry; both canShowEpisodes and canShowPrevNext
     * depend on it.
     */
    private boolean hasPlaylist = false;
    private boolean episodesExpanded = false;
    /**
     * Selects index-based navigation over videoList (true) or navigation through nextVideo and the
     * related-video provider (false).
     */
    private boolean isEpisodeMode = false;
    /**
     * Starts true and is overwritten from each video's isVideoLandscape. It picks the requested
     * orientation, the auto-next layout, the resize button and whether the episode panel may show.
     */
    private boolean isLandscape = true;
    private boolean hideActions = false;
    /**
     * Built in initView before initPlayerView hands it to the player view; vertical swipes expand
     * or collapse the episode panel.
     */
    private GestureDetector gestureDetector;
    private MoviePlayerView playerView;
    /**
     * Countdown of the auto-next card; each new card cancels it, and so does an episode pick.
     */
    private CountDownTimer autoNextTimer;

    //region auto next view
    private View autoNextView;
    private TextView tvTimeAutoNext, tvTitleAutoNext, tvDescriptionAutoNext;
    private ImageView ivCoverAutoNext;
    private View btnCancelAutoNext, btnAgreeAutoNext;
    //endregion

    public VideoFullScreenPlayerDialog(BaseSlidingFragmentActivity activity) {
        super(activity, R.style.video_full_screen_dialog);
        this.activity = activity;
        initOrientationListener();
    }

    /**
     * The episode panel needs more than one item, a landscape video, an existing player and no ad
     * playing. Before initPlayerView runs this is always false.
     */
    private boolean canShowEpisodes() {
        return hasPlaylist && isLandscape && playerManager != null && !playerManager.isAdPlaying();
    }

    private boolean canShowPrevNext() {
        return hasPlaylist && isEpisodeMode;
    }

    /**
     * Runs once for each transition into STATE_ENDED. Episode mode takes the adapter item after
     * currentIndex; related mode asks the provider for an auto-next video with a non-empty id.
     * With a candidate, the card is shown and the method returns. Without one, the replay control
     * appears and the video is marked paused.
     */
    private void onPlaybackEnded() {
        if (playerManager != null) {
            playerManager.setPlayWhenReady(false);
        }
        if (isEpisodeMode) {
            // Only a Video at the next position counts. Any other result falls through to the
            // replay path below.
            Object item = episodeAdapter.getItem(currentIndex + 1);
            if (item instanceof Video) {
                nextVideo = (Video) item;
                autoPlayPending = true;
                showAutoNext(nextVideo);
                return;
            }
        } else {
            if (relatedVideoProvider != null && playerManager != null) {
                nextVideo = relatedVideoProvider.getAutoNextVideo();
                if (nextVideo != null && !TextUtils.isEmpty(nextVideo.getId())) {
                    autoPlayPending = true;
                    showAutoNext(nextVideo);
                    return;
                }
            }
        }
        // Replay path, also taken when the player is missing. The cancel button of the auto-next
        // card repeats these same steps.
        if (playerManager != null) {
            playerManager.setHasPlaylist(canShowPrevNext());
            playerManager.showReplay();
        }
        if (currentVideo != null) currentVideo.setPause(true);
    }

    /**
     * Related mode uses this for both next and previous. It plays nextVideo when one is set,
     * otherwise the provider's getNextVideo. The player is paused and shows loading, and the
     * orientation, cover and controls follow the new video. The dialog sets no media on the player
     * here; loading is left to playbackListener.onPlayVideo.
     */
    private void playCurrentVideo() {
        autoPlayPending = false;
        currentVideo = nextVideo;
        if (currentVideo == null && relatedVideoProvider != null) {
            currentVideo = relatedVideoProvider.getNextVideo();
        }
        if (currentVideo != null) {
            if (playerManager != null) {
                playerManager.setPlayWhenReady(false);
                if (playerManager.getControlView() != null) {
                    playerManager.getControlView().setLoading(true);
                }
            }
            // The new video's shape decides the requested orientation below and whether the
            // episode panel may show.
            this.isLandscape = currentVideo.isVideoLandscape();
            if (playerView != null) {
                playerView.setCover(currentVideo.getImagePath());
            }
            if (activity != null) {
                activity.setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            updateUiCurrentVideo();
            if (playbackListener != null) {
                playbackListener.onPlayVideo(currentVideo);
            }
            // The index resets to -1 unless the video is in the list. In a three-item list, -1
            // leaves both the previous and next buttons disabled in updateNavButtons.
            currentIndex = -1;
            if (videoList != null && videoList.contains(currentVideo)) {
                currentIndex = videoList.indexOf(currentVideo);
            }
            refreshState(true);
        }
        // Cleared so that the next call falls back to the provider unless a new candidate is set.
        nextVideo = null;
    }

    /**
     * Closes the episode panel completely and hides its drag handle and the player's episode
     * controls. refreshState uses it whenever canShowEpisodes is false.
     */
    private void hidePanel() {
        episodesExpanded = false;
        if (slidingUpPanel != null) {
            slidingUpPanel.setFirstLayout(true);
            slidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
        if (dragView != null) {
            dragView.setVisibility(View.GONE);
        }
        if (playerView != null) {
            playerView.setEpisodeVisible(false);
            playerView.setExpandedEpisode(false);
        }
    }

    /**
     * Runs in onCreate, so isEpisodeMode, videoList and currentIndex must already be set. This
     * dialog receives the strip's item clicks.
     */
    private void setupRecyclerView() {
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        layoutManager = new CustomLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        episodeAdapter = new EpisodeAdapter(activity);
        episodeAdapter.setEpisodeMode(isEpisodeMode);
        episodeAdapter.setItems(videoList);
        episodeAdapter.setListener(this);
        episodeAdapter.setCurrentPosition(currentIndex);
        BaseAdapter.setupRecyclerView(activity, recyclerView, layoutManager, episodeAdapter, true);
    }

    private void initOrientationListener() {
        if (activity != null) {
            // Sorts sensor angles in degrees into four orientation buckets: 0–45 and 316–360
            // portrait, 46–135 reverse landscape, 136–225 reverse portrait, 226–315 landscape.
            // ORIENTATION_UNKNOWN (-1) falls to unspecified.
            orientationListener = new OrientationEventListener(activity, SensorManager.SENSOR_DELAY_UI) {

                int orientationType;
                // The first change of bucket only records the orientation, so the first sensor
                // reading can never close the dialog.
                boolean initialized = false;

                @Override
                public void onOrientationChanged(int rotation) {

                    if (((rotation >= 0) && (rotation <= 45)) || (rotation > 315 && rotation <= 360)) {
                        orientationType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    } else if ((rotation > 45) && (rotation <= 135)) {
                        orientationType = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    } else if ((rotation > 135) && (rotation <= 225)) {
                        orientationType = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    } else if ((rotation > 225) && (rotation <= 315)) {
                        orientationType = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    } else {
                        orientationType = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                    }
                    // Only a change of bucket acts. Readings of 40 and then 30 degrees are both
                    // portrait, so the second one does nothing.
                    if (orientationType != orientation) {
                        orientation = orientationType;
                        if (playerView != null) {
                            // Every change of bucket removes a pending close, so turning back to
                            // landscape within 300 ms keeps the dialog open.
                            playerView.removeCallbacks(hideRunnable);
                            // close the dialog when a landscape video is turned back to portrait
                            if (initialized && orientationType == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
                                    isLandscape && !ScreenUtils2.isRotationLocked(activity) && playerManager != null && !playerManager.isAdPlaying()) {
                                // Closes the dialog when a landscape video is turned to portrait,
                                // but only with rotation unlocked and no ad playing. The close
                                // waits 300 ms.
                                playerView.postDelayed(hideRunnable, 300);
                            }
                        }
                        initialized = true;
                    }
                }
            };
            // Kept off until show() has run and showRunnable enables it.
            orientationListener.disable();
        }
    }

    /**
     * Attaches the player for mediaId to frameVideo, registers both listeners and restores play or
     * pause from currentVideo.isPause(), so currentVideo must be non-null. The player is held
     * paused while the container and callbacks change, and then gets the saved state.
     * onPlayerRecreated also calls this to attach the recreated player.
     */
    private void initPlayerView() {
        Logger.debug(TAG, "initPlayerView");
        autoPlayPending = false;
        playerManager = PlayerManager.getPlayer(mediaId);
        playerManager.setInFullScreen(true);
        playerManager.setPlayWhenReady(false);
        playerManager.addPlayerEventListener(playerEventListener);
        playerManager.setPlayerContainer(frameVideo);
        playerManager.addControlCallback(playbackControlListener);
        playerManager.setPlayWhenReady(!currentVideo.isPause());
        playerView = playerManager.getPlayerView();
        updateUiCurrentVideo();
        if (playerView != null) {
            playerView.setGestureDetector(gestureDetector);
            if (isLandscape) {
                // The stored 21:9 resize choice applies only to landscape videos.
                playerView.setResize219(ApplicationController.getInstance().isVideoResize219());
            }
            if (currentVideo.isPause()) {
                playerView.showPauseState();
            }
        }
    }

    /**
     * Runs before initPlayerView, so the gesture detector exists when the player view receives it.
     * It also clears dismissed, so navigation works again.
     */
    private void initView() {
        Logger.debug(TAG, "initView");
        dismissed = false;
        btnClose.setOnClickListener(clickListener);
        slidingUpPanel.setAnchorPoint(1.f);
        slidingUpPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Logger.debug(TAG, "onPanelStateChanged canShowEpisodes: " + canShowEpisodes() + ", previousState: " + previousState + ", newState: " + newState);
                // On expanding, the player's controller and previous/next buttons are hidden and
                // the controller is locked, so taps reach the episode strip.
                if (previousState != newState && newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    if (dragView != null) {
                        dragView.setVisibility(View.VISIBLE);
                    }
                    episodesExpanded = canShowEpisodes();
                    if (playerView != null) {
                        playerView.setExpandedEpisode(episodesExpanded);
                        playerView.setEpisodeVisible(episodesExpanded);
                        playerView.setLockController(episodesExpanded);
                        playerView.setUseController(false);
                        playerView.setVisiblePreviousAndNextButton(false);
                        playerView.setLockController(true);
                    }
                } else if (previousState != newState && newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    episodesExpanded = false;
                    if (playerView != null) {
                        playerView.setExpandedEpisode(false);
                        playerView.setEpisodeVisible(canShowEpisodes());
                        playerView.setLockController(false);
                        playerView.setUseController(true);
                        if (canShowPrevNext()) {
                            playerView.setVisiblePreviousAndNextButton(true);
                        }
                    }
                } else if (newState == SlidingUpPanelLayout.PanelState.HIDDEN) {
                    episodesExpanded = false;
                    if (playerView != null) {
                        playerView.setExpandedEpisode(false);
                        playerView.setEpisodeVisible(false);
                        if (canShowPrevNext()) {
                            playerView.setVisiblePreviousAndNextButton(true);
                        }
                    }
                }
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }
        });
        // Tapping the faded area over the player collapses an expanded panel, but only while
        // episodes may show.
        slidingUpPanel.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.debug(TAG, "slidingUpPanel setFadeOnClickListener");
                if (canShowEpisodes()) {
                    slidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    episodesExpanded = false;
                }
            }
        });
        // Up and down swipes expand or collapse the panel when episodes may show. Returning true
        // consumes the swipe; any other swipe returns false.
        gestureDetector = new GestureDetector(activity, new OnSwipeListener() {
            @Override
            public boolean onSwipe(OnSwipeListener.Direction direction) {
                Logger.info(TAG, "GestureDetector onSwipe direction: " + direction + " -------------------------");
                if (direction == OnSwipeListener.Direction.up) {
                    if (canShowEpisodes()) {
                        slidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                        episodesExpanded = true;
                        return true;
                    }
                } else if (direction == OnSwipeListener.Direction.down) {
                    if (canShowEpisodes()) {
                        slidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        episodesExpanded = false;
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Rebuilds the card each time from the landscape or portrait layout that matches the current
     * video, replacing whatever frameAutoNextVideo holds. When the activity is finishing it
     * returns early, and the card fields keep their previous views.
     */
    private void initAutoNextView() {
        if (activity == null || activity.isFinishing()) return;

        if (frameAutoNextVideo != null) {
            frameAutoNextVideo.removeAllViews();
        }
        if (isLandscape) {
            autoNextView = activity.getLayoutInflater().inflate(R.layout.include_auto_next_video_view_land, null, false);
        } else {
            autoNextView = activity.getLayoutInflater().inflate(R.layout.include_auto_next_video_view, null, false);
        }

        tvTimeAutoNext = (TextView) autoNextView.findViewById(R.id.tv_time_auto_next);
        tvTitleAutoNext = (TextView) autoNextView.findViewById(R.id.tv_title_auto_next);
        tvDescriptionAutoNext = (TextView) autoNextView.findViewById(R.id.tv_description_auto_next);
        ivCoverAutoNext = (ImageView) autoNextView.findViewById(R.id.iv_cover_auto_next);
        btnCancelAutoNext = autoNextView.findViewById(R.id.button_cancel_auto_next);
        btnAgreeAutoNext = autoNextView.findViewById(R.id.button_agree_auto_next);

        frameAutoNextVideo.addView(autoNextView);

    }

    /**
     * Control-view callbacks. They are registered in initPlayerView and removed in dismiss().
     */
    private VideoPlaybackControlView.Callback playbackControlListener = new VideoPlaybackControlView.DefaultCallback() {

        @Override
        public void onPlayerRecreated() {
            // A recreated player is attached to this dialog again, and the navigation buttons and
            // panel are restored.
            initPlayerView();
            refreshState(true);
        }

        @Override
        public void onReload() {
            // Hands the current video back to the player to retry it, and swaps the error view for
            // the loading view.
            if (playerManager != null) {
                playerManager.setVideo(currentVideo);
            }
            if (playerView != null) {
                playerView.setErrorVisible(false);
                playerView.showLoading();
            }
        }

        @Override
        public void onHideEpisodes() {
            hidePanel();
        }

        @Override
        public void onCloseClicked() {
            dismiss();
        }

        @Override
        public void onShowEpisodes() {
            if (canShowEpisodes()) {
                showPanelCollapsed();
            }
        }

        // When episodes may show, the drag handle fades out, and the panel moves to HIDDEN only
        // after the fade ends. Otherwise the panel hides at once.
        @Override
        public void onHideEpisodesAnimated() {
            if (canShowEpisodes()) {
                episodesExpanded = false;
                if (playerView != null) {
                    playerView.setEpisodeVisible(false);
                    playerView.setExpandedEpisode(false);
                }
                if (dragView != null) {
                    // Cancelling any running animation and resetting alpha and offset makes the
                    // fade start from a fully visible handle.
                    dragView.animate().cancel();
                    dragView.setAlpha(1.f);
                    dragView.setTranslationY(0.f);
                    dragView.setVisibility(View.VISIBLE);
                    dragView.animate().alpha(0.f).setInterpolator(new DecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (dragView != null) {
                                dragView.setVisibility(View.GONE);
                            }
                            if (slidingUpPanel != null) {
                                slidingUpPanel.setFirstLayout(true);
                                slidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                            }
                        }
                    }).start();
                }
            } else {
                hidePanel();
            }
        }

        // Shows the panel collapsed and fades the handle in. setListener(null) removes the end
        // listener left by a fade-out, which would otherwise hide the handle again when this
        // animation ends.
        @Override
        public void onShowEpisodesAnimated() {
            if (canShowEpisodes()) {
                episodesExpanded = false;
                if (slidingUpPanel != null) {
                    slidingUpPanel.setFirstLayout(true);
                    slidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
                if (dragView != null) {
                    dragView.animate().cancel();
                    dragView.setAlpha(0.f);
                    dragView.setVisibility(View.VISIBLE);
                    dragView.animate().alpha(1.f).setListener(null).setInterpolator(new DecelerateInterpolator()).start();
                }
                if (playerView != null) {
                    playerView.setEpisodeVisible(true);
                    playerView.setExpandedEpisode(false);
                }
            } else {
                hidePanel();
            }
        }

        @Override
        public void onNext() {
            // Episode mode moves by list position; related mode plays nextVideo or the provider's
            // next video.
            if (!dismissed) {
                if (isEpisodeMode) {
                    onEpisodeClick(currentIndex + 1, true);
                } else {
                    playCurrentVideo();
                }
            }
        }

        @Override
        public void onPlayStateChanged(boolean isPlay) {
            // Keeps the video's paused flag in step with the controls; initPlayerView reads that
            // flag when the player is attached again.
            if (currentVideo != null) {
                currentVideo.setPause(!isPlay);
            }
        }

        @Override
        public void onPrevious() {
            // In related mode, previous also calls playCurrentVideo, so it plays the same
            // candidate that onNext would.
            if (!dismissed) {
                if (isEpisodeMode) {
                    onEpisodeClick(currentIndex - 1, true);
                } else {
                    playCurrentVideo();
                }
            }
        }
    };

    private Player.Listener playerEventListener = new Player.Listener() {

        // Starts at 0, which is not STATE_ENDED, so a first report of ENDED still triggers
        // onPlaybackEnded.
        private int lastPlaybackState;

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Logger.verbose(TAG, "onPlayerStateChanged playWhenReady: " + playWhenReady + ", playbackState: " + playbackState);
            // Edge detection: READY followed by ENDED calls onPlaybackEnded once, and repeated
            // ENDED reports after that call nothing.
            if (lastPlaybackState != Player.STATE_ENDED && playbackState == Player.STATE_ENDED) {
                onPlaybackEnded();
            }
            lastPlaybackState = playbackState;
        }
    };

    /**
     * Shared by the close button and by the like, share and resize icons that updateUiCurrentVideo
     * looks up in the control view. Like and share need a signed-in account; anonymous users get
     * the login dialog.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_close:
                    dismiss();
                    break;
                case R.id.ivShare:
                    if (ApplicationController.getInstance().getAccountBusiness().isAnonymous()) {
                        activity.showDialogLogin();
                        return;
                    }
                    onShareClicked();
                    break;
                case R.id.ivHear:
                    if (ApplicationController.getInstance().getAccountBusiness().isAnonymous()) {
                        activity.showDialogLogin();
                        return;
                    }
                    toggleLike();
                    break;
                case R.id.ivResize:
                    toggleResize(v);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Flips the like locally and moves the count by one before the listener is told. An unliked
     * video with 10 likes becomes liked with 11, and liked with 10 becomes unliked with 9.
     */
    private void toggleLike() {
        if (currentVideo != null) {
            currentVideo.setLike(!currentVideo.isLike());
            currentVideo.setTotalLike(currentVideo.isLike() ? currentVideo.getTotalLike() + 1 : currentVideo.getTotalLike() - 1);
            updateUiCurrentVideo();
            if (actionListener != null && currentVideo != null) {
                actionListener.onLikeVideo(currentVideo);
            }
        }
    }

    /**
     * Flips the app-wide 21:9 resize preference, marks the icon and applies the new value to the
     * current player view.
     */
    private void toggleResize(@NonNull View view) {
        boolean resize = !ApplicationController.getInstance().isVideoResize219();
        ApplicationController.getInstance().setVideoResize219(resize);
        view.setSelected(resize);
        if (playerView != null) {
            playerView.setResize219(resize);
        }
    }

    /**
     * Marks currentIndex in the strip and redraws it. Errors from smooth scrolling, for example at
     * position -1, are logged instead of thrown.
     */
    private void updateEpisodeList(boolean isAnim) {
        if (episodeAdapter != null) {
            episodeAdapter.setCurrentPosition(currentIndex);
            episodeAdapter.notifyDataSetChanged();
        }
        if (isAnim && layoutManager != null) {
            try {
                layoutManager.smoothScrollToPosition(recyclerView, null, currentIndex);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    }

    /**
     * Sets the previous/next buttons from currentIndex. In a five-item list (last position 4),
     * index 0 enables only next, 4 only previous, 2 both, and -1 neither.
     */
    private void updateNavButtons() {
        if (playerView == null) return;
        if (!canShowPrevNext()) {
            playerView.setVisiblePreviousAndNextButton(false);
            return;
        }
        int lastItemPosition = 0;
        if (videoList != null) {
            lastItemPosition = videoList.size() - 1;
        }
        playerView.setUseController(true);
        playerView.setVisiblePreviousAndNextButton(true);

        if (currentIndex <= 0 || currentIndex >= lastItemPosition) {
            if (currentIndex == 0) {
                playerView.setEnableNextButton(true);
                playerView.setEnablePreviousButton(false);
            } else if (currentIndex == lastItemPosition) {
                playerView.setEnableNextButton(false);
                playerView.setEnablePreviousButton(true);
            } else {
                playerView.setEnableNextButton(false);
                playerView.setEnablePreviousButton(false);
            }
        } else {
            playerView.setEnableNextButton(true);
            playerView.setEnablePreviousButton(true);
        }
    }

    /**
     * Must run before setContentView, because requestWindowFeature is rejected once content has
     * been added; onCreate keeps that order.
     */
    private void setFullScreen2() {
        Logger.debug(TAG, "setFullScreen");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
    }

    /**
     * Starts from the window's current attributes and changes only the size to fill the screen.
     */
    private void setLayoutParams() {
        Logger.debug(TAG, "setLayoutParam");
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
    }

    private void onShareClicked() {
        if (actionListener != null && currentVideo != null) {
            actionListener.onShareVideo(currentVideo);
        }
    }

    /**
     * Shows the "next video" card. In episode mode, or when account auto-next is on, an 8-second
     * countdown runs and then plays the next item. Otherwise the card waits for the user's choice.
     */
    private void showAutoNext(Video currentVideo) {
        // The account setting combines with episode mode: together they hide the time label, and
        // either one alone starts the countdown below.
        boolean isAutoNext = ApplicationController.getInstance().getAccountBusiness().isAutoNextEnabled();
        // The parameter here is the next video, not the playing one. It shadows the field, which
        // is why the cancel handler reaches the field through VideoFullScreenPlayerDialog.this.
        initAutoNextView();
        // An expanded episode panel is collapsed before the card appears.
        if (slidingUpPanel != null && slidingUpPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        // Cancelling the old timer lets only one countdown run, even when the card is shown again.
        if (autoNextTimer != null) {
            autoNextTimer.cancel();
        }
        if (currentVideo != null) {
            if (tvTitleAutoNext != null) {
                tvTitleAutoNext.setText(currentVideo.getTitle());
            }
            String type;
            if(isEpisodeMode) {
                // Episode mode describes the next item by its chapter; related mode by its channel
                // name. An empty chapter gives an empty description.
                type = StringUtils.isNotEmpty(currentVideo.getChapter()) ? activity.getResources().getString(R.string.episode_movies,
                        currentVideo.getChapter()) : "";
            } else {
                type = currentVideo.getChannelName();
            }

            if (tvDescriptionAutoNext != null) {
                tvDescriptionAutoNext.setText(type);
            }

            // With auto-next on in episode mode the label is hidden, although the countdown still
            // runs and plays the next item.
            if (isAutoNext && isEpisodeMode) {
                tvTimeAutoNext.setVisibility(View.INVISIBLE);
            } else {
                tvTimeAutoNext.setVisibility(View.VISIBLE);
                if (tvTimeAutoNext != null) {
                    // Starts at 8 to match the 8000 ms timer below.
                    tvTimeAutoNext.setText(Html.fromHtml(activity.getString(R.string.time_auto_next, 8)));
                }
            }

            if (autoNextView != null) {
                autoNextView.setVisibility(View.VISIBLE);
            }
            ImageUtils.displayImage(ivCoverAutoNext, currentVideo.getImagePath());

            if (btnCancelAutoNext != null) {
                // Accepting does the same as the countdown finishing: stop the timer, remove the
                // card, and go through onNext.
                btnAgreeAutoNext.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (autoNextTimer != null) {
                            autoNextTimer.cancel();
                        }
                        if (autoNextView != null) {
                            autoNextView.setVisibility(View.GONE);
                        }
                        if (frameAutoNextVideo != null) {
                            frameAutoNextVideo.removeAllViews();
                        }
                        if (playbackControlListener != null) {
                            playbackControlListener.onNext();
                        }
                    }
                });
            }

            if (btnCancelAutoNext != null) {
                // Cancelling takes the same replay path as onPlaybackEnded and clears
                // autoPlayPending, so dismiss() will not play the candidate. nextVideo stays set,
                // so a later next tap in related mode still plays it.
                btnCancelAutoNext.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (autoNextTimer != null) {
                            autoNextTimer.cancel();
                        }
                        if (autoNextView != null) {
                            autoNextView.setVisibility(View.GONE);
                        }
                        if (frameAutoNextVideo != null) {
                            frameAutoNextVideo.removeAllViews();
                        }
                        if (playerManager != null) {
                            playerManager.setHasPlaylist(canShowPrevNext());
                            playerManager.showReplay();
                        }
                        if (VideoFullScreenPlayerDialog.this.currentVideo != null) {
                            VideoFullScreenPlayerDialog.this.currentVideo.setPause(true);
                        }
                        autoPlayPending = false;
                    }
                });
            }

            if (isAutoNext || isEpisodeMode) {
                // Ticks every second. The label shows whole seconds left by integer division, so
                // 7950 ms remaining displays 7.
                autoNextTimer = new CountDownTimer(8000, 1000) {

                    public void onTick(long millisUntilFinished) {
                        if (tvTimeAutoNext != null) {
                            tvTimeAutoNext.setText(Html.fromHtml(activity.getString(R.string.time_auto_next, (millisUntilFinished / 1000))));
                        }
                    }

                    // When the countdown ends, the card is removed and the next video starts
                    // through onNext, which does nothing once the dialog is dismissed.
                    public void onFinish() {
                        if (autoNextView != null) {
                            autoNextView.setVisibility(View.GONE);
                        }
                        if (frameAutoNextVideo != null) {
                            frameAutoNextVideo.removeAllViews();
                        }
                        if (playbackControlListener != null) {
                            playbackControlListener.onNext();
                        }
                    }
                };
                autoNextTimer.start();
            }
        }
    }

    /**
     * Puts the panel in its collapsed resting state with the handle visible and the episode button
     * shown but not expanded.
     */
    private void showPanelCollapsed() {
        episodesExpanded = false;
        if (slidingUpPanel != null) {
            slidingUpPanel.setFirstLayout(true);
            slidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        if (dragView != null) {
            dragView.setVisibility(View.VISIBLE);
        }
        if (playerView != null) {
            playerView.setEpisodeVisible(true);
            playerView.setExpandedEpisode(false);
        }
    }

    /**
     * Looks up the title, like, share and resize views inside the player's control view on each
     * call and binds them again. It needs the player, its control view and currentVideo; otherwise
     * nothing changes.
     */
    private void updateUiCurrentVideo() {
        Logger.debug(TAG, "updateUiCurrentVideo");
        if (playerManager == null || playerManager.getControlView() == null || currentVideo == null) return;

        playerManager.setControlVisibility(View.VISIBLE);

        TextView tvTitle = (TextView) playerManager.getControlView().findViewById(R.id.tvTitle);
        if (tvTitle != null) {
            tvTitle.setText(currentVideo.getTitle());
        }

        ImageView imvHear = (ImageView) playerManager.getControlView().findViewById(R.id.ivHear);
        if (imvHear != null) {
            imvHear.setImageResource(currentVideo.isLike() ? R.drawable.ic_video_item_video_hear_press : R.drawable.ic_tab_video_hear_while);
            imvHear.setOnClickListener(clickListener);
            imvHear.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the space of hidden actions in the control layout.
            if (hideActions) {
                imvHear.setVisibility(View.INVISIBLE);
            } else {
                imvHear.setVisibility(View.VISIBLE);
            }
        }

        ImageView imvShare = (ImageView) playerManager.getControlView().findViewById(R.id.ivShare);
        if (imvShare != null) {
            imvShare.setOnClickListener(clickListener);
            if (hideActions) {
                imvShare.setVisibility(View.INVISIBLE);
            } else {
                imvShare.setVisibility(View.VISIBLE);
            }
        }

        ImageView imvResize = (ImageView) playerManager.getControlView().findViewById(R.id.ivResize);
        if (imvResize != null) {
            imvResize.setSelected(ApplicationController.getInstance().isVideoResize219());
            imvResize.setOnClickListener(clickListener);
            int width = ScreenUtils2.getScreenWidth(activity);
            int height = ScreenUtils2.getActivityHeight(activity);
            // The resize button shows only for landscape videos on screens that are not exactly
            // 16:9 either way. For 1080×1920, 1080×16 equals 1920×9, so it is hidden; for
            // 1080×2340 it shows.
            imvResize.setVisibility((isLandscape && width * 16 != height * 9 && width * 9 != height * 16) ? View.VISIBLE : View.GONE);
        }

        if (playerView != null) {
            playerView.setCountDown(false);
            View qualityView = playerView.getQualityView();
            if(qualityView != null) {
                // The quality selector appears only when the video has several resolutions.
                qualityView.setVisibility(currentVideo.isHasListResolution() ? View.VISIBLE : View.GONE);
            }
        }

    }

    /**
     * Leaves the player itself alone. It only drops a pending showRunnable and stops orientation
     * sensing.
     */
    public void releasePlayer() {
        if (playerView != null) {
            playerView.removeCallbacks(showRunnable);
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    /**
     * Posted by the orientation listener 300 ms after a landscape video turns to portrait; a
     * further change of bucket removes it.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    /**
     * Posted by show() so that orientation sensing starts 800 ms after the dialog appears.
     */
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            enableOrientation();
        }
    };

    /**
     * Enables the listener only when the device can report orientation; otherwise it just logs.
     */
    public void enableOrientation() {
        if (orientationListener != null) {
            if (orientationListener.canDetectOrientation()) {
                Logger.debug(TAG, "orientationEventListener DetectOrientation: true");
                orientationListener.enable();
            } else {
                Logger.debug(TAG, "orientationEventListener DetectOrientation: false");
            }
        }
    }

    /**
     * Read by setupRecyclerView and the navigation updates, so it must match the position of the
     * video passed to setCurrentVideo.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setCurrentVideo(Video currentVideo) {
        this.currentVideo = currentVideo;
        // A null video leaves isLandscape false.
        this.isLandscape = currentVideo != null && currentVideo.isVideoLandscape();
    }

    /**
     * Copies the entries into the dialog's own list. A single entry leaves hasPlaylist false,
     * which hides the episode panel and previous/next. After onCreate the strip changes only on
     * the next refreshState.
     */
    public void setVideoList(ArrayList<Object> videoList, boolean isEpisode) {
        this.isEpisodeMode = isEpisode;
        if (this.videoList == null) {
            this.videoList = new ArrayList<>();
        } else {
            this.videoList.clear();
        }
        if (videoList != null) {
            this.videoList.addAll(videoList);
        }
        this.hasPlaylist = StringUtils.isNotEmptyList(this.videoList) && this.videoList.size() > 1;
    }

    /**
     * Brings the navigation buttons, the strip selection and the panel in line with the current
     * index and video.
     */
    public void refreshState(boolean isAnim) {
        updateNavButtons();
        updateEpisodeList(isAnim);
        if (canShowEpisodes()) {
            showPanelCollapsed();
        } else {
            hidePanel();
        }
    }

    // callback of episodeAdapter
    @Override
    public void onEpisodeClick(int position, boolean isAnim) {
        // Any auto-next candidate is discarded and an expanded panel is collapsed, even when the
        // tap selects the video that is already playing.
        nextVideo = null;
        episodesExpanded = false;
        if (slidingUpPanel != null && slidingUpPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingUpPanel.setFirstLayout(true);
            slidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        // Tapping the playing episode only collapses the panel.
        if (currentIndex == position) {
            return;
        }
        Object item = episodeAdapter.getItem(position);
        if (item instanceof Video) {
            if (playerManager != null) {
                playerManager.setPlayWhenReady(false);
                if (playerManager.getControlView() != null) {
                    playerManager.getControlView().setLoading(true);
                }
            }
            // Switching episodes cancels a running countdown and removes the card, so it cannot
            // start a second video.
            autoPlayPending = false;
            if (autoNextTimer != null) {
                autoNextTimer.cancel();
            }
            if (frameAutoNextVideo != null) {
                frameAutoNextVideo.removeAllViews();
            }
            currentVideo = (Video) item;
            isLandscape = currentVideo.isVideoLandscape();
            if (playerView != null) {
                playerView.setCover(currentVideo.getImagePath());
            }
            if (activity != null) {
                activity.setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            updateUiCurrentVideo();
            if (playbackListener != null) {
                playbackListener.onPlayEpisode(currentVideo, position);
            }
            // The index changes after onPlayEpisode, and only then does refreshState move the
            // buttons and the strip.
            currentIndex = position;
            refreshState(isAnim);
        } else {
            // A non-Video entry plays nothing; the video is marked paused.
            if (playerManager != null) {
                playerManager.setHasPlaylist(canShowPrevNext());
            }
            if (currentVideo != null) currentVideo.setPause(true);
        }
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    public void setEpisodeMode(boolean isEpisodeMode) {
        this.isEpisodeMode = isEpisodeMode;
    }

    /**
     * Order matters: the listeners are detached and the player view is let go first, then
     * onDismiss is sent, then a pending auto-next video is handed over. The window is closed only
     * while the activity is not finishing.
     */
    @Override
    public void dismiss() {
        releasePlayer();
        Logger.debug(TAG, "dismiss");
        dismissed = true;
        if (playerManager != null) {
            playerManager.setControlVisibility(View.GONE);
            playerManager.setInFullScreen(false);
            if (playerEventListener != null) {
                playerManager.removePlayerEventListener(playerEventListener);
            }
            if (playbackControlListener != null) {
                playerManager.removeControlCallback(playbackControlListener);
            }
            if (playerView != null) {
                playerView.setEpisodeVisible(false);
                playerView.setExpandedEpisode(false);
                playerView.setVisiblePreviousAndNextButton(false);
                playerView.setGestureDetector(null);
                playerView = null;
            }
            if (playerManager.getControlView() != null) {
                playerManager.getControlView().setFullScreen();
            }
        }
        // notify listener that the dialog is closing
        if (playbackListener != null) {
            playbackListener.onDismiss();
        }
        // play the pending next video
        if (autoPlayPending && playbackListener != null && nextVideo != null) {
            currentVideo = nextVideo;
            playbackListener.onPlayVideo(currentVideo);
        }
        // Without the listener, a later enableOrientation does nothing.
        orientationListener = null;
        if (activity != null && !activity.isFinishing()) {
            super.dismiss();
        }
    }

    public void setActionListener(VideoActionListener listener) {
        actionListener = listener;
    }

    public void setPlaybackListener(FullScreenDialogListener listener) {
        this.playbackListener = listener;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setRelatedVideoProvider(PlaylistProvider relatedVideoProvider) {
        this.relatedVideoProvider = relatedVideoProvider;
    }

    public void setHideActions(boolean hideActions) {
        this.hideActions = hideActions;
    }

    /**
     * Same as setVideoList, for a list that holds only videos.
     */
    public void setVideoItems(ArrayList<Video> items, boolean isEpisodeMode) {
        this.isEpisodeMode = isEpisodeMode;
        if (videoList == null) {
            videoList = new ArrayList<>();
        } else {
            videoList.clear();
        }
        if (items != null) {
            videoList.addAll(items);
        }
        hasPlaylist = StringUtils.isNotEmptyList(videoList) && videoList.size() > 1;
    }

    /**
     * The order is required: window features before content, binding before view setup, the strip
     * and the gesture detector before the player, and refreshState last, once the player view
     * exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        setFullScreen2();
        setContentView(R.layout.dialog_video_full_screen_player);
        ButterKnife.bind(this);
        setLayoutParams();
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        setupRecyclerView();
        initView();
        initPlayerView();
        refreshState(true);
    }

    /**
     * Volume keys step the music stream by one within 0..maxVolume and show the level in the
     * player. Returning true consumes them. At 14 of 15, up gives 15, and a second press keeps 15.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                currentVolume = Math.min(currentVolume + 1, maxVolume);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                if (playerView != null) {
                    playerView.showVolume(currentVolume, maxVolume);
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                currentVolume = Math.max(currentVolume - 1, 0);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                if (playerView != null) {
                    playerView.showVolume(currentVolume, maxVolume);
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.debug(TAG, "onWindowFocusChanged hasFocus: " + hasFocus);
        // Immersive flags are applied again each time focus returns, because the system can clear
        // them while the dialog is in the background.
        if (hasFocus) {
            if (getWindow() != null) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }

    @Override
    public void show() {
        // On the first call, super.show() runs onCreate, so playerView exists below. The requested
        // orientation then follows the current video, and sensing is enabled after 800 ms.
        super.show();
        Logger.debug(TAG, "show");
        if (activity != null) {
            activity.setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientation = activity.getRequestedOrientation();
        }
        if (playerView != null) {
            playerView.removeCallbacks(showRunnable);
            playerView.postDelayed(showRunnable, 800);
        }
    }
}
