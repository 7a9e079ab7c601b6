package com.jalrolix.mocha.module.tiin.maintiin.presenter;

import com.jalrolix.mocha.common.utils.AppPreferences;

/**
 * Presenter of the Tiin tab: loads the category tabs for the pager.
 */
public interface TabTiinPresenter {
    void attachView(Object view);

    void detachView();

    /** settings holds the chosen category ids under "idCategory" (comma separated, may be empty). */
    void loadCategories(AppPreferences settings);
}
