/*
 * Full-screen dialog that shows a title and a message, with two buttons. The views are looked up
 * in onCreate, which runs when the dialog is first shown, so setTitle and setMessage work only
 * after show. The close button only notifies the CloseListener, while the quit button dismisses
 * the dialog.
 */
package com.jalrolix.mocha.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.AppCompatTextView;

import com.halotel.superapp.R;

public class SuccessDialog extends Dialog {

    AppCompatTextView titleView;
    AppCompatTextView messageView;
    private CloseListener listener;

    public SuccessDialog(Context context) {
        super(context, R.style.DialogFullscreen);
    }

    public void setListener(CloseListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_success);
        titleView = findViewById(R.id.txtTitle);
        messageView = findViewById(R.id.tvMessage);
        // Does not dismiss the dialog, so the listener decides whether to close it; with no
        // listener this button does nothing.
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        findViewById(R.id.btn_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface CloseListener {
        void onClose();
    }
}
