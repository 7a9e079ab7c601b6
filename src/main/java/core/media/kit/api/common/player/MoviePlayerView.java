package core.media.kit.api.common.player;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;

/**
 * The film player's surface: the video with its controls, and a cover image shown until the
 * first frame appears.
 */
public class MoviePlayerView extends FrameLayout {
    private final StyledPlayerView playerView;
    private final ImageView cover;
    private boolean fullscreen;

    public MoviePlayerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        playerView = new StyledPlayerView(context);
        addView(playerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void attach(Player player) {
        playerView.setPlayer(player);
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
}
