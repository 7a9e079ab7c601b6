package app.item;

import app.base4.BaseView;

import java.util.List;

/**
 * View contract for the item list: a page of items as the presenter received it.
 */
public interface ItemView extends BaseView {

    void showItems(List items);
}
