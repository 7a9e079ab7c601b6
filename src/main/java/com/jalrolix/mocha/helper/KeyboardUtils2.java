/*
 * Hides and shows the soft keyboard through the InputMethodManager, and reads and writes integer
 * values, such as measured keyboard heights, in a preference file whose name DeviceHelper2 also
 * uses. attachHideKeyboardListener walks a view tree so that touching anything but a text field
 * closes the keyboard; the other public methods are second names for these calls.
 */
package com.jalrolix.mocha.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard, and keeps the measured keyboard heights in the app's
 * preferences.
 */
public final class KeyboardUtils2 {

    private static final String PREF_NAME = "com.jalrolix.reeng.app";

    private KeyboardUtils2() {
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still gives the window's token, which
            // hideSoftInputFromWindow needs.
            view = activity.getWindow().getDecorView();
        }
        hideKeyboardForView(view, activity);
    }

    public static void hideKeyboardForView(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        InputMethodManager manager = imm(context);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean showKeyboard(Context context, View view) {
        if (view == null || context == null) {
            return false;
        }
        // showSoftInput acts on the focused view, so focus is asked for first; the result is false
        // when the manager is missing or the keyboard is not shown.
        view.requestFocus();
        InputMethodManager manager = imm(context);
        return manager != null && manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean showKeyboardForView(Context context, View view) {
        return showKeyboard(context, view);
    }

    /**
     * Touching the view, or any of its children that is not a text field, hides the keyboard.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void attachHideKeyboardListener(View view, final Activity activity) {
        if (view == null) {
            return;
        }
        // Text fields get no listener, so tapping one does not close the keyboard it just opened.
        if (!(view instanceof EditText)) {
            // setOnTouchListener replaces any touch listener the view already had.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard(activity);
                    // Returning false leaves the touch unconsumed, so the view's own clicks and
                    // scrolling still work.
                    return false;
                }
            });
        }
        // Recursion covers every descendant; an EditText is not a ViewGroup, so the walk stops at
        // text fields.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attachHideKeyboardListener(group.getChildAt(i), activity);
            }
        }
    }

    public static void setupUI(View view, Activity activity) {
        attachHideKeyboardListener(view, activity);
    }

    public static void hideKeyboardOnTouchOutside(View view, Activity activity) {
        attachHideKeyboardListener(view, activity);
    }

    public static void hideKeyboardWhenTouchOutside(View view, Activity activity) {
        attachHideKeyboardListener(view, activity);
    }

    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply saves in the background; getInt in the same process sees the new value at once.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getPrefInt(Context context, String key, int defValue) {
        return getInt(context, key, defValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        putInt(context, key, value);
    }
}
