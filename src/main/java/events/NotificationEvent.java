package events;

/**
 * Posted to the home screen when what it shows is out of date: a new notification arrived, the
 * feature menu must be rebuilt (a package, purchase or saving total changed), the list should
 * scroll back to the top, pending loads should be dropped, or a sign-in just happened. Setters
 * return the event so it is built inline where it is posted.
 */
public class NotificationEvent {
    private boolean hasNotify;
    private boolean reloadFeatures;
    private boolean scrollToTop;
    private boolean clearPendingLoads;
    private boolean loginEvent;

    public NotificationEvent setHasNotify(boolean hasNotify) {
        this.hasNotify = hasNotify;
        return this;
    }

    public boolean isHasNotify() {
        return hasNotify;
    }

    /**
     * The feature menu is rebuilt from fresh data.
     */
    public NotificationEvent setRefresh(boolean refresh) {
        this.reloadFeatures = refresh;
        return this;
    }

    /**
     * Same as setRefresh, under the name the purchase screens use.
     */
    public NotificationEvent setReload(boolean reload) {
        this.reloadFeatures = reload;
        return this;
    }

    /**
     * Same as setRefresh, under the name the saving screen uses after storing a new total.
     */
    public NotificationEvent withFlag(boolean flag) {
        this.reloadFeatures = flag;
        return this;
    }

    public boolean shouldReloadFeatures() {
        return reloadFeatures;
    }

    public NotificationEvent setScrollToTop(boolean scrollToTop) {
        this.scrollToTop = scrollToTop;
        return this;
    }

    public boolean shouldScrollToTop() {
        return scrollToTop;
    }

    public NotificationEvent setClearPendingLoads(boolean clearPendingLoads) {
        this.clearPendingLoads = clearPendingLoads;
        return this;
    }

    public boolean shouldClearPendingLoads() {
        return clearPendingLoads;
    }

    public NotificationEvent setLoginEvent(boolean loginEvent) {
        this.loginEvent = loginEvent;
        return this;
    }

    public boolean isLoginEvent() {
        return loginEvent;
    }

    @Override
    public String toString() {
        return "NotificationEvent{hasNotify=" + hasNotify + ", reloadFeatures=" + reloadFeatures
                + ", scrollToTop=" + scrollToTop + ", clearPendingLoads=" + clearPendingLoads
                + ", loginEvent=" + loginEvent + '}';
    }
}
