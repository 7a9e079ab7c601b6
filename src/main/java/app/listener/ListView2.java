/*
 * A BaseView with callbacks to show one Article and to hide the items.
 */
package app.listener;

import app.home.model.Article;

public interface ListView2 extends BaseView {
    void showItems(Article articles);

    void hideItems();
}
