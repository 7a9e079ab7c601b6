package app.event;

import org.greenrobot.eventbus.EventBus;

public abstract class EventBusHelper {
    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    /**
     * Removes a delivered sticky event, so it is not handed again on the next register. Null
     * events are dropped here, so callers may pass a possibly-null object.
     */
    public static void post(Object obj) {
        if (obj != null) {
            getEventBus().removeStickyEvent(obj);
        }
    }
}
