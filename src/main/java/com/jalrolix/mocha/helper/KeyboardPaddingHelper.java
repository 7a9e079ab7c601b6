/*
 * Keeps a given content view's bottom padding in step with how much of the screen lies below the
 * window's visible frame, and clears it when nothing is hidden. The constructor hooks a global
 * layout listener on the activity's decor view, so the check runs again on every layout pass of
 * the window.
 */
package com.jalrolix.mocha.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardPaddingHelper {
    private View contentView;
    private View decorView;
    public KeyboardPaddingHelper(Activity activity, View contentView) {
        decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);

            // Full display height in pixels, not the decor view's own height.
            int heightDecorView = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
            // part of the screen below the visible frame, e.g. covered by the soft keyboard
            int diff = heightDecorView - r.bottom;

            if (diff > 0) {
                if (contentView.getPaddingBottom() != diff) {
                    // Worked example: a 2000 px display with a visible frame ending at 1200 gives
                    // diff 800 and a padding of 800 / 2 + 16 = 416 px. setPadding also sets the
                    // left, top and right padding to 0.
                    int padding = diff / 2 + 16;
                    contentView.setPadding(0, 0, 0, padding);
                }
            } else {
                // Padding is reset only when it is not already zero.
                if (contentView.getPaddingBottom() != 0) {
                    contentView.setPadding(0, 0, 0, 0);
                }
            }
        }
    };
}
