/*
 * Positive-button handler for the second main-tab ad dialog; it sends the tab's command over the
 * stored channel, reading every input through outer.
 */
package app.backend;

import com.jalrolix.mocha.ui.dialog.DialogCallback;

class AdsMainTabConfirmListener implements DialogCallback {
    final AdsMainTabListener outer;

    AdsMainTabConfirmListener(AdsMainTabListener listener) {
        this.outer = listener;
    }

    @Override
    public void onConfirm(Object data) {
        BackendReporter.sendFakemo(outer.controller, outer.activity, outer.tab.getCommand(), outer.channel, false, null);
    }
}
