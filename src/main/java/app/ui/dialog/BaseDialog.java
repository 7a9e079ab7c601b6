package app.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the short-drama dialogs. A dialog sets its style in applyStyle (before the dialog is
 * made), reads its arguments in readArguments and builds its view in createContentView. A dialog
 * closes itself when one of its buttons is pressed unless it says otherwise (isAutoDismiss).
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
        readArguments(getArguments());
        return createContentView();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public void setCancelableFlag(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutsideFlag(boolean canceled) {
        canceledOnTouchOutside = canceled;
        if (getDialog() != null) getDialog().setCanceledOnTouchOutside(canceled);
    }

    public void setDialogCancelable(boolean cancelable) {
        setCancelableFlag(cancelable);
    }

    public void setDialogCanceledOnTouchOutside(boolean canceled) {
        setCanceledOnTouchOutsideFlag(canceled);
    }

    protected boolean isAutoDismiss() {
        return true;
    }

    protected void applyStyle() {
    }

    protected void readArguments(@Nullable Bundle bundle) {
    }

    protected abstract View createContentView();
}
