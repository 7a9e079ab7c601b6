/*
 * Presenter contract for loading one page of items by page number and page size.
 */
package app.item;

import app.base4.Presenter;

public interface ItemPresenter extends Presenter {
    void loadItems(int page, int limit);
}
