/*
 * Callbacks for a click on an AllModel item's view and for selecting a position by view.
 */
package app.base3;

import android.view.View;

import com.jalrolix.mocha.module.valtelix.model.AllModel;

public interface AllModelItemListener {
    void onItemClick(View v, AllModel model);

    void onItemSelected(View v, int position);
}
