/*
 * Shows a vertically scrolling list of videos in which one shared player moves into whichever row
 * is most visible when scrolling stops. The presenter delivers list pages through showVideoList,
 * which applies them after a 300 ms quiet period. playHolder swaps the playing row and saves and
 * restores progress on the Video objects. It also starts the campaign overlay and the timed
 * banner. Full-screen playback runs in a dialog that reuses the same player tag, and an
 * orientation listener opens it when the device turns to landscape. Closing or popping out hands
 * playback to VideoService and sets leaving, so the lifecycle callbacks neither pause nor release
 * the player.
 */
package com.jalrolix.mocha.ui.tabvideo.playVideo.videoDetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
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
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.ActivityHelper;
import com.jalrolix.mocha.helper.DialogHelper;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.share.ShareHelper;
import com.jalrolix.mocha.model.tab_video.BannerVideo;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.module.share.ShareVideoDialog;
import com.jalrolix.mocha.module.share.listener.ShareListener;
import com.jalrolix.mocha.ui.dialog.AlertDialogBuilder;
import com.jalrolix.mocha.ui.tabvideo.BaseTabVideoAdapter;
import com.jalrolix.mocha.ui.tabvideo.BaseVideoFragment;
import com.jalrolix.mocha.ui.tabvideo.listener.FullScreenDialogListener;
import com.jalrolix.mocha.ui.tabvideo.listener.PlaylistProvider;
import com.jalrolix.mocha.ui.tabvideo.listener.VideoActionListener;
import com.jalrolix.mocha.ui.tabvideo.playVideo.VideoPlayerActivity;
import com.jalrolix.mocha.ui.tabvideo.playVideo.dialog.OptionsDialog;
import com.jalrolix.mocha.ui.tabvideo.playVideo.dialog.QualityVideoDialog;
import com.jalrolix.mocha.ui.tabvideo.playVideo.dialog.ReportVideoDialog;
import com.jalrolix.mocha.ui.tabvideo.playVideo.dialog.VideoFullScreenPlayerDialog;
import com.jalrolix.mocha.ui.tabvideo.playVideo.videoDetail.adapter.VideoDetailAdapter;
import com.jalrolix.mocha.ui.tabvideo.playVideo.videoDetail.model.VideoItemContent;
import com.jalrolix.mocha.ui.tabvideo.service.VideoService;
import com.jalrolix.mocha.ui.view.CenterLayoutManager;
import com.jalrolix.mocha.ui.view.load_more.LoadMoreScrollListener;
import com.jalrolix.mocha.ui.view.tab_video.CampaignLayout;
import com.jalrolix.mocha.database.model.ContextMenuItem;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.ui.view.tab_video.VideoPlaybackControlView;

import app.callback2.ClickItemListener;
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener;
import com.jalrolix.mocha.util.Logger;
import core.media.kit.util.StringUtils;
import core.media.kit.util.DialogUtils;
import com.jalrolix.mocha.common.utils.ScreenUtils2;
import com.jalrolix.mocha.common.utils.AppPreferences;
import core.media.kit.api.common.player.PlayerController;
import core.media.kit.api.common.player.PlayerManager;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Acts as the presenter's view, the adapter's per-row action listener and the share dialog's
 * listener. Most callbacks read and change the shared playback state held in the fields below.
 */
public class VideoDetailFragment extends BaseVideoFragment
        implements VideoDetailView, VideoDetailAdapter.VideoActionListener, ShareListener {

    /**
     * Filled by component.inject in onCreate, so it is set before initView asks it for data; many
     * methods still guard against null.
     */
    @Inject
    VideoDetailPresenter presenter;

    private VideoDetailAdapter adapter;
    private CenterLayoutManager layoutManager;
    /**
     * Looked up from PlayerManager by playerTag in onCreate and shared with the full-screen dialog
     * through the same tag; stays null when the fragment has no arguments.
     */
    private PlayerController player;
    private VideoFullScreenPlayerDialog fullScreenDialog;
    private ShareVideoDialog shareDialog;
    /**
     * Set by loadBannerConfig and used as the suffix of the preference key that counts banner
     * displays per channel; empty when the banner filter lists no channels.
     */
    private String channelId;
    private BannerVideo bannerVideo;
    private OrientationEventListener orientationListener;
    /**
     * Last orientation requested or detected; the orientation listener acts only when a new
     * reading differs from this value, so holding the device still does not retrigger full screen.
     */
    private int orientation;
    private Dialog optionsDialog;
    private Dialog reportDialog;
    private Dialog qualityDialog;
    private Dialog speedDialog;
    /**
     * Records whether playback was running when the fragment paused or suspended the player;
     * onResume restarts playback only when this is true and then clears it.
     */
    private boolean wasPlayingWhenPaused;

    /** Layout views */
    @BindView(R.id.layout_root)
    View rootView;

    @BindView(R.id.reHeader)
    View reHeader;

    @BindView(R.id.iv_close)
    ImageView ivClose;

    @BindView(R.id.videoRecyclerView)
    RecyclerView videoRecyclerView;

    Unbinder unbinder;
    CampaignLayout campaignLayout;

    /** State variables */
    private ArrayList<BaseTabVideoAdapter.VideoListItem> items;
    /**
     * Sentinel row appended after the real items while hasMore is true, so the adapter can show a
     * loading row at the end.
     */
    private BaseTabVideoAdapter.VideoListItem loadMoreItem;
    /**
     * Key used to fetch the player from PlayerManager and to release it; it is also passed to
     * VideoService and to the full-screen dialog so they drive the same player.
     */
    private String playerTag;
    private boolean hasMore = false;
    /**
     * True while a list from the presenter waits in updateListRunnable; onScrolled uses it to keep
     * pushing the swap back until scrolling pauses.
     */
    private boolean listUpdatePending = false;
    /**
     * Blocks duplicate load-more requests from the time one is sent until updateListRunnable
     * applies the next list.
     */
    private boolean loadingMore = false;
    private boolean firstLoad = true;
    private boolean inFullScreen = false;
    /**
     * Set by exitPlayer once playback is handed to the service; afterwards playHolder does nothing
     * and pause and destroy leave the player running.
     */
    private boolean leaving = false;
    /**
     * False only for a single-video launch with an existing player tag and initPlayer unset;
     * playHolder then reuses what the player already has on the first call instead of loading the
     * video again.
     */
    private boolean hasPlaylist = false;
    /**
     * Adapter position of the row that owns the player; -1 until playHolder first plays a row.
     */
    private int currentPosition = -1;
    /**
     * Height of the playing row; onScrolled hides the player once the list has moved further than
     * this since scrolling last stopped.
     */
    private int currentItemHeight = 0;
    private Video currentVideo = null;
    private VideoDetailAdapter.VideoHolder currentHolder = null;

    private boolean popOutRequested = false;
    private boolean paused = false;
    /**
     * Cleared whenever a different row starts, so each row can report one view.
     */
    private boolean viewReported = false;

    /**
     * Applies the most recent list from showVideoList. It is posted 300 ms after each delivery and
     * pushed back on every scroll event while an update is pending, so the adapter is replaced
     * only once the list is still.
     */
    private Runnable updateListRunnable =
            new Runnable() {
                @Override
                public void run() {
                    // The flags are cleared before the view check, so a list that arrives after
                    // the views are gone still ends the pending and loading states.
                    loadingMore = false;
                    listUpdatePending = false;
                    if (videoRecyclerView == null || adapter == null) {
                        return;
                    }

                    // Stops any fling so the adapter's items are not swapped while the list is
                    // still moving.
                    videoRecyclerView.stopScroll();

                    // Removing the sentinel first and adding it back only when hasMore is true
                    // keeps at most one load-more row, always at the end; remove does nothing if
                    // the sentinel is absent.
                    items.remove(loadMoreItem);
                    if (hasMore) {
                        items.add(loadMoreItem);
                    }

                    adapter.setItems(items);

                    // Only the first list delivery runs the entrance animation, which also reveals
                    // the list that onCreateView made transparent.
                    if (firstLoad) {
                        firstLoad = false;
                        animateIn();
                    }
                }
            };

    /**
     * Window in playback milliseconds during which the banner may appear; the defaults of 2 s and
     * 60 s are replaced by loadBannerConfig from the banner's interval and display time in
     * seconds.
     */
    private long minBannerDelay = 2000L;
    private long maxBannerDelay = 60000L;
    /**
     * Polls every 100 ms against the player position. It waits while the duration is unknown (-1)
     * or the position is still before minBannerDelay, and handles the banner once inside the
     * window. Past maxBannerDelay it hides the banner unless the user clicked it, and it does not
     * post itself again, so polling stops there.
     */
    private Runnable bannerRunnable =
            new Runnable() {
                @Override
                public void run() {
                    if (rootView == null) return;
                    if (player.getDuration() == -1L) {
                        rootView.postDelayed(this, 100);
                    } else if (player.getCurrentPosition() < minBannerDelay) {
                        rootView.postDelayed(this, 100);
                    } else if (player.getCurrentPosition() < maxBannerDelay) {
                        if (!adapter.isBannerShown()) {
                            // The per-channel count starts at 1; the banner shows on counts 1, 3,
                            // 5 and 7, and the stored value rises by one up to 8 and then stays.
                            // Example: count 1 shows and stores 2; count 2 skips and stores 3;
                            // once count is 8, the banner never shows again for that key.
                            int count =
                                    AppPreferences.getInstance()
                                            .get("ChannelBannerVideo" + channelId, Integer.class, 1);
                            if (count == 1 || count == 3 || count == 5 || count == 7) {
                                currentHolder.showBanner(bannerVideo);
                            } else {
                                // Marking the banner as shown without showing it keeps later polls
                                // in this video from entering the branch and bumping the count
                                // again.
                                adapter.setBannerShown(true);
                            }
                            AppPreferences.getInstance()
                                    .put("ChannelBannerVideo" + channelId, count <= 7 ? count + 1 : count);
                        }

                        // Keeps polling inside the window so the banner can be hidden once
                        // playback passes maxBannerDelay.
                        rootView.postDelayed(this, 100);
                    } else if (!adapter.isBannerClicked()) {
                        currentHolder.hideBanner();
                    }
                }
            };

    /**
     * Runs load-more paging and picks the row to play each time scrolling comes to rest. It also
     * hides the player once the playing row has scrolled away.
     */
    private LoadMoreScrollListener scrollListener =
            new LoadMoreScrollListener(3) {

                // Sum of vertical scroll since the list last came to rest; it is reset to 0 on
                // each idle state.
                private int scrollDelta;
                private int lastScrollState;
                private boolean shouldCheckScroll;

                // Scans the visible positions and keeps the video row with the largest on-screen
                // share, counting only rows at least 50% visible. Ties go to the earlier row
                // because the comparison is strict. If no row qualifies, it falls back to the
                // first visible position, but only when that position is a video row; otherwise it
                // returns null. Example: rows at 60% and 40% return the first row; rows at 30% and
                // 30% return the first visible holder.
                private VideoDetailAdapter.VideoHolder findMostVisibleHolder() {
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    int lastVisible = layoutManager.findLastVisibleItemPosition();

                    VideoDetailAdapter.VideoHolder firstHolder = null;
                    VideoDetailAdapter.VideoHolder bestHolder = null;
                    float bestRatio = 0f;

                    for (int i = firstVisible; i <= lastVisible; i++) {
                        RecyclerView.ViewHolder vh = null;

                        vh = videoRecyclerView.findViewHolderForAdapterPosition(i);

                        // Non-video rows, such as the load-more sentinel, and positions with no
                        // bound holder are skipped.
                        if (!(vh instanceof VideoDetailAdapter.VideoHolder)) continue;

                        VideoDetailAdapter.VideoHolder holder = (VideoDetailAdapter.VideoHolder) vh;

                        if (i == firstVisible) {
                            firstHolder = holder;
                        }

                        float ratio = visibleRatio(holder);
                        if (ratio > bestRatio && ratio >= 50f) {
                            bestRatio = ratio;
                            bestHolder = holder;
                        }
                    }

                    return bestHolder != null ? bestHolder : firstHolder;
                }

                // Percentage of the player area that lies on screen, measured against the full
                // screen height. Example: height 400, top -100, bottom 300 gives 300 / 400
                // = 75%. A view taller than the screen that covers it from top to bottom counts as
                // 100%.
                private float visibleRatio(VideoDetailAdapter.VideoHolder holder) {
                    if (holder == null) return 0f;

                    int screenHeight = ScreenUtils2.getContextScreenHeight(application);
                    View v = holder.getFrVideo();
                    int[] loc = new int[2];
                    v.getLocationOnScreen(loc);

                    int top = loc[1];
                    int height = v.getHeight();
                    int bottom = top + height;

                    // The four branches cover every combination of top above or below 0 and bottom
                    // above or below the screen height. Example: height 400, top 500, screen 800
                    // gives a bottom of 900, so the result is (800 - 500) / 400 = 75%. A row
                    // entirely above the screen gives a negative bottom and a negative ratio, so
                    // it never passes the 50% test.
                    if (top >= 0 && bottom <= screenHeight) {
                        return 100f;
                    } else if (top < 0 && bottom > screenHeight) {
                        return 100f;
                    } else if (top < 0 && bottom <= screenHeight) {
                        return ((float) bottom) / height * 100f;
                    } else if (top >= 0 && bottom > screenHeight) {
                        return ((float) (screenHeight - top)) / height * 100f;
                    } else {
                        return 0f;
                    }
                }

                // Calls onAttach and then onDetach on the video holder at a position; it runs for
                // each visible position when scrolling settles, and non-video rows are ignored.
                private void refreshHolder(int i) {
                    if (videoRecyclerView == null) return;

                    RecyclerView.ViewHolder vh = null;

                    vh = videoRecyclerView.findViewHolderForAdapterPosition(i);

                    if (vh instanceof VideoDetailAdapter.VideoHolder) {
                        VideoDetailAdapter.VideoHolder holder = (VideoDetailAdapter.VideoHolder) vh;
                        holder.onAttach();
                        holder.onDetach();
                    }
                }

                // Runs after the base listener's own handling. If the list has no more pages, it
                // drops the sentinel row instead of requesting one. Otherwise it asks the
                // presenter for 20 more videos and holds loadingMore until updateListRunnable
                // applies the result.
                @Override
                public void onLoadMore(View view) {
                    super.onLoadMore(view);
                    if (presenter == null || adapter == null || items == null) return;
                    if (loadingMore) return;
                    if (!hasMore) {
                        items.remove(loadMoreItem);
                        adapter.setItems(items);
                        return;
                    }
                    loadingMore = true;
                    if (presenter != null) {
                        presenter.loadMoreVideos(20);
                    }
                }

                // Notifies the adapter when a drag begins from rest, and when the list comes to
                // rest refreshes the visible holders and plays the best candidate. A fling that
                // ends after settling also reaches the idle branch, so every stop picks a row.
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (adapter == null || layoutManager == null || videoRecyclerView == null) return;

                    if (lastScrollState == RecyclerView.SCROLL_STATE_IDLE
                            && newState == RecyclerView.SCROLL_STATE_DRAGGING) {

                        adapter.onScrollStart();

                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                        adapter.onScrollEnd();

                        // findLastVisibleItemPosition can point past the adapter's last item, so
                        // the loop bound is clamped to the item count minus one.
                        int firstVisible = layoutManager.findFirstVisibleItemPosition();
                        int lastVisible = layoutManager.findLastVisibleItemPosition();
                        int safeLastPos = Math.min(lastVisible, adapter.getItemCount() - 1);

                        for (int i = firstVisible; i <= safeLastPos; i++) {
                            refreshHolder(i);
                        }

                        // Re-arming the distance check here means the player is hidden at most
                        // once per scroll gesture, measured from where the list last stopped.
                        scrollDelta = 0;
                        shouldCheckScroll = true;

                        // playHolder ignores null, so when no video row is visible the current
                        // playback stays as it is.
                        VideoDetailAdapter.VideoHolder candidate = findMostVisibleHolder();
                        playHolder(candidate);
                    }

                    // Remembering the previous state lets only a move from rest to dragging count
                    // as a scroll start; dragging during a fling does not.
                    lastScrollState = newState;
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Each scroll event while an update is pending pushes the swap back another
                    // 300 ms, so the list is replaced only after scrolling pauses.
                    if (listUpdatePending && rootView != null && updateListRunnable != null) {
                        rootView.removeCallbacks(updateListRunnable);
                        rootView.postDelayed(updateListRunnable, 300);
                    }

                    if (shouldCheckScroll) {
                        // The absolute running total is used, so scrolling back undoes earlier
                        // scrolling. Example: row height 600; down 400 and up 100 leaves 300 and
                        // keeps playing; a further 400 down reaches 700, which is more than 600,
                        // so the player is hidden unless full screen is showing.
                        scrollDelta += dy;
                        int distance = scrollDelta < 0 ? -scrollDelta : scrollDelta;
                        // Hide player once the current item has scrolled away
                        if (currentItemHeight < distance) {
                            shouldCheckScroll = false;
                            if (!inFullScreen) {
                                hidePlayer();
                            }
                        }
                    }
                }
            };

    /** Listener for video actions from the full screen dialog */
    private VideoActionListener videoActionListener =
            new VideoActionListener() {
                @Override
                public void onLikeVideo(Video video) {
                    if (presenter != null) {
                        presenter.likeVideo(video);
                    }
                }

                @Override
                public void onShareVideo(Video video) {
                    if (video != null && video.getIsPrivate() == 1) {
                        // Private videos cannot be shared
                        activity.showToast(R.string.video_private_toast);
                        return;
                    }

                    if (ApplicationController.self().getAccountBusiness().isAnonymousLogin()) {
                        activity.showDialogLogin();
                    } else {
                        // Any share dialog already open is closed before a new one is made, so
                        // only one stays referenced. The new dialog is told whether the player is
                        // currently set to play.
                        if (shareDialog != null) {
                            shareDialog.dismissDialog();
                        }
                        shareDialog = new ShareVideoDialog(activity, video);
                        shareDialog.setPlaying(player != null && player.getPlayWhenReady());
                        shareDialog.setShareListener(VideoDetailFragment.this);
                        shareDialog.showDialog();
                    }
                }
            };

    /** Provider for playlist navigation */
    private PlaylistProvider playlistProvider =
            new PlaylistProvider() {
                @Override
                public Video getCurrentVideo() {
                    return currentVideo;
                }

                @Override
                public Video getNextVideo() {
                    if (currentPosition >= items.size() - 1) return null;
                    BaseTabVideoAdapter.ItemContent itemContent = items.get(currentPosition + 1).getContent();
                    Video next = null;
                    if (itemContent instanceof VideoItemContent) {
                        next = ((VideoItemContent) itemContent).getVideo();
                    }
                    return next;
                }
            };

    /** ExoPlayer event listener */
    private Player.Listener playerEventListener =
            new Player.Listener() {

                // Stores the last playback state, so an ENDED callback that repeats without a
                // state change does not advance the list twice.
                int lastState;

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    Logger.log("VideoDetailFragment",
                            "onPlayerStateChanged playWhenReady: "
                                    + playWhenReady
                                    + ", playbackState: "
                                    + playbackState);
                    // Full-screen playback handles its own end, so only list playback moves on to
                    // the next row here.
                    if (!inFullScreen && lastState != playbackState && playbackState == Player.STATE_ENDED) {
                        onPlaybackEnded();
                    }
                    lastState = playbackState;
                }
            };

    /** Playback control listener */
    private VideoPlaybackControlView.ControlListener playbackControlListener =
            new VideoPlaybackControlView.SimpleControlListener() {

                @Override
                public void onPlayPauseChanged(boolean playing) {
                    // The flag is inverted on the video: playing true stores isPause false, and
                    // the stored flag later decides whether playHolder resumes the same row.
                    setVideoPaused(playing);
                }

                @Override
                public void onRetryClick() {
                    // Reloads the current video into the player only while the list owns the
                    // player; in full screen the dialog handles retries.
                    if (!inFullScreen) {
                        if (player != null) {
                            player.setVideo(currentVideo);
                        }
                    }
                }

                // Moves playback into a new full-screen dialog. Dialogs are closed and the
                // orientation listener is disabled first, so rotating while in full screen does
                // not open another dialog. The dialog gets the same player tag, the current video
                // and the list of video rows, and the list view is made invisible once the dialog
                // shows.
                @Override
                public void onFullScreenClick() {
                    // Show full player
                    dismissDialogs();
                    disableOrientation();
                    if (fullScreenDialog != null && fullScreenDialog.isShowing()) {
                        fullScreenDialog.dismiss();
                    }
                    if (activity == null || activity.isFinishing()) return;
                    boolean isLandscape = currentVideo != null && currentVideo.isVideoLandscape();
                    // Set before the dialog opens so attachPlayerView, the scroll hide check and
                    // the ended handler leave the player to the dialog.
                    inFullScreen = true;
                    fullScreenDialog = new VideoFullScreenPlayerDialog(activity);
                    fullScreenDialog.setActionListener(videoActionListener);
                    fullScreenDialog.setPlaybackListener(fullScreenListener);
                    fullScreenDialog.setOnShowListener(
                            dialog -> {
                                if (rootView != null) {
                                    rootView.setVisibility(View.INVISIBLE);
                                }
                            });
                    fullScreenDialog.setRelatedVideoProvider(playlistProvider);
                    fullScreenDialog.setCurrentVideo(currentVideo);
                    fullScreenDialog.setMediaId(playerTag);
                    fullScreenDialog.setLandscape(isLandscape);
                    // Only rows holding a video are passed, and the list is sent only if the
                    // current video is among them. Example: items of video A, video B and the
                    // sentinel, with B playing, give the list [A, B] and index 1.
                    if (StringUtils.isNotEmptyList(items)) {
                        ArrayList<Object> listVideos = new ArrayList<>();
                        for (BaseTabVideoAdapter.VideoListItem item : items) {
                            if (item != null && item.getContent() instanceof VideoItemContent) {
                                VideoItemContent itemContent = (VideoItemContent) item.getContent();
                                if (itemContent.getVideo() != null) {
                                    listVideos.add(itemContent.getVideo());
                                }
                            }
                        }
                        if (StringUtils.isNotEmptyList(listVideos) && listVideos.contains(currentVideo)) {
                            int index = listVideos.indexOf(currentVideo);
                            fullScreenDialog.setVideoList(listVideos, false);
                            fullScreenDialog.setCurrentIndex(index);
                        }
                    }
                    fullScreenDialog.show();
                }

                @Override
                public void onMoreClick() {
                    showOptions();
                }

                @Override
                public void onQualityClick() {
                    showQualityDialog();
                }

                @Override
                public void onProgressChanged(long position) {
                    super.onProgressChanged(position);
                    if (currentVideo != null && !currentVideo.isLive()) {
                        // A view is reported once per video, after more than 15 000 ms of
                        // playback, and never for live videos. playHolder clears viewReported
                        // whenever a different row is played.
                        if (!viewReported && currentVideo != null && position > 15000) {
                            viewReported = true;
                            presenter.countView(currentVideo.getId());
                        }
                    }
                }
            };

    /**
     * Posted 300 ms after the device turns to landscape, so a brief tilt that is followed by
     * another reading cancels it before full screen opens.
     */
    private Runnable autoRotateRunnable =
            () -> {
                if (playbackControlListener != null) {
                    playbackControlListener.onFullScreenClick();
                }
            };

    /**
     * Elapsed-realtime timestamp of the last exit that started the service; a second exit within
     * 1000 ms of it just finishes the activity.
     */
    private long lastExitTime = 0;

    /**
     * Hands playback to VideoService and leaves the screen. It sets leaving first, so onPause,
     * onDestroyView and onDestroy neither pause nor release the shared player. A pop-out finishes
     * the activity and goes to the home screen after 300 ms if no VideoPlayerActivity remains. A
     * plain exit opens the app home when a VideoPlayerActivity exists and otherwise finishes.
     */
    private void exitPlayer(String tabClick) {
        if (activity == null) return;
        if (fullScreenDialog != null) {
            fullScreenDialog.dismiss();
        }
        // A second close within a second just finishes the activity
        if (SystemClock.elapsedRealtime() - lastExitTime < 1000) {
            activity.finish();
            return;
        }
        lastExitTime = SystemClock.elapsedRealtime();
        
        leaving = true;
        VideoService.start(application, currentVideo, playerTag, tabClick);
        if (popOutRequested) {
            activity.finish();
            
            if (!ActivityHelper.getInstance().hasActivity(application, VideoPlayerActivity.class.getName())) {
                new Handler()
                        .postDelayed(
                                () -> {
                                    if (application != null) {
                                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                                        startMain.addCategory(Intent.CATEGORY_HOME);
                                        // The home intent is started from the application context,
                                        // which needs FLAG_ACTIVITY_NEW_TASK.
                                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        application.startActivity(startMain);
                                    }
                                },
                                300L);
            }
            return;
        }

        if (ActivityHelper.getInstance().hasActivity(application, VideoPlayerActivity.class.getName())) {
            AppNavigator.openHome(activity);
        } else {
            activity.finish();
        }
    }

    /**
     * Brings playback back into the list when the full-screen dialog closes and keeps the list in
     * step with the dialog's navigation.
     */
    private FullScreenDialogListener fullScreenListener =
            new FullScreenDialogListener() {

                @Override
                @SuppressLint("SourceLockedOrientationActivity")
                public void onDismiss() {
                    if (rootView != null) {
                        rootView.setVisibility(View.VISIBLE);
                    }
                    dismissDialogs();

                    inFullScreen = false;
                    if (activity != null) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        orientation = activity.getRequestedOrientation();
                    }
                    if (player != null && currentHolder != null && currentVideo != null) {
                        player.getPlayerView().setRefreshMode((float) currentVideo.getAspectRatio());
                        StringUtils.resizeFrame(activity, currentHolder.getFrController(), currentVideo.getAspectRatio());
                        player.setPlayerContainer(currentHolder.getFrVideo());
                    }
                    scheduleOrientationEnable();
                }

                @Override
                public void onNextVideo(Video video) {
                    // Only scrolls; the next row starts playing when the scroll settles and
                    // onScrollStateChanged calls playHolder.
                    scrollToNext();
                }

                @Override
                public void scrollToPosition(Video video, int position) {
                    // Sync the list with the full screen navigation
                    try {
                        // The position is clamped to the last item so a dialog index beyond the
                        // list still scrolls to the end.
                        int pos = Math.min(position, items.size() - 1);
                        layoutManager.smoothScrollToPosition(videoRecyclerView, null, pos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

    /** Play video at specific holder */
    private void playHolder(VideoDetailAdapter.VideoHolder holder) {
        if (holder == null || leaving) return;

        // Update channel info (last publish time)
        updateChannelInfo();

        if (application != null) {
            // Stores the wall-clock time of the latest playback start in the app preferences under
            // "watchVideo".
            application.getPreferences().edit().putLong("watchVideo", System.currentTimeMillis()).apply();
        }

        // hidePlayer sets the player view to GONE when a row scrolls away, so it is made visible
        // again here, with controls hidden.
        if (player.getPlayerView() != null) {
            player.getPlayerView().setVisibility(View.VISIBLE);
            player.setControlVisibility(View.GONE);
        }
        HashMap<Integer, Object> data = (HashMap<Integer, Object>) holder.getFrVideo().getTag();
        Video checkVideo = (Video) data.get(0);
        int position = (int) data.get(1);
        if (currentPosition == position) {
            // Same position, same holder (re-attach)
            if (player != null && !player.getPlayWhenReady()) {
                attachPlayerView(holder.getFrVideo());
                if (!paused && !player.isAdPlaying()) {
                    // The user's own pause, stored on the video by setVideoPaused, is honoured,
                    // and a running ad is not overridden.
                    player.setPlayWhenReady(!currentVideo.isPause());
                }
            }
        } else {
            // The 15-second view count is re-armed only when a different row is played.
            viewReported = false;
            if (currentHolder != null) {
                currentHolder.hideBanner();
            }
            if (adapter != null) {
                adapter.setBannerClicked(false);
            }
            if (currentVideo != null) {
                // The saved position is clamped to at least 0, and the resume window is stored
                // too; a later playHolder for this video seeks only when that window is not -1.
                currentVideo.setTimeCurrent(Math.max(0, player.getCurrentPosition()));
                currentVideo.setTimeDuration(player.getDuration());
                currentVideo.setResumeWindow(player.getCurrentWindowIndex());
                currentVideo.setPlaying(false);
                currentVideo.setPause(false);

                // Keep the list item's copy in sync
                int oldIndex = currentPosition;
                BaseTabVideoAdapter.ItemContent oldItem = items.get(oldIndex).getContent();
                if (oldItem instanceof VideoItemContent) {
                    VideoItemContent itemOld = (VideoItemContent) oldItem;
                    itemOld.getVideo().setPlaying(false);
                    itemOld.getVideo().setPause(false);
                }

                currentHolder.updatePlayState();
            }

            // Captured from the new row before it becomes current, for the distance check in
            // onScrolled.
            currentItemHeight = holder.itemView.getHeight();
            currentHolder = holder;
            currentVideo = checkVideo;

            if (currentVideo != null) {
                currentVideo.setPlaying(true);
                currentVideo.setPause(false);
                currentPosition = position;

                // Keep the list item's copy in sync
                BaseTabVideoAdapter.ItemContent newItem = items.get(position).getContent();
                if (newItem instanceof VideoItemContent) {
                    VideoItemContent itemNew = (VideoItemContent) newItem;
                    itemNew.getVideo().setPlaying(true);
                    itemNew.getVideo().setPause(false);
                }

                // The player view's refresh mode is set to the new aspect ratio before the view
                // moves into the new frame.
                player.getPlayerView().setRefreshMode((float) currentVideo.getAspectRatio());
                attachPlayerView(currentHolder.getFrVideo());
                Logger.log("VideoDetailFragment", "Url playing: " + currentVideo.getOriginalPath());

                if (player.getPlayerView() != null) {
                    // A player already in the ready state gets setCover, and any other state gets
                    // updateCover.
                    if (player.getPlaybackState() == Player.STATE_READY) {
                        player.getPlayerView().setCover(currentVideo.getImagePath());
                    } else {
                        player.getPlayerView().updateCover(currentVideo.getImagePath());
                    }
                }

                if (player.getPlayerView() != null) {
                    campaignLayout = player.getPlayerView().getCampaignLayout();
                    campaignLayout.setCampaign(currentVideo.getCampaign());
                    campaignLayout.setPlayer(player);
                    try {
                        // The config holds a JSON object with start_time, replay_time and
                        // duration_time; optInt gives 0 for missing keys. An empty or "-" value
                        // keeps the overlay's own timing, and a parse error is logged while the
                        // overlay still starts.
                        String strConfigTextRun =
                                application.getConfigBusiness().getConfigValue("video.text.run.config");
                        if (!TextUtils.isEmpty(strConfigTextRun)
                                && !"-".equals(strConfigTextRun)) {
                            JSONObject jsonObject = new JSONObject(strConfigTextRun);
                            int start_time = jsonObject.optInt("start_time");
                            int replay_time = jsonObject.optInt("replay_time");
                            int duration_time = jsonObject.optInt("duration_time");
                            campaignLayout.setStartTime(start_time);
                            campaignLayout.setDurationTime(duration_time);
                            campaignLayout.setReplayTime(replay_time);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    campaignLayout.start();
                    View iconSetting = player.getPlayerView().getQualityView();
                    if (iconSetting != null) {
                        iconSetting.setVisibility(
                                currentVideo.isHasListResolution() ? View.VISIBLE : View.GONE);
                    }
                }

                // Loads the new video into the player with a source tag derived from its source
                // type, restores the saved position and resets speed to 1.0. In the single-video
                // launch case, the first call skips this because the player already holds the
                // video. That call resumes it, rewinds it if it had ended, and sets hasPlaylist so
                // later rows load normally.
                if (hasPlaylist) {
                    String sourceType;
                    // The source type is compared case-insensitively: "valtelix", "melvarex" and
                    // "tiin" map to their own tags, and anything else maps to MC_VIDEO.
                    // getSourceType() must not be null here.
                    if ("valtelix".equals(currentVideo.getSourceType().toLowerCase())) {
                        sourceType = "MC_KEMUSIC";
                    } else if ("melvarex"
                            .equals(currentVideo.getSourceType().toLowerCase())) {
                        sourceType = "MC_NEWS_VIDEO";
                    } else if ("tiin".equals(currentVideo.getSourceType().toLowerCase())) {
                        sourceType = "MC_TIIN_VIDEO";
                    } else {
                        sourceType = "MC_VIDEO";
                    }
                    currentVideo.setFromSource(sourceType);
                    player.setVideo(currentVideo);
                    // A position within 50 ms of the end, or a duration of 50 ms or less, restarts
                    // from 0. Example: duration 120000 with a current time of 119980 is past
                    // 119950, so it seeks to 0, while a current time of 60000 resumes there.
                    if (currentVideo.getResumeWindow() != -1) {
                        if (currentVideo.getTimeDuration() > 50) {
                            player.seekTo(
                                    currentVideo.getTimeCurrent()
                                            <= currentVideo.getTimeDuration() - 50
                                            ? currentVideo.getTimeCurrent()
                                            : 0);
                        } else {
                            player.seekTo(0);
                        }
                    }
                    if (!paused) {
                        player.setPlayWhenReady(true);
                    }
                    PlaybackParameters playbackParameters = new PlaybackParameters(1.0f);
                    player.setPlaybackParameters(playbackParameters);
                } else {
                    hasPlaylist = true;
                    if (!paused) {
                        player.setPlayWhenReady(true);
                    }
                    if (player != null && player.getPlaybackState() == Player.STATE_ENDED) {
                        player.seekTo(0);
                    }
                }

                // The banner is configured only for list playback; in full screen it is not
                // scheduled.
                if (!inFullScreen) {
                    loadBannerConfig();
                }
            }
        }

        // Runs on both branches so the playing row's controls always reflect the latest flags.
        if (currentHolder != null) {
            currentHolder.updatePlayState();
        }
    }

    /**
     * Resolves the title from a string resource and builds the item through createOptionItem.
     */
    private ContextMenuItem createOption(
            BaseSlidingFragmentActivity activity, @StringRes int titleRes, @DrawableRes int iconRes, int requestCode) {
        return createOptionItem(activity, activity.getString(titleRes), iconRes, requestCode);
    }

    private ContextMenuItem createOptionItem(
            BaseSlidingFragmentActivity activity, String title, @DrawableRes int iconRes, int requestCode) {
        return new ContextMenuItem(title, iconRes, null, requestCode);
    }

    /**
     * Builds the options menu in a fixed order. Save or remove always comes first, then report.
     * Speed is added except for live videos, and pop-out only with overlay permission. The VIP
     * entry appears for signed-in non-VIP users when VIP is enabled, and cancel is always last.
     * Each number is the request code matched by the switch in showOptions; 654 has no case there,
     * so choosing cancel runs no action in that switch.
     */
    private ArrayList<ContextMenuItem> buildOptions(BaseSlidingFragmentActivity activity) {
        ArrayList<ContextMenuItem> listItem = new ArrayList<>();
        listItem.add(
                createOption(
                        activity,
                        currentVideo.isSave()
                                ? R.string.video_remove_from_saved_list
                                : R.string.save,
                        currentVideo.isSave()
                                ? R.drawable.ic_del_option
                                : R.drawable.ic_add_option,
                        670));
        // flag
        listItem.add(
                createOption(activity, R.string.title_report_video, R.drawable.ic_flag_option, 639));
        if (currentVideo == null || !currentVideo.isLive()) {
            listItem.add(
                    createOption(
                            activity, R.string.speed_video, R.drawable.ic_play_speed_option, 642));
        }
        if (canDrawOverlay()) {
            listItem.add(
                    createOption(activity, R.string.pop_out, R.drawable.ic_v5_pop_out, 640));
        }
        if (ApplicationController.self() != null
                && !ApplicationController.self().getAccountBusiness().isVip()
                && ApplicationController.self().getAccountBusiness().isVipEnabled()
                && !ApplicationController.self().getAccountBusiness().isAnonymousLogin()) {
            listItem.add(
                    createOptionItem(
                            activity,
                            application.getConfigBusiness().getVipConfig().getLabel(),
                            R.drawable.ic_v5_video_vip,
                            641));
        }
        listItem.add(
                createOption(
                        activity,
                        R.string.btn_cancel_option,
                        R.drawable.ic_close_option,
                        654));
        return listItem;
    }

    /**
     * Shows a confirm dialog using the VIP label and message; its callback code 219 is matched in
     * dialogCallback, which opens the VIP command URL.
     */
    private void showLoginDialog() {
        String label_btn_positive = getResources().getString(R.string.register);
        String label_btn_negative = getResources().getString(R.string.cancel);
        String title = application.getConfigBusiness().getVipConfig().getLabel();
        String message = application.getConfigBusiness().getVipConfig().getMessage();
        DialogHelper.getInstance().showConfirmDialog(
                activity, title, message, label_btn_positive, label_btn_negative, dialogCallback, null, 219);
    }

    /**
     * Closes any open report dialog before opening a new one for the current video, so only one is
     * referenced.
     */
    private void showReportDialog() {
        if (activity != null && !activity.isFinishing()) {

            if (reportDialog != null && reportDialog.isShowing()) {
                reportDialog.dismiss();
            }
            
            ReportVideoDialog reportVideoDialog = new ReportVideoDialog(activity);
            reportVideoDialog.setVideo(currentVideo);
            reportVideoDialog.setTitle(application.getResources().getString(R.string.title_report_video));
            reportDialog = reportVideoDialog;
            reportDialog.show();
        }
    }

    /**
     * Acts only for code 219 from showLoginDialog, passing the configured VIP command URL to
     * shareVideo, which skips an empty URL.
     */
    private ClickItemListener dialogCallback =
            (precedence, data, from) -> {
                if (from == 219) {
                    String urlRegister = application.getConfigBusiness().getVipConfig().getCommand();
                    shareVideo(urlRegister);
                }
            };

    private void addScrollListener() {
        if (videoRecyclerView != null && scrollListener != null) {
            videoRecyclerView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Animate header and list on initial load. Header slides down and list fades in simultaneously
     */
    private void animateIn() {
        // The list fades in over 300 ms when hasPlaylist is true and over 50 ms otherwise, while
        // the header always slides in over 300 ms.
        int videoListAlphaDuration = (hasPlaylist ? 300 : 50);

        // Header animation
        if (reHeader != null) {
            reHeader.animate().translationY(0f).setDuration(300).start();
        }

        // List animation
        if (videoRecyclerView != null) {
            videoRecyclerView
                    .animate()
                    .alpha(1f)
                    .setDuration(videoListAlphaDuration)
                    .setListener(
                            new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Once the fade ends, the list is scrolled to the first row
                                    // and the host activity's loading indicator is hidden if the
                                    // host is a VideoPlayerActivity.
                                    super.onAnimationEnd(animation);
                                    if (layoutManager != null && videoRecyclerView != null) {
                                        try {
                                            layoutManager.smoothScrollToPosition(
                                                    videoRecyclerView, null, 0);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (activity instanceof VideoPlayerActivity && !activity.isFinishing()) {
                                        ((VideoPlayerActivity) activity).hideLoading();
                                    }
                                }
                            })
                    .start();
        }
    }

    /**
     * Rebuilds the options each time, so the save label and VIP entry match the current video and
     * account. Any dialog already open is closed first.
     */
    public void showOptions() {
        if (activity != null && !activity.isFinishing()) {
            if (optionsDialog != null && optionsDialog.isShowing()) {
                optionsDialog.dismiss();
            }
            OptionsDialog options = new OptionsDialog(activity, true);
            options.setShowHeader(false);
            options.setItems(buildOptions(activity));
            options.setOptionClickListener(
                    (requestCode, data) -> {
                        switch (requestCode) {
                            case 642:
                                showSpeedDialog();
                                break;
                            case 670:
                                if (ApplicationController.self().getAccountBusiness().isAnonymousLogin()) {
                                    activity.showDialogLogin();
                                } else {
                                    // The save flag is toggled before onSaveClick, so its toast
                                    // and the presenter call use the new state.
                                    currentVideo.setSave(!currentVideo.isSave());
                                    onSaveClick(currentVideo);
                                }
                                break;
                            case 640:
                                // Setting the flag makes exitPlayer finish the activity instead of
                                // navigating to home.
                                popOutRequested = true;
                                exitPlayer("");
                                break;
                            case 641:
                                showLoginDialog();
                                break;
                            case 639:
                                if (ApplicationController.self().getAccountBusiness().isAnonymousLogin()) {
                                    activity.showDialogLogin();
                                } else {
                                    showReportDialog();
                                }
                                break;
                        }
                    });
            optionsDialog = options;
            optionsDialog.show();
        }
    }

    /**
     * Switches the resolution of the playing video. Callbacks for another video or for the quality
     * already selected are ignored. Otherwise the index and the app-wide quality key are stored,
     * the new URL is played with the same subtitles, and playback seeks to the old position,
     * capped at the duration. Example: at 40 s into a 300 s video, the new stream starts at 40 s.
     */
    public void showQualityDialog() {
        if (activity != null && !activity.isFinishing()) {
            if (player == null || currentVideo == null) return;

            if (qualityDialog != null && qualityDialog.isShowing()) {
                qualityDialog.dismiss();
            }

            QualityVideoDialog videoQualityDialog = new QualityVideoDialog(activity);
            videoQualityDialog.setCurrentVideo(currentVideo);
            videoQualityDialog.setOnQualityChangedListener(
                    (index, videoPlay, resolution) -> {
                        if (currentVideo == null
                                || videoPlay == null
                                || TextUtils.isEmpty(currentVideo.getId())
                                || TextUtils.isEmpty(videoPlay.getId())) return;
                        if (currentVideo.getId().equals(videoPlay.getId())) {
                            if (currentVideo.getIndexQuality() == index) {
                                return;
                            }
                            currentVideo.setIndexQuality(index);
                            if (application != null) {
                                application.setQualityKey(resolution.getKey());
                            }
                            if (player != null) {
                                // Keep the current position across the source change
                                long currentPos = player.getCurrentPosition();
                                long duration = player.getDuration();
                                player.playUrl(
                                        resolution.getVideoPath(),
                                        videoPlay.getSubTitleUrl());
                                player.seekTo(Math.min(currentPos, duration));
                            }
                        }
                    });
            qualityDialog = videoQualityDialog;
            qualityDialog.show();
        }
    }

    /**
     * Opens the speed picker with the current speed. A chosen Float sent with code 121 is applied
     * only if the player still holds the video that was current when the picker opened.
     */
    private void showSpeedDialog() {
        if (speedDialog != null && speedDialog.isShowing()) {
            speedDialog.dismiss();
        }
        if (player != null) {
            speedDialog =
                    DialogUtils.showSpeedDialog(
                            activity,
                            player.getPlaybackParameters().speed,
                            (data, from) -> {
                                if (from == 121
                                        && data instanceof Float) {
                                    if (player.getCurrentVideo() != null
                                            && StringUtils.isEqual(player.getCurrentVideo(), currentVideo)) {
                                        PlaybackParameters playbackParameters =
                                                new PlaybackParameters(((float) data));
                                        player.setPlaybackParameters(playbackParameters);
                                    }
                                }
                            });
        }
    }

    /**
     * Cancels any pending re-enable as well, so a scheduled enable cannot switch the listener back
     * on during full screen.
     */
    public void disableOrientation() {
        if (rootView != null) {
            rootView.removeCallbacks(enableOrientationRunnable);
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    /**
     * Removing before posting keeps only one pending enable, 600 ms after the latest request.
     */
    public void scheduleOrientationEnable() {
        if (rootView != null) {
            rootView.removeCallbacks(enableOrientationRunnable);
            rootView.postDelayed(enableOrientationRunnable, 600);
        }
    }

    /**
     * Enables the listener only on devices that can detect orientation and while no full-screen
     * dialog is showing.
     */
    private Runnable enableOrientationRunnable = () -> {
        if (orientationListener != null && orientationListener.canDetectOrientation()) {
            if (fullScreenDialog == null || !fullScreenDialog.isShowing()) {
                orientationListener.enable();
            }
        }
    };

    /** Hide the main player */
    private void hidePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        if (player != null && player.getPlayerView() != null) {
            player.getPlayerView().setVisibility(View.GONE);
        }
    }

    /** Attach player view to holder's PlayerView */
    private void attachPlayerView(ViewGroup playerFrame) {
        if (player.getPlayerView() == null) return;
        if (playerFrame == null) return;
        if (!inFullScreen) {
            player.setPlayerContainer(playerFrame);
        }
    }

    /** Pause the player before leaving the screen */
    private void suspendPlayer() {
        if (player != null) {
            player.setPaused(true);
            if (player.getAdsManager() != null && player.isAdPlaying()) {
                player.getAdsManager().pause();
            }
            wasPlayingWhenPaused = player.getPlayWhenReady();
            player.setPlayWhenReady(false);
            paused = true;
        }
    }

    /** Update the current video's pause state */
    private void setVideoPaused(boolean userPause) {
        if (currentVideo != null) currentVideo.setPause(!userPause);
    }

    /** Dismiss all dialogs */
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
     * Opens the link through ShareHelper under the VIP config title; an empty URL does nothing.
     */
    private void shareVideo(String url) {
        if (!TextUtils.isEmpty(url))
            ShareHelper.openLink(
                    application, activity, application.getConfigBusiness().getVipConfig().getTitle(), url, "mocha_video");
    }

    /**
     * Called when the current video finishes playing. Rewinds it and moves to the next video.
     */
    private void onPlaybackEnded() {
        if (player != null && player.getPlaybackState() == Player.STATE_ENDED) {
            player.stop();
            player.seekTo(0);
        }

        if (layoutManager == null || videoRecyclerView == null) return;

        hidePlayer();
        scrollToNext();
    }

    /**
     * Reads the stored banner and checks its filters. An empty filter list matches everything;
     * otherwise the video's channel, the network type and the VIP state must each be listed.
     * Inside the campaign's time window it sets the delays and starts polling if playback is
     * before the window. It hides the banner if playback is already past it, and does nothing in
     * between. Example: interval 5 and display 30 give a window from 5000 to 30000 ms.
     */
    private void loadBannerConfig() {
        bannerVideo = AppPreferences.getInstance().getObject("BannerVideo", BannerVideo.class);
        if (bannerVideo == null) {
            return;
        }
        BannerVideo.Filter filter = bannerVideo.getFilter();
        if (filter == null) {
            return;
        }
        if (StringUtils.isNotEmptyList(filter.getChannelId())) {
            // Nếu channel khong thuộc scope quảng cáo -> return
            if (currentVideo.getChannel() == null
                    || !filter.getChannelId().contains(currentVideo.getChannel().getId())) {
                return;
            } else {
                channelId = currentVideo.getChannel().getId();
            }
        } else {
            channelId = "";
        }
        if (StringUtils.isNotEmptyList(filter.getNetworkType())) {
            boolean isHit = false;
            for (String networkType : filter.getNetworkType()) {
                // Network names are compared case-insensitively against the name from
                // NetworkHelper.
                if (networkType
                        .toUpperCase()
                        .equals(NetworkHelper.getNetworkTypeName(application).toUpperCase())) {
                    isHit = true;
                }
            }
            if (!isHit) {
                // Khong thuộc kiểu mạng setting -> return
                return;
            }
        }

        if (StringUtils.isNotEmptyList(filter.getIsVip())) {
            boolean isHit = false;
            // The VIP filter lists "1" for VIP and "0" for non-VIP accounts.
            String vip = application.getAccountBusiness().isVip() ? "1" : "0";
            for (String vipType : filter.getIsVip()) {
                if (vipType.toUpperCase().equals(vip.toUpperCase())) {
                    isHit = true;
                }
            }
            if (!isHit) {
                // Khong thuộc vip setting -> return
                return;
            }
        }

        if (bannerVideo.getlStartTime() <= System.currentTimeMillis()
                && bannerVideo.getlEndTime() >= System.currentTimeMillis()) {
            minBannerDelay =
                    ((long)
                            bannerVideo.getIntervalItem() * 1000);
            maxBannerDelay =
                    ((long)
                            bannerVideo.getDisplayTime() * 1000);
            // Equal delays leave no window, so no banner is scheduled.
            if (minBannerDelay == maxBannerDelay) return;
            if (rootView == null) return;
            rootView.removeCallbacks(bannerRunnable);
            if (player.getCurrentPosition() < minBannerDelay) {
                rootView.post(bannerRunnable);
            } else if (player.getCurrentPosition() > maxBannerDelay) {
                currentHolder.hideBanner();
            }
        }
    }

    /**
     * Listens to device rotation so that landscape videos enter full screen when the device is turned.
     */
    private void initOrientation() {
        if (activity != null) {
            orientation = activity.getRequestedOrientation();
            orientationListener =
                    new OrientationEventListener(activity, SensorManager.SENSOR_DELAY_UI) {
                        int rotation;

                        @Override
                        public void onOrientationChanged(int orientation) {
                            int new_rotation;
                            // Buckets are 0-45 and above 315 for portrait, 46-135 for reverse
                            // landscape, 136-225 for reverse portrait and 226-315 for landscape.
                            // Example: a reading of 270 maps to LANDSCAPE, and the unknown reading
                            // of -1 maps to -1.
                            if ((orientation >= 0 && orientation <= 45)
                                    || (orientation > 315 && orientation <= 360)) {
                                new_rotation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            } else if (orientation > 45 && orientation <= 135) {
                                new_rotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                            } else if (orientation > 135 && orientation <= 225) {
                                new_rotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                            } else if (orientation > 225 && orientation <= 315) {
                                new_rotation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                            } else {
                                new_rotation = -1;
                            }
                            rotation = new_rotation;
                            // Non-landscape readings are stored too, so turning back to portrait
                            // and then landscape again triggers full screen a second time.
                            if (rotation != VideoDetailFragment.this.orientation) {
                                VideoDetailFragment.this.orientation = rotation;
                                if (rootView != null) {
                                    // A pending full-screen request is cancelled on every
                                    // orientation change, so only a landscape reading that lasts
                                    // 300 ms opens it.
                                    rootView.removeCallbacks(autoRotateRunnable);
                                    if ((rotation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                                                    || rotation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                                            && currentVideo != null
                                            && currentVideo.isVideoLandscape()
                                            && !ScreenUtils2.isRotationLocked(activity)
                                            && player != null
                                            && !player.isAdPlaying()) {
                                        // Enter full screen
                                        rootView.postDelayed(autoRotateRunnable, 300);
                                    }
                                }
                            }
                        }
                    };
            orientationListener.disable();
        }
        scheduleOrientationEnable();
    }

    /**
     * Creates the adapter and centring layout manager and attaches the scroll listener. Without a
     * player view it does nothing, which leaves adapter and layoutManager null; the scroll
     * callbacks check for that.
     */
    private void setupRecyclerView() {
        if (player.getPlayerView() == null) return;
        // Init adapter
        adapter = new VideoDetailAdapter(activity);
        adapter.setActionListener(this);

        // Init LayoutManager
        layoutManager = new CenterLayoutManager(activity);
        layoutManager.setInitialPrefetchItemCount(5);
        videoRecyclerView.setLayoutManager(layoutManager);
        videoRecyclerView.setAdapter(adapter);
        videoRecyclerView.setHasFixedSize(true);
        videoRecyclerView.setItemAnimator(null);
        videoRecyclerView.setLayoutAnimation(null);
        videoRecyclerView.setItemViewCacheSize(5);
        videoRecyclerView.setDrawingCacheEnabled(true);
        videoRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        addScrollListener();
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_detail, container, false);
        // A click listener that does nothing makes the root clickable, so touches do not fall
        // through to views beneath the fragment.
        v.setOnClickListener(view -> {});
        unbinder = ButterKnife.bind(this, v);

        // List stays transparent until the first data is shown
        videoRecyclerView.setAlpha(0f);
        videoRecyclerView.setVisibility(View.VISIBLE);

        // The header starts shifted up by the action bar height, and animateIn slides it back to
        // 0.
        reHeader.setTranslationY(-getResources().getDimensionPixelSize(R.dimen.action_bar_height));
        reHeader.setVisibility(View.VISIBLE);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are set up before the presenter is asked for data, so showVideoList finds the
        // adapter ready.
        initView();
        if (rootView != null) {
            rootView.postDelayed(
                    () -> {
                        initOrientation();
                    },
                    1000);
        }
    }

    /**
     * Binds the close button, then starts loading. A single video is marked as playing, and the
     * presenter loads it, its related videos and a first related page of 20. A list argument
     * becomes the playlist instead and sets hasPlaylist. Without a presenter it returns after
     * binding the close button.
     */
    private void initView() {
        setupRecyclerView();
        Bundle arguments = getArguments();
        // Bind close button
        if (ivClose != null) {
            ivClose.setOnClickListener(
                    new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            onCloseClicked();
                        }
                    });
        }
        if (arguments != null) {
            if (presenter == null) return;
            Object object = arguments.getSerializable("VIDEO");

            if (object instanceof Video) {
                Video video = (Video) object;
                video.setPlaying(true);
                presenter.loadVideo(video);
                presenter.loadRelated(video);
                presenter.loadRelatedPage(20);
            } else {
                object = arguments.getSerializable("LIST_DATA_VIDEO");
                hasPlaylist = true;
                if (object instanceof ArrayList) {
                    try {
                        ArrayList<Video> videos = (ArrayList<Video>) object;
                        presenter.setPlaylist(videos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        component.inject(this);

        // Create dummy loadMoreItem
        loadMoreItem = new BaseTabVideoAdapter.VideoListItem();
        loadMoreItem.setId(String.valueOf(System.nanoTime()));
        loadMoreItem.setType(BaseTabVideoAdapter.ItemType.LOAD_MORE);

        // Get arguments
        Bundle args = getArguments();
        if (args != null) {
            playerTag = args.getString("PLAYER_TAG");
            boolean initPlayer = args.getBoolean("initPlayer", false);
            if (TextUtils.isEmpty(playerTag)) {
                hasPlaylist = true;
                playerTag = String.valueOf(System.nanoTime());
            } else if (initPlayer) {
                hasPlaylist = true;
            }
            // Init player
            player = PlayerManager.getPlayer(playerTag);
            player.addPlayerEventListener(playerEventListener);
            player.addControlListener(playbackControlListener);
            player.getPlayerView().setEnabled(true);
            player.getPlayerView().setUseController(true);
            player.getPlayerView().setFullscreen(false);
            player.getPlayerView().getController().setVisibility(View.VISIBLE);
            player.bindPlayerView();
        }
    }

    @Override
    public void onDestroy() {
        if (campaignLayout != null && !leaving) {
            campaignLayout.release();
        }
        if (player != null && !leaving) {
            PlayerManager.releasePlayer(playerTag);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (player != null && !leaving) {
            PlayerManager.releasePlayer(playerTag);
        }
        if (presenter != null) {
            presenter.dispose();
        }
        // Release listeners
        if (player != null && playbackControlListener != null) {
            player.removeControlListener(playbackControlListener);
        }
        if (player != null && playerEventListener != null) {
            player.removePlayerEventListener(playerEventListener);
        }
        // Remove delayed callbacks
        if (rootView != null && updateListRunnable != null) {
            rootView.removeCallbacks(updateListRunnable);
        }
        // Remove listeners
        if (videoRecyclerView != null && scrollListener != null) {
            videoRecyclerView.removeOnScrollListener(scrollListener);
        }
        // Dereference listeners to avoid leaks
        playbackControlListener = null;
        playlistProvider = null;
        fullScreenListener = null;

        // Unbind butterknife
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Dismiss dialogs
        dismissDialogs();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        disableOrientation();
        if (player != null) {
            player.setPaused(true);
            player.setPlayInService(leaving);
            if (!leaving) {
                if (player.isAdPlaying() && player.getAdsManager() != null) {
                    player.getAdsManager().pause();
                }
                if (player.getPlayWhenReady()) {
                    wasPlayingWhenPaused = true;
                }
                player.setPlayWhenReady(false);
            }
        }
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (player != null) {
            player.setPaused(false);
            player.setPlayInService(false);

            if (player.isAdPlaying()) {
                if (player.getAdsManager() != null) {
                    player.getAdsManager().resume();
                }
            } else if (wasPlayingWhenPaused) {
                player.setPlayWhenReady(true);
            } else {
                if (!player.getPlayWhenReady() && player.getPlayerView() != null) {
                    if (player.getPlaybackState() != Player.STATE_IDLE
                            && player.getPlaybackState() != Player.STATE_BUFFERING) {
                        player.setControlVisibility(View.VISIBLE);
                    }
                }
            }
        }
        paused = false;
        scheduleOrientationEnable();
        wasPlayingWhenPaused = false;
    }

    @Override
    public void showVideoList(ArrayList<BaseTabVideoAdapter.VideoListItem> items, boolean hasMore) {
        listUpdatePending = true; // Signal that a list update is waiting

        this.hasMore = hasMore;
        this.items = items;
        // Throttle update: only send the latest update to the recycler view
        // after scroll settles.
        if (rootView != null && updateListRunnable != null) {
            rootView.removeCallbacks(updateListRunnable);
            rootView.postDelayed(updateListRunnable, 300);
        }
        if (fullScreenDialog != null
                && fullScreenDialog.isShowing()
                && StringUtils.isNotEmptyList(this.items)) {
            ArrayList<Object> listVideos = new ArrayList<>();
            for (BaseTabVideoAdapter.VideoListItem item : this.items) {
                if (item != null && item.getContent() instanceof VideoItemContent) {
                    VideoItemContent itemContent = (VideoItemContent) item.getContent();
                    if (itemContent.getVideo() != null) {
                        listVideos.add(itemContent.getVideo());
                    }
                }
            }
            if (StringUtils.isNotEmptyList(listVideos) && listVideos.contains(currentVideo)) {
                int index = listVideos.indexOf(currentVideo);
                fullScreenDialog.setVideoList(listVideos, false);
                fullScreenDialog.setCurrentIndex(index);
                fullScreenDialog.refreshState(false);
            }
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (!paused && player != null) {
            player.setPlayWhenReady(playWhenReady);
        }
    }

    @Override
    public void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onCommentClick(Video video) {
        if (presenter != null) {
            presenter.addComment(activity, video);
        }
        if (canDrawOverlay()) {
            exitPlayer("comment");
        } else {
            suspendPlayer();
        }
    }

    @Override
    public void onShareClick(Video video) {
        if (videoActionListener != null) {
            videoActionListener.onShareVideo(video);
        }
    }

    @Override
    public void onSaveClick(Video video) {
        activity.showToast(
                video.isSave()
                        ? R.string.videoSavedToLibrary
                        : R.string.videoRemovedFromSaved);
        if (presenter != null) {
            presenter.saveVideo(video);
        }
    }

    @Override
    public void onLikeClick(Video video) {
        if (presenter != null) {
            presenter.likeVideo(video);
        }
    }

    @Override
    public void onSubscribeClick(Channel channel) {
        if (presenter != null) {
            presenter.subscribeChannel(channel);
        }
    }

    @Override
    public void onHideClick(VideoDetailAdapter.VideoHolder holder) {
        try {
            HashMap<Integer, Object> data = (HashMap<Integer, Object>) holder.getFrVideo().getTag();
            int position = (int) data.get(1);
            layoutManager.smoothScrollToPosition(videoRecyclerView, null, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the video's creation time to its channel as the last publish time and writes the
     * channel to the app cache.
     */
    private void updateChannelInfo() {
        if (currentVideo != null) {
            Channel ch = currentVideo.getChannel();
            if (ch != null) {
                ch.setLastPublishVideo(currentVideo.getTimeCreate());
                application.getAppComponent().getCache().updateChannel(ch);
            }
        }
    }

    /**
     * Check if we have permission to draw over other apps
     */
    private boolean canDrawOverlay() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && Settings.canDrawOverlays(activity);
    }

    /**
     * Create a new instance from a single video.
     *
     * @param video the video to play
     */
    public static VideoDetailFragment newInstance(Video video, String playerTag, boolean isVideoPlaylist) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle args = new Bundle();
        args.putString("PLAYER_TAG", playerTag);
        args.putSerializable("VIDEO", video);
        args.putBoolean("initPlayer", isVideoPlaylist);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes the video list for initView to hand to the presenter, with initPlayer false; the
     * position and category id are also put into the arguments.
     */
    public static VideoDetailFragment newPlaylistInstance(
            ArrayList<Video> videos, int position, String listCategoryId, String playerTag) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle args = new Bundle();
        args.putString("categoryId", listCategoryId);
        args.putSerializable("LIST_DATA_VIDEO", videos);
        args.putSerializable("position", position);
        args.putString("PLAYER_TAG", playerTag);
        args.putBoolean("initPlayer", false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clamped so the last row scrolls to itself. Example: with 10 items and currentPosition 9, the
     * target stays 9.
     */
    private void scrollToNext() {
        try {
            int pos = Math.min(currentPosition + 1, items.size() - 1);
            layoutManager.smoothScrollToPosition(videoRecyclerView, null, pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With overlay permission, closing hands playback to the service. On API 23 and later without
     * it, a dialog offers the permission: OK suspends the player and opens the settings screen
     * with request code 110, and cancel finishes the activity. Older versions simply finish.
     */
    public void onCloseClicked() {
        if (canDrawOverlay()) {
            exitPlayer("");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity, true);
            dialogBuilder.setLabel(getString(R.string.permission_allow_floating_view));
            dialogBuilder.setMessage(getString(R.string.permission_allow_floating_view_content));
            dialogBuilder.setUseHtml(true);
            dialogBuilder.setNegativeLabel(getString(R.string.cancel));
            dialogBuilder.setPositiveLabel(getString(R.string.ok));
            dialogBuilder.setPositiveListener(
                    dialog -> {
                        if (activity == null || !isAdded()) return;
                        suspendPlayer();
                        try {
                            Intent intent =
                                    new Intent(
                                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:" + activity.getPackageName()));
                            startActivityForResult(intent, 110);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    });
            dialogBuilder.setNegativeListener(dialog -> activity.finish());
            dialogBuilder.show();
        } else {
            activity.finish();
        }
    }

}
