package lib.core.common.base.event;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the rows on show that the video banner was dismissed (closed or acted on in one row), so
 * every attached row hides its banner.
 */
public final class BannerEventManager {
    private static final BannerEventManager INSTANCE = new BannerEventManager();
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public interface Listener {
        void onDismiss(String fakeCode);
    }

    public static BannerEventManager getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void notifyDismiss(String fakeCode) {
        for (Listener listener : listeners) {
            listener.onDismiss(fakeCode);
        }
    }
}
