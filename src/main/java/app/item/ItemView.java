package app.item;

import app.base4.BaseView;

/**
 * View contract for the item list; it adds nothing to BaseView.
 */
public interface ItemView extends BaseView {

}
