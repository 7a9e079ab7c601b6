/*
 * Base for screens built from a layout id. It tracks three flags, created, hidden and
 * visibleToUser, and isVisibleToUser combines them. It shows ConfirmDialog2 message and confirm
 * dialogs with itself as the listener, keeping the last one in dialog. onYes and onNo route to
 * onPositiveClick and onNegativeClick, which dismiss that dialog. It also builds custom
 * top-of-screen toasts, stops a pull-to-refresh spinner and goes back through the host activity.
 */
package app.base3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.image2.Utilities;
import listener.ActionListener;
import listener.ContactChangeListener;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog2;
import com.jalrolix.mocha.util.Logger;

public abstract class BaseFragment2 extends Fragment implements ActionListener, ConfirmDialog2.ConfirmDialogListener, ContactChangeListener {
    /**
     * Written only by setUserVisibleHint; on its own it does not mean the screen is showing, since
     * isVisibleToUser also needs created and not hidden.
     */
    protected boolean visibleToUser;
    /** The log tag of the screen. */
    protected final String tag = getClass().getSimpleName();
    /**
     * True from onActivityCreated until the next onCreateView or onDestroy, so a recreated view
     * counts as not created until its activity callback runs again.
     */
    protected boolean created;
    protected boolean hidden;
    /**
     * Set in onAttach by casting the context, so a host that is not a BaseSlidingFragmentActivity
     * throws ClassCastException on attach; it stays null before that.
     */
    protected BaseSlidingFragmentActivity activity;
    protected Toolbar toolbar;
    /**
     * Field initializers run inside the superclass constructor, so this calls the subclass's
     * getScreenName before the subclass's own fields are assigned; overrides must not depend on
     * them.
     */
    protected final String screenName = getScreenName();
    protected SwipeRefreshLayout refreshLayout;
    protected boolean refreshing = false;
    /**
     * Holds only the most recently shown dialog; each show call replaces it, and the positive and
     * negative handlers dismiss whichever is held.
     */
    public ConfirmDialog2 dialog;

    public abstract String getScreenName();

    public abstract int getLayoutId();
    /**
     * Returns without showing anything when the fragment is not attached, since there is no
     * context. The dialog is shown before its title, message and listener are set. Its window
     * background is made transparent so only the dialog layout's own drawing shows.
     */
    public void showMessageDialog(String title, String message) {
        if (getContext() == null) return;
        dialog = new ConfirmDialog2(getContext());
        dialog.show();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setListener(this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    /**
     * Same steps as showMessageDialog, plus the two button labels; clicks come back through onYes
     * and onNo.
     */
    public void showConfirmDialog(String title, String message, String positiveText, String negativeText) {
        if (getContext() == null) return;
        dialog = new ConfirmDialog2(getContext());
        dialog.show();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setYesText(positiveText);
        dialog.setNoText(negativeText);
        dialog.setListener(this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    /**
     * Needs getView to be non-null, so call it only while the fragment has a view; the root is
     * looked up in that view. The toast shows at the top for the long duration.
     */
    public void showFailToast(String message){
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_toast_fail,(ViewGroup) getView().findViewById(R.id.toast_layout_root));
        TextView txt_message = (TextView) layout.findViewById(R.id.txt_message);
        txt_message.setText(message);
        Toast toast = new Toast(getContext());
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
    /**
     * Same as showFailToast but with the success layout.
     */
    public void showSuccessToast(String message){
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_toast_success,(ViewGroup) getView().findViewById(R.id.toast_layout_root));
        TextView txt_message = (TextView) layout.findViewById(R.id.txt_message);
        txt_message.setText(message);
        Toast toast = new Toast(getContext());
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
    @Override
    public void onCloseClick() {

    }

    @Override
    public void onPositiveClick() {
        // Guards against a click arriving before any dialog was shown through this fragment.
        if(dialog==null) return;
        dialog.dismiss();
    }

    @Override
    public void onNegativeClick() {
        if(dialog==null) return;
        dialog.dismiss();

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.logDebug(screenName, "onActivityCreated visible: " + visibleToUser + " -------------------------");

        created = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseSlidingFragmentActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);

        created = false;
        getActivity().getWindow().setStatusBarColor(Color.parseColor("#121212"));
        return view;
    }

    @Override
    public void onDestroy() {
        created = false;
        Logger.logDebug(screenName, "onDestroy ------------------------------");
        super.onDestroy();
    }


    @Override
    public void onPause() {
        Logger.logDebug(screenName, "onPause ------------------------------");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebug(screenName, "onResume isVisible: " + visibleToUser + " -------");
        onResume2();
    }

    /** Runs at the end of each onResume, for screens that reload what they show there. */
    public void onResume2() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        Logger.logDebug(screenName, "setUserVisibleHint " + isVisibleToUser);
    }

    /**
     * All three must hold. For example, a page with the visible hint set to true reports false
     * until onActivityCreated has run.
     */
    public boolean isVisibleToUser() {
        return visibleToUser && created && !hidden;
    }

    /**
     * With no refreshLayout nothing changes, not even refreshing. Otherwise it clears the flag and
     * the spinner together.
     */
    protected void stopRefreshing() {
        if (refreshLayout != null) {
            refreshing = false;
            refreshLayout.setRefreshing(false);
            refreshLayout.destroyDrawingCache();
            refreshLayout.clearAnimation();
        }
    }

    /**
     * activity is null only when onAttach has not run; in that case it falls back to
     * Utilities.clearActivity on getActivity.
     */
    public void goBack() {
        if (activity == null) {
            Utilities.clearActivity(getActivity());
        } else {
            activity.onBackPressed();
        }
    }

    /** The confirm dialog's yes button: the positive click. */
    @Override
    public void onYes() {
        onPositiveClick();
    }

    /** The confirm dialog's no button: the negative click. */
    @Override
    public void onNo() {
        onNegativeClick();
    }

    /** Called when the connection may have come back; list screens reload if they are empty. */
    @Override
    public void onInternetChanged() {
    }
}
