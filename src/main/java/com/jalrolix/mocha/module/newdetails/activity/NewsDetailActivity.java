/*
 * Hosts a stack of news article detail fragments and one pooled video player that they share for
 * inline clips. onCreate reads the chosen item from the intent and routes it: link items and
 * type-135 items go to other screens and the activity finishes, and any other item becomes a
 * detail fragment added on top of fragmentStack. Back presses remove one detail fragment at a
 * time, and the press with one left releases the player under playerTag and closes the screen. The
 * player moves between an inline container handed over by a fragment and a full-screen dialog, and
 * onDismiss moves it back. Playback pauses on pause, on stop and before each new inline clip.
 */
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
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.module.valtelix.utils.NewsToVideoConverter;
import com.jalrolix.mocha.module.newdetails.MainDetailNews.fragment.MainNewsDetailFragment;
import com.jalrolix.mocha.module.newdetails.fragment.BaseFragment;
import com.jalrolix.mocha.module.newdetails.utils.BackStackState;
import com.jalrolix.mocha.module.newdetails.utils.NetworkChangeReceiver;
import com.jalrolix.mocha.ui.tabvideo.listener.FullScreenDialogListener;
import com.jalrolix.mocha.ui.tabvideo.listener.PlaylistProvider;
import com.jalrolix.mocha.ui.tabvideo.listener.VideoActionListener;
import com.jalrolix.mocha.ui.tabvideo.playVideo.dialog.VideoFullScreenPlayerDialog;
import com.jalrolix.mocha.ui.view.tab_video.VideoPlaybackControlView;

import androidx.appcompat.app.AppCompatDelegate;

import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.util.ActivityUtils2;
import com.jalrolix.mocha.util.Logger;

import app.common.CommonUtils;

import core.media.kit.api.common.player.PlayerController;
import core.media.kit.api.common.player.PlayerManager;
import newsmodel.NewsData;
import newsmodel.NewsItem2;


import java.util.Stack;

public class NewsDetailActivity extends BaseSlidingFragmentActivity implements NetworkChangeReceiver.OnNetworkChangeListener, PlaylistProvider, VideoActionListener, FullScreenDialogListener {
    private static final String TAG = NewsDetailActivity.class.getSimpleName();
    /**
     * The fragment last created or shown: showFragment sets it for screen 2, and goToPrevTab moves
     * it to the detail fragment below or to null.
     */
    public BaseFragment currentFragment = null;
    /**
     * Detail fragments in the order they were added. Its size decides whether back returns to the
     * previous article or closes the screen, and its top is refreshed when the network comes back.
     */
    Stack<MainNewsDetailFragment> fragmentStack = new Stack<>();
    @Nullable
    app.common.AppPreferences prefs = null;
    /**
     * Read from the intent's "full_data" extra and passed with the first item into the detail
     * fragment's arguments.
     */
    boolean fullData = false;
    NetworkChangeReceiver networkReceiver = null;
    private Unbinder unbinder;
    private NewsItem2 newsItem;
    private VideoFullScreenPlayerDialog fullScreenDialog;
    /**
     * Key under which PlayerManager hands out the shared player and later releases it; setupPlayer
     * sets it to TAG.
     */
    private String playerTag;
    @Nullable
    private ViewGroup newsVideoSource;
    @Nullable
    private Video currentVideo;
    @Nullable
    PlayerController player;
    /**
     * Follows playWhenReady from player events, so it stays true while buffering. playInlineVideo
     * also sets it when it starts a clip.
     */
    public boolean isPlaying = false;

    private VideoPlaybackControlView.ControlListener playbackControlListener = new VideoPlaybackControlView.DefaultControlListener() {
        @Override
        public void onFullScreenClick() {
            if (currentVideo == null) {
                return;
            }

            if (NewsDetailActivity.this.fullScreenDialog != null) {
                NewsDetailActivity.this.fullScreenDialog.dismiss();
            }

            NewsDetailActivity.this.fullScreenDialog = new VideoFullScreenPlayerDialog(NewsDetailActivity.this);
            boolean isLandscape = currentVideo != null && currentVideo.isVideoLandscape();
            NewsDetailActivity.this.fullScreenDialog.setRelatedVideoProvider(NewsDetailActivity.this);
            NewsDetailActivity.this.fullScreenDialog.setActionListener(NewsDetailActivity.this);
            NewsDetailActivity.this.fullScreenDialog.setPlaybackListener(NewsDetailActivity.this);
            NewsDetailActivity.this.fullScreenDialog.setCurrentVideo(currentVideo);
            NewsDetailActivity.this.fullScreenDialog.setMediaId(NewsDetailActivity.this.playerTag);
            NewsDetailActivity.this.fullScreenDialog.setEpisodeMode(false);
            NewsDetailActivity.this.fullScreenDialog.setHideActions(true);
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
            // Replay rewinds to the start and resumes playback.
            player.seekTo(0);
            player.setPlayWhenReady(true);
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
    private Player.Listener playerEventListener = new Player.Listener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Logger.info(TAG, "onPlayerStateChanged playWhenReady: " + playWhenReady + ", playbackState: " + playbackState);
            isPlaying = playWhenReady;
        }
    };

    private void detachPlayerView(@Nullable ViewGroup playerViewToRemove) {
        // Hands the given group to the player as its container, so the player view shows there. It
        // returns early when the player has no view or the group is null, and it expects player to
        // be set.
        if (player.getPlayerView() == null || null == playerViewToRemove) {
            return;
        }

        player.setPlayerContainer(playerViewToRemove);
    }

    private void pushFragment(MainNewsDetailFragment fragment) {
        fragmentStack.push(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyNightMode(AppPreferences.getInstance().get("night_mode", Boolean.class));
        this.unbinder = ButterKnife.bind(this);
        this.setContentView(R.layout.activity_news_detail);
        // prefs holds the comma-terminated list of read article ids kept by markNewsRead.
        prefs = new app.common.AppPreferences(this);
        Intent intent = getIntent();
        // A missing intent or item closes the screen before the player is set up, so the player
        // calls made during teardown are skipped by their null checks.
        if (intent == null) {
            finish();
            return;
        }
        networkReceiver = new NetworkChangeReceiver(this);
        fullData = intent.getBooleanExtra("full_data", false);
        newsItem = (NewsItem2) intent.getSerializableExtra("KEY_NEWS_ITEM_SELECT");
        if (null == newsItem) {
            finish();
            return;
        }

        // The first item is routed with finish set, so an item handled outside this screen closes
        // it right after that screen is launched.
        openNewsItem(newsItem, true, fullData);
        setupPlayer();
    }


    /**
     * Removes every stacked fragment in one transaction with the slide animations and empties the
     * stack. Errors are only logged, because this runs during onDestroy.
     */
    private void popAllFragments() {
        try {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            while (!fragmentStack.isEmpty()) {
                Fragment fragment = fragmentStack.pop();
                if (fragment != null) {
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
        // Clearing the bundle after super drops the saved fragment and view state, so a recreated
        // activity restores no fragments and rebuilds from the intent in onCreate.
        if (outState != null) {
            outState.clear();
        }
    }

    private void setupPlayer() {
        // The player is fetched under TAG, and onBackPressed releases it under the same key. The
        // two listeners added here are removed in onDestroy.
        playerTag = TAG;
        player = PlayerManager.getPlayer(playerTag);
        player.addPlayerEventListener(playerEventListener);
        player.addControlListener(playbackControlListener);
        player.getPlayerView().setEnabled(true);
        player.setControllerEnabled(true);
        player.bindPlayerView();
    }

    private void playValtelixVideo(NewsItem2 newsItem) {
        // The item is converted to a Video and handed to the app's video opener; nothing plays
        // inside this activity.
        Video video = NewsToVideoConverter.toVideo(newsItem);
        ApplicationController.getInstance().getApiManager().getUtils().openVideo(this, video);
    }

    /** Stops the inline video; the pooled player itself is let go on the last back press. */
    public void releasePlayer() {
        if (null != player) {
            player.setPlayWhenReady(false);
            player.seekTo(0);
        }
    }

    /** Night mode of the article screen, as the news settings keep it (off when never set). */
    private void applyNightMode(Boolean nightMode) {
        getDelegate().setLocalNightMode(Boolean.TRUE.equals(nightMode)
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    public void markNewsRead(int newId) {
        if (prefs == null) {
            return;
        }
        String ids = prefs.getString("KEY_MARK_READ", "");
        // Whole-entry match against the comma-terminated list, so 12 is not found in "112,".
        if (!("," + ids).contains("," + newId + ",")) {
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
        // Only screen 2 creates a fragment. Any other index keeps the previous currentFragment,
        // which is added only if the fragment manager does not hold it yet.
        switch (indexScreen) {
            case 2:
                currentFragment = MainNewsDetailFragment.newInstance();
                break;
            default:
                break;
        }
        if (currentFragment != null && !fragmentManager.getFragments().contains(currentFragment)) {
            try {
                if (!currentFragment.isAdded()) {
                    // Existing arguments are merged: keys in bundle overwrite earlier values and
                    // the other keys stay.
                    if (currentFragment.getArguments() == null) {
                        currentFragment.setArguments(bundle);
                    } else {
                        currentFragment.getArguments().putAll(bundle);
                    }
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.disallowAddToBackStack();
                    // The first fragment appears without animation; later ones slide in.
                    if (!fragmentStack.isEmpty()) {
                        transaction.setCustomAnimations(R.anim.fragment_slide_left, R.anim.fragment_slide_right);
                    }
                    // The fragment is added, not replaced, so earlier articles stay underneath.
                    // Its tag is later used by removeFragmentByTag. commitAllowingStateLoss lets
                    // this run even after state was saved.
                    transaction.add(R.id.fragment_container, currentFragment, currentFragment.tag).commitAllowingStateLoss();

                    // The push comes only after the commit call, so an exception thrown before it
                    // leaves the stack unchanged.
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
        // Stops only when the player reports it is playing, and keeps the position, unlike
        // releasePlayer, which also rewinds.
        if (player.isPlaying()) {
            player.setPlayWhenReady(false);
        }
    }

    @Nullable
    @Override
    public Video getNextVideo() {
        // There is no playlist, so the full-screen dialog gets no next video.
        return null;
    }

    @Nullable
    @Override
    public Video getCurrentVideo() {
        return currentVideo;
    }

    public void onLikeClick(Video video) {

    }

    public void onShareClick(Video video) {

    }

    public void onVideoChanged(Video currentVideo) {

    }

    public void onChannelClick(Video video, int channelId) {

    }

    public void clearFragmentStack() {
        fragmentStack.clear();
    }

    public void goToPrevTab() {
        try {
            // With one fragment left, back closes the screen: currentFragment is cleared, the
            // shared counter is set to 1, and onBackPressed takes its else branch, which releases
            // the player.
            if (fragmentStack.size() == 1) {
                currentFragment = null;
                BackStackState.fragmentCount = 1;
                onBackPressed();
                return;
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Scans the manager's fragments from the last one down and removes the first detail
            // fragment it finds, from both the stack and the manager. Example: the manager holds
            // detail fragments A, B and C; C is removed, currentFragment becomes B and the counter
            // drops by one.
            int size = fragmentManager.getFragments().size();
            if (size > 0) {
                int i = size - 1;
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
                                    // The previous entry is looked up by index in the manager's
                                    // list, not in the stack, and currentFragment changes only
                                    // when that entry is a detail fragment.
                                    if ((fragment2 instanceof BaseFragment) && (fragment2 instanceof MainNewsDetailFragment)) {
                                        currentFragment = (BaseFragment) fragment2;
                                    }
                                } catch (Exception ex) {
                                    Logger.error(TAG, "goToPrevTab : " + ex.toString());
                                }
                            }
                        }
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
        // Requests 21, 31 and 39 are handled alike: on success with data, the chat thread from
        // "thread_id" opens (-1 when the extra is missing) and this screen closes.
        switch (requestCode) {
            case 21:
            case 31:
            case 39:
                if (resultCode == RESULT_OK && data != null) {
                    int threadId = data.getIntExtra("thread_id", -1);
                    AppNavigator.openChatDetail(this, threadId, 1);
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
        if (fragmentStack.size() > 1) {
            goToPrevTab();
        } else {
            if (player != null) {
                // The player is released and the field nulled, so later calls to releasePlayer and
                // pausePlayer do nothing.
                PlayerManager.releasePlayer(playerTag);
                player = null;
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onStop() {
        // Pausing on stop as well as on pause keeps the inline clip from playing while the screen
        // is hidden.
        pausePlayer();
        super.onStop();
    }

    public void removeFragmentByTag(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            // Does nothing when no fragment has the tag. The stack is not touched here, so callers
            // remove the fragment from it themselves.
            fm.beginTransaction().disallowAddToBackStack().setCustomAnimations(R.anim.fragment_slide_left, R.anim.fragment_slide_right).remove(fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Unbind errors are only logged, so the rest of the cleanup still runs.
        if (this.unbinder != null) {
            try {
                this.unbinder.unbind();
            } catch (Exception e) {
                Logger.error(TAG, "onDestroy: " + e.toString());
            }
        }
        popAllFragments();
        currentFragment = null;
        if (networkReceiver != null)
            networkReceiver.unregister();
        networkReceiver = null;


        // Listeners are removed first, so the pause issued by releasePlayer below no longer
        // reaches this activity's callbacks.
        if (player != null && playbackControlListener != null)
            player.removeControlListener(playbackControlListener);
        if (player != null && playerEventListener != null)
            player.removePlayerEventListener(playerEventListener);

        if (fullScreenDialog != null) {
            fullScreenDialog.dismiss();
            fullScreenDialog = null;
        }

        releasePlayer();
        super.onDestroy();
    }

    public void openNewsItem(final NewsItem2 videoId, final boolean finish, boolean fullData) {
        // False from handleNewsItem, meaning a null item or one sent to another screen, finishes
        // the activity when finish is set.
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
    public boolean handleNewsItem(final NewsItem2 videoId, boolean fullData) {
        if (videoId != null) {
            // Source id 444 is checked before the type, so such an item opens as a link whatever
            // its type. Types 151 and 0 come next, then 135. Every other item shows the detail
            // screen, the only path that returns true.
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

    public void showNewsDetail(NewsItem2 videoId, boolean fullData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_NEWS_ITEM_SELECT", videoId);
        bundle.putBoolean("full_data", fullData);
        showFragment(2, bundle);
        // The item is marked read once the fragment is requested, even when showFragment only
        // logged an error.
        markNewsRead(videoId.getId());
    }

    public void openMelvaRexUrl(String url) {
        try {
            // An empty or null url opens nothing.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // Only containment of the portal base is checked: a relative path such as
            // "sport/item.html" gets the base prepended, and so does any full address that lacks
            // that base.
            if (!url.contains("http://newsportal.example/")) {
                url = "http://newsportal.example/" + url;
            }
            ActivityUtils2.openLink(ApplicationController.getInstance(), this, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetworkChanged(boolean connected) {
        Logger.debug(TAG, "Network connection: " + connected);
        if (connected) {
            // On reconnect only the top article is refreshed; on disconnect a snackbar is shown.
            if (!fragmentStack.isEmpty()) {
                MainNewsDetailFragment fragment = fragmentStack.peek();
                if (fragment != null) {
                    fragment.refreshDetail();
                }
            }
        } else {
            CommonUtils.showNoNetworkSnackbar(this);
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onDismiss() {
        // Runs when the full-screen dialog closes. With no inline clip started, nothing happens.
        // Otherwise portrait orientation is restored unless the activity is finishing, and the
        // player goes back into the inline container.
        if (null == newsVideoSource) {
            return;
        }

        if (!isFinishing()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        detachPlayerView(newsVideoSource);
    }

    public void playInlineVideo(NewsData media, ViewGroup valtelixVideoSource) {
        if (null == valtelixVideoSource) {
            return;
        }

        newsVideoSource = valtelixVideoSource;
        // currentVideo is rebuilt from the media URL, used as both link and original path; this is
        // what the full-screen dialog shows.
        currentVideo = new Video();
        currentVideo.setLink(media.getUrl());
        // The title is left empty; the video block's link is the media.
        currentVideo.setTitle("");
        currentVideo.setOriginalPath(media.getUrl());
        // Any current playback is paused and rewound before the new clip. With no player, nothing
        // starts.
        pausePlayer();
        if (player != null && player.getPlayerView() != null) {
            player.seekTo(0);
        }
        if (player == null) {
            return;
        }
        // The clip starts only while the player reports it is not playing: the player moves into
        // this clip's container, loads the URL and starts.
        if (!player.isPlaying()) {
            detachPlayerView(valtelixVideoSource);
            player.playUrl(media.getUrl(), null);
            player.setPlayWhenReady(true);
            isPlaying = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops inline playback as soon as the screen loses focus.
        pausePlayer();
    }
}
