package com.jalrolix.mocha.module.tiin.category.presenter;

import callbacks.TaskListener;

/**
 * Data requests a Tiin category screen can make. Results reach the attached view through the
 * presenter's callbacks.
 */
public interface CategoryTiinContract extends TaskListener {
    void getEvents(int categoryId, int page, int pageSize);
    void getTiinByCategoryAndKey(int categoryId, String key);
    void getMostView(int type, int page, int pageSize, int categoryId);
    void getTiinByCategory(int categoryId, int page, int pageSize);

    /**
     * The screen the results are delivered to (the presenters' base keeps it).
     */
    void attachView(Object view);

    /**
     * The names the category screen calls these requests by.
     */
    default void loadSpecialCategory(int categoryId, int page, int pageSize) {
        getEvents(categoryId, page, pageSize);
    }

    default void loadByHashtag(int categoryId, String hashtag) {
        getTiinByCategoryAndKey(categoryId, hashtag);
    }

    /**
     * Most-viewed articles: loadNews(type, categoryId, page, pageSize).
     */
    default void loadNews(int type, int categoryId, int page, int pageSize) {
        getMostView(type, page, pageSize, categoryId);
    }

    default void loadCategory(int categoryId, int page, int pageSize) {
        getTiinByCategory(categoryId, page, pageSize);
    }
}
