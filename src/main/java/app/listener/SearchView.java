/*
 * A BaseView with callbacks for a SearchModel result, an empty result, and hiding the result.
 */
package app.listener;

import com.jalrolix.mocha.module.valtelix.model.SearchModel;

public interface SearchView extends BaseView {
    void showSearchResult(SearchModel model);

    void showSearchEmpty();

    void hideSearchResult();
}
