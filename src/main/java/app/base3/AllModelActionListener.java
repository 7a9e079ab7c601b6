/*
 * Callbacks for a click, a long click and a menu click on an AllModel item at a list position.
 */
package app.base3;

import com.jalrolix.mocha.module.valtelix.model.AllModel;

public interface AllModelActionListener {
    void onItemClicked(AllModel model, int position);

    void onItemLongClicked(AllModel model, int position);

    void onItemMenuClicked(AllModel model, int position);
}
