/*
 * Builds a single-choice AlertDialog whose entries come from options, for the type stored in the
 * arguments, with the stored index checked. A tap reports that index through three listener
 * callbacks and then closes the dialog. The optional extra button reports onConfirm, and every
 * dismissal ends with onDismiss.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.halotel.superapp.R;

import listener.DialogListeners;

/**
 * A single-choice list of setting values: type 2 the notification-off durations (15 minutes, 1, 8
 * and 24 hours), type 3 the app lock delays (0, 5, 10, 30 seconds, 1 minute), type 4 the font
 * sizes (small, medium, large). Picking one reports its index and closes the dialog; the optional
 * second button reports onConfirm.
 */
public class LockTimePickerDialog extends DialogFragment {
    private static final String KEY_TYPE = "type";
    private static final String KEY_SELECTED = "selected";
    private static final String KEY_TITLE = "title";
    private static final String KEY_BUTTON = "button";

    private DialogListeners.ActionSheetListener listener;

    /**
     * With no button resource, buttonRes is stored as 0 and onCreateDialog adds no button.
     */
    public static LockTimePickerDialog newInstance(int type, int selected, int titleRes) {
        return newInstance(type, selected, titleRes, 0);
    }

    public static LockTimePickerDialog newInstance(int type, int selected, int titleRes, int buttonRes) {
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        args.putInt(KEY_SELECTED, selected);
        args.putInt(KEY_TITLE, titleRes);
        args.putInt(KEY_BUTTON, buttonRes);
        LockTimePickerDialog dialog = new LockTimePickerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * All three setters assign the same field, so the last call wins. The listener is not part of
     * the arguments and is lost if the fragment is re-created.
     */
    public void setListener(DialogListeners.ActionSheetListener listener) {
        this.listener = listener;
    }

    public void setActionSheetListener(DialogListeners.ActionSheetListener listener) {
        this.listener = listener;
    }

    public void setSelectListener(DialogListeners.ActionSheetListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getInt(KEY_TITLE))
                .setSingleChoiceItems(options(requireContext(), args.getInt(KEY_TYPE)),
                        args.getInt(KEY_SELECTED, -1), (dialog, which) -> {
                            if (listener != null) {
                                listener.onSelected(which);
                                listener.onOptionSelected(which);
                                listener.onItemSelected(which);
                            }
                            // dismissAllowingStateLoss closes the dialog even after the host's
                            // state has been saved, a case in which plain dismiss throws.
                            dismissAllowingStateLoss();
                        });
        int buttonRes = args.getInt(KEY_BUTTON);
        // The button sits in the negative slot and reports onConfirm. AlertDialog then closes
        // itself, so onDismiss follows.
        if (buttonRes != 0) {
            builder.setNegativeButton(buttonRes, (dialog, which) -> {
                if (listener != null) listener.onConfirm();
            });
        }
        return builder.create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) listener.onDismiss();
    }

    /**
     * Each label is a number plus a localized unit. For example, type 2 gives four entries, and
     * the third is 8 followed by the hours string. Any other type yields an empty array, so the
     * dialog shows only its title and its optional button.
     */
    private static String[] options(Context context, int type) {
        String seconds = context.getString(R.string.seconds);
        String minute = context.getString(R.string.minute);
        String minutes = context.getString(R.string.minutes);
        String hour = context.getString(R.string.hour);
        String hours = context.getString(R.string.hours);
        switch (type) {
            case 2:
                return new String[]{"15 " + minutes, "1 " + hour, "8 " + hours, "24 " + hours};
            case 3:
                return new String[]{"0 " + seconds, "5 " + seconds, "10 " + seconds, "30 " + seconds, "1 " + minute};
            case 4:
                return new String[]{context.getString(R.string.setting_font_size_small),
                        context.getString(R.string.setting_font_size_medium),
                        context.getString(R.string.setting_font_size_large)};
            default:
                return new String[0];
        }
    }
}
