/*
 * Confirmation dialog for a points exchange with three ways out. The back button and the close
 * icon share one cancel action; the confirm button has its own. All three dismiss the dialog
 * before telling the listener. With a null listener, every button only closes the dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.halotel.superapp.R;

import listener.DialogListeners;

/**
 * Asks to confirm a points exchange: the points to spend and what they buy. Confirming closes the
 * dialog and calls onConfirm(0); the back button or the close icon call onCancel().
 */
public class ConfirmExchangeDialog extends Dialog {
    private final String pointText;
    private final String costText;
    private final DialogListeners.ActionSheetListener listener;

    public ConfirmExchangeDialog(Context context, String pointText, String costText,
                                 DialogListeners.ActionSheetListener listener) {
        super(context);
        this.pointText = pointText;
        this.costText = costText;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm_redeem);
        ((TextView) findViewById(R.id.tv_title_point_gifts)).setText(pointText);
        ((TextView) findViewById(R.id.tv_confirm_content)).setText(costText);
        View.OnClickListener cancel = v -> {
            dismiss();
            if (listener != null) listener.onCancel();
        };
        findViewById(R.id.btn_back).setOnClickListener(cancel);
        findViewById(R.id.img_out_popup).setOnClickListener(cancel);
        findViewById(R.id.btn_confirm_redeem).setOnClickListener(v -> {
            dismiss();
            // Always passes 0, so the listener gets no selection index from this dialog.
            if (listener != null) listener.onConfirm(0);
        });
    }
}
