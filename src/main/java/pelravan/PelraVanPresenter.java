/*
 * Presenter contract that loads one page of items by offset and limit.
 */
package pelravan;

import app.newslist.listener.MvpPresenter;

public interface PelraVanPresenter extends MvpPresenter {

    void loadData(int offset, int limit);
}
