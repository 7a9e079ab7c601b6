/*
 * Callback receiving a dialog's payload when the user confirms.
 */
package com.jalrolix.mocha.ui.dialog;

public interface DialogCallback {

    void onConfirm(Object data);
}
