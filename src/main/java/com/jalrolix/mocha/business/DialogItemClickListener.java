/*
 * Handles a choice in an item dialog, and only position 1 acts. If the controller has a pending
 * resend, it first resends to the stored target through ResendCallback, which runs action only if
 * that resend is cancelled. Otherwise it marks the controller as sending and runs action at once.
 */
package com.jalrolix.mocha.business;

import android.view.View;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;

import app.callback2.ClickItemListener;

class DialogItemClickListener implements ClickItemListener {

    final ChatActionController chatActionController;
    final BaseSlidingFragmentActivity activity;
    final ChatActionController.SimpleAction action;

    DialogItemClickListener(ChatActionController chatActionController, BaseSlidingFragmentActivity activity, ChatActionController.SimpleAction action) {
        this.chatActionController = chatActionController;
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onItemClick2(View view, Object item, int position) {
        // Any other position, such as 0, falls through and does nothing.
        if (position == 1) {
            if (chatActionController.hasPendingResend()) {
                activity.showLoading(null, chatActionController.context.getString(R.string.waiting));
                // The retry flag is false here, matching the false that ResendCallback uses when
                // it builds its message.
                chatActionController.resendTo(chatActionController.getResendTarget(), new ResendCallback(this), false);
            } else {
                chatActionController.setSendingState(true);
                action.run();
            }
        }
    }
}
