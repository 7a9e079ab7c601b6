/*
 * Shows a share bottom sheet and ties a ShareContent listener to the hosting activity only while
 * the sheet is showing. show() registers the listener through ShareManager, but only when the
 * dialog was built with a BaseSlidingFragmentActivity and a listener has been set. dismiss()
 * releases that registration before closing. setListener must therefore be called before show(),
 * or nothing is registered.
 */
package app.share2;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.util.Logger;

import app.share.ShareContent;
import app.share.ShareManager;
import app.share.ShareSession;

public class ShareBottomDialog extends BottomSheetDialog {

    private ShareContent listener;

    private ShareSession registration;

    protected BaseSlidingFragmentActivity activity;

    public ShareBottomDialog(Context context) {
        super(context, R.style.style_share_content_dialog);
        // For any other kind of context, activity stays null and show() never registers the
        // listener.
        if (context instanceof BaseSlidingFragmentActivity) {
            activity = (BaseSlidingFragmentActivity) context;
        }
    }

    /**
     * Returns the behaviour attached to the Material bottom-sheet container, or null when that
     * view is not found or the lookup throws.
     */
    public BottomSheetBehavior findBehavior() {
        BottomSheetBehavior behavior = null;

        try {
            final FrameLayout bottomSheet = findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                behavior = BottomSheetBehavior.from(bottomSheet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return behavior;
    }

    public void setListener(ShareContent listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        Logger.logDebug("ShareBottomDialog", "dismiss");
        // registration is null when show() skipped registering, so dismissing an unregistered
        // dialog only closes it.
        if (registration != null) {
            registration.unregister();
        }

        super.dismiss();
    }

    @Override
    public void show() {
        super.show();

        if (activity != null && listener != null) {
            // Register the listener with the activity; released again in dismiss()
            registration = ShareManager.register(activity, listener);
        }
    }
}
