/*
 * Contract for the home news presenter: a cached read, then a network load.
 */
package news.home;

import app.common.LoadParams;
import app.newslist.listener.MvpPresenter;

public interface HomeNewsView extends MvpPresenter {
    void loadCachedData(LoadParams loadParams);

    void loadData(boolean isReload);
}
