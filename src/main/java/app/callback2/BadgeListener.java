package app.callback2;

/**
 * Told the number of unread messages each time the app icon's badge is updated.
 */
public interface BadgeListener {
    void setBadgeCount(int count);
}
