package com.jalrolix.mocha.module.newdetails.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.exoplayer2.Player;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.DeepLinkHelper;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.module.valtelix.utils.NewsToVideoConverter;
import com.jalrolix.mocha.module.melvarex.model.NewsItem;
import com.jalrolix.mocha.module.melvarex.model.NewsMedia;
import com.jalrolix.mocha.module.melvarex.ui.adapter.holder.NewsVideoSource;
import com.jalrolix.mocha.module.newdetails.MainDetailNews.fragment.MainNewsDetailFragment;
import com.jalrolix.mocha.module.newdetails.fragment.BaseFragment;
import com.jalrolix.mocha.module.newdetails.utils.BackStackState;
import com.jalrolix.mocha.module.newdetails.utils.NetworkChangeReceiver;
import com.jalrolix.mocha.module.newdetails.utils.NetworkDialogHelper;
import com.jalrolix.mocha.module.newdetails.utils.PrefsHelper;
import com.jalrolix.mocha.module.newdetails.view.VideoDismissListener;
import com.jalrolix.mocha.ui.tabvideo.listener.FullScreenDialogListener;
import com.jalrolix.mocha.ui.tabvideo.listener.PlaylistProvider;
import com.jalrolix.mocha.ui.tabvideo.listener.VideoActionListener;
import com.jalrolix.mocha.ui.tabvideo.playVideo.dialog.VideoFullScreenPlayerDialog;
import com.jalrolix.mocha.ui.view.tab_video.VideoPlaybackControlView;

import lib.shared.core.app.PlaybackManager;
import lib.shared.core.base.common.PreferenceStore;
import lib.shared.core.base.common.player.PlayerPool;
import lib.shared.core.base.common.player.VideoPlayer;
import com.jalrolix.mocha.util.Logger;

import java.util.Stack;

/**
 * Hosts a stack of news detail fragments and one pooled inline video player shared by all of them.
 */
public class NewsDetailActivity extends BaseSlidingFragmentActivity implements VideoDismissListener, NetworkChangeReceiver.OnNetworkChangeListener, PlaylistProvider, VideoActionListener, FullScreenDialogListener {
    private static final String TAG = NewsDetailActivity.class.getSimpleName();
    public BaseFragment currentFragment = null;
    /**
     * Mirrors the detail fragments added by showFragment; its size drives back navigation, so
     * pushes and removals must stay in step with the FragmentManager.
     */
    Stack<MainNewsDetailFragment> fragmentStack = new Stack<>();
    @Nullable
    PrefsHelper prefs = null;
    boolean fullData = false;
    NetworkChangeReceiver networkReceiver = null;
    private Unbinder unbinder;
    private PlaybackManager exoPlayer;
    private NewsItem newsItem;
    private VideoFullScreenPlayerDialog fullScreenDialog;
    private String playerTag;
    @Nullable
    private NewsVideoSource newsVideoSource;
    @Nullable
    private Video currentVideo;
    @Nullable
    VideoPlayer player;
    public boolean isPlaying = false;

    /**
     * Player controls for inline news video; fullscreen opens a single-video dialog built around
     * currentVideo.
     */
    private VideoPlaybackControlView.ControlListener playbackControlListener = new VideoPlaybackControlView.DefaultControlListener() {
        @Override
        public void onFullScreenClick() {
            if (currentVideo == null) {
                return;
            }

            // Any open fullscreen dialog is dismissed before a new one is made, so at most one
            // exists at a time.
            if (NewsDetailActivity.this.fullScreenDialog != null) {
                NewsDetailActivity.this.fullScreenDialog.dismiss();
            }

            NewsDetailActivity.this.fullScreenDialog = new VideoFullScreenPlayerDialog(NewsDetailActivity.this);
            boolean isLandscape = currentVideo != null && currentVideo.isVideoLandscape();
            NewsDetailActivity.this.fullScreenDialog.setPlaylistProvider(NewsDetailActivity.this);
            NewsDetailActivity.this.fullScreenDialog.setVideoActionListener(NewsDetailActivity.this);
            NewsDetailActivity.this.fullScreenDialog.setDismissListener(NewsDetailActivity.this);
            NewsDetailActivity.this.fullScreenDialog.setCurrentVideo(currentVideo);
            NewsDetailActivity.this.fullScreenDialog.setPlayerTag(NewsDetailActivity.this.playerTag);
            NewsDetailActivity.this.fullScreenDialog.setSingleMode(true);
            NewsDetailActivity.this.fullScreenDialog.setShowMore(false);
            NewsDetailActivity.this.fullScreenDialog.setLandscape(isLandscape);
            NewsDetailActivity.this.fullScreenDialog.show();
        }

        @Override
        public void onControllerVisibilityChanged(boolean show) {

        }

        @Override
        public void onSoundToggle(boolean enable) {
            super.onSoundToggle(enable);

            if (player != null) {
                player.setSoundEnabled(enable);
            }
        }

        @Override
        public void onReplayClick() {
            super.onReplayClick();
            player.replay();
        }

        @Override
        public void onPlayClick() {
            super.onPlayClick();
        }

        @Override
        public void onPauseClick() {
            super.onPauseClick();
        }
    };
    //Video player
    private Player.EventListener playerEventListener = new Player.DefaultEventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Logger.info(TAG, "onPlayerStateChanged playWhenReady: " + playWhenReady + ", playbackState: " + playbackState);
            // Tracks only the play-when-ready intent, not whether the playback state is actually
            // ready.
            isPlaying = playWhenReady;
        }
    };

    /**
     * Does nothing when the player has no view yet or no target container is given.
     */
    private void detachPlayerView(@Nullable ViewGroup playerViewToRemove) {
        if (player.getPlayerView() == null || null == playerViewToRemove) {
            return;
        }

        player.movePlayerViewTo(playerViewToRemove);
    }

    private void pushFragment(MainNewsDetailFragment fragment) {
        fragmentStack.push(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode is applied before the content view is set.
        applyNightMode(PreferenceStore.getInstance().get("night_mode", Boolean.class));
        this.unbinder = ButterKnife.bind(this);
        this.setContentView(R.layout.activity_news_detail);
        prefs = new PrefsHelper(this);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        networkReceiver = new NetworkChangeReceiver(this);
        ApplicationController app = (ApplicationController) getApplication();
        exoPlayer = app.getPlaybackManager();
        // The flag and item are read from the same extra keys that showNewsDetail puts into the
        // fragment bundle.
        fullData = intent.getBooleanExtra("full_data", false);
        newsItem = (NewsItem) intent.getSerializableExtra("KEY_NEWS_ITEM_SELECT");
        // Without a news item there is nothing to show, so the screen closes before the player is
        // set up.
        if (null == newsItem) {
            finish();
            return;
        }

        openNewsItem(newsItem, true, fullData);
        setupPlayer();
    }


    private void popAllFragments() {
        try {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            while (!fragmentStack.isEmpty()) {
                Fragment fragment = fragmentStack.pop();
                if (fragment != null) {
                    // All removals share one transaction, so the whole stack goes in a single
                    // commit.
                    transaction.disallowAddToBackStack().setCustomAnimations(R.anim.fragment_slide_left, R.anim.fragment_slide_right).remove(fragment);
                }
            }
            transaction.commit();
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The saved state is emptied, so no fragment or view state is restored on recreation;
            // onCreate rebuilds from the intent.
            outState.clear();
        }
    }

    private void setupPlayer() {
        playerTag = TAG;
        // The player is looked up by this class's TAG, and the same tag is used to remove it from
        // the pool on final back press.
        player = PlayerPool.getInstance().getPlayer(playerTag);
        player.addEventListener(playerEventListener);
        player.addControlListener(playbackControlListener);
        player.getPlayerView().setEnabled(true);
        player.getPlayerView().setUseController(true);
        player.getPlayerView().getController().getQualityView().setVisibility(View.GONE);
        player.getPlayerView().getController().getViewMore().setVisibility(View.GONE);
        player.getPlayerView().getController().getViewFullSreen().setVisibility(View.VISIBLE);
        player.getPlayerView().enableController(true);
        player.getPlayerView().getController().setVisibility(View.VISIBLE);
        if (newsItem != null) {
            // Items of type 135 are played as a Valtelix video by handleNewsItem, so the new-video
            // check is set only for other types.
            if (!(newsItem.getType() == 135)) {
                player.getPlayerController().setCheckVideoNew(true);
            }
        }
        player.updatePlayerView();
    }

    private void playValtelixVideo(NewsItem newsItem) {
        Video video = NewsToVideoConverter.toVideo(newsItem);
        ApplicationController.getInstance().getAppManager().getVideoManager().openVideo(this, video);
    }

    public void releasePlayer() {
        if (null != player) {
            player.setPlayWhenReady(false);
            player.resetPosition();
            player.release();
        }
    }

    public void markNewsRead(int newId) {
        if (prefs == null) {
            return;
        }
        String ids = prefs.getString("KEY_MARK_READ", "");
        // Substring match, so an id is also treated as read when it appears inside a longer stored
        // id; for example 12 is found in "112,".
        if (!ids.contains("" + newId)) {
            // Ids are stored comma-terminated, for example "5,12," after marking 5 and then 12.
            ids = ids + newId + ",";
            prefs.putString("KEY_MARK_READ", ids);
        }
    }

    /**
     * Shows the fragment for the given screen and pushes it on the stack.
     *
     * @param indexScreen screen to show
     * @param bundle      arguments for the fragment
     */
    public void showFragment(int indexScreen, Bundle bundle) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Only screen 2 creates a fragment; for other values currentFragment keeps its previous
        // value.
        switch (indexScreen) {
            case 2:
                currentFragment = MainNewsDetailFragment.newInstance();
                break;
            default:
                break;
        }
        // The same fragment instance is never added twice.
        if (currentFragment != null && !fragmentManager.getFragments().contains(currentFragment)) {
            try {
                if (!currentFragment.isAdded()) {
                    if (currentFragment.getArguments() == null) {
                        currentFragment.setArguments(bundle);
                    } else {
                        // Existing arguments are merged, and keys from the new bundle overwrite
                        // older ones.
                        currentFragment.getArguments().putAll(bundle);
                    }
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.disallowAddToBackStack();
                    // The first fragment appears without animation; only later ones slide in.
                    if (!fragmentStack.isEmpty()) {
                        transaction.setCustomAnimations(R.anim.fragment_slide_left, R.anim.fragment_slide_right);
                    }
                    // State-loss commit lets the fragment be added even after state has been
                    // saved.
                    transaction.add(R.id.fragment_container, currentFragment, currentFragment.fragmentTag).commitAllowingStateLoss();

                    if (currentFragment != null) {
                        if (currentFragment instanceof MainNewsDetailFragment)
                            pushFragment((MainNewsDetailFragment) currentFragment);
                    }
                }
            } catch (IllegalStateException exception) {
                Logger.error(TAG, "showFragment: " + exception.toString());
            } catch (RuntimeException exception) {
                Logger.error(TAG, "showFragment: " + exception.toString());
            } catch (Exception e) {
                Logger.error(TAG, "showFragment: " + e.toString());
            }
        }
    }

    public void pausePlayer() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.setPlayWhenReady(false);
        }
    }

    @Nullable
    @Override
    public Video getNextVideo() {
        return null;
    }

    @Nullable
    @Override
    public Video getCurrentVideo() {
        return currentVideo;
    }

    @Override
    public void onLikeClick(Video video) {

    }

    @Override
    public void onShareClick(Video video) {

    }

    @Override
    public void onVideoChanged(Video currentVideo) {

    }

    @Override
    public void onChannelClick(Video video, int channelId) {

    }

    public void clearFragmentStack() {
        fragmentStack.clear();
    }

    public void goToPrevTab() {
        try {
            // With a single detail left, going back leaves the activity through onBackPressed
            // instead of removing the fragment.
            if (fragmentStack.size() == 1) {
                currentFragment = null;
                BackStackState.fragmentCount = 1;
                onBackPressed();
                return;
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            int size = fragmentManager.getFragments().size();
            if (size > 0) {
                int i = size - 1;
                // Walks from the top of the FragmentManager list and removes only the topmost
                // detail fragment.
                while (i >= 0) {
                    Fragment fragment = fragmentManager.getFragments().get(i);
                    if (fragment != null && fragment instanceof MainNewsDetailFragment) {
                        fragmentStack.remove(fragment);
                        removeFragmentByTag(fragment.getTag());
                        if (i > 0) {
                            int prevIndex = i - 1;
                            if (prevIndex >= 0) {
                                try {
                                    Fragment fragment2 = fragmentManager.getFragments().get(prevIndex);
                                    if ((fragment2 instanceof BaseFragment) && (fragment2 instanceof MainNewsDetailFragment)) {
                                        currentFragment = (BaseFragment) fragment2;
                                    }
                                } catch (Exception ex) {
                                    Logger.error(TAG, "goToPrevTab : " + ex.toString());
                                }
                            }
                        }
                        // Lowered once per removed detail fragment, in step with the stack.
                        BackStackState.fragmentCount--;
                        return;
                    }
                    i--;
                }
            }
        } catch (Exception ex) {
            Logger.error(TAG, "goToPrevTab : " + ex.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 21:
            case 31:
            case 39:
                if (resultCode == RESULT_OK && data != null) {
                    int threadId = data.getIntExtra("thread_id", -1);
                    AppNavigator.openChatThread(this, threadId, 1);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    public void resetState() {

    }

    @Override
    public void onBackPressed() {
        // More than one detail fragment means back pops one; otherwise the pooled player is
        // removed and the activity closes.
        if (fragmentStack.size() > 1) {
            goToPrevTab();
        } else {
            if (player != null) {
                player.getPlayerController().setCheckVideoNew(false);
                PlayerPool.getInstance().removePlayer(playerTag);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onStop() {
        if (exoPlayer != null)
            exoPlayer.stopPlayback(true, false);
        super.onStop();
    }

    public void removeFragmentByTag(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            fm.beginTransaction().disallowAddToBackStack().setCustomAnimations(R.anim.fragment_slide_left, R.anim.fragment_slide_right).remove(fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        if (this.unbinder != null) {
            try {
                this.unbinder.unbind();
            } catch (Exception e) {
                Logger.error(TAG, "onDestroy: " + e.toString());
            }
        }
        // Fragments are removed after unbinding views but before the player is released.
        popAllFragments();
        currentFragment = null;
        exoPlayer = null;
        if (networkReceiver != null)
            networkReceiver.unregister();
        networkReceiver = null;


        // Listeners are removed before release so the pooled player no longer calls back into this
        // activity.
        if (player != null && playbackControlListener != null)
            player.removeControlListener(playbackControlListener);
        if (player != null && playerEventListener != null)
            player.removeEventListener(playerEventListener);

        releasePlayer();
        super.onDestroy();
    }

    public void openNewsItem(final NewsItem videoId, final boolean finish, boolean fullData) {
        // When the item was not shown here, the activity can close itself if finish is true.
        if (!handleNewsItem(videoId, fullData)) {
            if (finish)
                finish();
        }
    }

    /**
     * Opens the item by its type: as a web link, as a Valtelix video (type 135)
     * or in the detail screen.
     *
     * @return true when the detail screen was shown
     */
    public boolean handleNewsItem(final NewsItem videoId, boolean fullData) {
        if (videoId != null) {
            // Source 444 and types 151 and 0 open as links, type 135 plays as video, and
            // everything else opens the detail screen.
            if (videoId.getSourceId() == 444) {
                openMelvaRexUrl(videoId.getUrl());
            } else if (videoId.getType() == 151 || videoId.getType() == 0) {
                openMelvaRexUrl(videoId.getUrl());
            } else if (videoId.getType() == 135) {
                playValtelixVideo(videoId);
            } else {
                showNewsDetail(videoId, fullData);
                return true;
            }
        }
        return false;
    }

    public void showNewsDetail(NewsItem videoId, boolean fullData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_NEWS_ITEM_SELECT", videoId);
        bundle.putBoolean("full_data", fullData);
        showFragment(2, bundle);
        markNewsRead(videoId.getId());
    }

    public void openMelvaRexUrl(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // URLs without the portal prefix are treated as relative and get it prepended.
            if (!url.contains("http://newsportal.example/")) {
                url = "http://newsportal.example/" + url;
            }
            DeepLinkHelper.handleUrl(ApplicationController.getInstance(), this, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetworkChanged(boolean connected) {
        Logger.debug(TAG, "Network connection: " + connected);
        if (connected) {
            // On reconnect only the top detail fragment reloads.
            if (!fragmentStack.isEmpty()) {
                MainNewsDetailFragment fragment = fragmentStack.peek();
                if (fragment != null) {
                    fragment.reloadData();
                }
            }
        } else {
            NetworkDialogHelper.showNoNetwork(this);
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onDismiss() {
        // Without an inline video source there is no container to move the player back into.
        if (null == newsVideoSource) {
            return;
        }

        // Portrait is requested only while the activity is still alive.
        if (!isFinishing()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        detachPlayerView(newsVideoSource.playerContainer);
    }

    public void playInlineVideo(NewsMedia media, NewsVideoSource valtelixVideoSource) {
        if (null == valtelixVideoSource) {
            return;
        }

        // The container is kept so that onDismiss can return the player to it after fullscreen.
        newsVideoSource = valtelixVideoSource;
        currentVideo = new Video();
        currentVideo.setLink(media.getMediaUrl());
        // The title is left empty; only the media and image URLs come from the news media.
        currentVideo.setTitle("");
        currentVideo.setImagePath(media.getImageUrl());
        currentVideo.setOriginalPath(media.getMediaUrl());
        pausePlayer();
        if (player.getPlayerView() != null) {
            player.resetPosition();
        }
        if (player == null) {
            return;
        }
        // A fresh source is prepared and started only when the player is not already playing.
        if (!player.isPlaying()) {
            detachPlayerView(valtelixVideoSource.playerContainer);
            player.prepare(media.getMediaUrl());
            player.setPlayWhenReady(true);
            isPlaying = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayer();
    }
}
