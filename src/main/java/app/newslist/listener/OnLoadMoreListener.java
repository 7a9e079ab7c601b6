/*
 * Callbacks reporting that a NewsItem2 was selected or deselected.
 */
package app.newslist.listener;

import newsmodel.NewsItem2;

public interface OnLoadMoreListener {
    public void onItemSelected(NewsItem2 newsItem);

    public void onItemDeselected(NewsItem2 newsItem);
}
