package com.jalrolix.mocha.module.tiin.childtiin.presenter;

import callbacks.TaskListener;

/**
 * Contract for the list presenter; it extends TaskListener so the presenter can also take task
 * callbacks.
 */
public interface ChildTiinPresenterContract extends TaskListener {
    /**
     * The last argument is passed to the request as its timestamp.
     */
    void loadTiinList(int category, int page, int size, long currentTimeMillis);

    /**
     * The screen the results are delivered to (the presenters' base keeps it).
     */
    void attachView(Object view);
}
