package com.jalrolix.mocha.helper;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;

import app.callback2.ClickItemListener;

/**
 * The video screens' confirm dialog (the VIP offer): its confirm button hands the given data and
 * request code back to the listener; cancel just closes it.
 */
public final class DialogHelper {
    private static final DialogHelper INSTANCE = new DialogHelper();

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    public void showConfirmDialog(BaseSlidingFragmentActivity activity, String title, String message,
                                  String positiveLabel, String negativeLabel, ClickItemListener listener,
                                  Object data, int requestCode) {
        if (activity == null || activity.isFinishing()) return;
        ConfirmDialog dialog = new ConfirmDialog(activity, true);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        dialog.setPositiveText(positiveLabel);
        dialog.setNegativeText(negativeLabel);
        dialog.setPayload(data);
        dialog.setPositiveListener(result -> {
            if (listener != null) listener.onItemClick2(null, result, requestCode);
        });
        dialog.show();
    }
}
