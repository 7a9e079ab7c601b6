package app.callback2;

import java.util.ArrayList;

/**
 * Results of loading a list: items, empty result, status changes and retry requests.
 */
public interface ChatActionListener {
    void onItemsLoaded(ArrayList items);
    void onEmpty();
    void onStatusChanged(int status);
    void onRetry();

    // The contact events that AppEventDispatcher sends to its presence listeners.
    default void onPresenceChanged(ArrayList phoneNumbers) {
    }

    default void onRosterChanged() {
    }

    default void onInitContactListComplete(int state) {
    }

    default void onContactsChanged() {
    }

    default void onContactsAdded() {
    }

    default void onContactsRefreshed() {
    }

    default void onContactListReady() {
    }

    default void onUnsupportedCount(int count) {
    }
}
