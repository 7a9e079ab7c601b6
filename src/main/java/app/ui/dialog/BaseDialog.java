package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the short-drama dialogs, the centred twin of BaseBottomSheet: applyStyle sets the
 * window style on creation, the content comes from createContentView and the arguments are then
 * read into it (readArguments).
 */
public abstract class BaseDialog extends DialogFragment {
    private boolean canceledOnTouchOutside = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStyle();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = createContentView();
        readArguments(getArguments());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    protected abstract void readArguments(@Nullable Bundle bundle);

    protected abstract View createContentView();

    /** Sets the window style (setStyle) before the dialog is made; none by default. */
    protected void applyStyle() {
    }

    protected void setCancelableFlag(boolean cancelable) {
        setCancelable(cancelable);
    }

    protected void setCanceledOnTouchOutsideFlag(boolean cancel) {
        canceledOnTouchOutside = cancel;
        Dialog dialog = getDialog();
        if (dialog != null) dialog.setCanceledOnTouchOutside(cancel);
    }
}
