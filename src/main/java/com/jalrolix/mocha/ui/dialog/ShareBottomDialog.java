/*
 * Bottom sheet that links its time on screen to a share session. Each show registers the current
 * share content with ShareManager, and dismiss unregisters that session before closing.
 * Registration needs both a BaseSlidingFragmentActivity context and non-null share content;
 * otherwise the sheet opens with no session.
 */
package com.jalrolix.mocha.ui.dialog;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.util.Logger;

import app.share.ShareContent;
import app.share.ShareManager;
import app.share.ShareSession;

public class ShareBottomDialog extends BottomSheetDialog {
    protected BaseSlidingFragmentActivity activity;
    private ShareContent shareContent;
    private ShareSession shareSession;

    /**
     * The activity stays null for any other kind of context, and in that case show never registers
     * a session.
     */
    public ShareBottomDialog(Context context) {
        super(context, R.style.style_bottom_sheet_dialog_v2);
        if (context instanceof BaseSlidingFragmentActivity) {
            this.activity = (BaseSlidingFragmentActivity) context;
        }
    }

    @Override
    public void dismiss() {
        Logger.logDebug("ShareBottomDialog", "dismiss");
        if (shareSession != null) {
            // Unregisters before the dialog itself closes; the stored session is kept, so a later
            // dismiss unregisters it again unless a new show replaces it.
            shareSession.unregister();
        }
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        if (activity != null) {
            if (shareContent != null) {
                shareSession = ShareManager.register(activity, shareContent);
            }
        }
    }
}
