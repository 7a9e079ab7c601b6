/*
 * Presenter contract with a single operation that starts a data load.
 */
package app.request;

import app.base4.Presenter;

public interface DataLoader extends Presenter {
    void load();
}
