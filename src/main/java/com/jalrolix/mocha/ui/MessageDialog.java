package com.jalrolix.mocha.ui;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;

import app.callback2.CheckboxCallback;
import app.callback2.ClickItemListener;

/**
 * A two-button message dialog: the right button confirms and hands the entry and the action type
 * to the click listener; the left button only closes it. With a check box callback, the box's
 * state is reported when the user confirms.
 */
public class MessageDialog extends ConfirmDialog {

    public MessageDialog(BaseSlidingFragmentActivity activity, String title, String content, String rightText,
                         String leftText, ClickItemListener listener, Object entry, int type, boolean cancelable) {
        this(activity, title, content, rightText, leftText, listener, entry, type, cancelable, null, false);
    }

    /** The same; the number before the flag is the layout variant, and this dialog has one. */
    public MessageDialog(BaseSlidingFragmentActivity activity, String title, String content, String rightText,
                         String leftText, ClickItemListener listener, Object entry, int type, int variant,
                         boolean cancelable) {
        this(activity, title, content, rightText, leftText, listener, entry, type, cancelable, null, false);
    }

    public MessageDialog(BaseSlidingFragmentActivity activity, String title, String content, String rightText,
                         String leftText, final ClickItemListener listener, Object entry, final int type,
                         boolean cancelable, final CheckboxCallback checkboxCallback, boolean isChecked) {
        super(activity, cancelable);
        setTitleText(title);
        setMessageText(content);
        setPositiveText(rightText);
        setNegativeText(leftText);
        setPayload(entry);
        setPositiveListener(data -> {
            if (checkboxCallback != null) {
                checkboxCallback.onCheckChanged(isCheckBoxChecked());
            }
            if (listener != null) {
                listener.onItemClick2(null, data, type);
            }
        });
    }
}
