/*
 * Holds the single news-detail view a presenter works with. attachView stores it and detachView
 * clears it. Callers use isViewAttached to check before calling getMvpView, which returns null
 * once the view is detached.
 */
package com.jalrolix.mocha.module.melvarex.base;

import com.jalrolix.mocha.module.newdetails.view.NewsDetailMvpView;

import app.newslist.listener.MvpPresenter;

public abstract class BasePresenter implements MvpPresenter {

    /**
     * This is the simple name of the runtime subclass, not of BasePresenter itself.
     */
    public final String tag = getClass().getSimpleName();

    private NewsDetailMvpView mvpView;

    @Override
    public void attachView(NewsDetailMvpView mvpView) {
        this.mvpView = mvpView;
    }

    @Override
    public void detachView() {
        mvpView = null;
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }

    public NewsDetailMvpView getMvpView() {
        return mvpView;
    }

    public static class MvpViewNotAttachedException extends RuntimeException {

        public MvpViewNotAttachedException() {
            super("Please call Presenter.onAttach(MvpView) before" +
                    " requesting data to the Presenter");
        }
    }

}
