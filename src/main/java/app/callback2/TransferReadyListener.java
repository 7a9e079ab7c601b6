/*
 * Signal that a transfer screen can set itself up; TransferMoneyFragment reruns its data setup on
 * it.
 */
package app.callback2;

public interface TransferReadyListener {
    void onTransferReady();
}
