package app.comment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Put back the chat screen's input state when the message list is touched: the soft keyboard
 * goes away and the list takes the focus from the input box.
 */
public class ScreenTouchHelper {
    private Activity activity;
    private View touchedView;

    public ScreenTouchHelper(Activity activity, View touchedView) {
        this.activity = activity;
        this.touchedView = touchedView;
    }

    public void reset() {
        if (activity == null || touchedView == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(touchedView.getWindowToken(), 0);
        }
        touchedView.requestFocus();
    }

    public void release() {
        activity = null;
        touchedView = null;
    }
}
