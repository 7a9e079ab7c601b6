/*
 * Presenter contract: attachView links a NewsDetailMvpView and detachView releases it.
 */
package app.newslist.listener;

import com.jalrolix.mocha.module.newdetails.view.NewsDetailMvpView;

public interface MvpPresenter {
    void attachView(NewsDetailMvpView mvpView);
    void detachView();
}
