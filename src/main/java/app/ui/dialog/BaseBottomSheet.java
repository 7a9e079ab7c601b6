package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.sollano.shortbinge.App;
import com.sollano.shortbinge.interfaces.listener.Listener;
import com.sollano.shortbinge.ui.base.BaseActivity;

/**
 * Base of the short-drama bottom sheets. A sheet builds its content in createContentView, then
 * reads its arguments into it (readArguments); applyStyle runs on creation and setupSheetHeight
 * each time the sheet is shown.
 */
public abstract class BaseBottomSheet extends BottomSheetDialogFragment {
    private boolean canceledOnTouchOutside = true;
    private boolean listenerRegistered = false;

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

    /**
     * Shows the host screen's loading dialog while a payment request is pending; it closes by
     * itself after 30 seconds if no answer comes (cancelSessionTimeout closes it sooner).
     */
    protected void extendSessionTimeout() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity<?, ?>) getActivity()).showLoadingDialog(30000);
        }
    }

    protected void cancelSessionTimeout() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity<?, ?>) getActivity()).hideLoadingDialog();
        }
    }

    /** Registers this dialog for the app-wide callbacks it implements (purchases); undone in onDestroy. */
    protected void registerListener() {
        if (this instanceof Listener && !listenerRegistered) {
            App.Companion.getInstance().getListenerUtils().addListener((Listener) this);
            listenerRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        if (listenerRegistered) {
            App.Companion.getInstance().getListenerUtils().removerListener((Listener) this);
            listenerRegistered = false;
        }
        super.onDestroy();
    }

    /** Hides the host screen's loading indicator (when the sheet is still attached to one). */
    protected void hideLoading() {
        if (getActivity() instanceof com.sollano.shortbinge.ui.base.BaseActivity) {
            ((com.sollano.shortbinge.ui.base.BaseActivity) getActivity()).hideLoading();
        }
    }
}
