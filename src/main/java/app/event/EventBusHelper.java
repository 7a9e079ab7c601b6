package app.event;

import hq.c_2;

public abstract class EventBusHelper {
    public static c_2 getEventBus() {
        return c_2.c();
    }

    /**
     * Null events are dropped here, so callers may pass a possibly-null object.
     */
    public static void post(Object obj) {
        if (obj != null) {
            getEventBus().s(obj);
        }
    }
}
