/*
 * Turns the field into a PIN input that reports a finished code. At construction it reads the
 * required length from android:maxLength, or keeps 6 when the attribute or the attribute set is
 * absent. It then installs a text watcher that passes the current text to the registered listener
 * whenever the text reaches exactly that length. The watcher reads the listener field on every
 * change, so the listener can be set or replaced at any time; with none set, typing is ignored.
 */
package com.jalrolix.mocha.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input of a PIN or OTP code; its listener is told the code once all its digits are typed (the
 * android:maxLength of the view, 6 when none is set).
 */
public class PinEntryEditText extends AppCompatEditText {

    public interface OnPinEnteredListener {
        void onPinEntered(CharSequence pin);
    }

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private int pinLength = 6;
    private OnPinEnteredListener onPinEnteredListener;

    public PinEntryEditText(Context context) {
        super(context);
        init(null);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // getAttributeIntValue returns the passed default when the XML omits maxLength, so
            // pinLength stays 6 in that case.
            pinLength = attrs.getAttributeIntValue(ANDROID_NS, "maxLength", pinLength);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Equality, not >=: deleting the last digit and typing it again fires the listener
                // a second time, and a text longer than pinLength never fires.
                if (onPinEnteredListener != null && s.length() == pinLength) {
                    onPinEnteredListener.onPinEntered(s);
                }
            }
        });
    }

    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        this.onPinEnteredListener = listener;
    }
}
