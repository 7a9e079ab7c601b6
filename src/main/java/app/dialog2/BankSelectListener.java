/*
 * Handles a tap on a payer bank. An account with active status "0" goes to promptBankPin, one with
 * PIN status "0" goes to promptSetupPin, and any other opens a PIN dialog whose entry is handled
 * by PinInputListener.
 */
package app.dialog2;

import model.BankItem;
import listener.BankClickListener;

class BankSelectListener implements BankClickListener<BankItem> {
  /**
   * Recipient bank from the previous step, possibly null, passed on as the destination.
   */
  final BankItem bankItem;
  final AccountNavigator navigator;

  BankSelectListener(AccountNavigator navigator, BankItem bankItem) {
    this.navigator = navigator;
    this.bankItem = bankItem;
  }

  @Override
  public void onBankSelected(final BankItem targetBank) {
    if ("0".equals(targetBank.accountInfo.getActiveStatus())) {
      //Need to active account
      navigator.promptBankPin(navigator.account.getPhone(), targetBank);
    } else if ("0".equals(targetBank.accountInfo.getPinStatus())) {
      //Need to set pin
      navigator.promptSetupPin(navigator.account.getPhone(), targetBank);
    } else {
      PinDialog.createDialog(navigator.getContext(), targetBank.getDisplayName(navigator.getContext()),
          new PinInputListener(this, targetBank));
    }
  }
}
