package player;

import android.view.View;
import android.view.ViewGroup;

import xyz.doikki.videoplayer.player.BaseVideoView;

/**
 * Helpers for the shared video view that moves between rows and screens.
 */
public final class PlayerUtils {
    private PlayerUtils() {
    }

    /** Detaches the view from its parent, if it has one, so it can be added elsewhere. */
    public static void removeFromParent(View view) {
        if (view == null) return;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Stops and releases the player of the view and detaches the view. */
    public static void release(BaseVideoView<?> videoView) {
        if (videoView == null) return;
        videoView.release();
        removeFromParent(videoView);
    }
}
