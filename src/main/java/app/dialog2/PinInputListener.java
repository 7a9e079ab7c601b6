/*
 * Routes the entered PIN: a VTT payer bank goes through transferToVtt, any other through
 * requestOtp. Each call passes the PIN and the recipient bank stored in BankSelectListener.
 */
package app.dialog2;

import model.BankItem;

class PinInputListener implements PinDialog.PinListener {
  final BankItem bankItem;
  final BankSelectListener selectListener;

  PinInputListener(BankSelectListener selectListener, BankItem bankItem) {
    this.selectListener = selectListener;
    this.bankItem = bankItem;
  }

  @Override
  public void onPinEntered(String pin) {
    if (bankItem.bankCode.equals("VTT")) {
      selectListener.navigator.transferToVtt(bankItem, selectListener.bankItem, pin);
    } else {
      selectListener.navigator.requestOtp(bankItem, selectListener.bankItem, pin);
    }
  }
}
