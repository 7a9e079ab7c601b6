/*
 * After each edit, the field's text is cut down to its digits and written back grouped by
 * TextHelper.formatNumber. The caret then moves by however many characters the rewrite added or
 * removed. The watcher detaches itself while it rewrites and reattaches afterwards.
 */
package com.jalrolix.mocha.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.util.Logger;

/**
 * Groups the digits of an amount field as the user types (1000 -> 1,000) and keeps the caret at
 * the same digit. Readers strip the separators again (OtpBusiness.getLongPreference).
 */
public class AmountTextWatcher implements TextWatcher {
    private static final String TAG = "AmountTextWatcher";
    private final EditText amountEdit;

    public AmountTextWatcher(EditText amountEdit) {
        this.amountEdit = amountEdit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        // Detached first because the setText below would otherwise call afterTextChanged again on
        // its own output, over and over.
        amountEdit.removeTextChangedListener(this);
        try {
            String digits = PhoneNumberHelper.getInstance().removeNonDigits(text.toString().trim());
            // When no digits are left, as with a cleared field, the text is left untouched.
            if (!TextUtils.isEmpty(digits)) {
                int caret = amountEdit.getSelectionStart();
                int oldLength = amountEdit.getText().length();
                amountEdit.setText(TextHelper.formatNumber(digits));
                // Example: "1000" with the caret at 4 becomes "1,000" (length 5), so the caret
                // moves to 4 + (5 - 4) = 5, still after the last zero.
                int newCaret = caret + (amountEdit.getText().length() - oldLength);
                // Clamped into [0, new length] so setSelection never gets a position outside the
                // text.
                amountEdit.setSelection(Math.max(0, Math.min(newCaret, amountEdit.getText().length())));
            }
        } catch (Exception e) {
            // Any failure is only logged, and the listener is still reattached below.
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
        amountEdit.addTextChangedListener(this);
    }
}
