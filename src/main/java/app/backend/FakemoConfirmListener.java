/*
 * Positive-button handler for the follow-up dialog after a successful send; it opens the third
 * Triple value as a deep link in outer's activity.
 */
package app.backend;

import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.ui.dialog.DialogCallback;

class FakemoConfirmListener implements DialogCallback {
    final FakemoResponseListener outer;

    FakemoConfirmListener(FakemoResponseListener listener) {
        this.outer = listener;
    }

    @Override
    public void onConfirm(Object data) {
        DeepLinkRouter.getInstance().openDeepLink(outer.activity, outer.info.getThird());
    }
}
