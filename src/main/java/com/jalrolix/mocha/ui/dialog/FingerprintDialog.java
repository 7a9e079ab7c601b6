/*
 * Wraps a fingerprint scan in an expandable bottom sheet and acts as the scan's callback itself.
 * When the sheet is shown it is expanded and a FingerprintHelper session starts with this object
 * as the receiver. Error, failure and help events are written to the status text and then passed
 * to the FingerprintCallback; success is only passed on. release and the sheet's dismiss listener
 * both cancel the session and clear the stored references. After release the sheet is set to null,
 * so show does nothing and an instance serves a single scan.
 */
package com.jalrolix.mocha.ui.dialog;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.ui.ExpandableBottomSheetDialog;
import com.jalrolix.mocha.util.Logger;

import security.fingerprint.FingerprintHelper;

public class FingerprintDialog extends FingerprintManagerCompat.AuthenticationCallback {

    private static final String TAG = "c";
    private boolean authenticated = false;
    /**
     * Both the password button and any other view using this listener end the scan through
     * release. The activity check makes clicks that arrive after release do nothing, because
     * release clears the activity.
     */
    View.OnClickListener passwordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (activity == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.btnLoginByPassword: {
                    release();
                }
                break;
                default: {
                    release();
                }
                break;
            }
        }
    };
    BaseSlidingFragmentActivity activity;
    TextView statusView;
    FingerprintHelper session;
    View passwordButton;
    ExpandableBottomSheetDialog sheet;
    FingerprintCallback callback;

    public FingerprintDialog(final BaseSlidingFragmentActivity activity, FingerprintCallback callback) {
        // Inflated without a parent, so the view's layout parameters come from the sheet once it
        // is set as content.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_fingerprint, null, false);
        sheet = new ExpandableBottomSheetDialog(activity, R.style.BottomSheetDialogTheme);
        sheet.setContentView(view);
        sheet.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                try {
                    // design_bottom_sheet is the Material container that holds the sheet's
                    // content; its behavior is forced to the expanded state so the whole layout is
                    // visible at once.
                    BottomSheetBehavior bb = BottomSheetBehavior.from((FrameLayout) sheet.findViewById(R.id.design_bottom_sheet));
                    bb.setState(BottomSheetBehavior.STATE_EXPANDED);

                    sheet.setExpandedState(true);
                    /*start authenticate with fingerprint*/
                    session = new FingerprintHelper();
                    // Scanning starts only when the sheet is actually shown, not in the
                    // constructor. If expanding or starting throws, the exception is only logged
                    // and the sheet can stay open without a session.
                    session.startAuthentication(activity, FingerprintDialog.this);
                    authenticated = true;
                } catch (Exception e) {
                    Logger.logDebugWithThrowable(TAG, "show: Can not expand", e);
                }
            }
        });
        // Covers closes that do not go through release, such as back or swiping the sheet away, so
        // the scan is cancelled however the sheet is closed.
        sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                /*release the session when dismiss occur*/
                if (session != null) {
                    session.cancelAuthentication();
                }
                session = null;
                passwordButton = null;
                statusView = null;
                FingerprintDialog.this.activity = null;
                FingerprintDialog.this.callback = null;
                FingerprintDialog.this.authenticated = false;
            }
        });
        this.activity = activity;
        this.callback = callback;
        bindViews(view);
    }

    /**
     * release the session and dimiss sheet
     */
    public void release() {
        // The sheet is nulled after dismissing so a later show or release does not reuse it. The
        // session is then cancelled here as well, so scanning stops even if the dismiss listener
        // has not run yet.
        if (sheet != null) {
            sheet.dismiss();
            sheet = null;
        }
        if (session != null) {
            session.cancelAuthentication();
        }
        this.callback = null;
        this.session = null;
        this.passwordButton = null;
        this.statusView = null;
        FingerprintDialog.this.activity = null;
        authenticated = false;
    }

    /**
     * Expects the inflated layout to contain a tv_fingerprint_status text view and a
     * btnLoginByPassword view.
     */
    protected void bindViews(View view) {
        statusView = (TextView) view.findViewById(R.id.tv_fingerprint_status);
        passwordButton = view.findViewById(R.id.btnLoginByPassword);
        passwordButton.setOnClickListener(passwordClickListener);
    }

    /**
     * show
     * sheet
     */
    public void show() {
        if (sheet != null) {
            this.sheet.show();
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // The status view is null once the sheet has been released or dismissed, so events
        // arriving late only reach a callback if one is still set.
        if (statusView != null) {
            statusView.setText(errString);
        }
        if (callback != null) {
            callback.onError(errMsgId, errString);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        // Also requires the activity, because the failure text is looked up from its resources and
        // release clears it.
        if (statusView != null && activity != null) {
            statusView.setText(activity.getString(R.string.fingerprint_failed));
        }
        if (callback != null) {
            callback.onFailed();
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        if (statusView != null) {
            statusView.setText(helpString);
        }
        if (callback != null) {
            callback.onHelp(helpMsgId, helpString);
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        // Success does not change the status text or close the sheet; the callback decides what
        // happens next, including calling release.
        if (callback != null) {
            callback.onSucceeded(result);
        }
    }

    public interface FingerprintCallback {

        void onError(int errMsgId, CharSequence errorString);

        void onFailed();

        void onHelp(int helpMsgId, CharSequence helpString);

        void onSucceeded(FingerprintManagerCompat.AuthenticationResult result);
    }

    /** Closes the sheet and stops scanning, as release(). */
    public void dismiss() {
        release();
    }
}
