/*
 * Callback for reporting which item was chosen and at what position.
 */
package com.jalrolix.mocha.ui.dialog;

public interface ItemSelectListener {

    void onSelected(int position, Object item);

}
