/*
 * Contract for loading a range of news items for one category id.
 */
package app.news;

import app.newslist.listener.MvpPresenter;

public interface CategoryNewsContract extends MvpPresenter {
    void loadData(int offset, int count, long catId);
}
