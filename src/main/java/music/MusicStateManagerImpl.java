/*
 * Keeps two listener sets, general and presence, and passes each notification to the registered
 * objects whose type implements the matching interface. register and unregister do the same as
 * addListener and removeListener. Tab reselection reaches only the general set. Channel, video and
 * refresh notifications go to both sets merged, so an object in both is called once.
 */
package music;

import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import listener.ContactChangeListener;
import listener.TabReselectListener;

/** Keeps the registered screens of {@link MusicStateManager} in registration order. */
public class MusicStateManagerImpl implements MusicStateManager {

    /**
     * Copy-on-write: a loop reads a snapshot taken when it starts, so a listener removed during a
     * callback is still called in that loop. Adding an object already present changes nothing.
     */
    private final Set<Object> listeners = new CopyOnWriteArraySet<>();
    private final Set<Object> presenceListeners = new CopyOnWriteArraySet<>();

    @Override
    public void addListener(Object listener) {
        if (listener != null) listeners.add(listener);
    }

    @Override
    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    @Override
    public void register(Object listener) {
        addListener(listener);
    }

    @Override
    public void unregister(Object listener) {
        removeListener(listener);
    }

    @Override
    public void addPresenceListener(Object listener) {
        if (listener != null) presenceListeners.add(listener);
    }

    @Override
    public void removePresenceListener(Object listener) {
        presenceListeners.remove(listener);
    }

    @Override
    public void notifyTabReselected(int tabId, int position) {
        for (Object listener : listeners) {
            // The tabId is not passed on, so every TabReselectListener gets only the position,
            // whichever tab was reselected. Presence listeners are not asked.
            if (listener instanceof TabReselectListener) {
                ((TabReselectListener) listener).onTabReselected(position);
            }
        }
    }

    @Override
    public void addChannel(Channel channel) {
        for (Object listener : allListeners()) {
            if (listener instanceof OnChannelChangedListener) {
                ((OnChannelChangedListener) listener).onChannelCreated(channel);
            }
        }
    }

    @Override
    public void updateChannel(Channel channel) {
        for (Object listener : allListeners()) {
            if (listener instanceof OnChannelChangedListener) {
                ((OnChannelChangedListener) listener).onChannelUpdated(channel);
            }
        }
    }

    /** Each registered screen once, whichever way it registered. */
    private Set<Object> allListeners() {
        // LinkedHashSet puts general listeners first, then presence-only ones, each in insertion
        // order, and drops an object held in both sets. Example: general {A, B} and presence {B,
        // C} give A, B, C. The copy is built anew on each call.
        Set<Object> all = new java.util.LinkedHashSet<>(listeners);
        all.addAll(presenceListeners);
        return all;
    }

    @Override
    public void notifyChannelChanged(Channel channel) {
        for (Object listener : allListeners()) {
            if (listener instanceof ContactChangeListener) {
                ((ContactChangeListener) listener).onChannelSubscribeChanged(channel);
            }
            // Not else-if: an object that implements both interfaces gets both callbacks, the
            // ContactChangeListener one first.
            if (listener instanceof OnChannelChangedListener) {
                ((OnChannelChangedListener) listener).onChannelSubscribeChanged(channel);
            }
        }
    }

    @Override
    public void updateVideo(Video video) {
        for (Object listener : allListeners()) {
            if (listener instanceof ContactChangeListener) {
                ((ContactChangeListener) listener).onVideoLikeChanged(video);
            }
        }
    }

    @Override
    public void addVideoToHistory(Video video) {
        for (Object listener : allListeners()) {
            if (listener instanceof ContactChangeListener) {
                ((ContactChangeListener) listener).onVideoCommentChanged(video);
            }
        }
    }

    @Override
    public void refresh() {
        for (Object listener : allListeners()) {
            if (listener instanceof ContactChangeListener) {
                ((ContactChangeListener) listener).onInternetChanged();
            }
        }
    }
}
