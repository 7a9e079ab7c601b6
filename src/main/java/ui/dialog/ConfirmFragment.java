/*
 * Shows an AlertDialog built from values stored in the fragment's arguments. newInstance or
 * ConfirmDialogBuilder.build writes those values, and onCreateDialog reads them back and adds only
 * the parts that are set. Button presses and the dismissal go to a single listener held in a
 * field. That listener is not in the arguments, so a re-created fragment has none until a listener
 * is set again.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import listener.DialogListeners;

/**
 * A confirm dialog with a title, a message, and a left (negative) and right (positive) button,
 * either of which may be left out. The listener hears which button was pressed, with the
 * dialog's id, and the dismissal.
 */
public class ConfirmFragment extends DialogFragment {
    /**
     * Argument keys. Only ConfirmDialogBuilder.build writes the two shortcut keys, so a fragment
     * made by newInstance alone reads them as 0 and shows neither the shortcut text nor the icon.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_LEFT = "left";
    private static final String KEY_RIGHT = "right";
    private static final String KEY_SHORTCUT_TITLE = "shortcut_title";
    private static final String KEY_SHORTCUT_ICON = "shortcut_icon";

    private DialogListeners.ActionSheetListener listener;

    public static ConfirmFragment newInstance(String title, String message, int id,
                                              int leftButtonRes, int rightButtonRes) {
        Bundle args = new Bundle();
        args.putInt(KEY_ID, id);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        args.putInt(KEY_LEFT, leftButtonRes);
        args.putInt(KEY_RIGHT, rightButtonRes);
        ConfirmFragment fragment = new ConfirmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * setActionListener and setSelectListener below set this same field, so whichever of the three
     * is called last wins.
     */
    public void setListener(DialogListeners.ActionSheetListener listener) {
        this.listener = listener;
    }

    public void setActionListener(DialogListeners.ActionSheetListener listener) {
        setListener(listener);
    }

    public void setSelectListener(DialogListeners.ActionSheetListener listener) {
        setListener(listener);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws when the fragment has no arguments, so the fragment must come
        // from newInstance or the builder.
        Bundle args = requireArguments();
        final int id = args.getInt(KEY_ID);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        String title = args.getString(KEY_TITLE);
        // A null or empty title leaves the dialog with no title bar text.
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        String message = args.getString(KEY_MESSAGE);
        // The shortcut title's text is appended after a blank line. With message Add? and a
        // shortcut title reading Home, the text is Add?, an empty line, then Home. With no message
        // it is just Home.
        if (args.getInt(KEY_SHORTCUT_TITLE) != 0) {
            message = (TextUtils.isEmpty(message) ? "" : message + "\n\n")
                    + getString(args.getInt(KEY_SHORTCUT_TITLE));
        }
        builder.setMessage(message);
        if (args.getInt(KEY_SHORTCUT_ICON) != 0) builder.setIcon(args.getInt(KEY_SHORTCUT_ICON));
        // A resource id of 0 leaves this button out, so a dialog may have two, one or no buttons.
        if (args.getInt(KEY_LEFT) != 0) {
            // The left button calls every negative-style callback in turn and reports index 0. The
            // dialog id is not passed to any of them.
            builder.setNegativeButton(args.getInt(KEY_LEFT), (dialog, which) -> {
                if (listener == null) return;
                listener.onLeftButtonClick();
                listener.onNegativeClick();
                listener.onCancel();
                listener.onSelected(0);
                listener.onOptionSelected(0);
            });
        }
        if (args.getInt(KEY_RIGHT) != 0) {
            // The right button passes the dialog id to each callback that takes one and reports
            // index 1, so one listener can tell several dialogs apart.
            builder.setPositiveButton(args.getInt(KEY_RIGHT), (dialog, which) -> {
                if (listener == null) return;
                listener.onRightButtonClick(id);
                listener.onPositiveClick(id);
                listener.onButtonClick(id);
                listener.onConfirm(id);
                listener.onConfirm();
                listener.onSelected(1);
                listener.onOptionSelected(1);
            });
        }
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // AlertDialog closes itself after a button press, so this also runs after either button,
        // and the listener hears the button first and the dismissal second.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
            listener.onActionSheetDismissed();
        }
    }

    /** Builds a ConfirmFragment step by step. */
    public static class ConfirmDialogBuilder {
        /**
         * Fields left unset stay null or 0, which onCreateDialog treats as absent.
         */
        private final int id;
        private String title;
        private String message;
        private int leftButtonRes;
        private int rightButtonRes;
        private int shortcutTitle;
        private int shortcutIcon;

        public ConfirmDialogBuilder(int id) {
            this.id = id;
        }

        public ConfirmDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ConfirmDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ConfirmDialogBuilder setLeftButton(int textRes) {
            leftButtonRes = textRes;
            return this;
        }

        public ConfirmDialogBuilder setRightButton(int textRes) {
            rightButtonRes = textRes;
            return this;
        }

        /** The name of the home-screen shortcut the dialog offers to add. */
        public ConfirmDialogBuilder setShortcutTitle(int titleRes) {
            shortcutTitle = titleRes;
            return this;
        }

        /** The icon of that shortcut. */
        public ConfirmDialogBuilder setShortcutIcon(int iconRes) {
            shortcutIcon = iconRes;
            return this;
        }

        public ConfirmFragment build() {
            ConfirmFragment fragment = newInstance(title, message, id, leftButtonRes, rightButtonRes);
            // Both shortcut values are always written, as 0 when never set, and onCreateDialog
            // reads 0 as no shortcut.
            fragment.requireArguments().putInt(KEY_SHORTCUT_TITLE, shortcutTitle);
            fragment.requireArguments().putInt(KEY_SHORTCUT_ICON, shortcutIcon);
            return fragment;
        }
    }
}
