package hq;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus: one instance, handing every call on to the default EventBus.
 * m/s post an event, p posts a sticky one, r/u register and unregister a subscriber and k tells
 * whether one is registered.
 */
public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    public static c_2 c() {
        return INSTANCE;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public void m(Object event) {
        post(event);
    }

    public void s(Object event) {
        post(event);
    }

    public void p(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    public void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public void r(Object subscriber) {
        register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void u(Object subscriber) {
        unregister(subscriber);
    }

    public boolean k(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }
}
