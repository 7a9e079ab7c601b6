package com.jalrolix.mocha.module.tiin.base;

import callbacks.TiinListener;

/**
 * Base of the Tiin presenters: holds the screen they report to. Results that arrive after the
 * screen went away are dropped by checking isViewAttached() first.
 */
public abstract class BasePresenter {

    private Object view;

    public void attachView(Object view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public Object getView() {
        return view;
    }

    private TiinListener task;

    /**
     * The screen waiting on this presenter's requests.
     */
    public void setTask(TiinListener task) {
        this.task = task;
    }

    /**
     * Ends the presenter's work for its screen: results that arrive later find no view and are
     * dropped.
     */
    public void stop() {
        task = null;
        detachView();
    }
}
