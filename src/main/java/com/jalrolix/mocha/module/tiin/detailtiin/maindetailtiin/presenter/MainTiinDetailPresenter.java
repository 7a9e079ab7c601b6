/*
 * Contract for a detail presenter that binds a view, records seen category ids, fetches sibling
 * categories and releases state.
 */
package com.jalrolix.mocha.module.tiin.detailtiin.maindetailtiin.presenter;

import callbacks.TaskListener;

public interface MainTiinDetailPresenter extends TaskListener {
    void attachView(Object view);
    void markCategorySeen(String idCategory);
    void loadSiblingCategory(int idCategory, int wid, int limit);
    void onDestroyView();
}
