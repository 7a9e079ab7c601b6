/*
 * Handles the result of the resend that ConfirmListener starts. Both outcomes dismiss the loading
 * indicator that the listener showed. A selected option is shown as a long message built with the
 * listener's retry flag, and a cancel is passed on to the listener's cancel callback.
 */
package com.jalrolix.mocha.business;

import android.widget.Toast;

class SelectCallback implements ChatActionController.ActionCallback {

    final ConfirmListener confirmListener;

    SelectCallback(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onOptionSelected(int targetState) {
        confirmListener.activity.dismissLoadingDialog();
        confirmListener.activity.showMessageAsync(confirmListener.chatActionController.buildOptionMessage(targetState, null, confirmListener.retryFlag), Toast.LENGTH_LONG);
    }

    @Override
    public void onCanceled() {
        confirmListener.activity.dismissLoadingDialog();
        ChatActionController.CancelCallback cancelCallback = confirmListener.cancelCallback;
        // The cancel callback is optional; without one, a cancel only dismisses the indicator.
        if (cancelCallback != null) {
            cancelCallback.onCanceled();
        }
    }
}
