package app.callback2;

import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;

/**
 * Presence flags for online and typing, plus the feed they apply to.
 */
public interface FeedPresenceListener {
    default void onPresenceChanged(boolean online, boolean typing) {
    }

    default void onFeedPresence(FeedModelOnMedia feed) {
    }

    // The feed events that AppEventDispatcher sends to its feed listeners.
    default void onFeedOnMediaChanged(boolean titleChange, boolean statusChange) {
    }

    default void onPostFeedSuccess(FeedModelOnMedia newFeed) {
    }
}
