/*
 * Callback that BaseMediaAdapter.attachLoadMore calls to request the next page of items.
 */
package app.base3;

public interface LoadMoreListener {
    void onLoadMore();
}
