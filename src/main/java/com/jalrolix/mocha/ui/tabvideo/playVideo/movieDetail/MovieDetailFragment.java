/*
 * Runs a movie or episode detail screen around a shared player that PlayerManager hands out by
 * tag: it binds the current video's title, counters, channel and episode list, prepares playback,
 * and answers callbacks from the player, its dialogs and the presenter. Most selection paths
 * (episode clicks, next and previous, onVideoSelected, and setVideo when onRequestPlay skips the
 * reward prompt) end in loadVideo, which rebinds the views, marks the playing episode and
 * schedules the promo banner. Shared flags such as paused, fullScreenShowing, initPlayer and
 * serviceStarted tie the lifecycle together. onCreate must obtain the player before
 * onActivityCreated builds the views, and serviceStarted decides whether onDestroyView releases
 * the player or leaves it to the background service. A full-screen dialog, opened from the
 * controls or by turning the device to landscape, takes over the player until onDismiss restores
 * the inline layout.
 */
package com.jalrolix.mocha.ui.tabvideo.playVideo.movieDetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.adapter.BaseAdapter;
import com.jalrolix.mocha.adapter.EpisodeAdapter;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.OptionItem;
import com.jalrolix.mocha.helper.ActivityHelper;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.LinkHelper;
import com.jalrolix.mocha.helper.DialogHelper;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.ads.AdsManager;
import com.jalrolix.mocha.helper.share.ShareHelper;
import com.jalrolix.mocha.model.tab_video.BannerVideo;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Resolution;
import com.jalrolix.mocha.model.tab_video.Video;
import app.image2.DateTimeUtils;
import com.jalrolix.mocha.module.valtelix.utils.ImageUtils;
import com.jalrolix.mocha.module.share.ShareVideoDialog;
import com.jalrolix.mocha.module.share.listener.ShareListener;
import com.jalrolix.mocha.ui.dialog.AlertDialogBuilder;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.dialog.OnPositiveListener;
import com.jalrolix.mocha.ui.dialog.OptionClickListener;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.ui.tabvideo.BaseVideoFragment;
import com.jalrolix.mocha.ui.tabvideo.listener.ChannelListener;
import com.jalrolix.mocha.ui.tabvideo.listener.FullScreenDialogListener;
import com.jalrolix.mocha.ui.tabvideo.listener.PlaybackListener;
import com.jalrolix.mocha.ui.tabvideo.listener.PlaylistProvider;
import com.jalrolix.mocha.ui.tabvideo.listener.VideoActionListener;
import listener.ContactChangeListener;
import com.jalrolix.mocha.ui.tabvideo.playVideo.VideoPlayerActivity;
import com.jalrolix.mocha.ui.tabvideo.playVideo.dialog.OptionsDialog;
import com.jalrolix.mocha.ui.tabvideo.playVideo.dialog.QualityVideoDialog;
import com.jalrolix.mocha.ui.tabvideo.playVideo.dialog.ReportVideoDialog;
import com.jalrolix.mocha.ui.tabvideo.playVideo.dialog.VideoFullScreenPlayerDialog;
import com.jalrolix.mocha.ui.tabvideo.service.VideoService;
import com.jalrolix.mocha.ui.view.LinkTextView;
import com.jalrolix.mocha.ui.view.tab_video.CampaignLayout;
import com.jalrolix.mocha.ui.view.tab_video.SubscribeChannelLayout;
import com.jalrolix.mocha.ui.view.tab_video.VideoPlaybackControlView;
import com.vtm.adslib.template.TemplateView;

import core.ads.reward.RewardManager;
import core.media.kit.api.callback.ApiCallback;
import lib.core.common.base.event.BannerEventManager;
import com.jalrolix.mocha.common.utils.ScreenUtils2;
import com.jalrolix.mocha.common.utils.AppPreferences;
import core.media.kit.api.common.player.PlayerController;
import music.MusicStateManager;
import lib.core.common.base.util.image.ImageManager;
import core.media.kit.api.common.player.PlayerManager;
import app.callback2.ClickItemListener;
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener;
import com.jalrolix.mocha.model.tabMovie.Movie;
import core.media.kit.util.DialogUtils;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.helper.AppLaunchHelper;
import com.jalrolix.mocha.helper.WebHelper;
import core.media.kit.util.StringUtils;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements many listener interfaces so that the presenter, the full-screen dialog, the episode
 * adapter and the description view can all call back into this one instance. Several of these
 * callbacks have empty bodies.
 */
public class MovieDetailFragment
        extends BaseVideoFragment
        implements MovieDetailView,
        ContactChangeListener,
        ChannelListener,
        PlaybackListener,
        LinkTextView.OnLinkListener,
        LinkTextView.OnReadMoreListener, ApiCallback<ArrayList<Movie>>, PlaylistProvider, VideoActionListener,
        FullScreenDialogListener,
        EpisodeAdapter.EpisodeListener, ShareListener {

    /**
     * Set when the banner button is tapped; once true, bannerRunnable no longer hides the banner
     * at the end of its display window.
     */
    private boolean bannerClicked = false;
    /**
     * Set when the user confirms the banner action; showBanner returns early from then on for this
     * fragment instance.
     */
    private boolean bannerConfirmed = false;
    /**
     * Limits the banner to one decision per fragment instance. It is also set when the per-channel
     * counter says to skip, so the 100 ms poll does not read preferences again.
     */
    private boolean bannerShown = false;
    /**
     * Checked by playNext, onNext and onPrevious so that late player or control callbacks do
     * nothing after onDestroy or onDestroyView.
     */
    private boolean destroyed = false;
    /**
     * Default banner window of 2 s to 60 s of playback. loadBanner overwrites both from the banner
     * config, which is given in seconds and multiplied by 1000.
     */
    private long intervalMs = 2000L, displayTimeMs = 60000L;
    /**
     * Set once the background VideoService has been started with this player tag. After that,
     * onPause lets playback continue, and onDestroyView and onDestroy skip releasing the player
     * and the campaign layout.
     */
    private boolean serviceStarted = false;
    /**
     * True between onPause (or pauseForOverlay) and onResume. It blocks auto-advance in playNext
     * and onNext or onPrevious, and keeps loadVideo from starting playback.
     */
    private boolean paused = false;
    /**
     * True while the full-screen dialog is open. It suppresses the ended-state auto-advance and
     * the inline replay handling until onDismiss clears it.
     */
    private boolean fullScreenShowing = false;
    /**
     * When false, the next loadVideo call skips prepareVideo, so a player already running under a
     * passed-in tag is not restarted. loadVideo sets it back to true afterwards.
     */
    private boolean initPlayer = false;
    /**
     * Set only by the pop-out option; it makes startPlaybackService finish the activity and bring
     * up the home screen instead of going back.
     */
    private boolean popOutRequested = false;
    /**
     * Handles the confirm dialog from showRegisterDialog, which passes the same id 219, by running
     * the VIP command from the business config.
     */
    private ClickItemListener dialogListener = new ClickItemListener() {
        @Override
        public void onItemClick2(View dialogView, Object entry, int menuId) {
            if (menuId == 219) {
                openRegisterLink(application.getConfigBusiness().getVipInfo().getCommand());
            }
        }
    };
    /**
     * Suffix for the per-channel banner view counter in AppPreferences. loadBanner sets it to the
     * current channel id when the banner filter lists channels, and to "" otherwise.
     */
    private String channelId;
    private BannerVideo bannerVideo;
    @BindView(com.halotel.superapp.R.id.btn_banner)
    @Nullable
    RoundTextView btnBanner;
    @BindView(com.brarevio.R.id.dark)
    @Nullable
    View dark;
    @BindView(com.halotel.superapp.R.id.frController)
    @Nullable
    FrameLayout frController;
    @BindView(com.halotel.superapp.R.id.frVideo)
    @Nullable
    FrameLayout frVideo;
    @BindView(com.halotel.superapp.R.id.frame_banner)
    @Nullable
    LinearLayout frameBanner;
    @BindView(com.halotel.superapp.R.id.frame_banner_conform)
    @Nullable
    LinearLayout frameBannerConform;
    @BindView(com.halotel.superapp.R.id.iv_background)
    @Nullable
    ImageView ivBackground;
    @BindView(com.halotel.superapp.R.id.ivChannel)
    @Nullable
    RoundedImageView ivChannel;
    @BindView(com.halotel.superapp.R.id.iv_close)
    @Nullable
    ImageView ivClose;
    @BindView(com.halotel.superapp.R.id.ivComment)
    @Nullable
    ImageView ivComment;
    @BindView(com.halotel.superapp.R.id.ivHear)
    @Nullable
    ImageView ivHear;
    @BindView(com.halotel.superapp.R.id.iv_icon_banner)
    @Nullable
    ImageView ivIconBanner;
    @BindView(com.halotel.superapp.R.id.iv_icon_banner_conform)
    @Nullable
    ImageView ivIconBannerConform;
    @BindView(com.halotel.superapp.R.id.ivSave)
    @Nullable
    ImageView ivSave;
    @BindView(com.halotel.superapp.R.id.ivShare)
    @Nullable
    ImageView ivShare;
    @BindView(com.halotel.superapp.R.id.ivVideo)
    @Nullable
    ImageView ivVideo;
    /**
     * The episode being shown. onEpisodesLoaded puts this same object into videoList in place of
     * the matching loaded episode, so the indexOf and contains lookups used for next and previous
     * find it.
     */
    protected Video currentVideo;
    /**
     * Key under which PlayerManager stores the player. It is handed to VideoService and to the
     * full-screen dialog so that they drive the same player.
     */
    protected String playerTag;
    /**
     * Episodes of the current film, rebuilt by onEpisodesLoaded. Next and previous navigation, the
     * full-screen playlist and the playing markers all index into it.
     */
    protected ArrayList<Video> videoList;
    @BindView(com.halotel.superapp.R.id.layout_episode)
    @Nullable
    View layoutEpisode;
    @BindView(com.halotel.superapp.R.id.layout_ads)
    @Nullable
    TemplateView layout_ads;
    @BindView(com.halotel.superapp.R.id.llControllerComment)
    @Nullable
    LinearLayout llControllerComment;
    @BindView(com.halotel.superapp.R.id.llControllerHear)
    @Nullable
    LinearLayout llControllerHear;
    @BindView(com.halotel.superapp.R.id.llControllerShare)
    @Nullable
    LinearLayout llControllerShare;
    @BindView(com.halotel.superapp.R.id.ll_subscription)
    @Nullable
    FrameLayout llSubscription;
    /**
     * The shared player looked up by playerTag in onCreate. Most player calls are null-guarded,
     * but bannerRunnable, initViews and loadBanner call it directly.
     */
    protected PlayerController playerManager;
    private Unbinder unbinder;
    @Inject
    @Nullable
    MovieDetailPresenter presenter;
    private EpisodeAdapter episodeAdapter;
    private FilmRelatedAdapter filmRelatedAdapter;
    @BindView(com.halotel.superapp.R.id.reChannelInfo)
    @Nullable
    RelativeLayout reChannelInfo;
    @BindView(com.halotel.superapp.R.id.recycler_view)
    @Nullable
    RecyclerView recyclerView;
    @BindView(com.halotel.superapp.R.id.root_channel_info)
    @Nullable
    RelativeLayout rootChannelInfo;
    @BindView(com.halotel.superapp.R.id.root_frame_banner)
    @Nullable
    RelativeLayout rootFrameBanner;
    @BindView(com.halotel.superapp.R.id.layout_root)
    View rootView;
    private VideoRelatedAdapter videoRelatedAdapter;
    @BindView(com.halotel.superapp.R.id.space)
    @Nullable
    Space space;
    @BindView(com.halotel.superapp.R.id.btn_subscribe_channel)
    @Nullable
    SubscribeChannelLayout subscribeChannelLayout;
    /**
     * Checked after videoList by playNext and getNextVideo as a second source for the next video.
     * The update helpers keep its items in sync too.
     */
    private ArrayList<Video> relatedVideos;
    @BindView(com.halotel.superapp.R.id.tv_btn_banner_conform)
    @Nullable
    RoundTextView tvBtnBannerConform;
    @BindView(com.halotel.superapp.R.id.tvChannelName)
    @Nullable
    TextView tvChannelName;
    @BindView(com.halotel.superapp.R.id.tv_content_banner)
    @Nullable
    TextView tvContentBanner;
    @BindView(com.halotel.superapp.R.id.tv_content_banner_conform)
    @Nullable
    TextView tvContentBannerConform;
    @BindView(com.halotel.superapp.R.id.tvDescription)
    @Nullable
    LinkTextView tvDescription;
    @BindView(com.halotel.superapp.R.id.tv_list_episodes)
    @Nullable
    TextView tvListEpisodes;
    @BindView(com.halotel.superapp.R.id.tvNumberComment)
    @Nullable
    TextView tvNumberComment;
    @BindView(com.halotel.superapp.R.id.tvNumberHear)
    @Nullable
    TextView tvNumberHear;
    @BindView(com.halotel.superapp.R.id.tvNumberSeen)
    @Nullable
    TextView tvNumberSeen;
    @BindView(com.halotel.superapp.R.id.tvNumberShare)
    @Nullable
    TextView tvNumberShare;
    @BindView(com.halotel.superapp.R.id.tvNumberSubscriptionsChannel)
    @Nullable
    TextView tvNumberSubscriptionsChannel;
    @BindView(com.halotel.superapp.R.id.tvNumberVideos)
    @Nullable
    TextView tvNumberVideos;
    @BindView(com.halotel.superapp.R.id.tvPublish)
    @Nullable
    TextView tvPublish;
    @BindView(com.halotel.superapp.R.id.tvSaveStatus)
    @Nullable
    TextView tvSaveStatus;
    @BindView(com.halotel.superapp.R.id.tvSubscriptionsChannel)
    @Nullable
    TextView tvSubscriptionsChannel;
    @BindView(com.halotel.superapp.R.id.tvTitle)
    @Nullable
    TextView tvTitle;
    private ArrayList<Video> otherVideos;
    private MusicStateManager eventBus;
    /**
     * Ids whose detail has been loaded or shown here. setVideo zeroes the counters and schedules a
     * refresh only for ids not yet in it.
     */
    private ArrayList<String> viewedVideoIds = new ArrayList<>();
    /**
     * Polls every 100 ms while the banner may still change. It does nothing until playback passes
     * intervalMs, decides once inside the window, and hides the banner after it. For example, with
     * the default 2000/60000 ms window and a 5-minute video, the banner may appear at 2 s and is
     * hidden at 60 s unless it was clicked.
     */
    private Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {
            // The view is unbound after onDestroyView, so a posted run that arrives late stops
            // here without re-posting.
            if (rootView == null) return;

            long time = playerManager.getCurrentPosition();
            long duration = playerManager.getDuration();
            // A duration of -1 is treated as not yet known, so the poll waits instead of comparing
            // against it.
            if (duration == -1L) {
                rootView.postDelayed(this, 100);
            } else if (time < intervalMs) {
                rootView.postDelayed(this, 100);
            } else if (time < displayTimeMs && duration > displayTimeMs) {
                if (!bannerShown) {
                    // Counter stored per channel; it defaults to 1 when nothing has been stored
                    // yet.
                    int viewBannerTime = AppPreferences.getInstance().get("ChannelBannerVideo" + channelId, Integer.class, 1);

                    // the banner is only shown on the 1st, 3rd, 5th and 7th view
                    if (viewBannerTime == 1
                            ||
                            viewBannerTime == 3
                            ||
                            viewBannerTime == 5
                            ||
                            viewBannerTime == 7
                    ) {
                        showBanner(bannerVideo);
                    } else {
                        // A skipped view still counts as decided, so later polls in this window do
                        // not re-read the counter.
                        bannerShown = true;
                    }

                    // The counter advances on each view up to 8 and then stays there. Views 1, 3,
                    // 5 and 7 show the banner, 2, 4 and 6 skip it, and from the eighth view on the
                    // check above never matches.
                    if (viewBannerTime <= 7) viewBannerTime++;
                    AppPreferences.getInstance().put("ChannelBannerVideo" + channelId, viewBannerTime);
                }

                // Keeps polling inside the window so the end of the window is caught and the
                // banner can be hidden.
                rootView.postDelayed(this, 100);
            } else if (!bannerClicked) {
                hideBanner();
            }
        }
    };
    /**
     * Auto-advances when playback finishes. lastState holds the previous state so that only the
     * transition into STATE_ENDED counts, not repeated reports of the ended state.
     */
    private Player.Listener playerEventListener = new Player.Listener() {

        private int lastState;

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Logger.log(TAG, "onPlayerStateChanged playWhenReady: " + playWhenReady + ", playbackState: " + playbackState);
            // Skipped while the full-screen dialog is open; this fragment is given to that dialog
            // as playback listener while it shows.
            if (!fullScreenShowing && lastState != Player.STATE_ENDED && playbackState == Player.STATE_ENDED) {
                playNext();
            }
            lastState = playbackState;
        }
    };
    /**
     * Posted 300 ms after setVideo switches to an unseen video. setVideo removes any pending copy
     * first, so rapid switching refreshes only the last choice.
     */
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            if (presenter != null) presenter.refreshVideoInfo(currentVideo);
        }
    };
    /**
     * Reacts to the subscribe button. Anonymous users get the login dialog instead of a
     * subscription, and the channel is rebound before the presenter is asked to subscribe.
     */
    private SubscribeChannelLayout.SubscribeChannelListener subscribeListener = new SubscribeChannelLayout.SubscribeChannelListener() {
        @Override
        public void onSubscribe(Channel channel) {
            if (ApplicationController.self().getAccountBusiness().isAnonymousLogin()) {
                activity.showLoginDialog();
            } else {
                bindChannel(channel);
                presenter.subscribeChannel(channel);
            }
        }

        @Override
        public void onOpenApp(Channel channel, boolean isFollow) {
            // Opens the channel's companion app only when the button belongs to the current
            // video's channel.
            if (currentVideo != null && channel != null && channel.equals(currentVideo.getChannel())) {
                openChannelApp(channel);
            }
        }
    };
    /**
     * Taken from the player view in loadVideo on each video switch. onDestroy releases it unless
     * the background service kept the player.
     */
    CampaignLayout campaignLayout;
    /**
     * Hides the banner whenever any listener of BannerEventManager reports a dismiss, including
     * this fragment's own notifyDismiss calls.
     */
    private BannerEventManager.Listener dataCallback = new BannerEventManager.Listener() {
        @Override
        public void onDismiss(String pressed) {
            if (rootFrameBanner == null) return;
            rootFrameBanner.setVisibility(View.GONE);
        }
    };
    /**
     * Remembers whether the player was playing when the fragment paused, so onResume can restart
     * it. onResume clears it after use.
     */
    private boolean resumeWasPlaying = false;
    private VideoFullScreenPlayerDialog fullScreenDialog;
    private VideoPlaybackControlView.ControlListener controlListener;
    private Dialog optionsDialog;
    private Dialog reportDialog;
    private Dialog qualityDialog;
    private Dialog speedDialog;
    private OrientationEventListener orientationListener;
    /**
     * Last orientation seen or requested, so the listener reacts only to changes. onDismiss resets
     * it to portrait after leaving full screen.
     */
    private int lastOrientation;
    private ShareVideoDialog shareDialog;
    /**
     * Elapsed-realtime stamp of the last startPlaybackService call, used to treat a second tap
     * within 1000 ms as a close.
     */
    private long lastClickTime = 0;
    /**
     * Posted by the orientation listener on a turn to landscape; it opens the full-screen dialog
     * through the control listener.
     */
    private Runnable showControlsRunnable = () -> {
        if (controlListener != null) controlListener.onFullScreen();
    };
    /**
     * Enables the sensor listener only when the device can report orientation and the full-screen
     * dialog is not showing, so turning the device inside full screen does not reopen it.
     */
    private Runnable enableOrientationRunnable = () -> {
        if (orientationListener != null && orientationListener.canDetectOrientation()) {
            if (fullScreenDialog == null || !fullScreenDialog.isShowing()) {
                orientationListener.enable();
            }
        }
    };

    /**
     * Builds the fragment with its arguments, which onCreate reads back. An empty tag makes
     * onCreate create a new player key; otherwise isNewPlayer decides whether loadVideo prepares
     * the video on its first call.
     */
    public static MovieDetailFragment newInstance(Video video, String playerTag, boolean isNewPlayer) {
        Bundle args = new Bundle();
        args.putSerializable("VIDEO", video);
        args.putString("PLAYER_TAG", playerTag);
        args.putBoolean("initPlayer", isNewPlayer);
        MovieDetailFragment f = new MovieDetailFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Each of these change callbacks applies the same update to the episode, related and other
     * lists, each with its own adapter.
     */
    @Override
    public void onVideoWatchLaterChanged(Video video) {
        updateWatchLater(videoList, episodeAdapter, video);
        updateWatchLater(relatedVideos, videoRelatedAdapter, video);
        updateWatchLater(otherVideos, filmRelatedAdapter, video);
    }

    /**
     * Cancels any pending delayed enable before disabling, so a start still in flight cannot
     * re-enable the listener after it was stopped.
     */
    public void stopOrientationListener() {
        if (recyclerView != null) {
            recyclerView.removeCallbacks(enableOrientationRunnable);
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    /**
     * Enables the listener 600 ms later rather than at once; repeated calls replace the pending
     * enable instead of stacking them.
     */
    public void startOrientationListener() {
        if (recyclerView != null) {
            recyclerView.removeCallbacks(enableOrientationRunnable);
            recyclerView.postDelayed(enableOrientationRunnable, 600L);
        }
    }

    /**
     * Rebuilds the options sheet each time from buildOptions, so the listed items follow the
     * current video, the overlay permission and the VIP state.
     */
    public void showOptionsDialog() {
        if (activity == null || activity.isFinishing()) return;

        if (optionsDialog != null && optionsDialog.isShowing()) optionsDialog.dismiss();
        // This local variable hides the field of the same name. The field is assigned below so
        // that dismissDialogs can close the sheet later.
        OptionsDialog optionsDialog = new OptionsDialog(activity, true);
        optionsDialog.setShowHeader(false);
        optionsDialog.setOptions(buildOptions(activity));
        optionsDialog.setOptionClickListener(new OptionClickListener() {
            @Override
            public void onOptionClick(int menuId, Object entry) {
                switch (menuId) {
                    // bao cao video
                    case 639:
                        // Reporting needs a signed-in account; anonymous users get the login
                        // dialog instead.
                        if (ApplicationController.self().getAccountBusiness().isAnonymousLogin()) {
                            activity.showLoginDialog();
                        } else {
                            showReportDialog();
                        }
                        break;
                    // pop out
                    case 640:
                        // The flag must be set before startPlaybackService, which reads it to
                        // decide between going to the home screen and going back.
                        popOutRequested = true;
                        startPlaybackService("");
                        break;
                    // The ids in these cases match those that buildOptions gives the speed and VIP
                    // items; the cancel item's id has no case and does nothing.
                    case 642:
                        showSpeedDialog();
                        break;
                    case 641:
                        showRegisterDialog();
                        break;
                }
            }
        });
        this.optionsDialog = optionsDialog;
        optionsDialog.show();
    }

    /**
     * Changes quality only for the video already playing. Selecting the current index again
     * returns without reloading the stream.
     */
    public void showQualityDialog() {
        if (activity == null || activity.isFinishing()) return;

        if (qualityDialog != null && qualityDialog.isShowing()) qualityDialog.dismiss();
        QualityVideoDialog videoDialog = new QualityVideoDialog(activity);
        videoDialog.setVideo(currentVideo);
        videoDialog.setListener(new QualityVideoDialog.OnQualitySelectedListener() {
            @Override
            public void onQualitySelected(int index, Video video, Resolution resolution) {
                if (currentVideo == null || video == null) return;
                // Only acts when the chosen video has the same id as the current one.
                if (!TextUtils.isEmpty(currentVideo.getId())
                        && !TextUtils.isEmpty(video.getId())
                        && currentVideo.getId().equals(video.getId())) {
                    if (currentVideo.getIndexQuality() == index) return;
                    currentVideo.setIndexQuality(index);

                    // Stores the chosen resolution key on the application.
                    if (application != null)
                        application.setQualityKey(resolution.getKey());
                    // video khong thay doi chi doi chat luong
                    if (playerManager != null) {
                        long position = playerManager.getCurrentPosition();
                        long duration = playerManager.getDuration();
                        playerManager.playUrl(resolution.getVideoPath(), video.getSubTitleUrl());
                        // Restores the position after switching the stream, capped at the
                        // duration. For example, a position of 125000 ms with a 120000 ms duration
                        // seeks to 120000.
                        playerManager.seekTo(Math.min(position, duration));
                    }
                }
            }
        });
        this.qualityDialog = videoDialog;
        videoDialog.show();
    }

    public void hideBanner() {
        if (rootFrameBanner != null) rootFrameBanner.setVisibility(View.GONE);
    }

    /**
     * Always false below API 23 (M), because the overlay permission check does not exist there.
     */
    public boolean canDrawOverlays() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(activity);
    }

    @Override
    public void onOpenChannel(Channel channel) {

    }

    /**
     * Opens the speed picker seeded with the player's current speed. It is skipped when there is
     * no player.
     */
    private void showSpeedDialog() {

        if (speedDialog != null && speedDialog.isShowing())
            speedDialog.dismiss();
        if (playerManager != null) {
            speedDialog = DialogUtils.showSpeedDialog(activity, playerManager.getPlaybackParameters().speed,
                    (entry, menuId) -> {
                        // Only item id 121 carrying a Float is applied as a new speed.
                        if (menuId == 121) {
                            if (entry instanceof Float) {
                                if (playerManager.getCurrentVideo() == null) {
                                    return;
                                }
                                // The speed is applied only if the player is still on this
                                // fragment's current video, so a late pick for another video is
                                // ignored.
                                if (StringUtils.isEqual(playerManager.getCurrentVideo(), currentVideo)) {
                                    float speed = (Float) entry;
                                    PlaybackParameters p = new PlaybackParameters(speed);
                                    playerManager.setPlaybackParameters(p);
                                }

                            }
                        }
                    });
        }
    }

    /**
     * Marks exactly the episode with a matching id as playing and clears the flag on all others,
     * then refreshes the whole grid. It does nothing without episodes or without an id.
     */
    private void updatePlayingState(Video video) {
        if (!StringUtils.isNotEmptyList(videoList) || video == null || !StringUtils.isNotEmpty(video.getId())) return;

        for (int i = 0; i < videoList.size(); i++) {
            Video item = videoList.get(i);
            if (video.getId().equals(item.getId())) {
                item.setPlaying(true);
            } else {
                item.setPlaying(false);
            }
        }

        if (episodeAdapter != null) episodeAdapter.notifyDataSetChanged();
    }

    /**
     * Binds an ad from AdsManager into the ad template view when that view exists.
     */
    private void hideAds() {
        if (layout_ads != null)
            AdsManager.getInstance().bindAd(layout_ads);
    }

    /**
     * Skips channels without an id. The video count row is hidden when the count is 0 or less.
     */
    private void bindChannel(Channel channel) {
        if (channel == null || StringUtils.isEmpty(channel.getId())) return;
        if (tvChannelName != null) tvChannelName.setText(channel.getName());
        if (tvNumberSubscriptionsChannel != null)
            tvNumberSubscriptionsChannel.setText(String.format(application.getString(com.halotel.superapp.R.string.people_subscription),
                    ListUtils.formatCount(channel.getNumfollow())));

        ImageUtils.loadChannelAvatar(ivChannel, channel.getUrlImage());

        if (channel.getNumVideo() > 0) {
            if (tvNumberVideos != null) {
                tvNumberVideos.setVisibility(View.VISIBLE);
                // Picks the singular string for exactly one video and the plural for more; for
                // example 1 gives music_total_video and 12 gives music_total_videos.
                if (channel.getNumVideo() == 1) {
                    tvNumberVideos.setText(activity.getString(com.halotel.superapp.R.string.music_total_video,
                            channel.getNumVideo()));
                } else {
                    tvNumberVideos.setText(activity.getString(com.halotel.superapp.R.string.music_total_videos,
                            channel.getNumVideo()));
                }
            }
        } else if (tvNumberVideos != null) {
            tvNumberVideos.setVisibility(View.GONE);
        }
    }

    private void bindDuration(Video video) {
    }

    private void bindComments(Video video) {
        if (tvNumberComment != null)
            tvNumberComment.setText(ListUtils.formatCount(video.getTotalComment()));
    }

    /**
     * Makes the like, share and comment rows visible, resizes the player frame to currentVideo's
     * aspect ratio, then fills the title, the collapsible description and the counters. It ends by
     * binding the ad slot.
     */
    private void bindVideoInfo(Video video) {
        llControllerHear.setVisibility(View.VISIBLE);
        llControllerShare.setVisibility(View.VISIBLE);
        llControllerComment.setVisibility(View.VISIBLE);

        StringUtils.resizeFrame(activity,
                frController,
                currentVideo.getAspectRatio());
        if (subscribeChannelLayout != null)
            subscribeChannelLayout.setChannel(video.getChannel());

        bindChannel(video.getChannel());
        ImageManager.loadBackground(video.getImagePath(), ivVideo);
        if (tvTitle != null) {
            if (StringUtils.isNotEmpty(video.getTitle())) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(video.getTitle());
            } else {
                tvTitle.setVisibility(View.GONE);
            }
        }

        if (tvDescription != null) {
            tvDescription.setColorReadMore(com.halotel.superapp.R.color.v5_text_2);
            tvDescription.setContent(video.getDescription(), video.isCollapse());
        }

        bindLike(video);
        bindDuration(video);
        bindViewCount(video);
        bindComments(video);
        bindSave(video);
        hideAds();
    }

    /**
     * Shows the formatted like count and the active or normal heart icon.
     */
    private void bindLike(Video video) {
        if (tvNumberHear != null) {
            tvNumberHear.setText(ListUtils.formatCount(video.getTotalLike()));
        }
        if (ivHear != null) {
            if (video.isLike()) {
                ivHear.setImageResource(com.halotel.superapp.R.drawable.ic_v5_heart_active);
            } else {
                ivHear.setImageResource(com.halotel.superapp.R.drawable.ic_v5_heart_normal);
            }
        }
    }

    /**
     * Swaps the icon and label between delete (already saved) and save. It returns early when the
     * save icon view is absent.
     */
    private void bindSave(Video video) {
        if (ivSave == null) return;

        if (video.isSave()) {
            ivSave.setImageResource(com.halotel.superapp.R.drawable.ic_del_option);
            tvSaveStatus.setText(getString(com.halotel.superapp.R.string.delete));
        } else {
            ivSave.setImageResource(com.halotel.superapp.R.drawable.ic_add_option);
            tvSaveStatus.setText(getString(com.halotel.superapp.R.string.save));
        }
    }

    /**
     * Uses the singular view string for 0 or 1 views and the plural for more. For example, 1 gives
     * R.string.view and 2500 gives video_views with the formatted count. The publish line shows a
     * relative time only when the publish time is positive.
     */
    private void bindViewCount(Video video) {
        if (tvNumberSeen != null) {
            long views = video.getTotalView();
            String msg;
            if (views <= 1) {
                msg = application.getString(com.halotel.superapp.R.string.view);
            } else {
                msg = application.getString(com.halotel.superapp.R.string.video_views);
            }

            tvNumberSeen.setText(String.format(msg, ListUtils.formatViewCount(views)));
        }

        if (tvPublish == null) return;

        if (video.getPublishTime() > 0) {
            if (tvPublish != null) {
                tvPublish.setVisibility(View.VISIBLE);
                tvPublish.setText(DateTimeUtils.timeAgo(activity.getResources(),
                        video.getPublishTime()));
            }
        } else {
            if (tvPublish != null)
                tvPublish.setVisibility(View.GONE);
        }
    }

    /**
     * Closes every popup this fragment owns and drops the references. It is called before going
     * full screen, when full screen closes, and in onDestroyView.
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
     * Does nothing for an empty command; otherwise the command runs through ShareHelper with the
     * VIP title.
     */
    private void openRegisterLink(String command) {
        if (!TextUtils.isEmpty(command)) {
            ShareHelper.handleCommand(application, activity, application.getConfigBusiness().getVipInfo().getTitle(), command,
                    "home_menu");
        }
    }

    /**
     * Called when playback ends. It tries the next episode, then the related list, and otherwise
     * stops and shows replay. With 5 episodes and the current one at index 4, index 5 is not below
     * 5, so it falls through to the related list.
     */
    private void playNext() {
        if (destroyed) return;
        if (!paused && StringUtils.isNotEmptyList(videoList) && videoList.contains(currentVideo)) {
            int index = videoList.indexOf(currentVideo);
            if (index + 1 < videoList.size()) {
                currentVideo = videoList.get(index + 1);
                loadVideo(currentVideo);
                return;
            }
        }
        // If the current video is not in the related list, indexOf gives -1 and the first related
        // video (index 0) is opened. That video is started in a new player activity and this one
        // finishes.
        if (!paused && StringUtils.isNotEmptyList(relatedVideos) && activity != null) {
            int index = relatedVideos.indexOf(currentVideo);
            if (index + 1 < relatedVideos.size()) {
                Video nextVideo = relatedVideos.get(index + 1);
                VideoPlayerActivity.start(activity, nextVideo);
                activity.finish();
                return;
            }
        }
        // Nothing follows in either list, so playback stops on the replay screen and the video is
        // marked paused.
        if (playerManager != null) {
            playerManager.setPlayWhenReady(false);
            playerManager.showReplay();
        }
        if (currentVideo != null) {
            currentVideo.setPause(true);
        }
    }

    /**
     * Shows the promo banner only if the stored config passes every filter: channel list, network
     * type, VIP flag and time window. Any failed filter returns without starting bannerRunnable.
     */
    private void loadBanner() {
        bannerVideo = AppPreferences.getInstance().getObject("BannerVideo", BannerVideo.class);
        if (bannerVideo == null) return;

        BannerVideo.Filter filter = bannerVideo.getFilter();
        if (filter == null) return;

        boolean allow;
        // An empty channel filter lets every channel through and keys the view counter with an
        // empty channel id.
        if (StringUtils.isNotEmptyList(filter.getChannelId())) {
            if (!filter.getChannelId().contains(currentVideo.getChannel().getId())) {
                return;
            }
            channelId = currentVideo.getChannel().getId();
        } else channelId = "";

        // The network types are compared case-insensitively with the current type from
        // NetworkHelper; at least one must match.
        if (StringUtils.isNotEmptyList(filter.getNetworkType())) {
            allow = false;
            for (String type : filter.getNetworkType()) {
                if (type.toUpperCase().equals(NetworkHelper.getNetworkType(application).toUpperCase())) {
                    allow = true;
                }
            }
            if (!allow) return;
        }

        // The VIP filter holds "1" or "0" strings, compared against the account's VIP state.
        if (StringUtils.isNotEmptyList(filter.getIsVip())) {
            String isVip = application.getAccountBusiness().isVip() ? "1" : "0";
            allow = false;
            for (String vip : filter.getIsVip()) {
                if (vip.toUpperCase().equals(isVip.toUpperCase())) {
                    allow = true;
                }
            }
            if (!allow) return;
        }

        // Both bounds are epoch milliseconds compared with the current time, so a banner outside
        // its time window is dropped.
        if (bannerVideo.getlStartTime() > System.currentTimeMillis()
                ||
                bannerVideo.getlEndTime() < System.currentTimeMillis()
        ) return;

        // Converts the configured seconds to milliseconds; for example 5 and 30 give a window from
        // 5000 to 30000 ms. A window of equal bounds cannot show anything, so the banner is
        // dropped.
        intervalMs = bannerVideo.getIntervalItem() * 1000L;
        displayTimeMs = bannerVideo.getDisplayTime() * 1000L;
        if (intervalMs == displayTimeMs) return;

        if (rootView == null) return;

        // Removing first makes sure that switching videos never leaves two polling loops running.
        rootView.removeCallbacks(bannerRunnable);
        // Polling starts only if playback is still before the window. Past the window the banner
        // is hidden; inside it nothing starts. For example, at 10 s with a 5 s to 30 s window, no
        // banner appears for this load.
        if (playerManager.getCurrentPosition() < intervalMs) {
            rootView.post(bannerRunnable);
        } else if (playerManager.getCurrentPosition() > displayTimeMs) {
            hideBanner();
        }
    }

    /**
     * Builds a sensor listener that opens full screen when the device turns to landscape. It
     * starts from the activity's requested orientation so that the first reading counts only as a
     * change.
     */
    private void setupOrientationListener() {
        if (activity != null) {
            lastOrientation = activity.getRequestedOrientation();
            orientationListener = new OrientationEventListener(activity, SensorManager.SENSOR_DELAY_UI) {

                int orientation = -1;

                @Override
                public void onOrientationChanged(int rotation) {
                    // map the sensor angle to a screen orientation
                    if (((rotation >= 0) && (rotation <= 45)) || (rotation > 315 && rotation <= 360)) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    } else if (rotation > 45 && rotation <= 135) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    } else if (rotation > 135 && rotation <= 225) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    } else if (rotation > 225 && rotation <= 315) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    } else {
                        orientation = -1;
                    }
                    if (orientation != lastOrientation) {
                        lastOrientation = orientation;
                        if (rootView != null) {
                            rootView.removeCallbacks(showControlsRunnable);
                            // A turn to landscape opens full screen after 300 ms, only for
                            // landscape videos, with auto-rotate unlocked and no ad playing. Any
                            // other change cancels a pending open.
                            if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ||
                                    orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                if (currentVideo != null && currentVideo.isVideoLandscape()
                                        && !ScreenUtils2.isRotationLocked(activity) &&
                                        playerManager != null && !playerManager.isAdPlaying()) {
                                    rootView.postDelayed(showControlsRunnable, 300);
                                }
                            }
                        }
                    }
                }
            };
            // The listener stays off until startOrientationListener's delayed enable, which is
            // skipped while the fragment is paused.
            orientationListener.disable();
        }
        if (!paused) startOrientationListener();
    }

    /**
     * Creates the control listener that onCreate registers with the player. It must run before
     * addControlListener, which would otherwise receive null.
     */
    private void initControllerListener() {

        controlListener = new VideoPlaybackControlView.SimpleControlListener() {

            @Override
            public void onNext() {
                if (destroyed || paused) {
                    return;
                }
                if (StringUtils.isNotEmptyList(videoList)) {
                    if (videoList.contains(currentVideo)) {
                        int index = videoList.indexOf(currentVideo);
                        if (index + 1 < videoList.size()) {
                            currentVideo = videoList.get(index + 1);
                            // In full screen, clearing initPlayer makes the loadVideo below rebind
                            // the info without preparing the player.
                            if (fullScreenShowing) {
                                initPlayer = false;
                            }
                            loadVideo(currentVideo);
                        }
                    }
                }
            }

            @Override
            public void onPrevious() {
                if (destroyed || paused) {
                    return;
                }
                if (StringUtils.isNotEmptyList(videoList)) {
                    if (videoList.contains(currentVideo)) {
                        int index = videoList.indexOf(currentVideo);
                        // Moves back only if an episode exists before the current one.
                        if (index - 1 >= 0 && index - 1 < videoList.size()) {
                            currentVideo = videoList.get(index - 1);
                            if (fullScreenShowing) {
                                initPlayer = false;
                            }
                            loadVideo(currentVideo);
                        }
                    }
                }
            }

            @Override
            public void onPlayPause(boolean isPlaying) {
                if (currentVideo != null) {
                    currentVideo.setPause(!isPlaying);
                }
            }

            @Override
            public void onVisibilityChange(boolean isShow) {
                if (playerManager != null) {
                    playerManager.setControlVisibility(isShow ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onQualityClick() {
                showQualityDialog();
            }

            @Override
            public void onMoreClick() {
                showOptionsDialog();
            }

            // Closes popups and the sensor listener first, so a rotation inside full screen cannot
            // trigger another open. It then builds a new dialog that drives the same player tag,
            // with this fragment as action, playback and playlist provider.
            @Override
            public void onFullScreen() {
                dismissDialogs();
                stopOrientationListener();
                if (fullScreenDialog != null) {
                    fullScreenDialog.dismiss();
                }
                if (activity == null || activity.isFinishing()) return;
                boolean isLandscape = currentVideo != null && currentVideo.isVideoLandscape();
                fullScreenShowing = true;
                fullScreenDialog = new VideoFullScreenPlayerDialog(activity);
                fullScreenDialog.setActionListener(MovieDetailFragment.this);
                fullScreenDialog.setPlaybackListener(MovieDetailFragment.this);
                // The inline layout is hidden while the dialog shows; onDismiss makes it visible
                // again.
                fullScreenDialog.setOnShowListener(dialogInterface -> {
                    if (rootView != null) {
                        rootView.setVisibility(View.INVISIBLE);
                    }
                });
                fullScreenDialog.setRelatedVideoProvider(MovieDetailFragment.this);
                fullScreenDialog.setCurrentVideo(currentVideo);
                fullScreenDialog.setMediaId(playerTag);
                fullScreenDialog.setEpisodeMode(true);
                fullScreenDialog.setLandscape(isLandscape);
                // The episode playlist and position are passed only when the current video is in
                // the episode list.
                if (StringUtils.isNotEmptyList(videoList)
                        &&
                        videoList.contains(currentVideo)
                ) {
                    int index = videoList.indexOf(currentVideo);
                    fullScreenDialog.setVideoItems(videoList, true);
                    fullScreenDialog.setCurrentIndex(index);
                }
                fullScreenDialog.show();
            }

            @Override
            public void onReplay() {
                // Inline replay reloads the current video. While full screen is showing it is left
                // alone.
                if (!fullScreenShowing && playerManager != null) {
                    playerManager.setVideo(currentVideo);
                }
            }
        };
    }

    /**
     * Needs the views bound and playerManager set, so it runs from onActivityCreated. It attaches
     * the player to the inline frame, sets up the episode grid, asks the presenter for details and
     * episodes, then plays the first video.
     */
    private void initViews() {
        playerManager.setPlayerContainer(frVideo);
        episodeAdapter = new EpisodeAdapter(activity);
        episodeAdapter.setListener(this);
        BaseAdapter.setupGrid(getActivity(), recyclerView, null, episodeAdapter, 5,
                com.halotel.superapp.R.dimen.v5_spacing_normal, true);
        recyclerView.setAdapter(episodeAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        subscribeChannelLayout.setSubscribeChannelListener(subscribeListener);

        if (ivClose != null)
            ivClose.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    checkOverlayPermission();
                }
            });

        // Episodes are requested only for videos with a positive film group id; other videos keep
        // the episode section as the layout has it.
        if (currentVideo != null) {
            if (presenter != null) {
                presenter.loadMovieDetail(currentVideo);

                if (currentVideo.getFilmGroupIdInt() > 0)
                    presenter.loadEpisodes();
            }
        }

        if (viewedVideoIds == null) viewedVideoIds = new ArrayList<>();
        // Records the first video as viewed so that setVideo does not zero its counters when it is
        // chosen again.
        if (currentVideo != null) viewedVideoIds.add(currentVideo.getId());

        loadVideo(currentVideo);

        tvDescription.setOnLinkListener(this);
        tvDescription.setOnReadMoreListener(this);

        // The channel header is shown only when the video has a channel with an id.
        if (currentVideo.getChannel() != null && !StringUtils.isEmpty(currentVideo.getChannel().getId())) {
            rootChannelInfo.setVisibility(View.VISIBLE);
        } else {
            rootChannelInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to a different video. An id not yet viewed gets its like, share and comment
     * counters reset and a detail refresh scheduled 300 ms later, and onVideoDetailLoaded later
     * fills in the real values.
     */
    final void setVideo(Video video) {
        if (currentVideo == null || !StringUtils.isEqual(currentVideo, video)) {
            if (viewedVideoIds == null) viewedVideoIds = new ArrayList<>();
            if (viewedVideoIds.indexOf(video.getId()) < 0) {
                video.setTotalComment(0);
                video.setTotalShare(0);
                video.setTotalLike(0);
                video.setLike(false);
                video.setShare(false);
                if (recyclerView != null) {
                    recyclerView.removeCallbacks(loadRunnable);
                    recyclerView.postDelayed(loadRunnable, 300);
                }
            }
            currentVideo = video;
            loadVideo(currentVideo);
        }
    }

    private OptionItem createMenuItem(BaseSlidingFragmentActivity activity, @StringRes int text, @DrawableRes int icon, int id) {
        return createMenuItemFromString(activity, activity.getString(text), icon, id);
    }

    private OptionItem createMenuItemFromString(BaseSlidingFragmentActivity activity, String text, @DrawableRes int icon, int id) {
        return new OptionItem(text, icon, null, id);
    }

    /**
     * Builds the options sheet. Report and cancel are always present; speed is left out for live
     * videos; pop out needs the overlay permission; the VIP item appears only when VIP is enabled
     * and the user is not VIP.
     */
    private ArrayList<OptionItem> buildOptions(BaseSlidingFragmentActivity activity) {
        ArrayList<OptionItem> items = new ArrayList<>();
        items.add(createMenuItem(activity, com.halotel.superapp.R.string.report_video, com.halotel.superapp.R.drawable.ic_flag_option, 639));
        if (currentVideo == null || !currentVideo.isLive()) {
            items.add(createMenuItem(activity, com.halotel.superapp.R.string.speed_video, com.halotel.superapp.R.drawable.ic_play_speed_option, 642));
        }
        if (canDrawOverlays()) {
            items.add(createMenuItem(activity, com.halotel.superapp.R.string.pop_out, com.halotel.superapp.R.drawable.ic_v5_pop_out, 640));
        }
        if (ApplicationController.self() != null && !ApplicationController.self().getAccountBusiness().isVip()
                && ApplicationController.self().getAccountBusiness().isVipEnabled()) {
            items.add(createMenuItemFromString(activity,
                    application.getConfigBusiness().getVipInfo().getLabel(),
                    com.halotel.superapp.R.drawable.ic_v5_video_vip,
                    641));
        }
        items.add(createMenuItem(activity, com.halotel.superapp.R.string.btn_cancel_option, com.halotel.superapp.R.drawable.ic_close_option, 654));
        return items;
    }

    /**
     * Shows the VIP confirm dialog with request id 219, which dialogListener matches to run the
     * register command.
     */
    private void showRegisterDialog() {
        if (activity == null || activity.isFinishing()) return;

        String ok = (getResources().getString(com.halotel.superapp.R.string.register));
        String cancel = (getResources().getString(com.halotel.superapp.R.string.cancel));
        String message = application.getConfigBusiness().getVipInfo().getLabel();
        String contentUrl = application.getConfigBusiness().getVipInfo().getContent();
        DialogHelper.getInstance().showConfirmDialog(activity,
                message, contentUrl, ok, cancel, dialogListener, null, 219);
    }

    /**
     * Replaces any open report dialog with a new one for the current video, titled as a movie
     * report.
     */
    private void showReportDialog() {
        if (activity == null || activity.isFinishing()) return;

        if (reportDialog != null && reportDialog.isShowing())
            reportDialog.dismiss();
        ReportVideoDialog reportDlg = new ReportVideoDialog(activity);
        reportDlg.setVideo(currentVideo);
        reportDlg.setTitle(application.getResources().getString(com.halotel.superapp.R.string.title_report_movie));
        reportDialog = reportDlg;
        reportDlg.show();
    }

    /**
     * Shows the banner once, if it has not been confirmed, is not already visible and the banner
     * views exist. Its height is 180/1080 of the screen width, so a 1080-px-wide screen gives 180
     * px and a 720-px one gives 120 px.
     */
    public void showBanner(BannerVideo bannerVideo) {
        if (bannerShown || bannerConfirmed
                ||
                rootFrameBanner == null
                ||
                rootFrameBanner.getVisibility() == View.VISIBLE
        ) return;
        if (bannerVideo == null) return;

        bannerShown = true;
        activeBanner = bannerVideo;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootFrameBanner.getLayoutParams();
        layoutParams.width = ScreenUtils2.getScreenWidth(getActivity());
        layoutParams.height = layoutParams.width * 180 / 1080;
        rootFrameBanner.setLayoutParams(layoutParams);
        if (StringUtils.isNotEmpty(bannerVideo.getDisplay().getBackground())) {
            ivBackground.setVisibility(View.VISIBLE);
            ImageManager.loadBackground(bannerVideo.getDisplay().getBackground(), ivBackground);
        } else {
            ivBackground.setVisibility(View.GONE);
        }
        bindBannerDisplay();
        rootFrameBanner.setVisibility(View.VISIBLE);
    }

    /**
     * The banner being displayed. The bind and click handlers read their content and actions from
     * it.
     */
    private BannerVideo activeBanner;

    @Override
    public void onVideoCommentChanged(Video video) {
        updateComment(videoList, episodeAdapter, video);
        updateComment(relatedVideos, videoRelatedAdapter, video);
        updateComment(otherVideos, filmRelatedAdapter, video);
    }

    /**
     * Rebinds only the counter views, not the title, channel or player.
     */
    @Override
    public void onVideoInfoUpdated() {
        if (currentVideo == null) return;

        bindLike(currentVideo);
        bindSave(currentVideo);
        bindSave(currentVideo);
        bindDuration(currentVideo);
        bindComments(currentVideo);
    }

    /**
     * Pauses playback and any playing ad while another screen covers this one, such as comments or
     * the overlay permission screen.
     */
    protected void pauseForOverlay() {
        if (playerManager != null) {
            playerManager.setPaused(true);
            if (playerManager.getAdsManager() != null &&
                    playerManager.isAdPlaying()) {
                playerManager.getAdsManager().pause();
            }
            // Read before setPlayWhenReady(false), because afterwards isPlaying would report false
            // and onResume would not restart playback.
            resumeWasPlaying = playerManager.isPlaying();
            playerManager.setPlayWhenReady(false);
        }
        paused = true;
    }

    /**
     * Anonymous users get the login dialog. Otherwise any open share dialog is closed and a new
     * one is told whether the player is currently playing.
     */
    @Override
    public void onShareVideo(Video video) {
        if (ApplicationController.self().getAccountBusiness().isAnonymousLogin()) {
            activity.showLoginDialog();
        } else {
            if (shareDialog != null) {
                shareDialog.dismissDialog();
            }
            shareDialog = new ShareVideoDialog(activity, video);
            shareDialog.setPlaying(playerManager != null && playerManager.isPlaying());
            shareDialog.setShareListener(this);
            shareDialog.showDialog();
        }
    }

    @Override
    public void onChannelSubscribeChanged(Channel channel) {
        updateChannelFollow(videoList, episodeAdapter, channel);
        updateChannelFollow(relatedVideos, videoRelatedAdapter, channel);
        updateChannelFollow(otherVideos, filmRelatedAdapter, channel);
    }

    @Override
    public void onVideoLikeChanged(Video video) {
        updateLike(videoList, episodeAdapter, video);
        updateLike(relatedVideos, videoRelatedAdapter, video);
        updateLike(otherVideos, filmRelatedAdapter, video);
    }

    /**
     * Jumps straight to the chosen video without the counter reset and refresh that setVideo does.
     */
    @Override
    public void onVideoSelected(Video video) {
        currentVideo = video;
        loadVideo(currentVideo);
    }

    @Override
    public void onChannelInfoUpdated() {
        if (currentVideo != null && currentVideo.getChannel() != null) {
            bindChannel(currentVideo.getChannel());
        }
    }

    /**
     * Rebuilds videoList from the loaded episodes. Episodes without a chapter and duplicates found
     * by contains are skipped. Each episode missing ad URLs borrows them from the current video.
     * The loadMore flag is ignored, so each call replaces the list.
     */
    @Override
    public void onEpisodesLoaded(ArrayList<Video> videos, boolean loadMore) {
        if (videoList == null) {
            videoList = new ArrayList<>();
        } else {
            videoList.clear();
        }

        if (StringUtils.isNotEmptyList(videos)) {
            for (Video video : videos) {
                if (!StringUtils.isEmpty(video.getChapter())
                        &&
                        !videoList.contains(video)
                ) {
                    if (StringUtils.isEmpty(video.getUrlAds())
                            && currentVideo != null
                            && StringUtils.isNotEmpty(currentVideo.getUrlAds())
                    ) {
                        video.setUrlAds(currentVideo.getUrlAds());
                    }
                    if (StringUtils.isEmpty(video.getUrlAdsEnd())
                            && currentVideo != null
                            && StringUtils.isNotEmpty(currentVideo.getUrlAdsEnd())
                    ) {
                        video.setUrlAdsEnd(currentVideo.getUrlAdsEnd());
                    }

                    // The matching episode is replaced by the currentVideo object itself, which
                    // receives the loaded chapter and ad URLs, so later indexOf lookups on
                    // currentVideo work.
                    if (StringUtils.isEqual(video.getId(), currentVideo.getId())) {
                        currentVideo.setChapter(video.getChapter());
                        currentVideo.setUrlAds(video.getUrlAds());
                        currentVideo.setUrlAdsEnd(video.getUrlAdsEnd());
                        videoList.add(currentVideo);
                    } else {
                        videoList.add(video);
                    }
                }
            }
            if (layoutEpisode != null) layoutEpisode.setVisibility(View.VISIBLE);

            if (episodeAdapter != null) {
                ArrayList<Object> list = new ArrayList<>();
                list.addAll(videoList);
                episodeAdapter.setItems(list);
            }
            // An open full-screen dialog gets the new playlist and index so that its next and
            // previous buttons see the loaded episodes.
            Dialog tmpDialog = fullScreenDialog;
            if (tmpDialog != null &&
                    tmpDialog.isShowing() &&
                    StringUtils.isNotEmptyList(videoList) && videoList.contains(currentVideo)
            ) {
                int index = videoList.indexOf(currentVideo);
                fullScreenDialog.setVideoItems(videoList, true);
                fullScreenDialog.setCurrentIndex(index);
            }
        } else {
            // No episodes hides the section; videoList has already been cleared above.
            if (layoutEpisode != null) layoutEpisode.setVisibility(View.GONE);
        }
        updatePlayingState(currentVideo);
    }

    /**
     * When rewards are enabled, playing the chosen video goes through a prompt whose confirm
     * button shows a reward ad handled by MovieRewardListener. Otherwise the video is played at
     * once through setVideo.
     */
    @Override
    public void onRequestPlay(@NonNull Video video) {
        if (RewardManager.getInstance().isEnabled()) {
            AlertDialogBuilder alertDialog = new AlertDialogBuilder(activity, true);
            alertDialog.setLabel(getString(com.halotel.superapp.R.string.app_name));
            alertDialog.setMessage("Hãy thư giãn một đoạn quảng cáo để tiếp tục xem phim miễn phí bạn nhé!");
            alertDialog.setAutoDismiss(true);
            alertDialog.setNegativeLabel(getString(com.halotel.superapp.R.string.cancel));
            alertDialog.setPositiveLabel("Xem quảng cáo");
            alertDialog.setPositiveListener(new OnPositiveListener<Object>() {
                @Override
                public void onPositive(Object result) {
                    AdsManager.getInstance().showRewardAd(new MovieRewardListener(MovieDetailFragment.this, video));
                }
            });

            alertDialog.setNegativeListener(new DialogCallback() {
                @Override
                public void onConfirm(Object result) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            });

            alertDialog.show();
        } else {
            setVideo(video);
        }

    }

    @Override
    public void onPausePlayer() {
        if (playerManager != null) {
            playerManager.setPlayWhenReady(false);
        }
    }

    /**
     * With overlay permission, the video moves straight to the background service. On API 23 and
     * up without it, the user is asked to grant it; refusing, or running below API 23, closes the
     * activity.
     */
    public void checkOverlayPermission() {
        if (canDrawOverlays()) {
            startPlaybackService("");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final AlertDialogBuilder builder = new AlertDialogBuilder(activity, true);
                builder.setLabel(getString(com.halotel.superapp.R.string.permission_allow_floating_view));
                builder.setMessage(getString(com.halotel.superapp.R.string.permission_allow_floating_view_content));
                builder.setAutoDismiss(true);
                builder.setNegativeLabel(getString(com.halotel.superapp.R.string.cancel));
                builder.setPositiveLabel(getString(com.halotel.superapp.R.string.ok));
                builder.setPositiveListener(new OnPositiveListener<Object>() {
                    @Override
                    public void onPositive(Object result) {
                        if (activity == null || !isAdded()) return;

                        // Playback pauses before opening the system settings screen, which is
                        // started with request code 110.
                        pauseForOverlay();
                        Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                        startActivityForResult(myIntent, 110);
                    }
                });
                builder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onConfirm(Object result) {
                        activity.finish();
                    }
                });
                builder.show();
            } else activity.finish();
        }
    }

    /**
     * Hands playback to VideoService under the same player tag, then leaves this screen. Any
     * full-screen dialog is closed first.
     */
    private void startPlaybackService(String tag) {
        if (activity == null) return;

        if (fullScreenDialog != null) fullScreenDialog.dismiss();
        // A second call soon after the first only closes the screen; for example, calls at 5000
        // and 5600 ms of elapsed time are 600 ms apart, so the second one just finishes the
        // activity.
        long time = SystemClock.elapsedRealtime();
        // a second tap within one second just closes the screen
        if (time - lastClickTime < 1000) {
            activity.finish();
            return;
        }
        lastClickTime = time;

        // Set before leaving so that onPause keeps playing in the service and onDestroyView does
        // not release the shared player.
        serviceStarted = true;
        VideoService.start(application, currentVideo, playerTag, tag);
        // Pop out finishes the activity, and if no player activity is still running it opens the
        // home screen 300 ms later with a new-task intent from the application context.
        if (popOutRequested) {
            activity.finish();
            if (!ActivityHelper.getInstance().isActivityRunning(application, VideoPlayerActivity.class.getName())) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (application == null) return;

                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        application.startActivity(startMain);
                    }
                }, 300);
            }
        } else {
            // Otherwise the activity goes back when a player activity is still running, and
            // finishes when none is.
            if (ActivityHelper.getInstance().isActivityRunning(application, VideoPlayerActivity.class.getName())) {
                activity.goPrevious();
            } else {
                activity.finish();
            }
        }
    }

    @Override
    public Video getCurrentVideo() {
        return currentVideo;
    }

    /**
     * Reads the arguments, fetches the player and registers listeners before any views exist,
     * injects the presenter, registers for cache events and preloads a reward ad when remote
     * config allows it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            playerTag = args.getString("PLAYER_TAG");
            // An empty tag means no player is being handed over, so a fresh key is made from
            // nanoTime and the first loadVideo must prepare the video.
            if (StringUtils.isEmpty(playerTag)) {
                initPlayer = true;
                playerTag = String.valueOf(System.nanoTime());
            } else {
                initPlayer = args.getBoolean("initPlayer", false);
            }
            initControllerListener();
            playerManager = PlayerManager.getPlayer(playerTag);
            playerManager.addPlayerEventListener(playerEventListener);
            playerManager.addControlListener(controlListener);

            // The player view keeps its controller enabled and permanently visible, with auto-hide
            // turned off.
            playerManager.getPlayerView().setUseController(true);
            playerManager.getPlayerView().setEnabled(true);
            playerManager.getPlayerView().setAutoHideController(false);
            playerManager.getPlayerView().getController().setVisibility(View.VISIBLE);
            playerManager.bindPlayerView();
            currentVideo = (Video) args.getSerializable("VIDEO");
        }

        destroyed = false;
        // Injection fills presenter, which most click handlers and initViews use.
        component.inject(this);

        eventBus = application.getServiceManager().getCache();
        eventBus.register(this);

        // The reward ad is preloaded only when remote config AD_REWARD_SHOW equals 1, using the
        // unit id from AD_REWARD.
        boolean isShowReward = FirebaseRemoteConfig.getInstance().getLong("AD_REWARD_SHOW") == 1;
        if (isShowReward) {
            String adReward = FirebaseRemoteConfig.getInstance().getString("AD_REWARD");
            AdsManager.getInstance().loadRewardAd(adReward);
        }
    }

    /**
     * Inflates the layout, binds the annotated views and subscribes to banner dismiss events;
     * onDestroyView removes that listener again.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.halotel.superapp.R.layout.fragment_movie_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        BannerEventManager.getInstance().addListener(dataCallback);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        if (rootView != null) {
            // The sensor listener is set up one second after the views are built.
            rootView.postDelayed(() -> setupOrientationListener(), 1000);
        }
    }

    /**
     * The campaign layout is released only when playback did not move to the background service.
     */
    @Override
    public void onDestroy() {
        destroyed = true;
        if (campaignLayout != null && !serviceStarted)
            campaignLayout.release();
        super.onDestroy();
    }

    /**
     * Releases the shared player unless the service now owns it, then removes this fragment's
     * listeners. It also unregisters from events, disposes the presenter, unbinds views and closes
     * popups.
     */
    @Override
    public void onDestroyView() {
        if (playerManager != null) {
            if (!serviceStarted) {
                PlayerManager.releasePlayer(playerTag);
            }
            if (playerManager != null && controlListener != null) {
                playerManager.removeControlListener(controlListener);
            }
            if (playerManager != null && playerEventListener != null) {
                playerManager.removePlayerEventListener(playerEventListener);
            }
        }
        destroyed = true;
        eventBus.unregister(this);
        BannerEventManager.getInstance().removeListener(dataCallback);
        if (presenter != null) presenter.dispose();
        if (unbinder != null) unbinder.unbind();
        dismissDialogs();
        super.onDestroyView();
    }

    /**
     * Called when the full-screen dialog closes. It shows the inline layout again, forces
     * portrait, and puts the player back into the inline frame at the video's aspect ratio.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onDismiss() {
        if (rootView != null) rootView.setVisibility(View.VISIBLE);
        dismissDialogs();
        fullScreenShowing = false;

        Activity currentActivity = activity;
        if (currentActivity != null) {
            currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Recording the forced portrait stops the sensor listener from treating the current
            // reading as a new change and reopening full screen at once.
            lastOrientation = activity.getRequestedOrientation();
        }
        if (playerManager != null && frController != null && currentVideo != null) {
            playerManager.getPlayerView().setRefreshMode((float) currentVideo.getAspectRatio());
            StringUtils.resizeFrame(activity, frController, currentVideo.getAspectRatio());
            playerManager.setPlayerContainer(frVideo);
        }
        startOrientationListener();
    }

    /**
     * Stops the sensor and marks the player paused. Playback and ads are halted only when the
     * service is not playing in the background.
     */
    @Override
    public void onPause() {
        stopOrientationListener();
        if (playerManager != null) {
            playerManager.setPaused(true);
            playerManager.setPlayInService(serviceStarted);
            if (!serviceStarted) {
                if (playerManager.isAdPlaying() &&
                        playerManager.getAdsManager() != null) {
                    playerManager.getAdsManager().pause();
                }
                // Only ever set to true here, so a play state already stored by
                // onPlayWhenReadyChanged or pauseForOverlay is kept.
                if (playerManager.isPlaying()) resumeWasPlaying = true;
                playerManager.setPlayWhenReady(false);
            }
        }
        paused = true;
        super.onPause();
    }

    /**
     * Resumes a playing ad first. Otherwise playback restarts if it was playing before the pause;
     * if not, the controls are shown for a loaded but stopped player that is not idle or
     * buffering.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (playerManager != null) {
            playerManager.setPaused(false);
            playerManager.setPlayInService(false);
            if (playerManager.isAdPlaying()) {
                if (playerManager.getAdsManager() != null)
                    playerManager.getAdsManager().resume();
            } else {
                if (resumeWasPlaying) playerManager.setPlayWhenReady(true);
                else if (!playerManager.isPlaying() &&
                        playerManager.getPlayerView() != null &&
                        playerManager.getPlaybackState() != Player.STATE_IDLE &&
                        playerManager.getPlaybackState() != Player.STATE_BUFFERING
                ) playerManager.setControlVisibility(View.VISIBLE);
            }
        }
        paused = false;
        startOrientationListener();
        // Cleared after use so that a later pause starts from a clean state.
        resumeWasPlaying = false;
    }

    /**
     * The listed ids bind this handler to the clickable views; the switch below dispatches on the
     * view's resource id.
     */
    @OnClick({2131364524, 2131363960, 2131363959, 2131363962, 2131363961, 2131363448, 2131365188, 2131362151,
            2131365447})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.halotel.superapp.R.id.btn_banner:
                // Tapping the banner swaps it for its confirm panel, or for the SMS action, via
                // bindBannerConform.
                bannerClicked = true;
                bindBannerConform();

                frameBanner.setVisibility(View.GONE);
                frameBannerConform.setVisibility(View.VISIBLE);
                break;
            case com.halotel.superapp.R.id.llControllerSave:
            case com.halotel.superapp.R.id.ivSave:
                if (ApplicationController.self().getAccountBusiness().isAnonymousLogin()) {
                    activity.showLoginDialog();
                } else {
                    if (presenter != null) {
                        // Save is toggled on screen at once, before the presenter call, and the
                        // toast reads the new state.
                        currentVideo.setSave(!currentVideo.isSave());
                        bindSave(currentVideo);
                        presenter.toggleSave(currentVideo);

                        activity.showToast(currentVideo.isSave() ? com.halotel.superapp.R.string.videoSavedToLibrary
                                : com.halotel.superapp.R.string.videoRemovedFromSaved);
                    }
                }
                break;
            case com.halotel.superapp.R.id.llControllerComment:
            case com.halotel.superapp.R.id.root_comment:
                if (presenter != null) {
                    // Opening comments either moves playback to the overlay service with the
                    // "comment" tag or pauses it when the overlay permission is missing.
                    presenter.openComments(activity, currentVideo);
                    if (canDrawOverlays()) {
                        startPlaybackService("comment");
                    } else {
                        pauseForOverlay();
                    }
                }
                break;

            case com.halotel.superapp.R.id.llControllerHear:
                if (ApplicationController.self().getAccountBusiness().isAnonymousLogin()) {
                    activity.showLoginDialog();
                } else {
                    currentVideo.setLike(!currentVideo.isLike());
                    // The like count changes by one with the toggle; for example, liking at 10
                    // gives 11 and unliking gives 9. The presenter is called afterwards.
                    currentVideo.setTotalLike((currentVideo.isLike()) ? currentVideo.getTotalLike() + 1 : currentVideo.getTotalLike() - 1);
                    bindLike(currentVideo);
                    if (presenter != null) {
                        presenter.likeVideo(activity, currentVideo);
                    }
                }
                break;

            case com.halotel.superapp.R.id.llControllerShare:
                this.onShareVideo(currentVideo);
                break;
            case com.halotel.superapp.R.id.reChannelInfo:
                if (presenter != null) {
                    presenter.openChannel(activity, currentVideo.getChannel());
                    if (canDrawOverlays()) {
                        startPlaybackService("comment");
                    } else {
                        pauseForOverlay();
                    }
                }
                break;
            case com.halotel.superapp.R.id.tvDescription:
                currentVideo.setCollapse(false);
                tvDescription.setContent(currentVideo.getDescription(), false);
                break;
            case com.halotel.superapp.R.id.tv_btn_banner_conform:
                // Confirming marks the banner done, notifies every banner listener, and runs the
                // inline action command before hiding the banner.
                bannerConfirmed = true;
                BannerEventManager.getInstance().notifyDismiss("");

                ShareHelper.handleCommand((ApplicationController) activity.getApplication(), activity, null,
                        activeBanner.getActFakeMOInline().getCommand(), "banner_video");
                rootFrameBanner.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEpisodeClicked(Video video, int isClickPlay) {
        currentVideo = video;
        loadVideo(currentVideo);
    }

    @Override
    public void onVideoSaveChanged(Video video) {
        updateSave(videoList, episodeAdapter, video);
        updateSave(relatedVideos, videoRelatedAdapter, video);
        updateSave(otherVideos, filmRelatedAdapter, video);
    }

    /**
     * Same lookup order as playNext without side effects: the next episode first, then the next
     * related video. It returns null when neither exists; a current video missing from the related
     * list gives its first item.
     */
    @Override
    public Video getNextVideo() {
        Video video = null;
        if (StringUtils.isNotEmptyList(videoList)) {
            if (videoList.contains(currentVideo)) {
                int index = videoList.indexOf(currentVideo);
                if (index + 1 < videoList.size()) {
                    video = videoList.get(index + 1);
                    return video;
                }
            }
        }
        if (StringUtils.isNotEmptyList(relatedVideos)) {
            int index = relatedVideos.indexOf(currentVideo);
            if (index + 1 < relatedVideos.size()) {
                video = relatedVideos.get(index + 1);
                return video;
            }
        }

        return video;
    }

    @Override
    public void onSuccess(String message, ArrayList<Movie> movies) throws JSONException {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onCloseVideo() {

    }

    /**
     * Ignored unless both the loaded and the current video have ids. The loaded counters are
     * copied onto currentVideo, not onto the passed object, before rebinding.
     */
    @Override
    public void onVideoDetailLoaded(Video video) {
        if (video == null || StringUtils.isEmpty(video.getId())
                || currentVideo == null || StringUtils.isEmpty(currentVideo.getId())) return;

        if (viewedVideoIds == null) viewedVideoIds = new ArrayList<>();
        viewedVideoIds.add(video.getId());

        currentVideo.setTotalComment(video.getTotalComment());
        currentVideo.setTotalShare(video.getTotalShare());
        currentVideo.setTotalLike(video.getTotalLike());
        currentVideo.setLike(video.isLike());
        currentVideo.setShare(video.isShare());
        onVideoInfoUpdated();
    }

    /**
     * While paused, the requested state is only remembered for onResume; otherwise it is applied
     * to the player at once.
     */
    @Override
    public void onPlayWhenReadyChanged(boolean isPlaying) {
        if (paused) resumeWasPlaying = isPlaying;
        else if (playerManager != null) playerManager.setPlayWhenReady(isPlaying);
    }

    /**
     * Central switch routine. It hides any banner, stamps the watch time in preferences, rebinds
     * the info and playing marker, restarts the campaign ticker, updates the cover and quality
     * button, prepares playback when initPlayer allows, then re-evaluates the banner.
     */
    public void loadVideo(Video video) {
        if (video == null || playerManager == null) return;

        rootFrameBanner.setVisibility(View.GONE);
        if (application != null) {
            // Writes the current time in milliseconds under "watchVideo" on every video switch.
            application.getPreferences().edit().putLong("watchVideo", System.currentTimeMillis()).apply();
        }
        bindVideoInfo(video);
        updatePlayingState(video);
        if (playerManager.getPlayerView() != null) {
            campaignLayout = playerManager.getPlayerView().getCampaignLayout();
            campaignLayout.setCampaign(video.getCampaign());
            campaignLayout.setPlayer(playerManager);
            try {
                // Reads the ticker timing from a JSON config; "-" or an empty value means none.
                // Missing keys fall back to 0 through optInt, and any parse error is caught so
                // that playback still starts.
                String config = application.getConfigBusiness().getConfigValue("video.text.run.config");
                if (!TextUtils.isEmpty(config) && !"-".equals(config)) {
                    JSONObject object = new JSONObject(config);
                    int startTime = object.optInt("start_time");
                    int replayTime = object.optInt("replay_time");
                    int durationTime = object.optInt("duration_time");
                    campaignLayout.setStartTime(startTime);
                    campaignLayout.setDurationTime(durationTime);
                    campaignLayout.setReplayTime(replayTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            campaignLayout.start();
        }
        // A player already in the ready state gets setCover; otherwise updateCover is used. The
        // quality button appears only for videos with a resolution list.
        if (playerManager.getPlayerView() != null) {
            if (playerManager.getPlaybackState() == Player.STATE_READY) {
                playerManager.getPlayerView().setCover(video.getImagePath());
            } else {
                playerManager.getPlayerView().updateCover(video.getImagePath());
            }
            View qualityView = playerManager.getPlayerView().getQualityView();
            if (qualityView != null) {
                qualityView.setVisibility(video.isHasListResolution() ? View.VISIBLE : View.GONE);
            }
        }
        // The video is prepared with source "MC_VIDEO", and starts playing only when the fragment
        // is not paused.
        if (initPlayer) {
            video.setFromSource("MC_VIDEO");
            playerManager.prepareVideo(video);
            if (!paused) {
                playerManager.setPlayWhenReady(true);
            }
        }
        // After the first call every later loadVideo prepares its video, unless onNext or
        // onPrevious clear this again in full screen.
        initPlayer = true;
        loadBanner();
    }

    @Override
    public void onSubscribeChannel(Channel channel) {

    }

    /**
     * Fills the banner from activeBanner; the text and the dark overlay appear only with content,
     * and the icon only with an icon URL.
     */
    private void bindBannerDisplay() {
        if (StringUtils.isNotEmpty(activeBanner.getDisplay().getContent())) {
            dark.setVisibility(View.VISIBLE);
            tvContentBanner.setVisibility(View.VISIBLE);
            tvContentBanner.setText(activeBanner.getDisplay().getContent());
        } else {
            dark.setVisibility(View.GONE);
            tvContentBanner.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(activeBanner.getDisplay().getIcon())) {
            ivIconBanner.setVisibility(View.VISIBLE);
            ImageManager.loadIcon(activeBanner.getDisplay().getIcon(), ivIconBanner);
        } else {
            ivIconBanner.setVisibility(View.GONE);
        }

        btnBanner.setText(activeBanner.getDisplay().getLabelBtn());
    }

    /**
     * An inline action shows a confirm panel built like the banner. Without one, an SMS action
     * hides the banner, notifies listeners and opens the SMS composer at once. With neither,
     * nothing changes.
     */
    private void bindBannerConform() {
        if (activeBanner.getActFakeMOInline() != null) {
            if (StringUtils.isNotEmpty(activeBanner.getActFakeMOInline().getContentConfirm())) {
                dark.setVisibility(View.VISIBLE);
                tvContentBannerConform.setVisibility(View.VISIBLE);
                tvContentBannerConform.setText(activeBanner.getActFakeMOInline().getContentConfirm());
            } else {
                dark.setVisibility(View.GONE);
                tvContentBannerConform.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(activeBanner.getActFakeMOInline().getIconConfirm())) {
                ivIconBannerConform.setVisibility(View.VISIBLE);
                ImageManager.loadIcon(activeBanner.getActFakeMOInline().getIconConfirm(), ivIconBannerConform);
            } else {
                ivIconBannerConform.setVisibility(View.GONE);
            }

            tvBtnBannerConform.setText(activeBanner.getActFakeMOInline().getLabelConfirm());
        } else if (activeBanner.getActSMS() != null) {
            rootFrameBanner.setVisibility(View.GONE);
            BannerEventManager.getInstance().notifyDismiss("");

            AppNavigator.sendSms(activity, activeBanner.getActSMS().getSmsCodes(), activeBanner.getActSMS().getSmsCommand());
        }
    }

    /**
     * Copies the follow state and follower count onto every video whose channel id matches, then
     * refreshes that row with the channel as payload.
     */
    private void updateChannelFollow(ArrayList<Video> list, @Nullable RecyclerView.Adapter adapter, Channel channel) {
        if (!StringUtils.isNotEmptyList(list)) return;
        for (int i = 0; i < list.size(); i++) {
            Video video = list.get(i);
            Channel temp = video.getChannel();
            if (StringUtils.isEqual(temp.getId(), channel.getId())) {
                temp.setFollow(channel.isFollow());
                temp.setNumFollow(channel.getNumfollow());
                adapter.notifyItemChanged(i, temp);
            }
        }
    }

    /**
     * Does nothing unless the list contains the video according to contains; it then copies the
     * comment total onto every item with the same id and refreshes those rows.
     */
    private void updateComment(ArrayList<Video> list, @Nullable RecyclerView.Adapter adapter, Video video) {
        if (!StringUtils.isNotEmptyList(list) || !list.contains(video)) return;

        for (int i = 0; i < list.size(); i++) {
            Video temp = list.get(i);
            if (StringUtils.isEqual(temp.getId(), video.getId())) {
                temp.setTotalComment(video.getTotalComment());
                if (adapter != null) {
                    adapter.notifyItemChanged(i, temp);
                }
            }
        }
    }

    /**
     * Same pattern for likes: the total and the liked flag are copied to items with a matching id.
     */
    private void updateLike(ArrayList<Video> list, @Nullable RecyclerView.Adapter adapter, Video video) {
        if (!StringUtils.isNotEmptyList(list) || !list.contains(video)) return;
        for (int i = 0; i < list.size(); i++) {
            Video temp = list.get(i);
            if (StringUtils.isEqual(temp.getId(), video.getId())) {
                temp.setTotalLike(video.getTotalLike());
                temp.setLike(video.isLike());
                if (adapter != null) {
                    adapter.notifyItemChanged(i, temp);
                }
            }
        }
    }

    private void updateSave(ArrayList<Video> list, @Nullable RecyclerView.Adapter adapter, Video video) {
        if (!StringUtils.isNotEmptyList(list) || !list.contains(video)) return;
        for (int i = 0; i < list.size(); i++) {
            Video temp = list.get(i);
            if (StringUtils.isEqual(temp.getId(), video.getId())) {
                temp.setSave(video.isSave());
                if (adapter != null) {
                    adapter.notifyItemChanged(i, temp);
                }
            }
        }
    }

    private void updateWatchLater(ArrayList<Video> list, @Nullable RecyclerView.Adapter adapter, Video video) {
        if (!StringUtils.isNotEmptyList(list) || !list.contains(video)) return;
        for (int i = 0; i < list.size(); i++) {
            Video temp = list.get(i);
            if (StringUtils.isEqual(temp.getId(), video.getId())) {
                temp.setWatchLater(video.isWatchLater());
                if (adapter != null) {
                    adapter.notifyItemChanged(i, temp);
                }
            }
        }
    }

    /**
     * Launches the channel's Android package only when one is set.
     */
    private void openChannelApp(Channel channel) {
        if (channel != null && !TextUtils.isEmpty(channel.getPackageAndroid())) {
            AppLaunchHelper.openApp(activity, channel.getPackageAndroid());
        }
    }

    /**
     * Expands the description and stores the expanded state on the video, so rebinding it later
     * keeps it open.
     */
    @Override
    public void onReadMore() {
        if (tvDescription != null && currentVideo != null) {
            currentVideo.setCollapse(false);
            tvDescription.setContent(currentVideo.getDescription(), currentVideo.isCollapse());
        }
    }

    @Override
    public void onLikeVideo(Video video) {
        if (presenter != null) {
            presenter.likeVideo(activity, video);
        }
    }

    /**
     * Only phone and website links are handled; any other type is ignored.
     */
    @Override
    public void onLinkClicked(String link, int type) {
        if (tvDescription == null || currentVideo == null) return;

        // 4: phone number, 3: website
        if (type == 4) {
            LinkHelper.getInstance().handleLink(activity, link);
        } else if (type == 3) {
            WebHelper.openUrl(activity, link);
        }
    }

}
