/*
 * Presenter contract for loading one page of category news and storing the id of the last news
 * item.
 */
package news.presenter;

import app.common.AppPreferences;
import app.newslist.listener.MvpPresenter;

public interface NewsContract extends MvpPresenter {

    void loadNews(int lastId, int categoryId, long lastRequestTime);

    void saveLastNews(AppPreferences pref, int newsId);
}
