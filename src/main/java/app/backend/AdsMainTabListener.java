/*
 * Handles the OK button of a main-tab ad dialog by either asking once more or sending the tab's
 * command straight away. When the tab carries confirm text and both confirm-button labels, a
 * second ConfirmDialog opens and AdsMainTabConfirmListener sends on its OK. Otherwise
 * BackendReporter.sendFakemo runs at once with isUnVip false and no Triple.
 */
package app.backend;

import android.text.TextUtils;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.model.home.AdsMainTab;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.DialogCallback;

class AdsMainTabListener implements DialogCallback {
    /**
     * Package-visible so AdsMainTabConfirmListener can read these values back through its outer
     * reference.
     */
    final AdsMainTab tab;
    final BaseSlidingFragmentActivity activity;
    final ApplicationController controller;
    final String channel;

    AdsMainTabListener(AdsMainTab tab, BaseSlidingFragmentActivity activity, ApplicationController controller, String channel) {
        this.tab = tab;
        this.activity = activity;
        this.controller = controller;
        this.channel = channel;
    }

    @Override
    public void onConfirm(Object data) {
        // The check uses getButtonConfirmCancel and getButtonConfirmOk, the same
        // buttons that the dialog shows.
        if (
                !TextUtils.isEmpty(tab.getConfirmString()) &&
                        !TextUtils.isEmpty(tab.getButtonConfirmCancel()) &&
                        !TextUtils.isEmpty(tab.getButtonConfirmOk())
        ) {
            // The payload is the tab itself, and the message is the tab's confirm string rather
            // than its main content.
            ConfirmDialog confirmDialog = new ConfirmDialog(activity, true)
                    .setTitleText(null)
                    .setMessageText(tab.getConfirmString())
                    .setNegativeText(tab.getButtonConfirmCancel())
                    .setPositiveText(tab.getButtonConfirmOk())
                    .setPayload(tab);
            confirmDialog.setPositiveListener(new AdsMainTabConfirmListener(AdsMainTabListener.this));
            confirmDialog.show();
        } else {
            BackendReporter.sendFakemo(controller, activity, tab.getCommand(), channel, false, null);
        }
    }
}
