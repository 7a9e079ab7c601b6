/*
 * A BaseView with two callbacks that each receive a SearchHistory, plus one to hide loading.
 */
package app.listener;

import app.search.model.SearchHistory;

public interface TabLoadView extends BaseView {
    void showTabs(SearchHistory history);

    void hideLoading();

    void showList(SearchHistory tabs);
}
