/*
 * Turns the OK of a VIP register offer into a second confirmation step. Every onConfirm opens a
 * ConfirmDialog with the offer's confirm string and the app's own cancel and ok labels. Its OK
 * hands off to AdsVipRetryListener, which reads vip, activity and controller back from this object
 * to send the command.
 */
package app.backend;

import android.content.res.Resources;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.model.tab_video.AdsRegisterVip;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.dialog.DismissListener;

class AdsVipDialogListener implements DialogCallback {

    final BaseSlidingFragmentActivity activity;
    final AdsRegisterVip vip;
    final Resources resources;
    final ApplicationController controller;
    final DismissListener dismissListener;

    AdsVipDialogListener(BaseSlidingFragmentActivity activity, AdsRegisterVip vip, Resources resources, ApplicationController controller, DismissListener dismissListener) {
        this.activity = activity;
        this.vip = vip;
        this.resources = resources;
        this.controller = controller;
        this.dismissListener = dismissListener;
    }

    @Override
    public void onConfirm(Object data) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, true)
                .setTitleText(null)
                .setMessageText(vip.getConfirmString())
                .setNegativeText(resources.getString(R.string.cancel))
                .setPositiveText(resources.getString(R.string.ok))
                .setPayload(vip);
        // The original dismiss listener is attached again, so the caller also hears when this
        // second dialog closes.
        confirmDialog.setPositiveListener(new AdsVipRetryListener(AdsVipDialogListener.this));
        confirmDialog.setDismissListener(dismissListener);
        confirmDialog.show();
    }
}
