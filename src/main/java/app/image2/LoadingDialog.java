/*
 * Full-screen, title-less dialog that shows the loading layout; the constructor flag decides
 * whether the user can cancel it. dismiss is overridden to log the call and then invoke an
 * optional DismissListener once the window has been taken down.
 */
package app.image2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.ui.dialog.DismissListener;
import com.jalrolix.mocha.util.Logger;

/** Minimal loading dialog (R.layout.layout_loading_data); dismissListener notified on dismiss. */
public class LoadingDialog extends Dialog {
    private DismissListener dismissListener;
    private BaseSlidingFragmentActivity activity;

    public LoadingDialog(BaseSlidingFragmentActivity activity, boolean cancelable) {
        super(activity, R.style.DialogFullscreen);
        this.activity = activity;
        setCancelable(cancelable);
    }

    @Override
    public void dismiss() {
        Logger.logDebug("DialogEditText", "dismiss");
        super.dismiss();
        // Checked for null so the dialog works with no listener attached.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_loading_data);
    }
}
