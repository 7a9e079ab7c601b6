package events;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Registers the feed screens with the app's event bus (the default EventBus) while they are shown.
 * A screen with no event handlers of its own is left out rather than refused.
 */
public final class FeedEventHub {
    private FeedEventHub() {
    }

    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (subscriber == null || bus.isRegistered(subscriber)) return;
        try {
            bus.register(subscriber);
        } catch (EventBusException noHandlers) {
            // nothing to deliver to this screen
        }
    }

    public static void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (subscriber != null && bus.isRegistered(subscriber)) bus.unregister(subscriber);
    }
}
