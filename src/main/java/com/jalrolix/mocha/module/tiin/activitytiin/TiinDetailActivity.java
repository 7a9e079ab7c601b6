/*
 * Shows news-article detail screens as a stack of MainTiinDetailFragment instances and plays
 * inline video through one pooled player. onCreate reads the Article from the launch intent and
 * passes it through openModule, handleModule, showModuleFragment and showFragment, which adds a
 * fragment to fragment_container and pushes it onto fragmentStack. Type 94 articles are instead
 * converted to a Video and handed off, after which the activity finishes. Back presses pop detail
 * fragments while more than one is stacked, and the last one releases the player. loadVideo and
 * the full-screen dialog move the player view between containers, and network changes either
 * reload the top fragment or show a snackbar.
 */
package com.jalrolix.mocha.module.tiin.activitytiin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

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
import com.jalrolix.mocha.module.newdetails.utils.BackStackState;
import com.jalrolix.mocha.module.newdetails.utils.NetworkChangeReceiver;
import com.jalrolix.mocha.ui.VideoViewCustom;
import com.jalrolix.mocha.module.tiin.base.BaseFragment;
import com.jalrolix.mocha.module.tiin.base.TiinBaseView;
import com.jalrolix.mocha.module.tiin.detailtiin.maindetailtiin.fragment.MainTiinDetailFragment;
import com.jalrolix.mocha.ui.tabvideo.listener.FullScreenDialogListener;
import com.jalrolix.mocha.ui.tabvideo.listener.PlaylistProvider;
import com.jalrolix.mocha.ui.tabvideo.listener.VideoActionListener;
import com.jalrolix.mocha.ui.tabvideo.playVideo.dialog.VideoFullScreenPlayerDialog;
import com.jalrolix.mocha.ui.view.tab_video.VideoPlaybackControlView;

import com.jalrolix.mocha.util.Logger;

import app.common.AppPreferences;
import app.common.CommonUtils;
import app.home.model.Article;
import core.media.kit.api.common.player.PlayerController;
import core.media.kit.api.common.player.PlayerManager;
import newsmodel.NewsData;

import java.util.Stack;

public class TiinDetailActivity extends BaseSlidingFragmentActivity implements TiinBaseView, NetworkChangeReceiver.NetworkChangeListener,
        PlaylistProvider, VideoActionListener, FullScreenDialogListener {
    /**
     * Besides logging, this value becomes currentTag, the key under which the pooled player is
     * fetched in setupPlayer and released in releasePlayer and onBackPressed.
     */
    private static final String TAG = TiinDetailActivity.class.getSimpleName();


    /**
     * The fragment most recently created by showFragment or made current by goToPrevTab;
     * showFragment builds a new one only for type 4 and otherwise reuses this one.
     */
    public BaseFragment currentFragment = null;
    Article moduleData;
    /**
     * Holds the detail fragments in the order showFragment added them; its size decides whether
     * back removes one fragment or leaves the activity.
     */
    Stack<MainTiinDetailFragment> fragmentStack = new Stack<>();
    private Unbinder unbinder;
    boolean fromTiin = false;
    public Video video;
    private VideoFullScreenPlayerDialog fullScreenDialog;
    private ViewGroup dialogHolder;
    private Stack<VideoViewCustom> videoStack = new Stack<>();
    /**
     * Set in setupPlayer; the full-screen dialog also gets it as its media id.
     */
    private String currentTag;
    /**
     * Null until setupPlayer runs and again after either release path, which is why most callers
     * check it first.
     */
    PlayerController playerManager;
    /**
     * Tracks the player's last requested play state, written by playerEventListener and by
     * loadVideo.
     */
    public boolean playWhenReady = false;
    NetworkChangeReceiver networkReceiver = null;

    /**
     * Forwards the player's on-screen controls to playerManager and opens the full-screen dialog.
     */
    private VideoPlaybackControlView.ControlListener playbackControlListener = new VideoPlaybackControlView.SimpleControlListener() {

        @Override
        public void onReplayClick() {
            super.onReplayClick();
            // Rewinding to 0 and then requesting play restarts the video from the beginning
            // instead of leaving it at its end.
            playerManager.seekTo(0);
            playerManager.setPlayWhenReady(true);
        }

        @Override
        public void onQualityClick() {
            super.onQualityClick();
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onMoreClick() {
            super.onMoreClick();
        }

        @Override
        public void onPlayPauseClick(boolean isPlaying) {
            super.onPlayPauseClick(isPlaying);
            if (playerManager != null) {
                playerManager.setPlayWhenReady(isPlaying);
            }

        }

        @Override
        public void onFullScreenClick() {
            // Without a video from loadVideo, the dialog would have nothing to play, so the click
            // is ignored.
            if (video == null) {
                return;
            }
            // Dismissing any earlier dialog keeps at most one full-screen dialog alive, since the
            // field only holds the newest one.
            if (fullScreenDialog != null) {
                fullScreenDialog.dismiss();
            }
            fullScreenDialog = new VideoFullScreenPlayerDialog(TiinDetailActivity.this);
            boolean landscape = video != null && video.isVideoLandscape();
            // The activity serves as the dialog's action, playback and related-video listener, so
            // the dialog gets its current video from getCurrentVideo and its next video from
            // getNextVideo.
            fullScreenDialog.setActionListener(TiinDetailActivity.this);
            fullScreenDialog.setPlaybackListener(TiinDetailActivity.this);
            fullScreenDialog.setRelatedVideoProvider(TiinDetailActivity.this);
            fullScreenDialog.setCurrentVideo(video);
            fullScreenDialog.setMediaId(currentTag);
            fullScreenDialog.setHideActions(true);
            fullScreenDialog.setEpisodeMode(false);
            fullScreenDialog.setLandscape(landscape);
            fullScreenDialog.show();
        }
    };


    private Player.Listener playerEventListener = new Player.Listener() {


        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Logger.info(TAG, "onPlayerStateChanged playWhenReady: " + playWhenReady + ", playbackState: " + playbackState);
            // Copies the player's reported play state into the activity field of the same name,
            // which the parameter shadows.
            TiinDetailActivity.this.playWhenReady = playWhenReady;
        }
    };


    /**
     * Makes relayGroup the player's container, moving the player view into it; nothing happens
     * when there is no player view or no group.
     */
    private void detachPlayerFromGroup(ViewGroup relayGroup) {
        if (playerManager.getPlayerView() == null || relayGroup == null) {
            return;
        }
        playerManager.setPlayerContainer(relayGroup);
    }


    private void pushFragment(MainTiinDetailFragment fragment) {
        fragmentStack.push(fragment);
    }

    /**
     * Pops every tracked fragment and removes them all in one commit, leaving fragmentStack empty.
     * Any exception is logged and not thrown.
     */
    private void removeAllFragments() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();

            while (!fragmentStack.isEmpty()) {
                Fragment fragment = fragmentStack.pop();
                if (fragment != null) {
                    ft.disallowAddToBackStack().setCustomAnimations(R.anim.fragment_slide_left, R.anim.fragment_slide_right).remove(fragment);
                }

            }

            ft.commit();
        } catch (Exception ex) {
            Logger.error(TAG, ex.toString());
        }

    }

    private void clearVideoStack() {
        videoStack.clear();
    }

    /**
     * Must run before loadVideo, which does nothing while playerManager is null. The two listeners
     * registered here are the ones onDestroy removes.
     */
    private void setupPlayer() {
        currentTag = TAG;
        playerManager = PlayerManager.getPlayer(currentTag);
        playerManager.addPlayerEventListener(playerEventListener);
        playerManager.addControlListener(playbackControlListener);
        playerManager.getPlayerView().setEnabled(true);
        playerManager.setControllerEnabled(true);
        playerManager.bindPlayerView();
    }

    private void openVideoFromModule(Article moduleData) {
        Video video = NewsToVideoConverter.convertToVideo(moduleData);
        ApplicationController.getInstance().getApiManager().getUtils().openVideo(this, video);
    }

    /**
     * Skips fragments the FragmentManager already holds, and merges the bundle into existing
     * arguments. The slide animation is used only when fragmentStack is non-empty. For example,
     * the first call adds with no animation and the stack size becomes 1; a second call slides in
     * and the size becomes 2.
     */
    public void showFragment(int type, Bundle bundle) {
        if (type == 4) {
            currentFragment = MainTiinDetailFragment.newInstance(bundle);
        }
        if (currentFragment != null && !getSupportFragmentManager().getFragments().contains(currentFragment)) {
            try {
                if (!currentFragment.isAdded()) {
                    if (currentFragment.getArguments() == null) {
                        currentFragment.setArguments(bundle);
                    } else {
                        currentFragment.getArguments().putAll(bundle);
                    }

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.disallowAddToBackStack();

                    boolean wasBackStrackEmpty = true;
                    if (fragmentStack != null && !fragmentStack.isEmpty()) {
                        wasBackStrackEmpty = false;
                    }
                    if (!wasBackStrackEmpty) {
                        transaction.setCustomAnimations(R.anim.fragment_slide_left, R.anim.fragment_slide_right);
                    }
                    // commitAllowingStateLoss lets the add go through even after the state has
                    // been saved, where a plain commit would throw.
                    transaction.add(R.id.fragment_container, currentFragment, BaseFragment.TAG).commitAllowingStateLoss();

                    if (currentFragment != null && (currentFragment instanceof MainTiinDetailFragment)) {
                        pushFragment((MainTiinDetailFragment) currentFragment);
                    }
                }
            } catch (IllegalStateException e) {
                Logger.logError(TAG, "showFragment", e);
            } catch (RuntimeException e) {
                Logger.logError(TAG, "showFragment", e);
            } catch (Exception e) {
                Logger.logError(TAG, "showFragment", e);
            }
        }
    }

    /**
     * Pauses only a player that is playing; onPause, onStop and loadVideo all rely on this.
     */
    public void pausePlayer() {
        if (playerManager != null && playerManager.isPlaying()) {
            playerManager.setPlayWhenReady(false);
        }
    }

    public void clearFragmentStack() {
        fragmentStack.clear();
    }

    @Override
    public Video getCurrentVideo() {
        return video;
    }

    @Override
    public Video getNextVideo() {
        return null;
    }

    /**
     * With a single fragment it clears currentFragment and defers to onBackPressed, which then
     * leaves the activity. Otherwise it scans the manager's fragments from last to first and
     * removes the topmost detail fragment from both lists. The detail fragment just below it
     * becomes current. Example: with detail fragments at indexes 0 to 2, index 2 is removed, index
     * 1 becomes current, and fragmentStack drops to size 2.
     */
    public void goToPrevTab() {
        try {
            if (fragmentStack.size() == 1) {
                currentFragment = null;
                onBackPressed();
                BackStackState.fragmentCount = 1;
            } else {
                FragmentManager fragmentManager = getSupportFragmentManager();
                int count = fragmentManager.getFragments().size();
                if (count > 0) {
                    for (int i = count - 1; i >= 0; i--) {
                        Fragment fragment = fragmentManager.getFragments().get(i);
                        if (fragment != null && (fragment instanceof MainTiinDetailFragment)) {
                            fragmentStack.remove(fragment);
                            removeFragmentByTag(fragment.getTag());
                            if (i > 0 && i - 1 >= 0) {
                                try {
                                    // removeFragmentByTag commits asynchronously, so the manager's
                                    // list still holds the removed fragment here and i - 1 points
                                    // at the one below it.
                                    Fragment prevFragment = fragmentManager.getFragments().get(i - 1);
                                    if (prevFragment instanceof BaseFragment && prevFragment instanceof MainTiinDetailFragment) {
                                        currentFragment = (BaseFragment) prevFragment;
                                    }
                                } catch (Exception ex) {
                                    Logger.error(TAG, "goToPrevTab : " + ex.toString());
                                }
                            }
                            BackStackState.fragmentCount--;
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Logger.error(TAG, "goToPrevTab : " + ex.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request codes 21, 31 or 39 with an OK result, opens the chat for the returned
        // thread_id (default -1) and closes this screen.
        if (resultCode == RESULT_OK && data != null
                && (requestCode == 21 || requestCode == 31 || requestCode == 39)) {
            int threadId = data.getIntExtra("thread_id", -1);
            AppNavigator.openChatDetail(this, threadId, 1);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Only the last detail fragment releases the player and leaves; any earlier one is popped
        // by goToPrevTab.
        if (fragmentStack.size() > 1) {
            goToPrevTab();
        } else {
            if (playerManager != null) {
                // The pooled player is let go under the same key that setupPlayer used to fetch
                // it.
                PlayerManager.releasePlayer(currentTag);
                playerManager = null;
            }
            clearVideoStack();
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        setContentView(R.layout.activity_news_detail);
        new AppPreferences(this);
        networkReceiver = new NetworkChangeReceiver(this);
        Intent intent = getIntent();
        // When the intent or its article is missing, the activity finishes before the player is
        // fetched.
        if (intent == null) {
            finish();
            return;
        }

        fromTiin = intent.getBooleanExtra("fromTiin", false);
        moduleData = (Article) intent.getSerializableExtra("module");
        if (moduleData == null) {
            finish();
            return;
        }
        // Passing true finishes the activity when the article is a type 94 video, but setupPlayer
        // below still runs, and onDestroy then releases that player.
        openModule(moduleData, true, fromTiin);

        setupPlayer();
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (Exception e) {
                Logger.error(TAG, "onDestroy: " + e.toString());
            }
        }
        clearVideoStack();
        removeAllFragments();
        currentFragment = null;
        // The listeners are removed before releasePlayer because releasePlayer sets playerManager
        // to null, which would skip these removals.
        if (playerManager != null && playbackControlListener != null) {
            playerManager.removeControlListener(playbackControlListener);
        }
        if (playerManager != null && playerEventListener != null) {
            playerManager.removePlayerEventListener(playerEventListener);
        }
        if (fullScreenDialog != null) {
            fullScreenDialog.dismiss();
            fullScreenDialog = null;
        }
        releasePlayer();
        if (networkReceiver != null) {
            networkReceiver.unregister();
        }
        networkReceiver = null;
        super.onDestroy();
    }

    /**
     * Does nothing unless loadVideo has stored an inline container. It restores portrait
     * orientation unless the activity is finishing, then puts the player back into that container.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onDismiss() {
        if (dialogHolder == null) {
            return;
        }
        if (!isFinishing())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        detachPlayerFromGroup(dialogHolder);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // nothing is restored from the saved state
        if (outState != null) {
            // Clearing the bundle also drops the fragment state written by super, so a recreated
            // activity rebuilds its screen from the intent extras.
            outState.clear();
        }
    }

    @Override
    public void onStop() {
        pausePlayer();
        super.onStop();
    }

    /**
     * Removes only the first fragment found under the tag. Every fragment added by showFragment
     * shares BaseFragment.TAG.
     */
    public void removeFragmentByTag(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment mFragment = fm.findFragmentByTag(tag);
        if (mFragment != null) {
            fm.beginTransaction()
                    .disallowAddToBackStack()
                    .setCustomAnimations(R.anim.fragment_slide_left, R.anim.fragment_slide_right)
                    .remove(mFragment).commit();
        }
    }

    /**
     * Builds a minimal Video with a blank title so the full-screen dialog has something to show.
     * It then pauses and rewinds, and, if the player is not playing, moves the player into
     * dialogHolder and starts the URL. A null holder leaves the current video untouched.
     */
    public void loadVideo(NewsData moduleData, ViewGroup dialogHolder) {
        if (dialogHolder == null) {
            return;
        }
        this.dialogHolder = dialogHolder;
        this.video = new Video();
        video.setLink(moduleData.getUrl());
        video.setTitle("");
        video.setOriginalPath(moduleData.getUrl());
        pausePlayer();
        if (playerManager != null && playerManager.getPlayerView() != null) {
            playerManager.seekTo(0);
        }
        if (playerManager != null && !playerManager.isPlaying()) {
            detachPlayerFromGroup(dialogHolder);
            playerManager.playUrl(moduleData.getUrl(), null);
            playerManager.setPlayWhenReady(true);
            playWhenReady = true;
        }
    }

    @Override
    public void onNetworkChanged(boolean isHas) {
        // When the connection returns, only the top fragment reloads its first page. Losing the
        // connection shows a snackbar.
        if (isHas) {
            if (!fragmentStack.isEmpty()) {
                MainTiinDetailFragment currentFragment = fragmentStack.peek();
                if (currentFragment != null) {
                    currentFragment.reloadFirstPage();
                }
            }
        } else {
            CommonUtils.showNoNetworkSnackbar(this);
        }
    }

    /**
     * Passing finishOnFail as false lets a caller keep the activity open when handleModule shows
     * nothing.
     */
    public void openModule(Article moduleData, boolean finishOnFail, boolean fromTiin) {
        if (!handleModule(moduleData, fromTiin)) {
            if (finishOnFail) {
                finish();
            }
        }
    }

    /**
     * Returns true only when a detail fragment was shown. A null article or a type 94 video
     * returns false.
     */
    public boolean handleModule(Article module, boolean fromTiin) {
        if (module != null) {
            // type 94 is played as a video instead of opening the detail screen
            if (module.getType() == 94) {
                openVideoFromModule(module);
                return false;
            } else {
                showModuleFragment(module, fromTiin);
                return true;
            }
        }
        return false;
    }

    public void showModuleFragment(Article moduleData, boolean fromTiin) {
        Bundle bundle = new Bundle();
        // Uses the same keys as the launch intent, so the fragment reads "fromTiin" and "module"
        // from its arguments.
        bundle.putBoolean("fromTiin", fromTiin);
        bundle.putSerializable("module", moduleData);
        showFragment(4, bundle);
    }

    /**
     * Stops and rewinds before returning the player to the pool, then sets the field to null so
     * later calls, such as onDestroy after onBackPressed, do nothing.
     */
    public void releasePlayer() {
        if (playerManager != null) {
            playerManager.setPlayWhenReady(false);
            playerManager.seekTo(0);
            PlayerManager.releasePlayer(currentTag);
            playerManager = null;
        }
    }

    @Override
    public void onVideoLike(Video mVideo) {

    }

    @Override
    public void onVideoClick(Video mVideo, int position) {

    }

    @Override
    public void onVideoShare(Video mVideo) {

    }

    @Override
    public void onVideoComment(Video mVideo) {

    }
}
