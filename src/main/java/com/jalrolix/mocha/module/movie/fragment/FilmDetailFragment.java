/*
 * Shows a film's detail screen: an embedded player, an episode list, related films and info rows,
 * with playback driven through a PlayerController that PlayerManager returns for a player tag. The
 * fragment arguments supply a Video, or a Movie with optional episodes. onActivityCreated wires
 * the views and starts the info, episode and related-film loads, then starts playback through
 * setupPlayback and begins watching device orientation, after a one-second delay unless playback
 * comes from the service. Every episode switch goes through changeCurrentVideo and then
 * setupPlayback, except for VIP users, whose switches first fetch links with loadVideoDetail.
 * Turning the device to landscape opens a VideoFullScreenPlayerDialog that uses the same player
 * tag and episode list, and closing that dialog restores portrait and puts the player back inline.
 * Closing the screen can hand the player to VideoService, and in that case onDestroyView keeps the
 * player instead of releasing it.
 */
package com.jalrolix.mocha.module.movie.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.adapter.EpisodeAdapter;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ContextMenuItem;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.helper.ActivityHelper;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.ads.AdsManager;
import com.jalrolix.mocha.helper.share.ShareHelper;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.module.film.adapter.FilmInfoAdapter;
import com.jalrolix.mocha.module.film.adapter.RelatedFilmAdapter;
import app.image2.DateTimeUtils;
import com.jalrolix.mocha.module.movie.holder.FilmDetailHolder;
import app.common.ToastHelper;
import app.tabs.TabPagerAdapter;
import com.jalrolix.mocha.module.share.ShareVideoDialog;
import com.jalrolix.mocha.module.share.listener.ShareListener;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.ui.dialog.AlertDialogBuilder;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.dialog.OnOptionClickListener;
import com.jalrolix.mocha.ui.dialog.OnPositiveListener;
import com.jalrolix.mocha.ui.tabvideo.BaseVideoFragment;
import com.jalrolix.mocha.ui.tabvideo.listener.FullScreenDialogListener;
import com.jalrolix.mocha.ui.tabvideo.listener.PlaylistProvider;
import com.jalrolix.mocha.ui.tabvideo.listener.VideoActionListener;
import com.jalrolix.mocha.ui.tabvideo.listener.VideoPlayerListener;
import com.jalrolix.mocha.ui.tabvideo.playVideo.VideoPlayerActivity;
import com.jalrolix.mocha.ui.tabvideo.playVideo.dialog.OptionsDialog;
import com.jalrolix.mocha.ui.tabvideo.playVideo.dialog.QualityVideoDialog;
import com.jalrolix.mocha.ui.tabvideo.playVideo.dialog.ReportVideoDialog;
import com.jalrolix.mocha.ui.tabvideo.playVideo.dialog.VideoFullScreenPlayerDialog;
import com.jalrolix.mocha.ui.tabvideo.service.VideoService;
import com.jalrolix.mocha.ui.view.tab_video.VideoPlaybackControlView;
import com.jalrolix.mocha.v5.fragment.FilmEpisodesFragment;
import com.jalrolix.mocha.v5.fragment.FilmRelatedFragment;
import com.vtm.adslib.template.TemplateView;

import core.ads.reward.RewardManager;
import core.media.kit.api.MovieRequestManager;
import core.media.kit.api.callback.ApiCallback;
import core.media.kit.api.callback.DataCallback;
import com.jalrolix.mocha.helper.DeviceHelper2;
import com.jalrolix.mocha.common.utils.ShareUtils;
import core.media.kit.api.common.player.PlayerController;
import core.media.kit.api.common.player.PlayerManager;
import com.jalrolix.mocha.business.ChatListener;
import app.callback2.ClickItemListener;
import core.media.kit.listener.MovieOptionListener;
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener;
import core.media.kit.listener.VideoInfoListener;
import com.jalrolix.mocha.model.tabMovie.Movie;
import core.media.kit.model.movie.MovieInfo;
import core.media.kit.util.DialogUtils;
import com.jalrolix.mocha.util.Logger;
import core.media.kit.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Implements many listener interfaces, so the player controls, the full-screen dialog, the holder,
 * the adapters, the share dialog and the cache listener all call back into one instance. The
 * boolean fields below (paused, destroyed, dialogShowing, playbackReady, fullScreenShowing,
 * serviceStarted) decide which of those callbacks take effect.
 */
public class FilmDetailFragment extends BaseVideoFragment
        implements VideoPlaybackControlView.ControlListener, PlaylistProvider,
        VideoActionListener, FullScreenDialogListener,
        DialogInterface.OnDismissListener, EpisodeAdapter.EpisodeListener,
        VideoPlayerListener, FilmDetailHolder.HolderListener, MovieOptionListener, VideoInfoListener, ShareListener {

    @BindView(com.halotel.superapp.R.id.layout_root)
    View rootView;
    @BindView(com.halotel.superapp.R.id.iv_close)
    AppCompatImageView ivClose;
    @BindView(com.halotel.superapp.R.id.rec_film_info)
    RecyclerView recFilmInfo;
    @BindView(com.halotel.superapp.R.id.viewPager)
    ViewPager viewPager;
    @BindView(com.halotel.superapp.R.id.tab_layout)
    TabLayout mTabLayout;
    /**
     * Optional view shown instead of the tab strip when the pager has only the related-films tab;
     * it is null-checked before each use.
     */
    @BindView(com.halotel.superapp.R.id.layout_one_tab)
    @Nullable
    View layoutOneTab;
    @BindView(com.halotel.superapp.R.id.line_below_tab)
    @Nullable
    View lineBelowTab;
    /**
     * Optional ad container; hideAds binds an ad into it only when the layout provides it.
     */
    @BindView(com.halotel.superapp.R.id.layout_ads)
    @Nullable
    TemplateView layout_ads;
    @BindView(com.halotel.superapp.R.id.appBarLayout)
    AppBarLayout appBarLayout;
    /**
     * True from onPause until onResume. While set, setupPlayback never calls
     * setPlayWhenReady(true), next/previous requests are ignored and the end of an episode does
     * not auto-advance.
     */
    boolean paused = false;
    private EpisodeAdapter episodeAdapter;
    private RelatedFilmAdapter relatedAdapter;
    private FilmInfoAdapter infoAdapter;
    private ArrayList<Object> relatedList;
    private ArrayList<Object> infoList;
    private TabPagerAdapter pagerAdapter;
    private Video currentVideo;
    /**
     * Episode Videos in display order, filled only by setEpisodes. Positions in this list drive
     * next/previous, adapter row refreshes and the full-screen dialog's index. It is typed Object
     * because it is handed to the full-screen dialog as is.
     */
    private ArrayList<Object> videoList;
    /**
     * Episodes passed in the arguments; initViews uses them directly when non-empty and otherwise
     * fetches the list from the API.
     */
    private ArrayList<Movie> episodeMovies;

    /**
     * Movie form of currentVideo, replaced together with it in changeCurrentVideo; used for watch
     * logging and like updates.
     */
    private Movie currentMovie;
    private boolean destroyed = false;
    /**
     * Remembers whether playback should restart in onResume; set by onPause, pausePlayback and
     * onPlayWhenReadyChanged, and cleared at the end of onResume.
     */
    private boolean wasPlaying = false;

    private FilmDetailHolder detailHolder;
    private PlayerController playerController;
    private Unbinder unbinder;

    /**
     * Key of the player in PlayerManager. The same key goes to VideoService and the full-screen
     * dialog. When the arguments give none, onCreate builds one from System.nanoTime().
     */
    private String playerTag;
    /**
     * Set only by the pop-out option; makes startVideoService finish the activity and bring up the
     * home screen instead of navigating back.
     */
    private boolean popOutRequested;
    /**
     * Read once in onCreate. When true, every switch fetches movie detail before playing, and
     * onPlayerEnded does not auto-advance.
     */
    private boolean isVip = false;

    private Dialog optionsDialog;
    private Dialog qualityDialog;
    private Dialog speedDialog;
    private ShareVideoDialog shareDialog;

    private Dialog reportDialog;
    /**
     * True while the resume-position dialog is open; it blocks startVideoService and the
     * rotation-triggered full screen until a button or dismissal clears it.
     */
    private boolean dialogShowing = false;
    /**
     * Set at the end of the first setupPlayback; until then startVideoService does nothing.
     */
    private boolean playbackReady = false;
    /**
     * While true, the ended-state listener skips auto-advance and onPrepareVideo does nothing, so
     * the full-screen dialog handles those cases.
     */
    private boolean fullScreenShowing = false;
    private VideoFullScreenPlayerDialog fullScreenDialog;

    private MovieRequestManager movieRequestManager;

    /**
     * Once true, onPause leaves playback running and onDestroyView does not release the player,
     * because VideoService continues with it.
     */
    private boolean serviceStarted;

    /**
     * Comes from the arguments. Playback starts at once instead of after the one-second delay, and
     * a saved position is resumed without asking.
     */
    private boolean playFromService = false;
    /**
     * elapsedRealtime of the last startVideoService call that got past the double-close check.
     */
    private long lastActionTime = 0;

    private OrientationEventListener orientationListener;
    /**
     * Last orientation constant seen. The listener acts only when a reading maps to a different
     * constant; onDismiss resets it to portrait.
     */
    private int orientation;
    /**
     * Posted by enableOrientationListener 600 ms after the request. It does nothing when the
     * sensor cannot report orientation or while the full-screen dialog is showing, so rotating
     * inside full screen does not reopen it.
     */
    private Runnable enableOrientationRunnable = () -> {
        if (orientationListener != null && orientationListener.canDetectOrientation()) {
            if (fullScreenDialog == null || !fullScreenDialog.isShowing()) {
                orientationListener.enable();
            }
        }
    };
    /**
     * Posted 300 ms after a landscape reading. Each orientation change removes it first, so
     * turning the device back within that window cancels full screen.
     */
    private Runnable showFullScreenRunnable = () -> showFullScreen();

    /**
     * With a null bundle no arguments are set, and onCreate falls back to an empty placeholder
     * Video that never starts playing.
     */
    public static FilmDetailFragment newInstance(Bundle bundle) {
        FilmDetailFragment fragment = new FilmDetailFragment();
        if (bundle != null) fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Hands playback to VideoService and leaves the screen. It returns at once while the resume
     * dialog is open, before setupPlayback has run, or without an activity. An open full-screen
     * dialog is dismissed before anything else.
     */
    private void startVideoService(String from) {
        if (dialogShowing || !playbackReady || activity == null) return;

        if (fullScreenDialog != null) fullScreenDialog.dismiss();

        // a second close within one second just finishes the screen
        if (SystemClock.elapsedRealtime() - lastActionTime < 1000) {
            activity.finish();
            return;
        }
        // Example: a call at 5000 ms stores 5000; a second call at 5600 ms is within 1000 ms, so
        // it only finishes the activity and does not start the service again.
        lastActionTime = SystemClock.elapsedRealtime();

        // Set before the activity finishes so that the following onPause and onDestroyView see it,
        // keep playback running and keep the player.
        serviceStarted = true;
        VideoService.start(application, currentVideo, playerTag, from);
        // For pop-out, the activity finishes. If VideoPlayerActivity is not running, the launcher
        // home activity is started as a new task 300 ms later; the application null check covers
        // the delayed run.
        if (popOutRequested) {
            activity.finish();
            if (!ActivityHelper.getInstance().isActivityRunning(application, VideoPlayerActivity.class.getName())) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (application != null) {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            application.startActivity(intent);
                        }
                    }
                }, 300);
            }
        } else {
            // Without pop-out, go back when VideoPlayerActivity is running, otherwise just finish.
            if (ActivityHelper.getInstance().isActivityRunning(application, VideoPlayerActivity.class.getName()))
                activity.goPrevious();
            else activity.finish();
        }
    }

    /**
     * Ignores a request for the video that is already current. The VIP path is asynchronous: the
     * switch and playback happen in the detail callback. The other path clears timeWatched, so
     * setupPlayback starts from the beginning.
     */
    final void playVideo(Video video) {
        if (currentVideo != null && StringUtils.isEqual(currentVideo, video)) return;
        if (isVip) {
            loadVideoDetail(video);
        } else {
            video.setTimeWatched("");
            changeCurrentVideo(video);
            setupPlayback(currentVideo);
        }
    }

    /**
     * Loads the video into the player and chooses where it starts. VIP or an empty timeWatched
     * start at 0. playFromService or a video converted from a watched movie seek to the saved
     * seconds. Anonymous users start at 0. Everyone else is asked through a dialog. The parameter
     * shadows the field of the same name, and callers pass the field.
     */
    private void setupPlayback(Video currentVideo) {
        // Cleared first so that a flag left from an earlier dialog cannot block closing or
        // rotation.
        dialogShowing = false;
        if (playerController != null && currentVideo != null) {

            if (playerController.getPlaybackState() == Player.STATE_READY) {
                playerController.getPlayerView().setCover(currentVideo.getImagePath());
            } else {
                playerController.getPlayerView().updateCover(currentVideo.getImagePath());
            }

            // Tags every loaded video with the same fixed source string before it reaches the
            // player.
            currentVideo.setFromSource("MC_KEMOVICES");

            if (isVip) {
                playerController.setVideo(currentVideo);
                if (!paused) {
                    playerController.setPlayWhenReady(true);
                }
            } else if (TextUtils.isEmpty(currentVideo.getTimeWatched())) {
                playerController.setVideo(currentVideo);
                if (!paused) {
                    playerController.setPlayWhenReady(true);
                }
            } else {
                if (playFromService || currentVideo.isConvertFromMovieWatched()) {
                    playerController.setVideo(currentVideo);
                    // timeWatched is in seconds. Example: "125" becomes 125000 ms; text that does
                    // not parse leaves 0.
                    long startWindowPosition = 0;
                    try {
                        startWindowPosition = Long.parseLong(currentVideo.getTimeWatched()) * 1000;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    playerController.seekTo(startWindowPosition);
                    if (!paused) {
                        playerController.setPlayWhenReady(true);
                    }
                } else {
                    // Hides the control view's prompt before the resume choice is shown.
                    playerController.getControlView().setShowPrompt(false);
                    if (application.getAccountBusiness().isAnonymousLogin()) {
                        playerController.setVideo(currentVideo);
                        if (!paused) {
                            playerController.setPlayWhenReady(true);
                        }
                    } else {
                        // The message is built from the formatted watched duration and the title;
                        // the labels come from string resources.
                        String time = DateTimeUtils.formatDurationString(currentVideo.getTimeWatched());
                        String content = String.format(getString(com.halotel.superapp.R.string.text_dialog_movies_watched), time, currentVideo.getTitle());
                        AlertDialogBuilder dialog = new AlertDialogBuilder(activity, false);
                        dialog.setLabel(activity.getResources().getString(com.halotel.superapp.R.string.title_dialog_movies_watched));
                        dialog.setMessage(content);
                        dialog.setAutoDismiss(true);
                        dialog.setNegativeLabel(activity.getResources().getString(com.halotel.superapp.R.string.negative_text_dialog_movies_watched));
                        dialog.setPositiveLabel(activity.getResources().getString(com.halotel.superapp.R.string.positive_text_dialog_movies_watched));
                        // The negative button plays from the start without seeking.
                        dialog.setNegativeListener(new DialogCallback() {
                            @Override
                            public void onConfirm(Object o) {
                                playerController.setVideo(currentVideo);
                                if (!paused) {
                                    playerController.setPlayWhenReady(true);
                                }
                                dialogShowing = false;
                            }
                        });
                        dialog.setPositiveListener(new OnPositiveListener<Object>() {
                            @Override
                            public void onPositive(Object result) {
                                playerController.setVideo(currentVideo);
                                // As in the branch above, a non-numeric timeWatched falls back to
                                // position 0.
                                long startWindowPosition = 0;
                                try {
                                    startWindowPosition = Long.parseLong(currentVideo.getTimeWatched()) * 1000;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                playerController.seekTo(startWindowPosition);
                                if (!paused) {
                                    playerController.setPlayWhenReady(true);
                                }
                                dialogShowing = false;
                            }
                        });
                        // Any dismissal, including back or a tap outside, clears the flag, so
                        // closing and rotation work again.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialogShowing = false;
                            }
                        });
                        dialog.show();
                        // Set after show(); each button callback and the dismiss listener set it
                        // back to false.
                        dialogShowing = true;
                    }
                }
            }
        }
        // Set even when the player or video is null, so from the first call on startVideoService
        // is allowed to run.
        playbackReady = true;
    }

    /**
     * VIP registration prompt using the VIP config's title and message. Only when the callback's
     * which is not 0 does it open registration with the config's short code and token.
     */
    private void showLoginDialog(final BaseSlidingFragmentActivity activity) {
        String positiveLabel = getResources().getString(com.halotel.superapp.R.string.register);
        String negativeLabel = getResources().getString(com.halotel.superapp.R.string.cancel);
        ChatListener account = ApplicationController.getInstance().getConfigBusiness();
        String title = account.getVipConfig().getTitle();
        String msg = account.getVipConfig().getMessage();
        DialogManager.getInstance().showConfirmDialog(activity, title, msg, positiveLabel, negativeLabel,
                new ClickItemListener() {
                    @Override
                    public void onItemClick2(View view, Object data, int which) {
                        if (which != 0) {
                            String token = application.getConfigBusiness().getVipConfig().getToken();
                            ShareHelper.openRegister(application, activity, application.getConfigBusiness().getVipConfig().getShortCode(), token, "movie_valtelix");
                        }
                    }
                }, null, 219);
    }

    /**
     * Needs a live activity. It replaces any report dialog already showing and keeps the new one
     * in reportDialog so dismissDialogs can close it.
     */
    private void showReportDialog(Video video, final BaseSlidingFragmentActivity activity) {
        if (activity == null || activity.isFinishing())
            return;
        if (reportDialog != null && reportDialog.isShowing()) {
            reportDialog.dismiss();
        }
        ReportVideoDialog dialog = new ReportVideoDialog(activity);
        dialog.setVideo(video);
        dialog.setTitle(activity.getResources().getString(com.halotel.superapp.R.string.title_report_movie));
        reportDialog = dialog;

        if (reportDialog == null)
            return;

        reportDialog.show();
    }

    /**
     * Opens a speed picker set to the current speed. The callback applies a Float only for type
     * 121 and only if the player still holds the video the picker was opened for, so a choice made
     * after switching episodes is ignored. Without a player no picker is shown.
     */
    private void showSpeedDialog(Video video, final BaseSlidingFragmentActivity activity) {
        if (speedDialog != null && speedDialog.isShowing()) {
            speedDialog.dismiss();
        }
        if (playerController != null) {
            speedDialog = DialogUtils.showSpeedDialog(activity,
                    playerController.getPlaybackParameters().speed,
                    (o, type) -> {
                        switch (type) {
                            case 121: {
                                if (o instanceof Float) {
                                    if (playerController.getCurrentVideo() != null &&
                                            StringUtils.isEqual(playerController.getCurrentVideo(), video)) {
                                        PlaybackParameters playbackParameters = new PlaybackParameters((float) o);
                                        playerController.setPlaybackParameters(playbackParameters);
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    });
        }
    }

    /**
     * Lets the full-screen dialog, which gets this fragment as its PlaylistProvider, read the
     * current item.
     */
    @Override
    public Video getCurrentVideo() {
        return currentVideo;
    }

    /**
     * Returns the item after currentVideo in videoList, or null. Example: list [A, B, C]; current
     * B gives C; current C has index 2, which is not below size-1 = 2, so null. Also null when
     * currentVideo is missing from the list.
     */
    @Override
    public Video getNextVideo() {
        if (currentVideo != null && !StringUtils.isEmptyList(videoList)) {
            int indexOfVideo = videoList.indexOf(currentVideo);
            if (indexOfVideo >= 0 && indexOfVideo < videoList.size() - 1) {
                indexOfVideo = indexOfVideo + 1;
                Object object = videoList.get(indexOfVideo);
                if (object instanceof Video &&
                        !StringUtils.isEqual(object, currentVideo)) {
                    return (Video) object;
                }
            }
        }
        return null;
    }

    /**
     * Makes video the current episode. The order matters: clear the old item's playing flag and
     * refresh its row, log the old item's watch data while currentMovie still refers to it, then
     * switch both fields and highlight the new row. Needs episodeAdapter and videoList, so it only
     * works after initViews.
     */
    private void changeCurrentVideo(@NonNull Video currentVideo) {
        if (this.currentVideo != null) {
            this.currentVideo.setPlaying(false);
            // Math.min keeps the row position at or below the adapter's last index.
            episodeAdapter.notifyItemChanged(Math.min(videoList.indexOf(this.currentVideo),
                    episodeAdapter.getItemCount() - 1), this.currentVideo);
        }
        this.reportPlaybackState();

        this.currentVideo = currentVideo;
        this.currentMovie = Video.video2Movie(currentVideo);
        currentVideo.setPlaying(true);
        episodeAdapter.notifyItemChanged(Math.min(videoList.indexOf(currentVideo),
                episodeAdapter.getItemCount() - 1), currentVideo);

        // Reads the new item's saved flag and fetches fresh like, share and comment counts for it.
        updateSaveState();
        refreshVideoInfo();
    }

    /**
     * Turns movies into Videos and keeps only those with a chapter. The entry equal to
     * currentVideo is replaced by the currentVideo object itself, so its playing flag and state
     * carry into the list and later indexOf and update calls hit the same object.
     */
    private void setEpisodes(ArrayList<Movie> movies) {
        ArrayList<Video> videos = new ArrayList<>();
        for (Movie movie : movies) {
            Video video = Movie.movie2Video(movie);
            if (StringUtils.isEmpty(video.getChapter())) {
                continue;
            }
            if (StringUtils.isEqual(currentVideo, video)) {
                video = currentVideo;
                video.setPlaying(true);
            }

            videos.add(video);
        }

        // If no movie has a chapter, the old list and adapter rows are kept.
        if (StringUtils.isEmptyList(videos)) return;

        videoList.clear();
        videoList.addAll(videos);
        ArrayList<Object> items = new ArrayList<>();
        items.addAll(videos);
        episodeAdapter.setItems(items);
        episodeAdapter.notifyDataSetChanged();

        // An open full-screen dialog gets the new list and index, but only when the current video
        // is in it.
        if (fullScreenDialog != null && fullScreenDialog.isShowing()) {
            if (StringUtils.isNotEmptyList(videoList) && videoList.contains(currentVideo)) {
                int currentIndex = videoList.indexOf(currentVideo);
                fullScreenDialog.setVideoList(videoList, true);
                fullScreenDialog.setCurrentIndex(currentIndex);
                fullScreenDialog.refreshState(true);
            }
        }
    }

    /**
     * Reads the arguments. "VIDEO" takes priority; otherwise "MOVIE" is converted and
     * "ARR_EPISODES_MOVIE" is kept. Any exception is printed and ignored, so the fragment still
     * runs with defaults.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        if (getArguments() != null) {
            try {
                Serializable videoObj = getArguments().getSerializable("VIDEO");
                if (videoObj instanceof Video) {
                    currentVideo = (Video) videoObj;
                }
                if (currentVideo != null) currentMovie = Video.video2Movie(currentVideo);
                else {
                    Serializable movieObj = getArguments().getSerializable("MOVIE");
                    if (movieObj instanceof Movie) {
                        currentMovie = (Movie) movieObj;
                    }
                    Serializable episodesObj = getArguments().getSerializable("ARR_EPISODES_MOVIE");
                    if (episodesObj instanceof ArrayList) {
                        episodeMovies = (ArrayList<Movie>) episodesObj;
                    }

                    if (currentMovie != null)
                        currentVideo = Movie.movie2Video(currentMovie);
                }
                playerTag = getArguments().getString("PLAYER_TAG", "");
                playFromService = getArguments().getBoolean("play_from_service", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(playerTag)) {
            playerTag = String.valueOf(System.nanoTime());
        }

        // Gets the player for the tag; with a tag passed in from the service, this reaches the
        // player the service used.
        playerController = PlayerManager.getPlayer(playerTag);

        // From here on currentVideo is never null; loadMovieInfo and onActivityCreated dereference
        // it without checks.
        if (currentVideo == null) {
            currentVideo = new Video();
        }
        // Removing before adding keeps a single registration of this fragment as a cache listener.
        ApplicationController.getInstance().getServiceManager().getCache().removeListener(this);
        ApplicationController.getInstance().getServiceManager().getCache().addListener(this);

        // A reward ad is preloaded only when the remote config value equals 1, using the ad unit
        // id from remote config.
        boolean isHasAdsReward = FirebaseRemoteConfig.getInstance().getLong("AD_REWARD_SHOW") == 1;
        if (isHasAdsReward) {
            String adUnitId = FirebaseRemoteConfig.getInstance().getString("AD_REWARD");
            AdsManager.getInstance().loadRewardAd(adUnitId);
        }
        // Read once, so an account change during this fragment's life does not switch between the
        // VIP and normal paths.
        isVip = ApplicationController.getInstance().getAccountBusiness().isVip();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds the views and the holder, and registers playerListener, which
        // unregisterPlayerListeners removes in onDestroyView.
        View view = inflater.inflate(com.halotel.superapp.R.layout.fragment_film_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        detailHolder = new FilmDetailHolder(activity, view);
        detailHolder.setListener(this);
        detailHolder.bindViews();

        playerController.addPlayerEventListener(playerListener);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sizes the video frame to the video's aspect ratio before the player view is attached.
        StringUtils.resizeFrame(activity, detailHolder.getFrameVideo(), currentVideo.getAspectRatio());

        ivClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                handleCloseClick();
            }
        });
        // Order of the next steps: save state and player container, player view setup, control
        // listeners, then initViews, which creates the list and adapters that changeCurrentVideo
        // and setEpisodes need.
        updateSaveState();
        updateHolderData();

        setupPlayerView();
        registerPlayerListeners();

        initViews();
        refreshVideoInfo();

        // When coming from the service, playback starts at once and the orientation listener after
        // one second. Otherwise both wait one second. Either delayed run checks that the view is
        // still bound and the video has an id, so the empty placeholder Video never starts.
        if (playFromService) {
            setupPlayback(currentVideo);

            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rootView != null && currentVideo != null && !StringUtils.isEmpty(currentVideo.getId())) {
                        startOrientationListener();
                    }
                }
            }, 1000);
        } else {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rootView != null && currentVideo != null && !StringUtils.isEmpty(currentVideo.getId())) {
                        setupPlayback(currentVideo);
                        startOrientationListener();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Looks up the saved state for the current video through the video API and shows it in the
     * holder.
     */
    private void updateSaveState() {
        currentVideo.setSave(ApplicationController.getInstance().getServiceManager().getVideoApi().isSaved(currentVideo));
        detailHolder.bindSave(currentVideo);
    }

    /**
     * Creates the adapters and starts the info, episode and related-film loads. The pager always
     * has a related-films tab; an episodes tab is added before it only when the film group id is
     * above 0, and otherwise the tab strip is hidden and layoutOneTab is shown.
     */
    private void initViews() {
        videoList = new ArrayList<>();
        episodeAdapter = new EpisodeAdapter(activity);
        episodeAdapter.setListener(this);

        relatedList = new ArrayList<>();
        relatedAdapter = new RelatedFilmAdapter(activity);
        relatedAdapter.setListener(this);
        relatedAdapter.setItems(relatedList);

        infoList = new ArrayList<>();

        infoAdapter = new FilmInfoAdapter(activity);

        recFilmInfo.setLayoutManager(new LinearLayoutManager(activity));
        recFilmInfo.setNestedScrollingEnabled(false);
        recFilmInfo.setAdapter(infoAdapter);
        loadMovieInfo();

        if (episodeMovies == null) episodeMovies = new ArrayList<>();
        if (episodeMovies.isEmpty()) {
            loadEpisodes();
        } else {
            setEpisodes(episodeMovies);
        }

        loadRelatedFilms();

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

        boolean hasEpisode = false;
        // Example: group id 0 gives only the related tab; group id 12 gives episodes plus related,
        // with tabs visible.
        if (currentVideo != null && currentVideo.getFilmGroupIdInt() > 0) {
            FilmEpisodesFragment fragment = FilmEpisodesFragment.newInstance(currentVideo);
            fragment.setAdapter(episodeAdapter);
            pagerAdapter.addFragment(fragment, getString(com.halotel.superapp.R.string.list_episodes));
            lineBelowTab.setVisibility(View.VISIBLE);
            mTabLayout.setVisibility(View.VISIBLE);
            if (layoutOneTab != null) {
                layoutOneTab.setVisibility(View.GONE);
            }
            hasEpisode = true;
        } else {
            lineBelowTab.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.GONE);
            if (layoutOneTab != null) {
                layoutOneTab.setVisibility(View.VISIBLE);
            }
        }
        appBarLayout.setExpanded(true);

        // The related tab is told whether an episodes tab comes before it.
        FilmRelatedFragment fragment = FilmRelatedFragment.newInstance(hasEpisode);
        fragment.setAdapter(relatedAdapter);
        pagerAdapter.addFragment(fragment, getString(com.halotel.superapp.R.string.film_related));

        viewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Fetches like, share and comment counts for the current video and copies them onto
     * currentVideo when they arrive. Errors are ignored and the old counts stay.
     */
    private void refreshVideoInfo() {
        application.getServiceManager().getVideoApi().getVideoInfo(currentVideo, new ApiCallback<Video>() {
            @Override
            public void onSuccess(String msg, Video result) throws JSONException {
                // update comment share like
                if (currentVideo != null) {
                    currentVideo.setTotalComment(result.getTotalComment());
                    currentVideo.setTotalShare(result.getTotalShare());
                    currentVideo.setTotalLike(result.getTotalLike());
                    currentVideo.setLike(result.isLike());
                    currentVideo.setShare(result.isShare());
                    if (detailHolder != null) detailHolder.bindVideo(currentVideo);
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Builds one single-entry map (label to value) for each non-empty info field, in a fixed
     * order: country, category, director, year, publisher, actor. Example: with only "year" set,
     * infoList gets one row. It appends to infoList and runs once, from initViews.
     */
    private void loadMovieInfo() {
        ArrayList<Map<String, String>> items = new ArrayList<>();
        Resources resources = getResources();

        // Country
        String country = currentVideo.getInfo().get("country");
        if (StringUtils.isNotEmpty(country)) {
            items.add(createInfoMap(resources.getString(com.halotel.superapp.R.string.movie_info_country), country));
        }

        String category = currentVideo.getInfo().get("category");
        if (StringUtils.isNotEmpty(category)) {
            items.add(createInfoMap(resources.getString(com.halotel.superapp.R.string.movie_info_category), category));
        }

        // Director
        String director = currentVideo.getInfo().get("director");
        if (StringUtils.isNotEmpty(director)) {
            items.add(createInfoMap(resources.getString(com.halotel.superapp.R.string.movie_info_directors), director));
        }

        // Year
        String year = currentVideo.getInfo().get("year");
        if (StringUtils.isNotEmpty(year)) {
            items.add(createInfoMap(resources.getString(com.halotel.superapp.R.string.movie_info_year), year));
        }

        // Provided By
        String provided_by = currentVideo.getInfo().get("publisher");
        if (StringUtils.isNotEmpty(provided_by)) {
            items.add(createInfoMap(resources.getString(com.halotel.superapp.R.string.movie_info_provided_by), provided_by));
        }

        // Actors
        String actors = currentVideo.getInfo().get("actor");
        if (StringUtils.isNotEmpty(actors)) {
            items.add(createInfoMap(resources.getString(com.halotel.superapp.R.string.movie_info_actors), actors));
        }

        infoList.addAll(items);
        infoAdapter.setItems(infoList);
        // Despite its name, hideAds binds an ad into the optional ad layout.
        hideAds();
    }

    private void hideAds() {
        if (layout_ads != null) AdsManager.getInstance().bindAd(layout_ads);
    }

    /**
     * Replaces the related list's contents. The adapter was given the same list object in
     * initViews, so notifyDataSetChanged is enough to show the new items. Errors leave the list
     * empty.
     */
    private void loadRelatedFilms() {
        getFilmApi().getRelatedFilms(currentVideo.getId(), new ApiCallback<ArrayList<Movie>>() {
            @Override
            public void onSuccess(String msg, ArrayList<Movie> result) throws JSONException {
                if (relatedList != null) {
                    relatedList.clear();
                    relatedList.addAll(result);
                }

                if (relatedAdapter != null) {
                    relatedAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches episodes only for a film group id above 0, passing the id as text; the result goes
     * through setEpisodes and errors are ignored.
     */
    private void loadEpisodes() {
        if (currentVideo.getFilmGroupIdInt() > 0) {
            getFilmApi().getEpisodes(String.valueOf(currentVideo.getFilmGroupIdInt()),
                    "", new DataCallback<ArrayList<Movie>>() {
                        @Override
                        public void onSuccess(String message, ArrayList<Movie> result, MovieInfo movieInfo) throws JSONException {

                            setEpisodes(result);
                        }

                        @Override
                        public void onError(String error) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * VIP path: fetches the movie detail through its own MovieRequestManager, copies the playable
     * links onto video, then switches and plays. A null result does nothing; an error shows a
     * generic server-error toast.
     */
    private void loadVideoDetail(Video video) {
        new MovieRequestManager()
                .getMovieDetail(video.getId(), false,
                        new ApiCallback<Movie>() {
                            @Override
                            public void onSuccess(String msg, Movie result) throws JSONException {
                                if (result != null) {
                                    Movie.copyLinkFromMovie(video, result);
                                    changeCurrentVideo(video);
                                    setupPlayback(currentVideo);
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                ToastHelper.showToast(activity, getString(com.halotel.superapp.R.string.e500_internal_server_error));
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
    }

    /**
     * Sends watch data for currentMovie, then resets the player's watch counters so the next
     * report counts from zero. Duration and position become whole seconds: 95500 ms gives "95".
     * Played and buffer times are sent as the controller returns them.
     */
    private void reportPlaybackState() {
        if (playerController != null && currentMovie != null) {
            MovieInfo movieInfo = new MovieInfo(currentMovie);
            movieInfo.setDuration(String.valueOf(playerController.getDuration() / 1000));
            movieInfo.setCurrentTime(String.valueOf(playerController.getCurrentPosition() / 1000));
            movieInfo.setPlayedTime(String.valueOf(playerController.getPlayedTime()));
            movieInfo.setBufferTime(String.valueOf(playerController.getBufferTime()));
            getFilmApi().logWatched(movieInfo);
            playerController.resetWatchTime();
        }
    }

    /**
     * Creates the request manager on first use and reuses it afterwards.
     */
    public MovieRequestManager getFilmApi() {
        if (movieRequestManager == null)
            movieRequestManager = new MovieRequestManager();
        return movieRequestManager;
    }

    private ContextMenuItem createOptionItemByRes(BaseSlidingFragmentActivity activity,
                                             final @StringRes int title,
                                             final @DrawableRes int icon,
                                             final int code) {
        // The code is the value OptionsDialog passes back to showOptionsDialog's click handler.
        return createOptionItem(activity, activity.getString(title), icon, code);
    }

    private ContextMenuItem createOptionItem(BaseSlidingFragmentActivity activity,
                                        final String title,
                                        final @DrawableRes int icon,
                                        final int code) {
        ContextMenuItem item = new ContextMenuItem(title, icon, null, code);
        return item;
    }

    /**
     * Report and speed are always listed. Pop-out appears only with overlay permission. The VIP
     * item, titled from the VIP config, appears only for logged-in users who are not registered
     * VIP while VIP is enabled. Cancel comes last.
     */
    private ArrayList<ContextMenuItem> buildOptionItems(BaseSlidingFragmentActivity activity) {
        ArrayList<ContextMenuItem> items = new ArrayList<>();
        items.add(createOptionItemByRes(activity, com.halotel.superapp.R.string.report_video, com.halotel.superapp.R.drawable.ic_flag_option, 639));
        items.add(createOptionItemByRes(activity, com.halotel.superapp.R.string.speed_video, com.halotel.superapp.R.drawable.ic_play_speed_option, 642));
        if (hasOverlayPermission()) {
            items.add(createOptionItemByRes(activity, com.halotel.superapp.R.string.pop_out, com.halotel.superapp.R.drawable.ic_v5_pop_out, 640));
        }
        if (ApplicationController.getInstance() != null &&
                !ApplicationController.getInstance().getAccountBusiness().isRegisterVip() && ApplicationController.getInstance().getAccountBusiness().isVipEnabled() &&
                !ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin()) {
            items.add(createOptionItem(activity, ApplicationController.getInstance().getConfigBusiness().getVipConfig().getTitle(),
                    com.halotel.superapp.R.drawable.ic_v5_video_vip, 641));
        }
        items.add(createOptionItemByRes(activity, com.halotel.superapp.R.string.btn_cancel_option, com.halotel.superapp.R.drawable.ic_close_option, 654));
        return items;
    }

    /**
     * Always false below Android M; from M on it depends on the overlay permission.
     */
    private static boolean hasOverlayPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && Settings.canDrawOverlays(ApplicationController.getInstance().getApplicationContext());
    }

    /**
     * onPlayingChanged passes the player's playing flag here, so the video's pause flag becomes
     * its negation: playing true stores pause false.
     */
    private void setVideoPaused(boolean paused) {
        if (currentVideo != null) currentVideo.setPause(!paused);
    }

    /**
     * Counterpart of the listener registrations in onCreateView and registerPlayerListeners;
     * called from onDestroyView.
     */
    private void unregisterPlayerListeners() {
        if (playerController != null) {
            playerController.removePlayerEventListener(playerListener);
            playerController.removeControlListener(this);
        }
    }

    /**
     * Each dialog is dismissed only if it is showing and is then dropped; the share dialog is
     * dismissed whenever present. Runs before full screen, when full screen closes and in
     * onDestroyView.
     */
    private void dismissDialogs() {
        if (optionsDialog != null && optionsDialog.isShowing()) {
            optionsDialog.dismiss();
            optionsDialog = null;
        }
        if (reportDialog != null && reportDialog.isShowing()) {
            reportDialog.dismiss();
            reportDialog = null;
        }
        if (speedDialog != null && speedDialog.isShowing()) {
            speedDialog.dismiss();
            speedDialog = null;
        }
        if (qualityDialog != null && qualityDialog.isShowing()) {
            qualityDialog.dismiss();
            qualityDialog = null;
        }
        if (shareDialog != null) {
            shareDialog.dismissDialog();
            shareDialog = null;
        }
    }

    /**
     * Puts the shared player view back into inline, non-fullscreen mode with controls shown, then
     * binds it to the player.
     */
    private void setupPlayerView() {
        if (playerController != null) {
            playerController.getPlayerView().setEnabled(true);
            playerController.getPlayerView().setFullscreen(false);
            playerController.getPlayerView().setUseController(true);
            playerController.getPlayerView().getController().setVisibility(View.VISIBLE);
            playerController.bindPlayerView();
        }
    }

    private void registerPlayerListeners() {
        if (playerController != null) {
            // Removing first keeps this fragment registered only once as control listener.
            playerController.removeControlListener(this);
            playerController.addControlListener(this);
        }
    }

    /**
     * If the service has taken over, playback keeps going. Otherwise the ad or content is paused,
     * and wasPlaying records whether to resume later. setPlayInService tells the controller which
     * of the two applies.
     */
    @Override
    public void onPause() {
        // cancel enabling orientation listener
        disableOrientationListener();

        if (playerController != null) {
            playerController.setPaused(true);
            playerController.setPlayInService(serviceStarted);
            if (!serviceStarted) {
                if (playerController.isAdPlaying() && playerController.getAdsManager() != null) {
                    playerController.getAdsManager().pause();
                }
                if (playerController.isPlaying()) {
                    wasPlaying = true;
                }
                playerController.setPlayWhenReady(false);
            }
        }
        paused = true;
        super.onPause();
    }

    /**
     * Cancels a pending enable as well as disabling the listener, so a queued enable cannot switch
     * it back on afterwards.
     */
    public void disableOrientationListener() {
        if (rootView != null)
            rootView.removeCallbacks(enableOrientationRunnable);
        if (orientationListener != null)
            orientationListener.disable();
    }

    /**
     * Playback returns to the screen. A playing ad resumes first; otherwise playback restarts if
     * it was running before the pause; otherwise a view that is neither idle nor buffering is
     * refreshed. The orientation listener comes back after its 600 ms delay.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (playerController != null) {
            playerController.setPaused(false);
            playerController.setPlayInService(false);
            if (playerController.isAdPlaying()) {
                if (playerController.getAdsManager() != null) {
                    playerController.getAdsManager().resume();
                }
            } else if (wasPlaying) {
                playerController.setPlayWhenReady(true);
            } else if (!playerController.isPlaying() && playerController.getPlayerView() != null) {
                if (playerController.getPlaybackState() != Player.STATE_IDLE && playerController.getPlaybackState() != Player.STATE_BUFFERING) {
                    playerController.getPlayerView().refresh();
                }
            }
        }
        paused = false;
        enableOrientationListener();
        wasPlaying = false;
    }

    /**
     * destroyed is set first so late callbacks return early. Watch data is logged while the player
     * still exists. The player is released only if the service did not take it. Views are unbound
     * before the dialogs are dismissed.
     */
    @Override
    public void onDestroyView() {
        destroyed = true;
        reportPlaybackState();

        ApplicationController.getInstance().getServiceManager().getCache().removeListener(this);

        detailHolder.setListener(null);

        unregisterPlayerListeners();

        if (!serviceStarted) {
            PlayerManager.releasePlayer(playerTag);
        }
        unbinder.unbind();
        dismissDialogs();


        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        destroyed = true;

        super.onDestroy();
    }

    /**
     * Runs when full screen closes, and also through onDismiss(). It shows the inline view again,
     * forces portrait and stores it as the current orientation, resizes the frame, moves the
     * player back into the holder's container and re-enables the listener. The dialog argument is
     * not used.
     */
    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onDismiss(DialogInterface dialog) {
        if (rootView != null) rootView.setVisibility(View.VISIBLE);
        dismissDialogs();
        fullScreenShowing = false;

        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientation = activity.getRequestedOrientation();
        }
        if (playerController != null && detailHolder != null && currentVideo != null) {
            playerController.getPlayerView().setRefreshMode((float) currentVideo.getAspectRatio());
            StringUtils.resizeFrame(activity, detailHolder.getFrameVideo(), currentVideo.getAspectRatio());
            playerController.setPlayerContainer(detailHolder.getPlayerContainer());
        }

        enableOrientationListener();
    }

    /**
     * Shows the options built by buildOptionItems and handles their codes: 654 cancel, 641 VIP
     * prompt, 642 speed, 639 report (anonymous users are sent to login instead), 640 pop out
     * through startVideoService.
     */
    public void showOptionsDialog(Video video, final BaseSlidingFragmentActivity activity) {
        if (activity == null || activity.isFinishing())
            return;
        if (optionsDialog != null && optionsDialog.isShowing()) {
            optionsDialog.dismiss();
        }
        OptionsDialog dialog = new OptionsDialog(activity, true);
        dialog.setHasTitle(false);
        dialog.setItems(buildOptionItems(activity));
        dialog.setOnOptionClickListener(new OnOptionClickListener() {
            @Override
            public void onOptionClick(int code, Object entry) {
                switch (code) {
                    case 654:
                        // optionsDialog is assigned before the dialog is shown, so by the time of
                        // a click it refers to this dialog.
                        optionsDialog.dismiss();
                        break;
                    case 641:
                        showLoginDialog(activity);
                        break;
                    case 642:
                        showSpeedDialog(video, activity);
                        break;
                    case 639:
                        if (ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin())
                            activity.showDialogLogin();
                        else showReportDialog(video, activity);
                        break;
                    case 640:
                        popOutRequested = true;
                        startVideoService("");
                        break;
                    default:
                        break;
                }
            }
        });
        optionsDialog = dialog;

        if (optionsDialog == null) return;

        optionsDialog.show();
    }

    /**
     * The parameter shadows the field. A choice takes effect only if the player still holds that
     * video and the index differs. It stores the index and the app-wide quality key, plays the new
     * URL with the subtitle, and seeks back to the saved position, at most the duration. Example:
     * position 125000 ms, duration 5400000 ms, so it seeks to 125000.
     */
    public void showQualityDialog(Video currentVideo, final BaseSlidingFragmentActivity activity) {
        if (activity == null || activity.isFinishing())
            return;
        if (qualityDialog != null && qualityDialog.isShowing()) {
            qualityDialog.dismiss();
        }

        QualityVideoDialog dialog = new QualityVideoDialog(activity);
        dialog.setCurrentVideo(playerController.getCurrentVideo());
        dialog.setOnQualityChangedListener((index, video, resolution) -> {
            if (playerController.getCurrentVideo() != null &&
                    StringUtils.isEqual(playerController.getCurrentVideo(), currentVideo) &&
                    playerController.getCurrentVideo().getIndexQuality() != index) {

                long startWindowPosition = playerController.getCurrentPosition();
                long maxDuration = playerController.getDuration();
                playerController.getCurrentVideo().setIndexQuality(index);
                if (application != null) {
                    application.setQualityKey(resolution.getKey());
                }
                playerController.playUrl(resolution.getVideoPath(), video.getSubTitleUrl());
                playerController.seekTo(Math.min(startWindowPosition, maxDuration));
            }
        });
        qualityDialog = dialog;
        qualityDialog.show();
    }

    /**
     * Opens the movie options sheet for a related Movie; the choice comes back through
     * onOptionClicked.
     */
    @Override
    public void onItemMoreClicked(Object data, int type) {
        if (data instanceof Movie) {
            DialogUtils.showMovieOptions(activity, (Movie) data, this);
        }
    }

    @Override
    public void onDurationChanged(long maxDuration) {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onReplay() {
    }

    @Override
    public void onMinimize() {

    }

    @Override
    public void onControllerToggle(boolean isEnable) {
        // Passes the enable state on to the player's controller.
        if (playerController != null) {
            playerController.setControllerEnabled(isEnable);
        }
    }

    /**
     * Mirrors the player's playing state onto currentVideo through setVideoPaused.
     */
    @Override
    public void onPlayingChanged(boolean playing) {
        setVideoPaused(playing);
    }

    @Override
    public void onSeekStarted() {

    }

    @Override
    public void onSubtitleSelected(String movieLink) {

    }

    @Override
    public void onPositionChanged(int isCurrentDrawer) {

    }

    /**
     * Only changes the current item, its highlight and its info; no setupPlayback here, so the
     * player is not loaded.
     */
    @Override
    public void onVideoChanged(Video movie) {
        changeCurrentVideo(movie);
    }

    /**
     * Ignored after destruction, while paused, or when the current video is not in the list. index
     * >= 0 stops at the first episode; VIP goes through the detail fetch.
     */
    @Override
    public void onPlayPrevious() {
        if (destroyed || paused) {
            return;
        }
        if (StringUtils.isNotEmptyList(videoList)) {
            if (videoList.contains(currentVideo)) {
                int index = videoList.indexOf(currentVideo) - 1;
                if (index >= 0 && index < videoList.size()) {
                    Video nextVideo = (Video) videoList.get(index);

                    if (isVip) {
                        loadVideoDetail(nextVideo);
                        return;
                    }
                    changeCurrentVideo(nextVideo);
                    setupPlayback(currentVideo);
                }
            }
        }
    }

    /**
     * Same rules as onPlayPrevious; on the last episode the index equals the size and nothing
     * happens.
     */
    @Override
    public void onPlayNext() {
        if (destroyed || paused) {
            return;
        }
        if (StringUtils.isNotEmptyList(videoList)) {
            if (videoList.contains(currentVideo)) {
                int index = videoList.indexOf(currentVideo) + 1;
                if (index < videoList.size()) {
                    Video nextVideo = (Video) videoList.get(index);
                    if (isVip) {
                        loadVideoDetail(nextVideo);
                        return;
                    }
                    changeCurrentVideo(nextVideo);
                    setupPlayback(currentVideo);
                }
            }
        }
    }

    /**
     * While paused, only the requested state is kept so onResume can use it; otherwise it is
     * passed on to the player.
     */
    @Override
    public void onPlayWhenReadyChanged(boolean isPlaying) {
        if (paused) {
            this.wasPlaying = isPlaying;
            return;
        }
        if (playerController != null) {
            playerController.setPlayWhenReady(isPlaying);
        }
    }

    @Override
    public void onDismiss() {
        // Lets the full-screen dialog's own dismiss callback run the same restore steps as the
        // DialogInterface dismissal.
        fullScreenShowing = false;
        onDismiss(null);
    }


    @Override
    public void onLinkClicked(String movieLink) {

    }

    @Override
    public void onVideoLoaded(Video movie) {

    }

    /**
     * Unlike playVideo there is no same-video check, so tapping the current episode on the normal
     * path runs changeCurrentVideo and setupPlayback again from position 0.
     */
    @Override
    public void onEpisodeClicked(Video video, int position) {
        if (isVip) {
            loadVideoDetail(video);
        } else {
            video.setTimeWatched("");
            changeCurrentVideo(video);
            setupPlayback(currentVideo);
        }
    }

    /**
     * A related film is opened through the activity, and this screen then finishes.
     */
    @Override
    public void onItemClicked(Object data, int position) {
        if (data instanceof Movie) {
            activity.playMovie((Movie) data);
            activity.finish();
        }
    }

    @Override
    public void onVideoAction(int code) {

    }

    /**
     * Copies the like state onto the current video, if it matches, and onto its entry in
     * videoList. For the current video it also updates currentMovie and sends it to updateLike.
     * totalLike is cast to int for the Movie.
     */
    @Override
    public void onVideoLikeChanged(Video model) {
        if (detailHolder == null) return;

        if (StringUtils.isEqual(currentVideo, model)) {
            currentVideo.setLike(model.isLike());
            currentVideo.setTotalLike(model.getTotalLike());
            detailHolder.bindVideo(currentVideo);
            if (currentMovie != null) {
                currentMovie.setLike(model.isLike());
                currentMovie.setTotalLike((int) model.getTotalLike());
                application.getServiceManager().getVideoApi().updateLike(currentMovie);
            }
        }
        // After setEpisodes the list entry can be the same object as currentVideo, so writing it
        // again changes nothing.
        int index = videoList.indexOf(model);
        if (index >= 0 && index <= videoList.size() - 1) {
            Object object = videoList.get(index);
            if (object instanceof Video) {
                Video item = ((Video) object);
                item.setLike(model.isLike());
                item.setTotalLike(model.getTotalLike());
            }
        }
    }

    @Override
    public void onItemLongClicked(Object data, int type) {

    }

    /**
     * Same pattern as the like handler, for the comment count only; nothing is sent to the server
     * here.
     */
    @Override
    public void onVideoCommentChanged(Video model) {
        if (detailHolder == null) return;

        if (StringUtils.isEqual(currentVideo, model)) {
            currentVideo.setTotalComment(model.getTotalComment());
            detailHolder.bindVideo(currentVideo);
        }
        int index = videoList.indexOf(model);
        if (index >= 0 && index <= videoList.size() - 1) {
            Object object = videoList.get(index);
            if (object instanceof Video) {
                Video item = ((Video) object);
                item.setTotalComment(model.getTotalComment());
            }
        }
    }

    @Override
    public void onMoreClicked() {
        // Builds the options for the video the player holds, which can differ from currentVideo
        // while a switch is in progress.
        if (playerController != null)
            showOptionsDialog(playerController.getCurrentVideo(), activity);
    }

    @Override
    public void onCloseClicked() {

    }

    @Override
    public void onShareVideo(@NonNull Video video) {
        onShareClicked(video);
    }

    /**
     * Same pattern for the saved flag; videoList entries are matched with indexOf.
     */
    @Override
    public void onVideoSaveChanged(Video model) {
        if (detailHolder == null) return;

        if (StringUtils.isEqual(currentVideo, model)) {
            currentVideo.setSave(model.isSave());
            detailHolder.bindVideo(currentVideo);
        }

        int index = videoList.indexOf(model);
        if (index >= 0 && index <= videoList.size() - 1) {
            Object object = videoList.get(index);
            if (object instanceof Video) {
                Video item = ((Video) object);
                item.setSave(model.isSave());
            }
        }
    }

    /**
     * Binds the given video in the holder and sends its like state through currentMovie to
     * updateLike.
     */
    @Override
    public void onLikeUpdated(Video videoModel) {
        detailHolder.bindVideo(videoModel);
        if (currentMovie != null) {
            currentMovie.setLike(videoModel.isLike());
            currentMovie.setTotalLike((int) videoModel.getTotalLike());
            application.getServiceManager().getVideoApi().updateLike(currentMovie);
        }
    }

    /**
     * Skipped during full screen; otherwise the player prepares currentVideo.
     */
    @Override
    public void onPrepareVideo() {
        if (!fullScreenShowing && playerController != null)
            playerController.prepareVideo(currentVideo);
    }

    /**
     * With overlay permission, playback moves to the floating service with the source "comment";
     * without it, playback is only paused.
     */
    @Override
    public void onCommentClicked(@NonNull Video video) {
        if (hasOverlayPermission()) {
            startVideoService("comment");
        } else {
            pausePlayback();
        }
    }

    /**
     * When reward ads are enabled, a prompt asks first. Confirming shows the reward ad and plays
     * the video in its callback; cancelling only closes the prompt. Otherwise the video plays at
     * once.
     */
    @Override
    public void onWatchVideo(@NonNull Video video) {
        if (RewardManager.getInstance().isEnabled()) {
            AlertDialogBuilder builder = new AlertDialogBuilder(activity, true);
            builder.setLabel(getString(com.halotel.superapp.R.string.app_name));
            builder.setMessage("Hãy thư giãn một đoạn quảng cáo để tiếp tục xem phim miễn phí bạn nhé!");
            builder.setAutoDismiss(true);
            builder.setNegativeLabel(getString(com.halotel.superapp.R.string.cancel));
            builder.setPositiveLabel("Xem quảng cáo");
            builder.setPositiveListener(o -> AdsManager.getInstance().showRewardAd(() -> playVideo(video)));
            builder.setNegativeListener(o -> {
                        if (builder != null)
                            builder.dismiss();
                    }
            );
            builder.show();
        } else {
            playVideo(video);
        }
    }

    /**
     * Handles choices from the movie options sheet: 192 shares the object, 655 logs a LIKE action
     * for the movie and shows the favourite toast, 656 adds it to watch later. Nothing happens for
     * null data or a finishing activity.
     */
    @Override
    public void onOptionClicked(Object data, int type) {
        if (activity != null && !activity.isFinishing() && data != null) {
            if (type == 192) {
                ShareUtils.shareObject(activity, data);
            } else if (type == 655) {
                if (data instanceof Movie) {
                    FeedModelOnMedia media = FeedModelOnMedia.convertMovieToFeedModelOnMedia((Movie) data);
                    new WSOnMedia(application)
                            .logActionApp(media.getFeedContent().getUrl(), "", media.getFeedContent(),
                                    FeedModelOnMedia.ActionLogApp.LIKE, "", media.getBase64RowId(), "",
                                    FeedModelOnMedia.ActionFrom.mochavideo, new ApiCallback<String>() {
                                        @Override
                                        public void onSuccess(String msg, String result) throws JSONException {
                                            if (activity != null) {
                                                activity.showToast(com.halotel.superapp.R.string.add_favorite_success);
                                            }
                                        }

                                        @Override
                                        public void onError(String msg) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                }
            } else if (type == 656 && data instanceof Movie) {
                getFilmApi().addWatchLater((Movie) data, new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String msg, String result) throws JSONException {
                        if (activity != null) {
                            activity.showToast(com.halotel.superapp.R.string.add_later_success);
                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }
    }

    /**
     * Attaches the player to the holder's container; onDismiss does the same after full screen.
     */
    private void updateHolderData() {
        if (playerController != null) {
            playerController.setPlayerContainer(detailHolder.getPlayerContainer());
        }
    }

    /**
     * Removing the pending runnable first means repeated calls give a single enable, 600 ms after
     * the last call.
     */
    public void enableOrientationListener() {
        if (rootView != null) {
            rootView.removeCallbacks(enableOrientationRunnable);
            rootView.postDelayed(enableOrientationRunnable, 600);
        }
    }

    /**
     * Stops playback without setting paused or wasPlaying.
     */
    @Override
    public void onStopPlaying() {
        if (playerController != null) {
            playerController.setPlayWhenReady(false);
        }
    }

    /**
     * Unlike onPause, this leaves the paused field alone and sets wasPlaying from the current
     * state, which may clear it.
     */
    private void pausePlayback() {
        if (playerController != null) {
            playerController.setPaused(true);
            if (playerController.getAdsManager() != null && playerController.isAdPlaying()) {
                playerController.getAdsManager().pause();
            }
            wasPlaying = playerController.isPlaying();
            playerController.setPlayWhenReady(false);
        }
    }

    /**
     * Called when playback first reaches the ended state. On the normal path, while not paused and
     * with a next episode in the list, it advances. Otherwise it shows replay, lets the screen
     * turn off and marks the video paused. Example: three episodes on the last one, index 3 is not
     * below 3, so replay.
     */
    public void onPlayerEnded() {
        if (destroyed) {
            return;
        }
        // auto play the next episode when there is one
        if (!paused) {
            if (StringUtils.isNotEmptyList(videoList)) {
                if (videoList.contains(currentVideo)) {
                    if (!isVip) {
                        int index = videoList.indexOf(currentVideo) + 1;
                        if (index < videoList.size()) {
                            Video nextVideo = (Video) videoList.get(index);
                            changeCurrentVideo(nextVideo);
                            setupPlayback(currentVideo);
                            return;
                        }
                    }
                }
            }
        }
        if (playerController != null) {
            playerController.setKeepScreenOn(false);
            playerController.showReplay();
        }
        if (currentVideo != null) currentVideo.setPause(true);
    }

    /**
     * With overlay permission, closing hands off to the service. On Android M and above without
     * it, a prompt offers the settings page: confirming pauses playback and opens the overlay
     * permission screen for this package with request code 110, cancelling finishes the activity.
     * Below M the activity just finishes.
     */
    public void handleCloseClick() {
        if (hasOverlayPermission()) {
            startVideoService("");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AlertDialogBuilder dialog = new AlertDialogBuilder(activity, true);
                dialog.setLabel(getString(com.halotel.superapp.R.string.permission_allow_floating_view));
                dialog.setMessage(getString(com.halotel.superapp.R.string.permission_allow_floating_view_content));
                dialog.setAutoDismiss(true);
                dialog.setNegativeLabel(getString(com.halotel.superapp.R.string.cancel));
                dialog.setPositiveLabel(getString(com.halotel.superapp.R.string.ok));
                dialog.setPositiveListener(o -> {
                    if (activity == null || !isAdded()) return;

                    pausePlayback();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + activity.getPackageName()));
                    startActivityForResult(intent, 110);
                });
                dialog.setNegativeListener(o -> {
                    if (activity != null) activity.finish();
                });
                dialog.show();
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Maps sensor degrees to orientation constants. Example: 270 is above 225 and at most 315, so
     * LANDSCAPE; 90 gives REVERSE_LANDSCAPE; -1, which Android reports when the device lies flat,
     * gives UNSPECIFIED.
     */
    private void startOrientationListener() {
        if (activity != null) {
            orientation = activity.getRequestedOrientation();
            orientationListener = new OrientationEventListener(activity, SensorManager.SENSOR_DELAY_UI) {
                int screenRotation;

                @Override
                public void onOrientationChanged(int i) {
                    if ((i >= 0 && i <= 45) || (i > 315 && i <= 360)) {
                        // portrait
                        screenRotation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    } else if (i > 45 && i <= 135) {
                        // landscape flipped
                        screenRotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    } else if (i > 135 && i <= 225) {
                        // portrait flipped
                        screenRotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    } else if (i > 225 && i <= 315) {
                        // landscape
                        screenRotation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    } else {
                        screenRotation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                    }

                    // Only a change of constant counts; small turns within the same range do
                    // nothing.
                    if (screenRotation != orientation) {
                        orientation = screenRotation;

                        if (rootView != null) {
                            rootView.removeCallbacks(showFullScreenRunnable);
                            // Full screen is scheduled only for landscape readings of a landscape
                            // video on a non-tablet, and only without the resume dialog or a
                            // playing ad. Any other reading leaves full screen unscheduled, since
                            // the earlier pending run was just removed.
                            if ((screenRotation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                                    screenRotation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                                    && currentVideo != null && currentVideo.isVideoLandscape()
                                    && !DeviceHelper2.isTablet(activity)) {
                                if (!dialogShowing && playerController != null && !playerController.isAdPlaying())
                                    rootView.postDelayed(showFullScreenRunnable, 300);
                            }
                        }
                    }
                }
            };
            // Created disabled; enableOrientationListener below enables it after its delay.
            orientationListener.disable();
        }

        enableOrientationListener();
    }

    /**
     * Closes other dialogs and stops the orientation listener, replaces any open full-screen
     * dialog, and builds a new one on the same player tag in episode mode with the current list
     * and index. The inline layout is hidden once the dialog shows and made visible again in
     * onDismiss.
     */
    @Override
    public void showFullScreen() {
        dismissDialogs();
        disableOrientationListener();

        if (fullScreenDialog != null && fullScreenDialog.isShowing()) {
            fullScreenDialog.dismiss();
        }

        if (activity != null && !activity.isFinishing()) {
            boolean landscape = (currentVideo != null) &&
                    currentVideo.isVideoLandscape();
            fullScreenShowing = true;
            fullScreenDialog = new VideoFullScreenPlayerDialog(activity);
            fullScreenDialog.setActionListener(this);
            fullScreenDialog.setPlaybackListener(this);
            fullScreenDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (rootView != null) rootView.setVisibility(View.INVISIBLE);
                }
            });
            fullScreenDialog.setRelatedVideoProvider(this);
            fullScreenDialog.setCurrentVideo(currentVideo);
            fullScreenDialog.setMediaId(playerTag);
            fullScreenDialog.setEpisodeMode(true);
            fullScreenDialog.setLandscape(landscape);
            if (StringUtils.isNotEmptyList(videoList) && videoList.contains(currentVideo)) {
                int currentIndex = videoList.indexOf(currentVideo);
                fullScreenDialog.setVideoList(videoList, true);
                fullScreenDialog.setCurrentIndex(currentIndex);
            }
            fullScreenDialog.show();
        }
    }

    /**
     * Each info row is its own map with a single label-to-value pair.
     */
    private Map<String, String> createInfoMap(String key, String value) {
        Map<String, String> item = new HashMap<>();
        item.put(key, value);
        return item;
    }

    @Override
    public void onControllerShown() {

    }

    @Override
    public void onControllerHidden() {

    }

    /**
     * Anonymous users get the login dialog. Otherwise any earlier share dialog is closed and a new
     * one opens, told whether the player is playing.
     */
    @Override
    public void onShareClicked(Video video) {
        if (ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin()) {
            activity.showDialogLogin();
        } else {
            if (shareDialog != null) shareDialog.dismissDialog();
            shareDialog = new ShareVideoDialog(activity, video);
            shareDialog.setPlaying(playerController != null && playerController.isPlaying());
            shareDialog.setShareListener(this);
            shareDialog.showDialog();
        }
    }

    /**
     * Opens quality choices for the video the player holds.
     */
    @Override
    public void onQualityClicked() {
        if (playerController != null)
            showQualityDialog(playerController.getCurrentVideo(), activity);
    }

    /**
     * Calls onPlayerEnded only on the change into ENDED and not during full screen. Example: READY
     * then ENDED fires once; a later ENDED report with lastState already ENDED does not.
     */
    private com.google.android.exoplayer2.Player.Listener playerListener = new Player.
            Listener() {
        private int lastState;

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Logger.info(TAG, "onPlayerStateChanged playWhenReady: " + playWhenReady +
                    ", playbackState: " + playbackState);

            if (!fullScreenShowing && lastState != Player.STATE_ENDED
                    && playbackState == Player.STATE_ENDED) {
                onPlayerEnded();
            }
            lastState = playbackState;
        }
    };
}
