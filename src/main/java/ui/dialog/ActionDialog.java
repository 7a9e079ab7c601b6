package ui.dialog;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;

/**
 * An information dialog: a title, a rich (Spanned, may hold images and links) message and one
 * primary button that closes it. Built on ConfirmDialog's layout.
 */
public class ActionDialog extends ConfirmDialog {

    private Spanned spannedMessage;

    public ActionDialog(BaseSlidingFragmentActivity activity, boolean cancelable) {
        super(activity, cancelable);
    }

    public ActionDialog setSpannedMessage(Spanned message) {
        this.spannedMessage = message;
        return this;
    }

    /** The text of the single button, which closes the dialog. */
    public ActionDialog setPrimaryText(String text) {
        setPositiveText(text);
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        TextView message = findViewById(R.id.dialog_confirm_message);
        if (message != null && spannedMessage != null) {
            message.setVisibility(View.VISIBLE);
            message.setText(spannedMessage);
            message.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
