/*
 * An MvpPresenter that loads news related to an item by page and start time in four ways, and
 * records a seen item id.
 */
package app.news.relate;

import app.newslist.listener.MvpPresenter;
import newsmodel.NewsItem2;

public interface NewsRelateContract extends MvpPresenter {
    void loadMore(NewsItem2 newsItem2, int i, long loadStartTime);
    void loadRelate(NewsItem2 n, int currentPage, long loadStartTime);
    void loadRelateByTag(NewsItem2 n, int currentPage, long loadStartTime);
    void loadRecent(NewsItem2 n, int currentPage, long loadStartTime);
    void addSeenId(String id);
}
