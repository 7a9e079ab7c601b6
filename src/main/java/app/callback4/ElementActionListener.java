/*
 * Callbacks a list screen receives for paging, refresh, element click, like, share and removal,
 * empty-state taps, and error retry or dismissal.
 */
package app.callback4;

import app.element.DataEvent;

public interface ElementActionListener {
    void onLoadMore();
    void onRefreshRequested();
    void onElementClicked(DataEvent data);
    void onElementLiked(DataEvent data);
    void onElementShared(DataEvent data);
    void onEmptyStateClicked();
    void onElementRemoved(DataEvent item);
    void onRetryClicked();
    void onErrorDismissed();
}
