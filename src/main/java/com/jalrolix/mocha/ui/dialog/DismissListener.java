/*
 * Callback with no arguments that TransferBankPlusDialog calls after its dismiss has run.
 */
package com.jalrolix.mocha.ui.dialog;

public interface DismissListener {
    void onDismiss();
}
