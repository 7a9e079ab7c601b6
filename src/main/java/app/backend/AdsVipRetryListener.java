/*
 * Positive-button handler for the VIP confirm dialog; it sends the VIP command from outer under
 * the fixed channel "tab_video", never as un-VIP.
 */
package app.backend;

import com.jalrolix.mocha.ui.dialog.DialogCallback;

class AdsVipRetryListener implements DialogCallback {

    final AdsVipDialogListener outer;

    AdsVipRetryListener(AdsVipDialogListener listener) {
        this.outer = listener;
    }

    @Override
    public void onConfirm(Object data) {
        BackendReporter.sendFakemo(outer.controller, outer.activity, outer.vip.getCommand(), "tab_video", false, null);
    }
}
