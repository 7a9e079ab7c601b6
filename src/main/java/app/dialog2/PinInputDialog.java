/*
 * Bottom-sheet PIN pad. Digit buttons append to the pin string, and the edit text is rewritten
 * from it. Delete removes the last digit and a long press clears everything. OK checks the length
 * and, when it is valid, hands the PIN to the listener and closes. showPinDialog sets the
 * callback, title, hint, an empty pin and the length mode before setContentView and setupViews,
 * which apply them, and then shows the dialog.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obritec.sdk.BplusSdk;
import com.obritec.sdk.LayoutIds;
import com.obritec.sdk.ResourceIds;
import com.obritec.sdk.ViewIds;
import com.google.android.material.textfield.TextInputLayout;

import util.StringUtils2;

class PinInputDialog extends BankBottomSheet implements View.OnClickListener {

    private PinListener callback;
    /**
     * Chooses both the field's input type and the length rule checked on OK.
     */
    private boolean longPin;
    private String title;
    private String hint;

    public interface PinListener {
        void onPinEntered(String pin);
    }

    static void showPinDialog(Context context, String title, String hint, PinListener callback, boolean isLongPin) {
        PinInputDialog dialog = new PinInputDialog(context);
        dialog.callback = callback;
        dialog.title = title;
        dialog.hint = hint;
        // Starts as "" so the first += gives just the digit; a null pin would give "null0".
        dialog.pin = "";
        dialog.longPin = isLongPin;
        dialog.setCanceledOnTouchOutside(BplusSdk.isCanceledOnTouchOutside());
        dialog.setContentView(LayoutIds.bp_dialog_input_pin_old);
        dialog.setupViews();
        dialog.show();
    }

    private PinInputDialog(Context context) {
        super(context);
    }

    private EditText pinField;
    private String pin;

    private void setupViews() {
        pinField = findViewById(ViewIds.edt_pin);
        TextView title = (TextView) findViewById(ViewIds.tv_title);
        TextInputLayout hint = (TextInputLayout) findViewById(ViewIds.til_pin);
        findViewById(ViewIds.btn_0).setOnClickListener(this);
        findViewById(ViewIds.btn_1).setOnClickListener(this);
        findViewById(ViewIds.btn_2).setOnClickListener(this);
        findViewById(ViewIds.btn_3).setOnClickListener(this);
        findViewById(ViewIds.btn_4).setOnClickListener(this);
        findViewById(ViewIds.btn_5).setOnClickListener(this);
        findViewById(ViewIds.btn_6).setOnClickListener(this);
        findViewById(ViewIds.btn_7).setOnClickListener(this);
        findViewById(ViewIds.btn_8).setOnClickListener(this);
        findViewById(ViewIds.btn_9).setOnClickListener(this);
        View delete = findViewById(ViewIds.btn_del);
        delete.setOnClickListener(this);
        // Clears the field and the pin together. Returning true consumes the long press, so the
        // normal delete click does not also run.
        delete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                pinField.setText("");
                pin = "";
                return true;
            }
        });
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        // Closing from the toolbar never calls the listener, so no PIN is delivered.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(ViewIds.btn_ok).setOnClickListener(this);
        // Empty title or hint values leave the layout's own text in place.
        if (!StringUtils2.isEmpty(this.title)) {
            title.setText(this.title);
        }
        if (!StringUtils2.isEmpty(this.hint)) {
            hint.setHint(this.hint);
        }
        // Input type 16 is used for long PINs and 4096 for short ones, as given.
        pinField.setInputType(this.longPin ? 16 : 4096);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.btn_0) {
            pin += "0";
        } else if (id == ViewIds.btn_1) {
            pin += "1";
        } else if (id == ViewIds.btn_2) {
            pin += "2";
        } else if (id == ViewIds.btn_3) {
            pin += "3";
        } else if (id == ViewIds.btn_4) {
            pin += "4";
        } else if (id == ViewIds.btn_5) {
            pin += "5";
        } else if (id == ViewIds.btn_6) {
            pin += "6";
        } else if (id == ViewIds.btn_7) {
            pin += "7";
        } else if (id == ViewIds.btn_8) {
            pin += "8";
        } else if (id == ViewIds.btn_9) {
            pin += "9";
        } else if (id == ViewIds.btn_del) {
            // Delete on an empty pin just redraws the field. It returns early because the field is
            // already updated.
            if (pin.length() > 0) {
                pin = pin.substring(0, pin.length() - 1);
                pinField.setText(pin);
            } else {
                pinField.setText(pin);
            }
            return;
        } else if (id == ViewIds.btn_ok) {
            // a long PIN needs 6 to 8 digits, a short one exactly 4
            if (pin.length() == 0 || (longPin && (pin.length() <= 5 || pin.length() >= 9)) || (!longPin && pin.length() != 4)) {
                showErrorRes(ResourceIds.bp_wrong_info);
            } else {
                // The listener runs before the sheet closes. After an error the pin is kept so the
                // user can keep typing.
                callback.onPinEntered(pin);
                dismiss();
            }
        }
        // Redraws the field after a digit or a rejected OK.
        pinField.setText(pin);
    }
}
