/*
 * Callbacks for a click on a song's view with its AllModel, and for selecting a position.
 */
package app.base3;

import android.view.View;

import com.jalrolix.mocha.module.valtelix.model.AllModel;

public interface SongItemListener {
    void onItemClick(View v, AllModel song);

    void onItemSelected(View v, int position);
}
