package music;

import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;

/**
 * The app's registry of screens that follow shared state (music, presence, channel, news and tab
 * events). Screens add themselves when they start and remove themselves when they stop; the app
 * keeps one instance (ApplicationController.getMusicStateManager()).
 */
public interface MusicStateManager {

    void addListener(Object listener);

    void removeListener(Object listener);

    void register(Object listener);

    void unregister(Object listener);

    void addPresenceListener(Object listener);

    void removePresenceListener(Object listener);

    /** Tells the registered pages (listener.TabReselectListener) that the tab {@code tabId} was selected again at page {@code position}. */
    void notifyTabReselected(int tabId, int position);

    /** Tells the registered channel listeners that the user created {@code channel}. */
    void addChannel(Channel channel);

    /** Tells the registered channel listeners that the user changed {@code channel}. */
    void updateChannel(Channel channel);

    /** Tells the registered screens (listener.ContactChangeListener) that the user (un)subscribed {@code channel}. */
    void notifyChannelChanged(Channel channel);

    /** Tells the registered screens that the like state of {@code video} changed. */
    void updateVideo(Video video);

    /** Tells the registered screens that a comment was added to {@code video}. */
    void addVideoToHistory(Video video);

    /** Tells the registered screens that the connection changed; they reload what failed. */
    void refresh();

    /** A screen that shows the user's channel. */
    interface OnChannelChangedListener {
        void onChannelCreated(Channel channel);

        void onChannelUpdated(Channel channel);

        default void onChannelDeleted(Channel channel) {
        }

        /** The user followed or unfollowed {@code channel}. */
        default void onChannelSubscribeChanged(Channel channel) {
        }
    }
}
