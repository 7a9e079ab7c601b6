/*
 * Presenter contract for loading a given page of events.
 */
package app.melvarex.presenter;

import app.newslist.listener.MvpPresenter;

public interface EventNewsView extends MvpPresenter {
    void loadData(int pageEvent);
}
