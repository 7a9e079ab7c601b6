package app.share;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a listener when the activity's soft keyboard opens or closes: the keyboard counts as open
 * while the visible part of the window is shorter than the screen by more than a fifth.
 */
public final class ShareManager {
    private ShareManager() {
    }

    public static ShareSession register(Activity activity, final ShareContent listener) {
        final View root = activity.getWindow().getDecorView().getRootView();
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean wasOpen;
            private final Rect visible = new Rect();

            @Override
            public void onGlobalLayout() {
                root.getWindowVisibleDisplayFrame(visible);
                int screenHeight = root.getHeight();
                boolean isOpen = screenHeight > 0 && screenHeight - visible.height() > screenHeight / 5;
                if (isOpen != wasOpen) {
                    wasOpen = isOpen;
                    listener.onKeyboardVisibility(isOpen);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return new ShareSession() {
            @Override
            public void unregister() {
                root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        };
    }
}
