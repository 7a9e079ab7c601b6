/*
 * Static helpers that show, hide or toggle the soft keyboard through the application's input
 * method service. Each returns quietly when that service is unavailable.
 */
package com.jalrolix.mocha.helper;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalrolix.mocha.app.ApplicationController;

public abstract class KeyboardUtils {

    /**
     * A null view is ignored. Hiding goes through the view's window token, so the view should be
     * attached to a window.
     */
    public static void hideKeyboard(View v) {
        if (v == null) {
            return;
        }
        InputMethodManager mgr = (InputMethodManager) ApplicationController.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mgr == null) {
            return;
        }
        mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void showKeyboard(View v) {
        showKeyboardWithFlags(v, 0);
    }

    /**
     * The view is made focusable and focused first, because the input method shows only for the
     * focused view. The ResultReceiver's Handler binds to the calling thread's Looper, so this
     * must run on a Looper thread such as the main thread. A forced toggle is also issued right
     * after the request, and toggleKeyboard runs again if the system later reports the keyboard
     * hidden.
     */
    public static void showKeyboardWithFlags(View v, final int flags) {
        InputMethodManager mgr = (InputMethodManager) ApplicationController.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mgr == null) {
            return;
        }
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        mgr.showSoftInput(v, flags, new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // The keyboard stayed hidden, so toggle it once more
                if (resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN || resultCode == InputMethodManager.RESULT_HIDDEN) {
                    toggleKeyboard();
                }
            }
        });
        mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Toggles with no flags, flipping the keyboard between shown and hidden.
     */
    public static void toggleKeyboard() {
        InputMethodManager mgr = (InputMethodManager) ApplicationController.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mgr == null) {
            return;
        }
        mgr.toggleSoftInput(0, 0);
    }
}
