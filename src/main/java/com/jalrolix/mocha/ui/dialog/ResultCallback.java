/*
 * Single-method callback with an untyped result; TransferBankPlusDialog calls it with null when
 * cancel is clicked.
 */
package com.jalrolix.mocha.ui.dialog;

public interface ResultCallback {
    void onResult(Object result);
}
