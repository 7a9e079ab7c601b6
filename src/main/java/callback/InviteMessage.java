package callback;

import app.callback2.BadgeListener;

/**
 * The home screen's unread-message listener: ApplicationController.setBadgeListener takes it, and
 * each badge count it is given is the number of unread messages.
 */
public interface InviteMessage extends BadgeListener {
    void onUnreadMessageChanged(int unreadMessage);

    @Override
    default void setBadgeCount(int count) {
        onUnreadMessageChanged(count);
    }
}
