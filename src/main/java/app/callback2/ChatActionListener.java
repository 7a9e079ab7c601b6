package app.callback2;

import java.util.ArrayList;

/**
 * Results of loading a list: items, empty result, status changes and retry requests.
 */
public interface ChatActionListener extends ContactChangeListener {
    default void onItemsLoaded(ArrayList items) {
    }
    default void onEmpty() {
    }
    default void onStatusChanged(int status) {
    }
    default void onRetry() {
    }

    // The contact events that AppEventDispatcher sends to its presence listeners.
    default void onPresenceChanged(ArrayList phoneNumbers) {
        onPresenceChange(phoneNumbers);
    }

    default void onRosterChanged() {
        onRosterChange();
    }

    default void onInitContactListComplete(int state) {
        initListContactComplete(state);
    }

    default void onContactsChanged() {
        onContactChange();
    }

    default void onContactsAdded() {
    }

    default void onContactsRefreshed() {
    }

    default void onContactListReady() {
    }

    default void onUnsupportedCount(int count) {
    }

    // The feed list's own events: more rows wanted, a pull-to-refresh started, back to the top.
    default void onLoadMoreFeeds() {
    }

    default void onRefreshStarted() {
    }

    default void onScrollToTop() {
    }
}
