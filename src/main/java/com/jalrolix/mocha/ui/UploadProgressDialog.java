/*
 * Full-screen dialog fragment showing a title, a progress bar and a percentage while an upload
 * runs, with a button that reports cancellation. Callers create it through newInstance, which
 * keeps title, listener and cancel flag in plain fields, then feed it setProgress. The buttons
 * pass the user's choice to the UploadListener.
 */
package com.jalrolix.mocha.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.SongModel;

public class UploadProgressDialog extends DialogFragment {
    protected String title;
    private Context context;
    private TextView percentView;
    private TextView titleView;
    private TextView statusView;
    private Button yesButton;
    private Button noButton;
    private ProgressBar progressBar;
    private UploadListener listener;
    private MediaModel media;
    /**
     * Decides only whether a button press also closes the dialog; back key and outside taps are
     * turned off separately.
     */
    private boolean cancelable;

    public UploadProgressDialog() {
    }

    public static UploadProgressDialog newInstance(String title, boolean cancelable, UploadListener listener, SongModel song) {
        UploadProgressDialog dialog = new UploadProgressDialog();
        dialog.title = title;
        dialog.listener = listener;
        dialog.cancelable = cancelable;
        // Always false, so the back key never closes the dialog whatever cancelable holds.
        dialog.setCancelable(false);
        return dialog;
    }

    private void setupButtons() {
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first; when cancelable is false the dialog stays open after
                // the callback.
                if (listener != null) listener.onCancel();
                if (cancelable) UploadProgressDialog.this.dismiss();
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(media);
                }
                if (cancelable) UploadProgressDialog.this.dismiss();
            }
        });
    }

    private View initViews(LayoutInflater inflater, ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.popup_fragment_upload_song, parent, false);

        titleView = rootView.findViewById(R.id.tv_title);
        yesButton = rootView.findViewById(R.id.btn_yes);
        noButton = rootView.findViewById(R.id.btn_no);
        // Starts with only the cancel button shown and the confirm button hidden.
        noButton.setVisibility(View.VISIBLE);
        yesButton.setVisibility(View.GONE);

        percentView = rootView.findViewById(R.id.tv_percent);
        statusView = rootView.findViewById(R.id.tv_status);
        progressBar = rootView.findViewById(com.facebook.share.R.id.progress_bar);
        progressBar.setMax(100);

        titleView.setText(title);

        return rootView;
    }

    /**
     * Capped at 99, so this method never shows completion: 100 or more displays " (99%)". Calls
     * made before the views exist change nothing, and the first progress hides the status text.
     */
    public void setProgress(int value) {
        if (value >= 100) {
            value = 99;
        }
        if (progressBar != null && percentView != null) {
            progressBar.setProgress(value);
            percentView.setText(" (" + value + "%)");
        }
        if (statusView != null && statusView.getVisibility() != View.GONE) {
            statusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title flag and full-screen style must be set before the dialog is created, which
        // is why this runs in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Made again by the system (a rotation or a restore), the dialog has lost its title and
        // listener, and nothing sends it progress any more, so it closes.
        if (listener == null) {
            dismissAllowingStateLoss();
            return null;
        }
        getDialog().getWindow().requestFeature(1);
        View root = initViews(inflater, container);
        setupButtons();
        if (getDialog() != null)
            getDialog().setCanceledOnTouchOutside(false);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface UploadListener {
        void onConfirm(MediaModel item);

        void onCancel();
    }
}
