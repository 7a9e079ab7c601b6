/*
 * Shows a yes/no dialog from the dialog_confirm_new layout and reports taps to a
 * ConfirmDialogListener. The view fields are found in onCreate, so the text setters write straight
 * to those views and work only once the dialog has been created; before that the fields are null.
 * Neither button dismisses the dialog by itself, so a listener has to close it when needed.
 */
package com.jalrolix.mocha.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.halotel.superapp.R;

public class ConfirmDialog2 extends Dialog {
    AppCompatTextView titleView;
    AppCompatTextView messageView;
    TextView yesButton;
    TextView noButton;

    /**
     * May be null, in which case button taps do nothing.
     */
    private ConfirmDialogListener listener;

    public ConfirmDialog2(Context context) {
        super(context, R.style.DialogFullscreen);
    }

    /**
     * Read at tap time, so it can be set before or after the dialog is shown.
     */
    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Writes to the view directly, so messageView must already exist; call this after show has run
     * onCreate.
     */
    public void setMessage(String msg) {
        messageView.setText(msg);
    }

    public void setNoText(String text) {
        noButton.setText(text);
    }

    public void setYesText(String text) {
        yesButton.setText(text);
    }

    /** The label of the button that closes the dialog (setNoText). */
    public void setNegativeButton(String text) {
        setNoText(text);
    }

    /** The label of the button that confirms (setYesText). */
    public void setPositiveButton(String text) {
        setYesText(text);
    }

    public void setTitleText(String s) {
        titleView.setText(s);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm_new);

        titleView = findViewById(R.id.txtTitle);
        messageView = findViewById(R.id.tvMessage);
        yesButton = findViewById(R.id.btn_yes);
        noButton = findViewById(R.id.btn_no);

        // Looks the button up again instead of using noButton; the handler only forwards the tap
        // and leaves the dialog open.
        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNo();
                }
            }
        });
        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onYes();
                }
            }
        });

    }

    public interface ConfirmDialogListener {
        void onNo();

        void onYes();
    }
}
