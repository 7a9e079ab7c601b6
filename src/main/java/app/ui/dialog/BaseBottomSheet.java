package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the short-drama bottom sheets. A sheet builds its content in createContentView, then
 * reads its arguments into it (readArguments); applyStyle runs on creation and setupSheetHeight
 * each time the sheet is shown.
 */
public abstract class BaseBottomSheet extends BottomSheetDialogFragment {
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
        setupSheetHeight();
    }

    protected abstract void readArguments(@Nullable Bundle bundle);

    protected abstract View createContentView();

    /** Sets the window style before the dialog is made; none by default. */
    protected void applyStyle() {
    }

    /** Sizes the sheet once it is shown; the default behaviour by default. */
    protected void setupSheetHeight() {
    }

    /** The tag the sheet logs under: its class name. */
    protected String logTag() {
        return getClass().getSimpleName();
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
