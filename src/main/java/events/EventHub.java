package events;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus under the name some screens use: the default EventBus, so events posted
 * here reach every subscriber registered on EventBus.getDefault() and the other way round.
 */
public final class EventHub {
    private EventHub() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
