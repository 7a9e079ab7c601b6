package com.jalrolix.mocha.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * An editor that can offer a chosen IME action even when multi-line, where the platform normally
 * suppresses Enter actions.
 */
public class MultiLineEditText extends EmoEditText {
    private boolean actionEnabled;
    private int imeFlagsMask;

    public MultiLineEditText(Context context) {
        super(context);
        actionEnabled = false;
    }

    public MultiLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiLineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        if (actionEnabled) {

            // The low byte of imeOptions holds the action id. If a mask action is set, the XOR
            // clears that byte and the mask value is ORed in. For example, 0x06 with mask 0x04
            // becomes 0x00 and then 0x04.
            int imeActions = outAttrs.imeOptions & 0x000000FF;
            int editorAction = this.imeFlagsMask & EditorInfo.IME_MASK_ACTION;
            if (editorAction != 0) {
                outAttrs.imeOptions = outAttrs.imeOptions ^ imeActions;
                outAttrs.imeOptions |= this.imeFlagsMask;
            }

            // Clear IME_FLAG_NO_ENTER_ACTION so the editor action is offered
            int i = outAttrs.imeOptions;
            if ((i & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
                i &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
                outAttrs.imeOptions = i;
            }
        }
        return inputConnection;
    }

    /**
     * Only takes effect the next time the input connection is created, for example when focus
     * returns.
     */
    public void setEditerAction(boolean actionEnable, int imeFlagsMask) {
        this.actionEnabled = actionEnable;
        this.imeFlagsMask = imeFlagsMask;
    }
}
