package com.jalrolix.mocha.module.tiin.hometiin.presenter;

import callbacks.TaskListener;

/**
 * Contract for the Tiin home presenter; loadCachedData is meant to show stored data and loadData
 * to fetch fresh data.
 */
public interface HomeTiinContract extends TaskListener {
    void loadData();

    void loadCachedData();

    /**
     * The screen the results are delivered to (the presenters' base keeps it).
     */
    void attachView(Object view);
}
