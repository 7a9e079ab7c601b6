/*
 * Handles confirmation of a resend prompt. On confirm it shows a waiting indicator and asks
 * ChatActionController to resend to target, passing a SelectCallback built from this listener. The
 * fields are package-visible so that SelectCallback can read the activity, the retry flag and the
 * cancel callback when the result comes back.
 */
package com.jalrolix.mocha.business;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.ui.dialog.DialogCallback;

class ConfirmListener implements DialogCallback {

    final ChatActionController chatActionController;
    final BaseSlidingFragmentActivity activity;
    final String target;
    final ChatActionController.CancelCallback cancelCallback;
    final boolean retryFlag;

    ConfirmListener(ChatActionController chatActionController, BaseSlidingFragmentActivity activity, String target, ChatActionController.CancelCallback cancelCallback, boolean retryFlag) {
        this.chatActionController = chatActionController;
        this.activity = activity;
        this.target = target;
        this.cancelCallback = cancelCallback;
        this.retryFlag = retryFlag;
    }

    @Override
    public void onConfirm(Object object) {
        this.activity.showLoading(null, chatActionController.context.getString(R.string.waiting));
        // SelectCallback dismisses the indicator shown here, whichever outcome arrives.
        this.chatActionController.resendTo(this.target, new SelectCallback(this), this.retryFlag);
    }
}
