package app.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.halotel.superapp.R;
import com.sollano.shortbinge.App;
import com.sollano.shortbinge.interfaces.listener.Listener;
import com.sollano.shortbinge.ui.base.BaseActivity;

import kotlin.Unit;

/**
 * Base of the short-drama dialogs. A dialog sets its style in applyStyle (before the dialog is
 * made), builds its view in createContentView and then reads its arguments into it in
 * readArguments. A dialog closes itself when one of its buttons is pressed unless it says
 * otherwise (isAutoDismiss).
 */
public abstract class BaseDialog extends DialogFragment {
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
        // The view is built first, so readArguments can fill it (as in BaseBottomSheet).
        View view = createContentView();
        readArguments(getArguments());
        return view;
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

    public String getLogTag() {
        return getClass().getSimpleName();
    }

    public boolean getCancelableFlag() {
        return isCancelable();
    }

    public boolean getCanceledOnTouchOutsideFlag() {
        return canceledOnTouchOutside;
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

    /**
     * Shows a payment error that the server described (codes 9009, 9010, 9013) in a one-button
     * message; for 9010 and 9013 the button reads "register" and opens the dialer on the
     * registration code.
     */
    protected void showConfirm(int code, String desc) {
        MessageDialog dialog = MessageDialog.Factory.createEmpty();
        boolean register = code == 9010 || code == 9013;
        dialog.setTitle(R.string.notification);
        dialog.setMessageText(desc);
        dialog.setClickableLink(true);
        dialog.setSingleButtonMode();
        dialog.setPositiveButton(register ? R.string.register : R.string.got_it);
        dialog.setDialogCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTextCentered(false);
        dialog.setButtonCallback(action -> {
            if (action == DialogAction.positive && register && dialog.getContext() != null) {
                dialog.getContext().startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + "*150*88#".replace("#", Uri.encode("#")))));
            }
            return Unit.INSTANCE;
        });
        dialog.show(getParentFragmentManager(), "ConfirmDialog");
    }
}
