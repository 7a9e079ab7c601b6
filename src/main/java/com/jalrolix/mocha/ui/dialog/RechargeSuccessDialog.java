/*
 * Full-screen dialog that shows a title, a message and a status image, with two buttons. The views
 * are looked up in onCreate, which runs when the dialog is first shown, so setTitle, setMessage
 * and setStatusImage work only after show. The close button only notifies the CloseListener, while
 * the quit button dismisses the dialog.
 */
package com.jalrolix.mocha.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.halotel.superapp.R;

public class RechargeSuccessDialog extends Dialog {

    AppCompatTextView titleView;
    AppCompatTextView messageView;
    ImageView statusImage;
    private CloseListener listener;

    public RechargeSuccessDialog(Context context) {
        super(context, R.style.DialogFullscreen);
    }

    /**
     * Expects a drawable resource id; the image view exists only after onCreate has run.
     */
    public void setStatusImage(int resourceId) {
        statusImage.setImageResource(resourceId);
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
        setContentView(R.layout.dialog_success_recharge);
        titleView = findViewById(R.id.txtTitle);
        messageView = findViewById(R.id.tvMessage);
        statusImage = findViewById(R.id.img_status);

        // Does not dismiss the dialog itself, so the listener must close it if needed; with no
        // listener set this button does nothing.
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
