/*
 * Base for self-care screens. Subclasses supply a log tag and a layout id. The base inflates that
 * layout, keeps typed references to the host activity and application, and tracks visibility flags
 * through the fragment lifecycle. onAttach must run before anything uses activity or application.
 * Visibility combines the user-visible hint with whether the activity has been created since the
 * last view inflation. Shared helpers stop a pull-to-refresh spinner and show full-width failure
 * or success toasts at the top of the screen.
 */
package com.jalrolix.mocha.module.selfcare.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.image2.Utilities;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.Logger;

import listener.ContactChangeListener;

public abstract class BaseSelfCareFragment extends Fragment implements ContactChangeListener {
    /**
     * Evaluated while the base constructor runs, before any subclass field is initialized, so
     * getLogTag implementations must return a value that does not depend on instance fields.
     */
    protected final String logTag = getLogTag();
    protected BaseSlidingFragmentActivity activity;
    protected ApplicationController application;
    protected boolean detached;
    protected boolean activityCreated;
    protected boolean visibleToUser;
    protected boolean refreshing = false;
    protected SwipeRefreshLayout swipeRefresh;


    public abstract String getLogTag();

    public abstract int getLayoutId();


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.logDebug(logTag, "onActivityCreated visible: " + visibleToUser + " -------------------------");
        activityCreated = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseSlidingFragmentActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (BaseSlidingFragmentActivity) context;
        application = (ApplicationController) activity.getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // Cleared on every inflation so isFragmentVisible stays false until onActivityCreated runs
        // again for the new view.
        activityCreated = false;
        return rootView;
    }

    @Override
    public void onDestroy() {
        activityCreated = false;
        Logger.logDebug(logTag, "onDestroy ------------------------------");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Logger.logDebug(logTag, "onPause ------------------------------");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebug(logTag, "onResume isVisible: " + visibleToUser + " -------");
        // The keyboard is hidden only for the page the user can see, as tracked by
        // setUserVisibleHint.
        if (visibleToUser) Utilities.hideKeyboard(getView(), getActivity(), logTag);
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        visibleToUser = visible;
        Logger.logDebug(logTag, "setUserVisibleHint " + visible);
    }

    public boolean isFragmentVisible() {
        // True only when all three flags agree; for example, a hinted-visible page whose view was
        // just re-inflated still returns false.
        return visibleToUser && activityCreated && !detached;
    }

    @Override
    public void onInternetChanged() {

    }


    protected void resetRefresh() {
        // Does nothing when the subclass never assigned swipeRefresh; otherwise both the
        // refreshing flag and the spinner are reset.
        if (swipeRefresh != null) {
            refreshing = false;
            swipeRefresh.setRefreshing(false);
            swipeRefresh.destroyDrawingCache();
            swipeRefresh.clearAnimation();
        }
    }


    public void showFailToast(String message) {
        // Requires a live view, since getView is dereferenced; the message goes into the layout's
        // txt_message text view.
        View layout = getLayoutInflater().inflate(R.layout.layout_toast_fail, getView().findViewById(R.id.toast_layout_root));
        TextView text = layout.findViewById(R.id.txt_message);
        text.setText(message);
        Toast toast = new Toast(getContext());
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
    public void showSuccessToast(String message) {
        View layout = getLayoutInflater().inflate(R.layout.layout_toast_success, getView().findViewById(R.id.toast_layout_root));
        TextView text = layout.findViewById(R.id.txt_message);
        text.setText(message);
        Toast toast = new Toast(getContext());
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
