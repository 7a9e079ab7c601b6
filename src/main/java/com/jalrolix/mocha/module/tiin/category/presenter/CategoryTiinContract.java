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
}
