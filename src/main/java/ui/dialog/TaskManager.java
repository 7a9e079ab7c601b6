/*
 * Keeps upload state in three fields, progress, succeeded and errorMessage, which the host updates
 * through setProgress, showUploadSuccess and showUploadError. render copies that state into views
 * that onCreateDialog builds in code. Updates that arrive before those views exist are kept and
 * drawn when onCreateDialog calls render. The single button dismisses the dialog, and onDismiss
 * turns succeeded into ACTION_DONE or ACTION_CLOSE for the listener.
 */
package ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.halotel.superapp.R;

import listener.DialogListeners;

/**
 * Progress dialog of one upload: a bar with the percentage while the file is sent, then a
 * success or error message with a single button. Closing the dialog tells the listener
 * onDialogDismissed(1) after a success (the host then uses the uploaded item) and
 * onDialogDismissed(0) otherwise. Not cancelable by touching outside.
 */
public class TaskManager extends DialogFragment {

    /**
     * The two values onDialogDismissed can receive.
     */
    public static final int ACTION_CLOSE = 0;
    public static final int ACTION_DONE = 1;

    private DialogListeners.ActionSheetListener listener;
    private ProgressBar progressBar;
    private TextView messageView;
    private Button actionButton;
    private int progress;
    private boolean succeeded;
    private String errorMessage;

    public static TaskManager newInstance() {
        return new TaskManager();
    }

    public void setListener(DialogListeners.ActionSheetListener listener) {
        this.listener = listener;
    }

    /** 0..100; ignored once the upload has finished. */
    public void setProgress(int percent) {
        // The value is clamped, so 130 is stored as 100 and -5 as 0. The views change only while
        // neither finish state is set, although the stored value still updates.
        progress = Math.max(0, Math.min(100, percent));
        if (progressBar != null && !succeeded && errorMessage == null) {
            progressBar.setProgress(progress);
            messageView.setText(progress + "%");
        }
    }

    public void showUploadSuccess() {
        // Each finish call clears the other call's state, so whichever of the two runs last
        // decides both the display and the dismissal result.
        succeeded = true;
        errorMessage = null;
        render();
    }

    public void showUploadError(String message) {
        succeeded = false;
        // Null becomes an empty string because a non-null errorMessage is what marks the upload as
        // failed in render and setProgress.
        errorMessage = message == null ? "" : message;
        render();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 16dp converted to pixels. For example, a density of 2.0 gives 32.
        int pad = (int) (16 * requireContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        messageView = new TextView(requireContext());
        messageView.setGravity(Gravity.CENTER);
        actionButton = new Button(requireContext());
        // The button dismisses the dialog in every state. Before either finish call it reads
        // cancel, and the listener then receives ACTION_CLOSE.
        actionButton.setOnClickListener(v -> dismiss());
        root.addView(progressBar);
        root.addView(messageView);
        root.addView(actionButton);
        render();
        // Back presses and outside taps do not close the dialog, which leaves the button as the
        // user's way out.
        setCancelable(false);
        return new AlertDialog.Builder(requireContext()).setView(root).create();
    }

    private void render() {
        // progressBar is null until onCreateDialog runs, and the stored state is drawn at that
        // point.
        if (progressBar == null) return;
        boolean finished = succeeded || errorMessage != null;
        progressBar.setVisibility(finished ? View.GONE : View.VISIBLE);
        progressBar.setProgress(progress);
        if (succeeded) {
            messageView.setText(R.string.ok);
        } else if (errorMessage != null) {
            messageView.setText(errorMessage);
        } else {
            messageView.setText(progress + "%");
        }
        actionButton.setText(finished ? R.string.ok : R.string.cancel);
    }

    @Override
    public void onDismiss(@NonNull android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            // Only a success reports ACTION_DONE. An error, or closing the dialog before the
            // upload finishes, reports ACTION_CLOSE.
            listener.onDialogDismissed(succeeded ? ACTION_DONE : ACTION_CLOSE);
        }
    }
}
