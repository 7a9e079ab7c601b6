package com.jalrolix.mocha.module.tiin.categorynow.presenter;

import callbacks.TaskListener;

public interface CategoryNowView extends TaskListener {
    /**
     * Parameter order here is (category, page); implementations and callers must agree on it.
     */
    void loadCategoryPage(int category, int page);

    /**
     * The screen the results are delivered to (the presenters' base keeps it).
     */
    void attachView(Object view);
}
