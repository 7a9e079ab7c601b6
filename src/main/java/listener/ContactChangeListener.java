package listener;

import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;

/**
 * A screen registered with the app's MusicStateManager that follows changes to videos and channels
 * made elsewhere (like, share, save, watch later, comments, channel subscription) and the return of
 * the connection. Each screen overrides the events it shows.
 */
public interface ContactChangeListener {
    default void onVideoLikeChanged(Video video) {
    }

    default void onVideoShareChanged(Video video) {
    }

    default void onVideoSaveChanged(Video video) {
    }

    default void onVideoWatchLaterChanged(Video video) {
    }

    default void onVideoCommentChanged(Video video) {
    }

    default void onChannelSubscribeChanged(Channel channel) {
    }

    default void onInternetChanged() {
    }
}
