/*
 * Callbacks for picking a NewsItem2 and for a page change given by its int index.
 */
package app.newslist.listener;

import newsmodel.NewsItem2;

public interface NewsClickListener {

    public void onItemPicked(NewsItem2 newsItem);

    public void onPageChanged(int page);
}
