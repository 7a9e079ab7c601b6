/*
 * Presenter contract that adds a single reload action.
 */
package presenter;

import app.base4.Presenter;

public interface RefreshableView extends Presenter {
    void reload();
}
