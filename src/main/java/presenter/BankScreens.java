package presenter;

import app.newslist.listener.MvpPresenter;
import newsmodel.NewsItem2;

/**
 * Presenter of a news detail page: the article, its feed (likes and comments) and the related
 * news below it.
 */
public interface BankScreens extends MvpPresenter {
    void loadNewsDetail(NewsItem2 newsItem);

    void loadFeedInfo(String newsUrl);

    /** page counts from 1; lastId is the id the list is anchored at. */
    void loadRelatedNews(NewsItem2 newsItem, int page, long lastId);
}
