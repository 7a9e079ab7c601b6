/*
 * Handles the result of the resend that DialogItemClickListener starts. Both outcomes dismiss the
 * loading indicator. A selected option is reported in a long message built with the retry flag
 * false. A cancel finishes the pending resend and then runs the listener's original action.
 */
package com.jalrolix.mocha.business;

import android.widget.Toast;

class ResendCallback implements ChatActionController.ActionCallback {

    final DialogItemClickListener dialogListener;

    ResendCallback(DialogItemClickListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onOptionSelected(int targetState) {
        dialogListener.activity.dismissLoadingDialog();
        dialogListener.activity.showMessageAsync(dialogListener.chatActionController.buildOptionMessage(targetState, null, false), Toast.LENGTH_LONG);
    }

    @Override
    public void onCanceled() {
        dialogListener.activity.dismissLoadingDialog();
        // The action runs only after finishResend has been called here.
        dialogListener.chatActionController.finishResend();
        dialogListener.action.run();
    }
}
