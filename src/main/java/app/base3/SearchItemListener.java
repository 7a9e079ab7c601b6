/*
 * Callbacks for a tap and a menu tap on a SearchModel result at a position.
 */
package app.base3;

import com.jalrolix.mocha.module.valtelix.model.SearchModel;

public interface SearchItemListener {
    void onSearchItemClick(SearchModel model, int position);

    void onSearchItemMenuClick(SearchModel model, int position);
}
