package core.media.kit.api.common.player;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ForwardingPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.FlagSet;
import com.jalrolix.mocha.ui.view.tab_video.CampaignLayout;
import com.jalrolix.mocha.ui.view.tab_video.VideoPlaybackControlView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.halotel.superapp.R;

/**
 * The film player's surface: the video with its controls, and a cover image shown until the
 * first frame appears.
 */
public class MoviePlayerView extends FrameLayout {
    private final StyledPlayerView playerView;
    private final ImageView cover;
    private final CampaignLayout campaignLayout;
    private final TextView more;
    private boolean fullscreen;
    private GestureDetector gestureDetector;
    private VideoPlaybackControlView.Callback controlCallback;
    private NavigationPlayer navigationPlayer;
    private boolean episodeVisible;
    private boolean expandedEpisode;
    private boolean showPreviousAndNext;
    private boolean nextEnabled = true;
    private boolean previousEnabled = true;
    private ProgressBar volumeBar;
    private final Runnable hideVolume = () -> {
        if (volumeBar != null) volumeBar.setVisibility(View.GONE);
    };

    public MoviePlayerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        playerView = new StyledPlayerView(context);
        addView(playerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        campaignLayout = new CampaignLayout(context);
        addView(campaignLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        playerView.setControllerVisibilityListener((StyledPlayerView.ControllerVisibilityListener) this::onControllerVisibilityChanged);
        // the controls' more button (the screen's options), before the bar's own overflow button, which stays last
        more = new TextView(context);
        more.setId(R.id.button_more);
        more.setText("More");
        more.setTextColor(Color.WHITE);
        more.setGravity(Gravity.CENTER);
        ViewGroup basicControls = playerView.findViewById(com.google.android.exoplayer2.ui.R.id.exo_basic_controls);
        basicControls.addView(more, basicControls.getChildCount() - 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The campaign text shown over the video (the tab video's player). */
    public CampaignLayout getCampaignLayout() {
        return campaignLayout;
    }

    void attach(Player player) {
        navigationPlayer = new NavigationPlayer(player);
        playerView.setPlayer(navigationPlayer);
    }

    /**
     * Shows the cover over the player now.
     */
    public void setCover(String url) {
        cover.setVisibility(View.VISIBLE);
        Glide.with(cover).load(url).into(cover);
    }

    /**
     * Loads a new cover; it shows until the next first frame.
     */
    public void updateCover(String url) {
        setCover(url);
    }

    void hideCover() {
        cover.setVisibility(View.GONE);
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        playerView.setResizeMode(fullscreen ? AspectRatioFrameLayout.RESIZE_MODE_FIT : AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
    }

    public void setUseController(boolean useController) {
        playerView.setUseController(useController);
    }

    /**
     * Whether the controls hide by themselves after a while (false: they stay until hidden).
     */
    public void setAutoHideController(boolean autoHide) {
        playerView.setControllerShowTimeoutMs(autoHide ? StyledPlayerControlView.DEFAULT_SHOW_TIMEOUT_MS : 0);
    }

    /**
     * The view that carries the playback controls.
     */
    public View getController() {
        return playerView;
    }

    /**
     * Redraws the current frame after the screen comes back.
     */
    public void refresh() {
        Player player = playerView.getPlayer();
        playerView.setPlayer(null);
        playerView.setPlayer(player);
    }

    /**
     * Fits the video to the frame for the given aspect ratio (width / height).
     */
    public void setRefreshMode(float aspectRatio) {
        playerView.setResizeMode(aspectRatio >= 1f ? AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH : AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    void showControls() {
        playerView.showController();
    }

    void hideControls() {
        playerView.hideController();
    }

    /**
     * Where the controls' events go (the player controller hands them to its callbacks).
     */
    void setControlCallback(VideoPlaybackControlView.Callback controlCallback) {
        this.controlCallback = controlCallback;
    }

    /** The controls' full screen button (shown once it is heard). */
    void setFullscreenButtonClickListener(StyledPlayerView.FullscreenButtonClickListener listener) {
        playerView.setFullscreenButtonClickListener(listener);
    }

    /**
     * Touches go to the detector first (the full screen player turns swipes into showing or hiding
     * its episodes); a gesture it takes is not seen by the controls.
     */
    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * With true the video fills a wide (21:9) screen, cropping its edges; otherwise it fits.
     */
    public void setResize219(boolean resize) {
        playerView.setResizeMode(resize ? AspectRatioFrameLayout.RESIZE_MODE_ZOOM : AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    /**
     * Shows the controls of a paused video (with its play button).
     */
    public void showPauseState() {
        playerView.showController();
    }

    /**
     * A locked player hides its controls and does not show them on a tap.
     */
    public void setLockController(boolean locked) {
        if (locked) playerView.hideController();
        playerView.setUseController(!locked);
    }

    /**
     * Whether the episode strip is shown with the controls; while it is, hiding the controls hides
     * it too.
     */
    public void setEpisodeVisible(boolean episodeVisible) {
        this.episodeVisible = episodeVisible;
    }

    /**
     * Whether the episode list is opened over the player; the strip then no longer follows the
     * controls.
     */
    public void setExpandedEpisode(boolean expandedEpisode) {
        this.expandedEpisode = expandedEpisode;
    }

    private void onControllerVisibilityChanged(int visibility) {
        if (controlCallback == null || expandedEpisode) return;
        if (visibility == View.VISIBLE) {
            controlCallback.onShowEpisodesAnimated();
        } else if (episodeVisible) {
            controlCallback.onHideEpisodesAnimated();
        }
    }

    /**
     * Shows the previous and next buttons; they then go to the controller's callbacks instead of
     * the player's own playlist.
     */
    public void setVisiblePreviousAndNextButton(boolean visible) {
        showPreviousAndNext = visible;
        playerView.setShowPreviousButton(visible);
        playerView.setShowNextButton(visible);
        updateNavigation();
    }

    public void setEnableNextButton(boolean enabled) {
        nextEnabled = enabled;
        updateNavigation();
    }

    public void setEnablePreviousButton(boolean enabled) {
        previousEnabled = enabled;
        updateNavigation();
    }

    private void updateNavigation() {
        if (navigationPlayer != null) navigationPlayer.notifyCommandsChanged();
    }

    public void setErrorVisible(boolean visible) {
        View error = playerView.findViewById(com.google.android.exoplayer2.ui.R.id.exo_error_message);
        if (error != null) error.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showLoading() {
        setLoading(true);
    }

    void setLoading(boolean loading) {
        View buffering = playerView.findViewById(com.google.android.exoplayer2.ui.R.id.exo_buffering);
        if (buffering != null) buffering.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * While the auto-next count down shows over the player, its controls are hidden.
     */
    public void setCountDown(boolean countDown) {
        if (countDown) playerView.hideController();
    }

    /**
     * The button that opens the choice of quality (the controls' settings button).
     */
    public View getQualityView() {
        return playerView.findViewById(com.google.android.exoplayer2.ui.R.id.exo_settings);
    }

    /**
     * The controls' more button, which opens the screen's options.
     */
    View getMoreView() {
        return more;
    }

    /**
     * Shows the volume level for a moment.
     */
    public void showVolume(int volume, int maxVolume) {
        if (volumeBar == null) {
            volumeBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            int width = (int) (160 * getResources().getDisplayMetrics().density);
            LayoutParams lp = new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            lp.topMargin = (int) (24 * getResources().getDisplayMetrics().density);
            addView(volumeBar, lp);
        }
        volumeBar.setMax(Math.max(maxVolume, 1));
        volumeBar.setProgress(volume);
        volumeBar.setVisibility(View.VISIBLE);
        removeCallbacks(hideVolume);
        postDelayed(hideVolume, 1500);
    }

    /**
     * The player as the controls see it: while previous / next are shown, those buttons are
     * offered as the view allows and go to the control callback.
     */
    private class NavigationPlayer extends ForwardingPlayer {
        private final java.util.List<Player.Listener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

        NavigationPlayer(Player player) {
            super(player);
        }

        @Override
        public void addListener(Player.Listener listener) {
            super.addListener(listener);
            listeners.add(listener);
        }

        @Override
        public void removeListener(Player.Listener listener) {
            super.removeListener(listener);
            listeners.remove(listener);
        }

        @Override
        public boolean isCommandAvailable(int command) {
            if (showPreviousAndNext && isNext(command)) return nextEnabled;
            if (showPreviousAndNext && isPrevious(command)) return previousEnabled;
            return super.isCommandAvailable(command);
        }

        @Override
        public Commands getAvailableCommands() {
            Commands commands = super.getAvailableCommands();
            if (!showPreviousAndNext) return commands;
            return commands.buildUpon()
                    .removeAll(COMMAND_SEEK_TO_NEXT, COMMAND_SEEK_TO_NEXT_MEDIA_ITEM, COMMAND_SEEK_TO_PREVIOUS, COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM)
                    .addIf(COMMAND_SEEK_TO_NEXT, nextEnabled)
                    .addIf(COMMAND_SEEK_TO_NEXT_MEDIA_ITEM, nextEnabled)
                    .addIf(COMMAND_SEEK_TO_PREVIOUS, previousEnabled)
                    .addIf(COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM, previousEnabled)
                    .build();
        }

        @Override
        public void seekToNext() {
            if (showPreviousAndNext && controlCallback != null) controlCallback.onNext();
            else super.seekToNext();
        }

        @Override
        public void seekToPrevious() {
            if (showPreviousAndNext && controlCallback != null) controlCallback.onPrevious();
            else super.seekToPrevious();
        }

        private boolean isNext(int command) {
            return command == COMMAND_SEEK_TO_NEXT || command == COMMAND_SEEK_TO_NEXT_MEDIA_ITEM;
        }

        private boolean isPrevious(int command) {
            return command == COMMAND_SEEK_TO_PREVIOUS || command == COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM;
        }

        /** Tells the controls that the buttons they may offer have changed. */
        void notifyCommandsChanged() {
            Commands commands = getAvailableCommands();
            Events events = new Events(new FlagSet.Builder().add(EVENT_AVAILABLE_COMMANDS_CHANGED).build());
            for (Player.Listener listener : listeners) {
                listener.onAvailableCommandsChanged(commands);
                listener.onEvents(this, events);
            }
        }
    }
}
